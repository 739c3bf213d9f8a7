/*
 * Parsed config reply with a status code, a message and a data object that SdkSession.config can
 * hold. The data's getters return what the parser filled in. A field the reply lacks stays null,
 * or 0 for the int tiaoshi.
 */
package com.tellerel.sdk2.beans;

public class Config {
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
        private String pay_url;
        private int tiaoshi;
        private String zhiyin;
        private String gonggao;
        private String juliang_appid;

        public String getPay_url() {
            return pay_url;
        }

        public int getTiaoshi() {
            return tiaoshi;
        }

        public String getZhiyin() {
            return zhiyin;
        }

        public String getGonggao() {
            return gonggao;
        }

        public String getJuliang_appid() {
            return juliang_appid;
        }
    }
}
