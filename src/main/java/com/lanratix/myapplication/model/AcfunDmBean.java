/*
 * Holds two string values, C and m, each read and written through a plain getter and setter.
 */
package com.lanratix.myapplication.model;

public class AcfunDmBean {

    private String C;
    private String m;

    public String getC() {
        return C;
    }

    public  String getM(){
        return  m;
    }

    public void setC(String c) {
        this.C = c;
    }

    public void setM(String m){
        this.m=m;
    }
}
