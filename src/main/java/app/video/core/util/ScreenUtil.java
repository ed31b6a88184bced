package app.video.core.util;

import android.content.Context;

/**
 * Screen measurements for the player's seek gesture.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
