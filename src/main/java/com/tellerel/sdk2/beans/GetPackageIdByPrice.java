/*
 * Reply whose data carries one package id string, which is null when absent.
 */
package com.tellerel.sdk2.beans;

public class GetPackageIdByPrice {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;

        public String getId() {
            return id;
        }
    }
}
