package com.lanratix.myapplication.model;

/**
 * Status answer of the video server's write requests (favourite, delete, comment).
 */
public class Netcode {
    private int code;

    public int getCode() {
        return code;
    }
}
