/*
 * Reply holding one data object with an app_android string; fields the reply lacks stay null.
 */
package com.tellerel.sdk2.beans;

public class Author {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String app_android;

        public String getApp_android() {
            return app_android;
        }
    }
}
