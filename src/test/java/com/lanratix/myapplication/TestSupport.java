package com.lanratix.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared test helpers: the stubs server on loopback, waiting for async work, finding rows. */
final class TestSupport {
    private static String serverUrl;

    private TestSupport() {
    }

    /** Starts the stubs server once and points the app's setting at it; returns its address. */
    static synchronized String server() {
        if (serverUrl == null) {
            try {
                int port = StubServer.start(0).getAddress().getPort();
                serverUrl = "http://127.0.0.1:" + port + "/";
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("tools.api.url", serverUrl);
            System.setProperty("video.api.url", serverUrl);
        }
        return serverUrl;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The QMUI list row whose text is the given title, searched under root. */
    static QMUICommonListItemView row(View root, String title) {
        if (root instanceof QMUICommonListItemView
                && title.contentEquals(((QMUICommonListItemView) root).getText())) {
            return (QMUICommonListItemView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                QMUICommonListItemView found = row(group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
