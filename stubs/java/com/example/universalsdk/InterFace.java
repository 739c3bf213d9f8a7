package com.example.universalsdk;

/** Stand-in for the channel SDK's callbacks, which are not rebuilt (see UniversalSDK). */
public interface InterFace {
    interface CommonCallback {
        void callback(String code, String msg);
    }

    interface UniversalLoginCallback {
        void LoginSuccess(String userName, String token, String userId);

        void Logout();
    }

    interface UniversalPaymentCallback {
        void spendSuccess();

        void spendFailed(String msg);
    }
}
