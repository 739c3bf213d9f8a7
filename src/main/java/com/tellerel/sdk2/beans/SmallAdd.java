package com.tellerel.sdk2.beans;

/** The sub-account to switch to: its uid and token. */
public class SmallAdd {
    private int code;
    private String message;
    private LoginBean.Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public LoginBean.Data getData() {
        return data;
    }
}
