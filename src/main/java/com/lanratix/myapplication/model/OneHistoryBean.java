/*
 * Serializable record of a code and an InfoBean that holds the strings pos and timed; both levels
 * are built by constructors and changeable through setters.
 */
package com.lanratix.myapplication.model;

import java.io.Serializable;

public class OneHistoryBean  implements Serializable{

    private int code;
    private InfoBean info;

    public OneHistoryBean(int code, InfoBean info) {
        this.code = code;
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Must implement Serializable as well: serializing a OneHistoryBean writes its info field, and
     * a non-serializable InfoBean would make that fail with NotSerializableException.
     */
    public static class InfoBean  implements Serializable{

        /**
         * pos and timed are stored as strings, so any numeric use needs parsing by the caller.
         */
        private String pos;
        private String timed;

        public InfoBean(String pos, String timed) {
            this.pos = pos;
            this.timed = timed;
        }

        public String getPos() {
            return pos;
        }

        public String getTimed() {
            return timed;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public void setTimed(String timed) {
            this.timed = timed;
        }
    }
}
