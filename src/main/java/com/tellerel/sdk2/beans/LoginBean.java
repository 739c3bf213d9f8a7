/*
 * Login reply with a status code, a message and data holding the account's uid and token;
 * SdkSession.currentAccount keeps that data after a login.
 */
package com.tellerel.sdk2.beans;

public class LoginBean {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String uid;
        private String token;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }
}
