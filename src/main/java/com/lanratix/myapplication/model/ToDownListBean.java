/*
 * Carries three strings, a file name, a URL and one more value, with no checks on any of them; the
 * fields are public, so callers may read or change them without going through the getters and
 * setters.
 */
package com.lanratix.myapplication.model;

public class ToDownListBean {
    public String filename;
    public String url;
    public String other;

    public ToDownListBean(String filename, String url, String other) {
        this.filename = filename;
        this.url = url;
        this.other = other;
    }

    public String getFilename() {
        return filename;
    }

    public String getOther() {
        return other;
    }

    public String getUrl() {
        return url;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
