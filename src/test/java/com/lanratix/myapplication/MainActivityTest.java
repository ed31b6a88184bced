/*
 * Covers MainActivity under Robolectric: moving between pages, the flashlight row, the tool rows,
 * the device info screen and the settings rows. start builds the activity visible and drains the
 * main looper so the pager's pages are attached. tap then finds a QMUI list row by its title
 * through TestSupport.row, clicks it, and returns the intent the activity tried to start.
 * getNextStartedActivity removes the intent it returns, so each tap reads only the intent from its
 * own click.
 */
package com.lanratix.myapplication;

import static com.lanratix.myapplication.TestSupport.text;

import static com.lanratix.myapplication.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Idling lets ViewPager2 attach and lay out its first page, so rows can be found by title.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A title that is not on screen makes row return null, and the click then fails with a
     * NullPointerException.
     */
    private Intent tap(MainActivity activity, String title) {
        row(activity.getWindow().getDecorView(), title).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bottomNavigationAndSwipingMoveBetweenPages() {
        MainActivity activity = start();
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        BottomNavigationView nav = activity.findViewById(R.id.nav);
        // The flashlight row sits on the first page.
        assertNotNull(row(activity.getWindow().getDecorView(), "手电筒"));

        // Selecting the second menu item must move the pager to page 1, where the version row is
        // shown.
        nav.setSelectedItemId(nav.getMenu().getItem(1).getItemId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(row(activity.getWindow().getDecorView(), "当前版本：1.0.8"));

        // Moving the pager without animation must move the bottom navigation selection back to the
        // first item.
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(nav.getMenu().getItem(0).getItemId(), nav.getSelectedItemId());
    }

    @Test
    public void flashlightRowTogglesTheBackTorch() {
        CameraManager cameras = (CameraManager) androidx.test.core.app.ApplicationProvider
                .getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
        // Two cameras with flash are registered: front as id "0" and back as id "1". A torch on
        // "1" proves the back camera was picked, not simply the first one listed.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(cameras).addCamera("0", front);
        shadowOf(cameras).addCamera("1", back);
        MainActivity activity = start();

        row(activity.getWindow().getDecorView(), "手电筒").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(cameras).getTorchMode("1"));

        // A second click on the same row turns the torch off again.
        row(activity.getWindow().getDecorView(), "手电筒").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(cameras).getTorchMode("1"));
    }

    @Test
    public void toolRowsOpenTheirScreens() {
        MainActivity activity = start();
        // Each pair maps a row title to the activity class it must start.
        String[][] rows = {
                {"滚动字幕", ScroolZimuActivity.class.getName()},
                {"查看设备信息", DeviceInfoActivity.class.getName()},
                {"随机字符生成", RandomActivity.class.getName()},
                {"随机笑话", XiaoHuaActivity.class.getName()},
                {"本地成语查询", CyuActivity.class.getName()},
                {"随机爱情文案", AiqingwenanActivity.class.getName()},
                {"小人举牌", XrjupaiActivity.class.getName()},
                {"敬请期待", WebActivity.class.getName()},
        };
        for (String[] r : rows) {
            // The title is the assertion message, so a failure names the row.
            assertEquals(r[0], r[1], tap(activity, r[0]).getComponent().getClassName());
        }
    }

    @Test
    public void deviceInfoShowsElevenValues() {
        MainActivity main = start();
        Intent intent = tap(main, "查看设备信息");
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        // Each of the eleven values must read "label:value"; indexOf(':') > 0 also rules out an
        // empty label.
        int[] ids = {R.id.tv_01, R.id.tv_02, R.id.tv_03, R.id.tv_04, R.id.tv_05, R.id.tv_06,
                R.id.tv_07, R.id.tv_08, R.id.tv_09, R.id.tv_10, R.id.tv_11};
        for (int id : ids) {
            String text = ((TextView) info.findViewById(id)).getText().toString();
            assertTrue(text, text.indexOf(':') > 0);
        }
        assertEquals("Android版本:Android" + Build.VERSION.RELEASE, text(info, R.id.tv_01));
        assertEquals("API等级:" + Build.VERSION.SDK_INT, text(info, R.id.tv_02));
        assertEquals("设备型号:" + Build.MODEL, text(info, R.id.tv_03));
    }

    @Test
    public void settingsRowsOpenAgreementPrivacyAndMail() {
        MainActivity activity = start();
        BottomNavigationView nav = activity.findViewById(R.id.nav);
        // The agreement, privacy and contact rows are on the second page, so the test switches to
        // it first.
        nav.setSelectedItemId(nav.getMenu().getItem(1).getItemId());
        shadowOf(Looper.getMainLooper()).idle();

        // The "yhxy" extra selects the document: 0 for the agreement, 1 for privacy; -1 would mean
        // the extra is missing.
        assertEquals(0, tap(activity, "用户协议").getIntExtra("yhxy", -1));
        assertEquals(1, tap(activity, "隐私说明").getIntExtra("yhxy", -1));
        // The contact row wraps an ACTION_SEND mail intent in a chooser, with the address as the
        // first entry of EXTRA_EMAIL.
        Intent chooser = tap(activity, "联系我们contact@mail.example");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
