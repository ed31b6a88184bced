/*
 * Covers SplashActivity and SplashStartActivity. launchAndWait builds the splash and advances the
 * main looper by 1000 ms, enough for the consent popup to be shown. Agreeing stores "tyysqx" =
 * "ok" in the preferences and opens MainActivity; once that value is stored, a later launch opens
 * MainActivity with no new popup. Other tests check the exit button, the two links in the consent
 * text, back during the delay, and the exact 1000 ms delay of SplashStartActivity.
 */
package com.lanratix.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanratix.myapplication.model.Const;
import com.qmuiteam.qmui.span.QMUITouchableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private SplashActivity launchAndWait() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The consent popup appears only after the looper has advanced by 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return activity;
    }

    private PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private View consentPopup() {
        return latestPopup().getContentView();
    }

    @Test
    public void firstLaunchAgreeOpensMainAndLaterLaunchSkipsConsent() {
        SplashActivity splash = launchAndWait();
        View popup = consentPopup();
        assertTrue(popup.isShown());
        // While consent is pending, nothing has been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        popup.findViewById(R.id.bt_openad).performClick();
        assertEquals("ok", RuntimeEnvironment.getApplication()
                .getSharedPreferences(Const.sp_context, Context.MODE_PRIVATE).getString("tyysqx", null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // If the second launch shows no popup, the latest popup is still this same object.
        PopupWindow first = latestPopup();
        SplashActivity again = launchAndWait();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertSame(first, latestPopup());
    }

    @Test
    public void exitFinishesWithoutStoringConsent() {
        SplashActivity splash = launchAndWait();
        consentPopup().findViewById(R.id.exitapp).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(RuntimeEnvironment.getApplication()
                .getSharedPreferences(Const.sp_context, Context.MODE_PRIVATE).getString("tyysqx", null));
    }

    @Test
    public void bodyLinksOpenAgreementAndPrivacy() {
        SplashActivity splash = launchAndWait();
        TextView body = consentPopup().findViewById(R.id.tv_body);
        Spanned text = (Spanned) body.getText();
        // Exactly two link spans are expected; the one titled 《用户协议》 must send yhxy 0 and the
        // other must send 1.
        QMUITouchableSpan[] spans = text.getSpans(0, text.length(), QMUITouchableSpan.class);
        assertEquals(2, spans.length);
        for (QMUITouchableSpan span : spans) {
            String title = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            span.onSpanClick(body);
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(title.equals("《用户协议》") ? 0 : 1, intent.getIntExtra("yhxy", -1));
        }
    }

    @Test
    public void backDuringTheSecondOpensNothing() {
        // Consent is stored first, so both activities go straight to their delayed start.
        KeyStringutils.putString("tyysqx", "ok", RuntimeEnvironment.getApplication());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<SplashStartActivity> start = Robolectric.buildActivity(SplashStartActivity.class).setup();
        // Back is pressed and both activities are destroyed before the delay has passed, so the
        // pending start must never fire.
        splash.get().onBackPressed();
        start.get().onBackPressed();
        splash.pause().stop().destroy();
        start.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertNull(shadowOf(start.get()).getNextStartedActivity());
    }

    @Test
    public void splashStartOpensMainAfterOneSecond() {
        SplashStartActivity activity = Robolectric.buildActivity(SplashStartActivity.class).setup().get();
        // Nothing happens at 999 ms and MainActivity starts after one more millisecond, which pins
        // the delay at exactly 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
