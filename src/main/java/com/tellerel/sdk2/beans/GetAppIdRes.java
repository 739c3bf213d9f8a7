/*
 * Reply whose data holds a URL and two report settings. The settings are Integer, so a missing one
 * stays null rather than 0.
 */
package com.tellerel.sdk2.beans;

public class GetAppIdRes {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;
        private Integer convert_report_seconds;
        private Integer convert_report_money;

        public String getUrl() {
            return url;
        }

        public Integer getConvert_report_seconds() {
            return convert_report_seconds;
        }

        public Integer getConvert_report_money() {
            return convert_report_money;
        }
    }
}
