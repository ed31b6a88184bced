package com.lanratix.myapplication.model;

/**
 * Answer of the love-text API.
 */
public class AqingModel {
    public String text;
}
