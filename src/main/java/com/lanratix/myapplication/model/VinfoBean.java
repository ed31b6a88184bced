/*
 * Models a nested response. VinfoBean carries an integer code and an InfoBean, which groups one
 * IfBean record with three lists: mr of MrBean, pd of PdBean and vd of VdBean. Each PdBean and
 * VdBean pairs an oname with a list of link entries, and each entry holds a num plus one string,
 * rlink in LinkBeanX and dlink in LinkBean. When Gson maps these classes, field names serve as the
 * JSON keys, except for ifX, which is bound by annotation. None of the classes validates or copies
 * anything, and getters return the stored objects as they are.
 */
package com.lanratix.myapplication.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VinfoBean implements Serializable {

    /**
     * Stays 0 when the key is missing from the parsed JSON, since Gson leaves unmatched primitive
     * fields at their defaults; callers cannot tell a missing code from a real 0.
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

    /**
     * Each of its four fields is null when the matching key is missing, so every getter result
     * needs a null check before use.
     */
    public static class InfoBean {
        /**
         * The JSON key is "if", a Java keyword that cannot be a field name, so the annotation
         * binds that key to the field ifX; renaming the field is harmless, but changing the
         * annotation value breaks the mapping.
         */
        @SerializedName("if")
        private IfBean ifX;
        private List<MrBean> mr;
        private List<PdBean> pd;
        private List<VdBean> vd;

        public IfBean getIfX() {
            return ifX;
        }

        public List<MrBean> getMr() {
            return mr;
        }

        public List<PdBean> getPd() {
            return pd;
        }

        public List<VdBean> getVd() {
            return vd;
        }

        public void setIfX(IfBean ifX) {
            this.ifX = ifX;
        }

        public void setMr(List<MrBean> mr) {
            this.mr = mr;
        }

        public void setPd(List<PdBean> pd) {
            this.pd = pd;
        }

        public void setVd(List<VdBean> vd) {
            this.vd = vd;
        }

        public static class IfBean {

            /**
             * int fields must receive whole numbers within int range; a JSON value with a fraction
             * or beyond that range makes Gson's parse of the whole response fail, not just this
             * field.
             */
            private int v_id;
            private String v_name;
            /**
             * Held as a double, so a decimal such as 7.5 from the JSON keeps its fraction, unlike
             * the int fields.
             */
            private double v_douban;
            private int v_addtime;
            private String v_des;
            private String v_note;
            private String v_pic;
            private int v_state;
            private int v_publishyear;
            private String v_publisharea;
            private String v_longtxt;
            private String v_actor;
            private String v_director;
            private String v_lang;
            private String v_company;
            private String v_total;
            private String v_reek;
            private String v_nickname;
            private String v_spic;

            public String getV_actor() {
                return v_actor;
            }

            public int getV_addtime() {
                return v_addtime;
            }

            public String getV_company() {
                return v_company;
            }

            public String getV_des() {
                return v_des;
            }

            public String getV_director() {
                return v_director;
            }

            public double getV_douban() {
                return v_douban;
            }

            public int getV_id() {
                return v_id;
            }

            public String getV_lang() {
                return v_lang;
            }

            public String getV_longtxt() {
                return v_longtxt;
            }

            public String getV_name() {
                return v_name;
            }

            public String getV_nickname() {
                return v_nickname;
            }

            public String getV_note() {
                return v_note;
            }

            public String getV_pic() {
                return v_pic;
            }

            public String getV_publisharea() {
                return v_publisharea;
            }

            public int getV_publishyear() {
                return v_publishyear;
            }

            public String getV_reek() {
                return v_reek;
            }

            public String getV_spic() {
                return v_spic;
            }

            public int getV_state() {
                return v_state;
            }

            public String getV_total() {
                return v_total;
            }

            public void setV_actor(String v_actor) {
                this.v_actor = v_actor;
            }

            public void setV_addtime(int v_addtime) {
                this.v_addtime = v_addtime;
            }

            public void setV_company(String v_company) {
                this.v_company = v_company;
            }

            public void setV_des(String v_des) {
                this.v_des = v_des;
            }

            public void setV_director(String v_director) {
                this.v_director = v_director;
            }

            public void setV_douban(double v_douban) {
                this.v_douban = v_douban;
            }

            public void setV_id(int v_id) {
                this.v_id = v_id;
            }

            public void setV_lang(String v_lang) {
                this.v_lang = v_lang;
            }

            public void setV_longtxt(String v_longtxt) {
                this.v_longtxt = v_longtxt;
            }

            public void setV_name(String v_name) {
                this.v_name = v_name;
            }

            public void setV_nickname(String v_nickname) {
                this.v_nickname = v_nickname;
            }

            public void setV_note(String v_note) {
                this.v_note = v_note;
            }

            public void setV_pic(String v_pic) {
                this.v_pic = v_pic;
            }

            public void setV_publisharea(String v_publisharea) {
                this.v_publisharea = v_publisharea;
            }

            public void setV_publishyear(int v_publishyear) {
                this.v_publishyear = v_publishyear;
            }

            public void setV_reek(String v_reek) {
                this.v_reek = v_reek;
            }

            public void setV_spic(String v_spic) {
                this.v_spic = v_spic;
            }

            public void setV_state(int v_state) {
                this.v_state = v_state;
            }

            public void setV_total(String v_total) {
                this.v_total = v_total;
            }
        }

        /**
         * Plain record of id, name, pic, des and tag, filled by field name like IfBean; its id is
         * an int and stays 0 if the key is missing.
         */
        public static class MrBean {

            private int id;
            private String name;
            private String pic;
            private String des;
            private String tag;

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

            public String getTag() {
                return tag;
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

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        /**
         * Pairs an oname with its list of LinkBeanX entries; link is null when the key is missing
         * and empty when the JSON array is empty, so callers must handle both cases.
         */
        public static class PdBean {

            private String oname;
            private List<LinkBeanX> link;

            public List<LinkBeanX> getLink() {
                return link;
            }

            public String getOname() {
                return oname;
            }

            public void setLink(List<LinkBeanX> link) {
                this.link = link;
            }

            public void setOname(String oname) {
                this.oname = oname;
            }

            /**
             * Implements Serializable and holds only two String fields, so a single entry can be
             * written by Java serialization on its own.
             */
            public static class LinkBeanX implements Serializable {

                /**
                 * num is kept as text exactly as received; sorting these strings compares
                 * characters, so "10" comes before "2".
                 */
                private String num;
                private String rlink;

                public String getNum() {
                    return num;
                }

                public String getRlink() {
                    return rlink;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public void setRlink(String rlink) {
                    this.rlink = rlink;
                }
            }
        }

        /**
         * Same shape as PdBean, but its entries are LinkBean, whose string comes from the key
         * dlink instead of rlink; since fields map to keys by name, that difference needs a
         * separate entry class.
         */
        public static class VdBean {

            private String oname;
            private List<LinkBean> link;

            public List<LinkBean> getLink() {
                return link;
            }

            public String getOname() {
                return oname;
            }

            public void setLink(List<LinkBean> link) {
                this.link = link;
            }

            public void setOname(String oname) {
                this.oname = oname;
            }

            /**
             * Serializable like LinkBeanX, with the same num field but dlink in place of rlink.
             */
            public static class LinkBean implements Serializable {

                private String num;
                private String dlink;

                public String getDlink() {
                    return dlink;
                }

                public String getNum() {
                    return num;
                }

                public void setDlink(String dlink) {
                    this.dlink = dlink;
                }

                public void setNum(String num) {
                    this.num = num;
                }
            }
        }
    }
}
