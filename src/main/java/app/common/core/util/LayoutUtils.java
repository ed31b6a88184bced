package app.common.core.util;

import android.content.Context;
import android.widget.RelativeLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Layout parameters of the home banner's page indicator: centred at the bottom, 10dp above it.
 */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    public static RelativeLayout.LayoutParams indicatorParams(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = QMUIDisplayHelper.dp2px(context, 10);
        return params;
    }
}
