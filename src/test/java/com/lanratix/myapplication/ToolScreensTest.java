/*
 * Covers the offline tool screens: scrolling subtitle, random characters, jokes, the agreement and
 * privacy page, the web tools and the short-link input. Each activity is built under Robolectric,
 * and its shown text, the intents it starts, or its WebView state is checked.
 */
package com.lanratix.myapplication;

import static com.lanratix.myapplication.TestSupport.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    @Test
    public void scrollingSubtitleShowsTheTypedText() {
        ScroolZimuActivity input = Robolectric.setupActivity(ScroolZimuActivity.class);
        ((EditText) input.findViewById(R.id.et_link)).setText("欢迎光临");
        // The typed text travels by intent to RealZimuActivity, which shows it in sleep_tv_3.
        input.findViewById(R.id.bt_short).performClick();
        Intent intent = shadowOf(input).getNextStartedActivity();
        assertEquals(RealZimuActivity.class.getName(), intent.getComponent().getClassName());

        RealZimuActivity shown = Robolectric.buildActivity(RealZimuActivity.class, intent).setup().get();
        assertEquals("欢迎光临", text(shown, R.id.sleep_tv_3));
    }

    @Test
    public void randomCharactersAreRenewedByTheButton() {
        RandomActivity activity = Robolectric.setupActivity(RandomActivity.class);
        String first = text(activity, R.id.tv_sczf);
        // A result must be exactly 16 ASCII letters or digits, both at start and after a click.
        assertTrue(first, first.matches("[A-Za-z0-9]{16}"));
        activity.findViewById(R.id.bt_short).performClick();
        String second = text(activity, R.id.tv_sczf);
        assertTrue(second, second.matches("[A-Za-z0-9]{16}"));
        assertFalse(first.equals(second));
    }

    @Test
    public void jokeButtonShowsAnotherJokeAndEveryJokeCanAppear() {
        XiaoHuaActivity activity = Robolectric.setupActivity(XiaoHuaActivity.class);
        // The jokes from getJokes, after 300 clicks, must equal exactly the set of texts seen, so
        // every joke appears and nothing outside the array is shown.
        Set<String> jokes = new HashSet<>(Arrays.asList(activity.getJokes()));
        Set<String> seen = new HashSet<>();
        seen.add(text(activity, R.id.tv_sczf));
        for (int i = 0; i < 300; i++) {
            activity.findViewById(R.id.bt_short).performClick();
            seen.add(text(activity, R.id.tv_sczf));
        }
        assertEquals(jokes, seen);
    }

    @Test
    public void webActivityShowsAgreementOrPrivacy() {
        // With no extra, the screen shows the user agreement.
        WebActivity agreement = Robolectric.setupActivity(WebActivity.class);
        assertEquals("用户协议", text(agreement, R.id.tv_title));
        assertTrue(text(agreement, R.id.tvbody).length() > 100);

        // yhxy 1 switches the screen to the privacy policy, whose body must differ from the
        // agreement's.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("yhxy", 1);
        WebActivity privacy = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("隐私政策", text(privacy, R.id.tv_title));
        assertFalse(text(privacy, R.id.tvbody).equals(text(agreement, R.id.tvbody)));
    }

    @Test
    public void webToolsSetTitleAndLoadTheirPage() {
        // The URLs are indexed by the "gongjuid" extra, 0 to 3.
        String[] urls = {"https://voice.baidu.com/act/newpneumonia/newpneumonia/", "https://m.ickd.cn/",
                "http://m.baidu.com/s?word=%E4%BB%8A%E6%97%A5%E6%B1%87%E7%8E%87", "https://2048game.com/"};
        for (int id = 0; id < urls.length; id++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebXActivity.class).putExtra("gongjuid", id);
            WebXActivity activity = Robolectric.buildActivity(WebXActivity.class, intent).setup().get();
            assertEquals(activity.getTitles()[id], text(activity, R.id.tv_title));
            WebView web = activity.findViewById(R.id.tvbody);
            assertEquals(urls[id], shadowOf(web).getLastLoadedUrl());
            assertTrue(web.getSettings().getJavaScriptEnabled());
            // Nested scrolling is enabled for every tool except id 3.
            assertEquals(id != 3, ((NestedScrollView) activity.findViewById(R.id.nsc_xx)).isNestedScrollingEnabled());
        }
    }

    @Test
    public void shortLinkRejectsEmptyAndNonHttpLinks() {
        ShortLinkActivity activity = Robolectric.setupActivity(ShortLinkActivity.class);
        EditText link = activity.findViewById(R.id.et_link);
        // Empty input and a non-http scheme get the same toast; an https link shows no toast.
        activity.findViewById(R.id.bt_short).performClick();
        assertEquals("请填写有效的网址链接", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        link.setText("ftp://example.org");
        activity.findViewById(R.id.bt_short).performClick();
        assertEquals("请填写有效的网址链接", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        link.setText("https://example.org");
        activity.findViewById(R.id.bt_short).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
