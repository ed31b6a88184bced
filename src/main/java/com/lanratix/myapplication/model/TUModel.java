package com.lanratix.myapplication.model;

/**
 * Answer of the user API (login and sign-up): a non-empty ucode on success, else a status code.
 */
public class TUModel {
    private int code;
    private String ucode;
    private String email;

    public int getCode() {
        return code;
    }

    public String getUcode() {
        return ucode;
    }

    public String getEmail() {
        return email;
    }
}
