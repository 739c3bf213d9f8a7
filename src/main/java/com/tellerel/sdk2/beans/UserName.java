/*
 * Reply with a status code, a message and data holding one username. getData returns null when the
 * reply has no data.
 */
package com.tellerel.sdk2.beans;

public class UserName {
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
        private String username;

        public String getUsername() {
            return username;
        }
    }
}
