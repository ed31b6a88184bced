/*
 * Tests the idiom lookup, love text and sign image screens, which load data from the web API,
 * against the stubs server on loopback. The server is started before each test so the API URL
 * properties are set before an activity is built. Replies arrive on other threads, so each check
 * goes through waitFor.
 */
package com.lanratix.myapplication;

import static com.lanratix.myapplication.TestSupport.text;

import static com.lanratix.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** The tools that call the web API, against the stubs server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class NetworkToolsTest {

    @Before
    public void startServer() {
        TestSupport.server();
    }

    @Test
    public void idiomLookupShowsSixFieldsOrToasts() {
        // Clicking with an empty field toasts at once, with no request and no wait.
        CyuActivity activity = Robolectric.setupActivity(CyuActivity.class);
        activity.findViewById(R.id.bt_short).performClick();
        assertEquals("输入正确的成语", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_link)).setText("画蛇添足");
        activity.findViewById(R.id.bt_short).performClick();
        waitFor(() -> text(activity, R.id.tv_sczf).startsWith("成语：画蛇添足"));
        // A found idiom fills the text view with six blocks separated by blank lines.
        assertEquals(6, text(activity, R.id.tv_sczf).split("\n\n").length);

        // Resetting first means the wait below can only end on the not-found toast.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_link)).setText("不存在的词");
        activity.findViewById(R.id.bt_short).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂未查询到相关成语", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loveTextComesFromTheServer() throws Exception {
        // The path is relative to the working directory; the shown text must equal one line of
        // this file.
        List<String> lines = Files.readAllLines(Paths.get("stubs/server/data/love.txt"), StandardCharsets.UTF_8);
        AiqingwenanActivity activity = Robolectric.setupActivity(AiqingwenanActivity.class);
        waitFor(() -> lines.contains(text(activity, R.id.tv_sczf)));
    }

    @Test
    public void signImageNeedsTextAndLoadsFromTheServer() {
        XrjupaiActivity activity = Robolectric.setupActivity(XrjupaiActivity.class);
        ImageView image = activity.findViewById(R.id.iv_xrjp);
        activity.findViewById(R.id.bt_short).performClick();
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_link)).setText("hello 你好");
        activity.findViewById(R.id.bt_short).performClick();
        // The drawable is set only once the image has loaded; a positive intrinsic width shows it
        // was decoded.
        waitFor(() -> image.getDrawable() != null);
        Drawable sign = image.getDrawable();
        assertTrue(sign.getIntrinsicWidth() > 0);
    }
}
