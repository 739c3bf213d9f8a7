package com.ql.sdk.listener;

/** Stand-in for the QILIN game framework's login result (the host program, not rebuilt). */
public class LoginResultParam {
    private String username;
    private String token;
    private String msg;
    private int code;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "code=" + code + " msg=" + msg + " username=" + username + " token=" + token;
    }
}
