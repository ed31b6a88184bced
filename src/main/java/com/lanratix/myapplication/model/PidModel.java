/*
 * Serializable bundle of a list of VinfoBean.InfoBean.PdBean.LinkBeanX entries together with cpos,
 * vid, vname, pic, histime, vnote and vsubid. It has the same fields as PlayBean plus vnote and
 * vsubid, and every field is set by the single constructor and changeable through setters.
 */
package com.lanratix.myapplication.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class PidModel implements Serializable {
    /**
     * Takes cpos, vid and histime as primitives and autoboxes them into the Integer and Long
     * fields, so the constructor never stores null there, though the setters can.
     */
    public PidModel(ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> plays, int cpos, int vid, String vname, String pic, long histime,String vnote,String vsubid){
        this.plays = plays;
        this.cpos = cpos;
        this.vid = vid;
        this.vname = vname;
        this.pic = pic;
        this.histime = histime;
        this.vnote = vnote;
        this.vsubid = vsubid;
    }


    public Integer getCpos() {
        return cpos;
    }

    public Long getHistime() {
        return histime;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> getPlays() {
        return plays;
    }

    public Integer getVid() {
        return vid;
    }

    public String getVname() {
        return vname;
    }

    public void setCpos(Integer cpos) {
        this.cpos = cpos;
    }

    public void setHistime(Long histime) {
        this.histime = histime;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPlays(ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> plays) {
        this.plays = plays;
    }

    public void setVid(Integer vid) {
        this.vid = vid;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getVnote() {
        return vnote;
    }

    public void setVnote(String vnote) {
        this.vnote = vnote;
    }


    public String getVsubid() {
        return vsubid;
    }

    public void setVsubid(String vsubid) {
        this.vsubid = vsubid;
    }

    /**
     * Serializing this object also writes the plays list, so each LinkBeanX it holds must be
     * serializable as well.
     */
    private ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> plays;
    private Integer cpos;

    private Integer vid;
    private String vname;
    private  String pic;
    private String vnote;
    private String vsubid;
    private Long  histime;

}
