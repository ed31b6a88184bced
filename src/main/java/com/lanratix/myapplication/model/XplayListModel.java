/*
 * Bundles a list of TvFileInfo entries with an int pos, and pos is not checked against the list
 * size. The list is declared as ArrayList, a Serializable type, and its elements are Serializable,
 * so the whole object can pass through Java serialization.
 */
package com.lanratix.myapplication.model;

import java.io.Serializable;
import java.util.ArrayList;

public class XplayListModel implements Serializable {
    public int pos;
    public ArrayList<TvFileBean.TvFileInfo> tvFileInfos;

    public XplayListModel(int pos, ArrayList<TvFileBean.TvFileInfo> tvFileInfos) {
        this.pos = pos;
        this.tvFileInfos = tvFileInfos;
    }

    public int getPos() {
        return pos;
    }

    public ArrayList<TvFileBean.TvFileInfo> getTvFileInfos() {
        return tvFileInfos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTvFileInfos(ArrayList<TvFileBean.TvFileInfo> tvFileInfos) {
        this.tvFileInfos = tvFileInfos;
    }
}
