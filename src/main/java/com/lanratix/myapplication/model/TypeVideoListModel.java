/*
 * Models a response with an integer code and an info object whose ty list holds
 * HomeInfoModel.InfoBean.HjVideoBean items, which callers reach through getInfo().getTy(); no
 * field is validated here. The nested TyBean is a separate record of id, name, des, pic, tag and
 * state plus two booleans, showCheck and selected. The list is typed with HjVideoBean, so getTy
 * does not return TyBean objects.
 */
package com.lanratix.myapplication.model;

import java.util.List;

public class TypeVideoListModel {

    /**
     * Defaults to 0 until setCode is called, so a 0 here cannot be told apart from a value that
     * was never set.
     */
    private int code;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        /**
         * Null until setTy is called, so getTy can return null; the list is stored by reference
         * and not copied.
         */
        private List<HomeInfoModel.InfoBean.HjVideoBean> ty;

        public List<HomeInfoModel.InfoBean.HjVideoBean> getTy() {
            return ty;
        }

        public void setTy(List<HomeInfoModel.InfoBean.HjVideoBean> ty) {
            this.ty = ty;
        }

        public static class TyBean {

            private int id;
            private String name;
            private String des;
            private String pic;
            private String tag;
            private int state;
            /**
             * showCheck and selected are plain flags that default to false; nothing in this class
             * links them to each other or to state.
             */
            private boolean showCheck;
            private boolean selected;

            public String getDes() {
                return des;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public int getState() {
                return state;
            }

            public String getTag() {
                return tag;
            }

            public boolean isSelected() {
                return selected;
            }

            public boolean isShowCheck() {
                return showCheck;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public void setShowCheck(boolean showCheck) {
                this.showCheck = showCheck;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
