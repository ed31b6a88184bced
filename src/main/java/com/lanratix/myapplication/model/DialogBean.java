/*
 * Groups three nested records, exitad, notice and updatex, with a code and two strings, all held
 * as public fields that are read and written directly.
 */
package com.lanratix.myapplication.model;

public class DialogBean {

    /**
     * Object fields stay null when never set, so readers need null checks, for example before
     * unboxing isForce.
     */
    public ExitadDTO exitad;
    public NoticeDTO notice;
    public UpdatexDTO updatex;
    public Integer code;
    public String qqcode;
    public String sharecontent;

    public static class ExitadDTO {

        public String title;
        public Boolean isshowExitAd;
        public String des;
    }

    public static class NoticeDTO {

        public String title;
        public String des;
        public Boolean everyopen;
    }

    public static class UpdatexDTO {

        public String des;
        public String title;
        public String dirlin;
        public Integer v;
        public Boolean isForce;
        public String llqlink;
    }
}
