/*
 * Reply carrying only a status code and a message.
 */
package com.tellerel.sdk2.beans;

public class SDKUID {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
