/*
 * Robolectric tests of the account page. show hosts a fresh AccountFragment in a MainActivity, and
 * tap clicks a row found by its title and returns the next Activity the host started. Preferences
 * are read straight from the app's file to check what the rows stored. One test walks every row,
 * switch and link. The other logs in by writing the stored codes, then checks that history and
 * favourites open only while logged in and that logging out clears both codes.
 */
package com.lanratix.myapplication;

import static com.lanratix.myapplication.TestSupport.withText;

import static com.lanratix.myapplication.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanratix.myapplication.activity.DownItemActivity;
import com.lanratix.myapplication.activity.FavActivity;
import com.lanratix.myapplication.activity.HistoryActivity;
import com.lanratix.myapplication.activity.LoginActivity;
import com.lanratix.myapplication.fragment.AccountFragment;
import com.lanratix.myapplication.model.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The account page, hosted in a MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {
    private ActivityController<MainActivity> host;
    private AccountFragment fragment;

    /**
     * setup runs create through resume. commitNow adds the fragment at once, and idling the main
     * looper finishes its posted work before any view is checked.
     */
    private void show() {
        host = Robolectric.buildActivity(MainActivity.class).setup();
        fragment = new AccountFragment();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Const.sp_context, Context.MODE_PRIVATE);
    }

    private static void logIn() {
        // commit, not apply, so both codes are written before the test goes on.
        prefs().edit().putString(Const.usercode, "u1").putString(Const.emailcode, "a@b.example").commit();
    }

    private Intent tap(String title) {
        row(fragment.getView(), title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the oldest unread start, or null if the tap started
        // nothing; opened then fails with a NullPointerException.
        return shadowOf(host.get()).getNextStartedActivity();
    }

    private String opened(String title) {
        return tap(title).getComponent().getClassName();
    }

    @Test
    public void accountPageRowsSwitchesAndLinks() {
        show();
        assertEquals(LoginActivity.class.getName(), opened("未登录，点击登录"));
        assertEquals(DownItemActivity.class.getName(), opened("我的下载"));

        // Notifications start switched on. One tap stores "guan" under noticesp, and two taps on
        // "弹幕开关" end at "kai".
        assertTrue(row(fragment.getView(), "消息通知").getSwitch().isChecked());
        tap("消息通知");
        assertEquals("guan", prefs().getString(Const.noticesp, null));
        tap("弹幕开关");
        tap("弹幕开关");
        assertEquals("kai", prefs().getString(Const.danmuswitchcode, null));
        // A new host and fragment, so the switch states below are read back from preferences, not
        // kept from the old views.
        show();
        assertFalse(row(fragment.getView(), "消息通知").getSwitch().isChecked());
        assertTrue(row(fragment.getView(), "弹幕开关").getSwitch().isChecked());

        Intent privacy = tap("隐私政策");
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Const.yssuurl, privacy.getDataString());
        assertEquals(Const.contectus, tap("联系我们").getDataString());
        Intent share = tap("分享给好友");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("appsite.example"));
    }

    @Test
    public void historyAndFavouritesNeedALoginThatLogoutClears() {
        show();
        assertEquals(LoginActivity.class.getName(), opened("历史记录"));
        assertEquals(LoginActivity.class.getName(), opened("我的收藏"));

        // LoginActivity stores the codes; coming back shows the account and opens the lists.
        logIn();
        host.pause().resume();
        assertEquals(HistoryActivity.class.getName(), opened("历史记录"));
        assertEquals(FavActivity.class.getName(), opened("我的收藏"));

        // The login row is now titled with the stored email; tapping it opens a dialog whose
        // "退出登录" button closes the dialog and writes empty strings for both codes.
        tap("a@b.example");
        View logout = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录");
        logout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Empty strings count as logged out, so every guarded row opens LoginActivity again.
        assertEquals("", prefs().getString(Const.usercode, null));
        assertEquals("", prefs().getString(Const.emailcode, null));
        assertEquals(LoginActivity.class.getName(), opened("历史记录"));
        assertEquals(LoginActivity.class.getName(), opened("我的收藏"));
        assertEquals(LoginActivity.class.getName(), opened("未登录，点击登录"));
    }
}
