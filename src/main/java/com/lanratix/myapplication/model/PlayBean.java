/*
 * Serializable bundle of a list of VinfoBean.InfoBean.PdBean.LinkBeanX entries together with cpos,
 * vid, vname, pic and histime, all set by the constructor and changeable through setters.
 */
package com.lanratix.myapplication.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  播放器的数据模型
 */
public final class PlayBean implements Serializable {
    /**
     * The primitive cpos, vid and histime are autoboxed into Integer and Long, so values from this
     * constructor are never null. setCpos, setVid and setHistime accept null, after which unboxing
     * a getter's result throws.
     */
    public PlayBean(ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> plays, int cpos, int vid, String vname, String pic, long histime){
        this.plays = plays;
        this.cpos = cpos;
        this.vid = vid;
        this.vname = vname;
        this.pic = pic;
        this.histime = histime;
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
     * Returns the stored list itself; changes made to it affect this bean.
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

    private ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> plays;
    private Integer cpos;

    private Integer vid;
    private String vname;
    private  String pic;
    private Long  histime;

}
