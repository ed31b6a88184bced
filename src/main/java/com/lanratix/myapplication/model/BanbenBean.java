/*
 * Holds a version record made of an integer v plus the strings title, des and links, with getters
 * and setters.
 */
package com.lanratix.myapplication.model;

public class BanbenBean {

    private Integer v;
    private String title;
    private String des;
    private String links;

    public String getDes() {
        return des;
    }

    public String getLinks() {
        return links;
    }

    public String getTitle() {
        return title;
    }

    /**
     * v is a boxed Integer returned as an int, so calling getV before any value is set throws a
     * NullPointerException.
     */
    public int getV() {
        return v;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setV(int v) {
        this.v = v;
    }
}
