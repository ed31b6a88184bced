/*
 * Drives LoginActivity under Robolectric against the stubs server that TestSupport.server starts
 * before each test. Each test fills the screen through fill, clicks login or sign-up, and reads
 * the toast through toastAfter, which runs the main looper until the off-thread reply arrives.
 * Results are checked in the preferences file named by Const.sp_context through pref, where a null
 * user code means nothing was stored. The last test follows the forgot-password link into
 * CusWebActivity and feeds page loads to its WebViewClient.
 */
package com.lanratix.myapplication;

import static com.lanratix.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.common.core.util.CaptchaManager;
import com.lanratix.myapplication.activity.CusWebActivity;
import com.lanratix.myapplication.activity.LoginActivity;
import com.lanratix.myapplication.model.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** Login and sign-up with the captcha and the forgot-password page, against the stubs server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs before every test so the server exists and its address is in the system properties
     * before any activity is built; repeated calls reuse the first server.
     */
    @Before
    public void startServer() {
        TestSupport.server();
    }

    /** Opens the screen and types the fields; a null code types the captcha the screen shows. */
    private static LoginActivity fill(String email, String password, String code) {
        // setup() runs create, start and resume, so the views exist and a captcha has been
        // generated before getCode reads it for a null code.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_code))
                .setText(code == null ? CaptchaManager.getInstance().getCode() : code);
        return activity;
    }

    /**
     * Uses null as the default, so assertNull on a key means it was never written during this
     * test.
     */
    private static String pref(String key) {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(Const.sp_context, Context.MODE_PRIVATE).getString(key, null);
    }

    private static String toastAfter(LoginActivity activity, int button) {
        // Clearing first keeps a toast from an earlier click from satisfying the wait.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        // waitFor throws an AssertionError after about ten seconds if no toast has appeared.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginWithTheShownCaptchaStoresTheUserAndCloses() {
        // Passing null types exactly the captcha the screen generated, so only the email and
        // password decide the result.
        LoginActivity activity = fill("demo@example.com", "123456", null);
        assertEquals("登录成功", toastAfter(activity, R.id.login));
        assertTrue(activity.isFinishing());
        // This user code has to match what the stubs server returns for the demo account.
        assertEquals("u7d3a9c2e5b1f4086", pref(Const.usercode));
        assertEquals("demo@example.com", pref(Const.emailcode));
    }

    @Test
    public void signUpStoresTheNewUserWhoCanThenLogIn() {
        // A random local part, such as "u" plus eight hex characters, keeps sign-ups from
        // colliding with addresses already taken on the server, which lives for the whole JVM.
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@test.example";
        // The email is typed in upper case while the check below expects the lower-case form, so
        // sign-up has to store the address lower-cased.
        LoginActivity signup = fill(email.toUpperCase(), "pw-1", null);
        assertEquals("注册成功", toastAfter(signup, R.id.signup));
        assertTrue(signup.isFinishing());
        String ucode = pref(Const.usercode);
        assertEquals(email, pref(Const.emailcode));

        LoginActivity login = fill(email, "pw-1", null);
        assertEquals("登录成功", toastAfter(login, R.id.login));
        // Logging in again must give back the same user code that sign-up stored.
        assertEquals(ucode, pref(Const.usercode));
    }

    @Test
    public void rejectedLoginAndTakenEmailShowTheirOwnToasts() {
        LoginActivity login = fill("demo@example.com", "wrong", null);
        assertEquals("登录失败，邮箱或密码错误", toastAfter(login, R.id.login));
        // A rejected login keeps the screen open and leaves the user code unset.
        assertFalse(login.isFinishing());
        assertNull(pref(Const.usercode));

        // Signing up with the demo address, which already exists, must be refused with its own
        // message.
        LoginActivity signup = fill("demo@example.com", "123456", null);
        assertEquals("该邮箱已注册", toastAfter(signup, R.id.signup));
        assertFalse(signup.isFinishing());
        assertNull(pref(Const.usercode));
    }

    @Test
    public void captchaMismatchAndBadInputOnlyToast() {
        // The typed code was the shown one, but tapping the image makes a new code.
        LoginActivity activity = fill("demo@example.com", "123456", null);
        // Tapping the captcha image generates a new code, so the one typed by fill is now stale.
        activity.findViewById(R.id.iv_code).performClick();
        ShadowToast.reset();
        activity.findViewById(R.id.login).performClick();
        // Two toasts appear: first the captcha error, then the general invalid-input message,
        // which is the latest one.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("验证码错误"));
        assertEquals("请输入正确的邮箱、密码和验证码", ShadowToast.getTextOfLatestToast());

        // Each pair breaks one rule: an email without "@", an empty password, or an empty email.
        String[][] bad = {{"demo.example.com", "123456"}, {"demo@example.com", ""}, {"", "123456"}};
        for (String[] fields : bad) {
            LoginActivity screen = fill(fields[0], fields[1], null);
            // Both buttons must show a single toast for bad input, so validation happens before
            // any request is sent.
            for (int button : new int[]{R.id.login, R.id.signup}) {
                ShadowToast.reset();
                screen.findViewById(button).performClick();
                assertEquals(1, ShadowToast.shownToastCount());
                assertEquals("请输入正确的邮箱、密码和验证码", ShadowToast.getTextOfLatestToast());
            }
            assertFalse(screen.isFinishing());
        }
        assertNull(pref(Const.usercode));
    }

    @Test
    public void forgotPasswordPageClosesWhenThePortalIsRequested() {
        // Empty fields are enough because only the forgot-password link is clicked.
        LoginActivity login = fill("", "", "");
        login.findViewById(R.id.tv_forgetpass).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(CusWebActivity.class.getName(), intent.getComponent().getClassName());
        String page = intent.getStringExtra("weburl");

        CusWebActivity web = Robolectric.buildActivity(CusWebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webcus);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onLoadResource(view, page);
        // A portal URL with a query string must not close the page; only the bare login URL on the
        // next line does.
        client.onLoadResource(view, "https://portal.example/login.php?from=app");
        assertFalse(web.isFinishing());
        client.onLoadResource(view, "https://portal.example/login.php");
        assertTrue(web.isFinishing());
    }
}
