/*
 * Describes a named group of files under one path. TvFileBean holds the group's name, path, a
 * selection flag and its list of TvFileInfo entries, and each TvFileInfo holds one file's name,
 * path and its own checked flag. The two flags are separate, so selecting a group does not check
 * its files unless a caller sets them too. Only TvFileInfo implements Serializable, so its entries
 * can go through Java serialization on their own, as XplayListModel does with an ArrayList of
 * them.
 */
package com.lanratix.myapplication.model;

import java.io.Serializable;
import java.util.List;

public class TvFileBean {

    public List<TvFileInfo> fdirs;
    public String name;//电视剧名称
    public String path;
    public boolean select = false;

    public TvFileBean(List<TvFileInfo> fdirs, String name, String path, boolean waitDown, boolean select) {
        this.fdirs = fdirs;
        this.name = name;
        this.path = path;
        this.select = select;
    }

    public List<TvFileInfo> getFdirs() {
        return fdirs;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setFdirs(List<TvFileInfo> fdirs) {
        this.fdirs = fdirs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public static class TvFileInfo implements Serializable {
        public String FileName;
        /**
         * Starts false and changes only through setChecked or a direct write to the public field.
         */
        public boolean isChecked = false;
        public String FilePath;

        public TvFileInfo(String fileName, String filePath) {
            FileName = fileName;
            FilePath = filePath;
        }

        public String getFileName() {
            return FileName;
        }

        public String getFilePath() {
            return FilePath;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setFileName(String fileName) {
            FileName = fileName;
        }

        public void setFilePath(String filePath) {
            FilePath = filePath;
        }
    }
}
