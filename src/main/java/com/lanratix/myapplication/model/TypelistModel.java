/*
 * Holds the catalogue's five filter lists, which Gson fills by field name from the api/typelist
 * answer. Each entry is a TypeBean, so a list can feed a tab bar directly through CustomTabEntity.
 */
package com.lanratix.myapplication.model;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * The catalogue's filter tabs: types, plots, years, times and states, each an id and a name.
 */
public class TypelistModel {
    /**
     * When the answer lacks a list's key, Gson leaves this empty list in place, so the getter
     * returns it and not null.
     */
    private ArrayList<TypeBean> typelist = new ArrayList<>();
    private ArrayList<TypeBean> juqinglist = new ArrayList<>();
    private ArrayList<TypeBean> yearlist = new ArrayList<>();
    private ArrayList<TypeBean> timelist = new ArrayList<>();
    private ArrayList<TypeBean> statelist = new ArrayList<>();

    public ArrayList<TypeBean> getTypelist() {
        return typelist;
    }

    public ArrayList<TypeBean> getJuqinglist() {
        return juqinglist;
    }

    public ArrayList<TypeBean> getYearlist() {
        return yearlist;
    }

    public ArrayList<TypeBean> getTimelist() {
        return timelist;
    }

    public ArrayList<TypeBean> getStatelist() {
        return statelist;
    }

    /** One tab: its name is the tab title; tabs show no icons. */
    public static class TypeBean implements CustomTabEntity {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String getTabTitle() {
            return name;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}
