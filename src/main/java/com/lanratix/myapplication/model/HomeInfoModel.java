/*
 * Models a response made of an integer code and an InfoBean that holds one list of BannerBean and
 * six lists of HjVideoBean. Every value goes through plain getters and setters with no checks or
 * copies, so a getter returns the very list a setter stored, and any list never set is null. The
 * two item types share des, id, name and state; BannerBean adds spic, while HjVideoBean adds pic
 * and tag.
 */
package com.lanratix.myapplication.model;

import java.util.List;

public class HomeInfoModel {
  private int code;
  /**
   * Null until setInfo is called; a reader should check it before calling the list getters.
   */
  private InfoBean info;

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public InfoBean getInfo() {
    return info;
  }

  public void setInfo(InfoBean info) {
    this.info = info;
  }

  /**
   * Static nested class, so it can be created without an outer HomeInfoModel instance.
   */
  public static class InfoBean {
    private List<BannerBean> banner;
    /**
     * These six fields share the HjVideoBean type, so one piece of code can handle any of them.
     */
    private List<HjVideoBean> newup;
    private List<HjVideoBean> hhz;
    private List<HjVideoBean> top;
    private List<HjVideoBean> hhj;
    private List<HjVideoBean> hhy;
    private List<HjVideoBean> hother;

      /**
       * Returns the stored list itself; edits made through it change this bean's contents.
       */
      public List<BannerBean> getBanner() {
          return banner;
      }

      public List<HjVideoBean> getHhj() {
          return hhj;
      }

      public List<HjVideoBean> getHhy() {
          return hhy;
      }

      public List<HjVideoBean> getHhz() {
          return hhz;
      }

      public List<HjVideoBean> getHother() {
          return hother;
      }

      public List<HjVideoBean> getNewup() {
          return newup;
      }

      public List<HjVideoBean> getTop() {
          return top;
      }

      /**
       * Stores the caller's list reference, so later changes the caller makes to that list show
       * through getBanner.
       */
      public void setBanner(List<BannerBean> banner) {
          this.banner = banner;
      }

      public void setHhj(List<HjVideoBean> hhj) {
          this.hhj = hhj;
      }

      public void setHhy(List<HjVideoBean> hhy) {
          this.hhy = hhy;
      }

      public void setHhz(List<HjVideoBean> hhz) {
          this.hhz = hhz;
      }

      public void setHother(List<HjVideoBean> hother) {
          this.hother = hother;
      }

      public void setNewup(List<HjVideoBean> newup) {
          this.newup = newup;
      }

      public void setTop(List<HjVideoBean> top) {
          this.top = top;
      }

      public static class BannerBean {
      private String des;
      /**
       * int fields default to 0 when never set, so a 0 cannot be told apart from a missing value.
       */
      private int id;
      private String name;
      private String spic;
      private int state;

      public String getDes() {
        return des;
      }

      public int getId() {
        return id;
      }

      public String getName() {
        return name;
      }

      public String getSpic() {
        return spic;
      }

      public int getState() {
        return state;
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

      public void setSpic(String spic) {
        this.spic = spic;
      }

      public void setState(int state) {
        this.state = state;
      }
    }

      /**
       * Same shape as BannerBean, except that the image string is named pic and a tag string is
       * added.
       */
      public static class HjVideoBean {
      private String des;
      private int id;
      private String name;
      private String pic;
      private int state;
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

      public int getState() {
        return state;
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

      public void setState(int state) {
        this.state = state;
      }

      public void setTag(String tag) {
        this.tag = tag;
      }
    }
  }
}
