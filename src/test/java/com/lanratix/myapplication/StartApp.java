/*
 * Launches the app the way a launcher does and renders what the user would see. It resolves the
 * package's launcher activity, builds it visible, and advances the main looper by a second. The
 * view to show is then chosen in order: the next activity it started, else a popup that is
 * showing, else the activity itself. The texts of visible views are printed depth first, and the
 * view is drawn into target/start.png. NATIVE graphics mode is what makes the drawing produce real
 * pixels, at the fixed 360x640dp xhdpi screen.
 */
package com.lanratix.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as a launcher would: resolves the launcher activity, lets the
 * splash delay pass, prints the texts of what is shown and saves target/start.png.
 * Run with: mvn -q test -Dtest=StartApp (left out of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null when the package has no launcher activity, and the next
        // line then throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(type, launch).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Intent next = shadowOf(activity).getNextStartedActivity();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View shown;
        if (next != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextType =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The started activity is built from its own intent, so it gets the same extras a real
            // start would pass.
            shown = Robolectric.buildActivity(nextType, next).setup().visible().get().getWindow().getDecorView();
        } else if (popup != null && popup.isShowing()) {
            shown = popup.getContentView().getRootView();
        } else {
            shown = activity.getWindow().getDecorView();
        }
        // Draining the looper lets the chosen view lay out before it is printed and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + (next != null ? next.getComponent().getShortClassName()
                : popup != null ? "consent popup over " + type.getSimpleName() : type.getSimpleName()));
        printTexts(shown);

        // Bitmap.createBitmap rejects zero sizes, so a view that has not been laid out still gets
        // a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, shown.getWidth()), Math.max(1, shown.getHeight()),
                Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/start.png");
    }

    private static void printTexts(View view) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
