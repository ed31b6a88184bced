/*
 * Serializable record of a name string and a uri string, set by the constructor and changeable
 * through setters.
 */
package com.lanratix.myapplication.model;

import java.io.Serializable;

/**
 *  播放下载相关的数据模型
 */
public final class LocalVidModel implements Serializable {
    /**
     * Both values are stored as given; neither is checked for null or format.
     */
    public LocalVidModel(String name,String uri){
        this.vname = name;
        this.vuri = uri;
    }


    public String getVname() {
        return vname;
    }

    public String getVuri() {
        return vuri;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }
    public void setVuri(String vuri) {
        this.vuri = vuri;
    }


    private String vname;
    private String vuri;


}
