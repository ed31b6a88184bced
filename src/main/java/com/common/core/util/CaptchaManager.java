package com.common.core.util;

import com.lanratix.myapplication.net.RetrofitClient;

import java.security.SecureRandom;

/**
 * The login captcha: each image address asks the video server to draw a new code made here, and
 * getCode returns the code of the last image asked for.
 */
public final class CaptchaManager {
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final CaptchaManager INSTANCE = new CaptchaManager();
    private final SecureRandom random = new SecureRandom();
    private String code;

    private CaptchaManager() {
    }

    public static CaptchaManager getInstance() {
        return INSTANCE;
    }

    /** Makes a new four-character code and returns the address of its image. */
    public synchronized String getImageUrl() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
        return RetrofitClient.Companion.getBaseUrl() + "api/captcha?code=" + code;
    }

    public synchronized String getCode() {
        return code;
    }
}
