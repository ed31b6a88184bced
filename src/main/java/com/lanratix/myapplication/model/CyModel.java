package com.lanratix.myapplication.model;

/**
 * Answer of the idiom lookup: code "1" when found, with the six texts the screen shows.
 */
public class CyModel {
    public String code;
    public String cycx;
    public String cyjs;
    public String cycc;
    public String cyzj;
    public String cybx;
    public String cysy;
}
