/*
 * Serializable pair of a position value and a list of LocalVidModel entries, set by the
 * constructor and changeable through setters.
 */
package com.lanratix.myapplication.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  播放下载相关的数据模型
 */
public final class LocalPlaylistModel implements Serializable {
    /**
     * Stores pos and the list exactly as given, with no check on either value and no copy of the
     * list.
     */
    public LocalPlaylistModel(int pos,ArrayList<LocalVidModel> alist){
        this.vpos = pos;
        this.alist = alist;
    }


    public ArrayList<LocalVidModel> getAlist() {
        return alist;
    }

    /**
     * vpos is boxed, so setVpos(null) is accepted, and unboxing the result later would then throw.
     */
    public Integer getVpos() {
        return vpos;
    }

    public void setAlist(ArrayList<LocalVidModel> alist) {
        this.alist = alist;
    }

    public void setVpos(Integer vpos) {
        this.vpos = vpos;
    }

    private ArrayList<LocalVidModel> alist;
    private Integer vpos;

}
