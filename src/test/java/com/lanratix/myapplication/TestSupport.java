package com.lanratix.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import stubserver.StubServer;

/** Shared test helpers: the stubs server on loopback, waiting for async work, finding rows. */
final class TestSupport {
    private static String serverUrl;

    private TestSupport() {
    }

    /**
     * Starts the stubs server once per JVM and points the app's setting at it; returns its address. A test
     * in another Robolectric sandbox has its own copy of this class, so the address is shared by a property.
     */
    static synchronized String server() {
        if (serverUrl == null) {
            serverUrl = System.getProperty("stubs.server.url");
        }
        if (serverUrl == null) {
            try {
                int port = StubServer.start(0).getAddress().getPort();
                serverUrl = "http://127.0.0.1:" + port + "/";
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("stubs.server.url", serverUrl);
            System.setProperty("tools.api.url", serverUrl);
            System.setProperty("video.api.url", serverUrl);
        }
        return serverUrl;
    }

    /**
     * Makes the app's next server calls answer with this instead (null: the server again). The server
     * address is fixed per JVM, so an error or an odd reply is provoked where Retrofit hands over its call.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static void serverAnswers(Observable reply) {
        RxJavaPlugins.setOnObservableAssembly(reply == null ? null
                : o -> o.getClass().getName().startsWith("retrofit2.") ? reply : o);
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

    /** The text that the activity's TextView with this id shows. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view under root (depth first) that matches, or null. */
    static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first TextView under root that shows exactly the given text. */
    static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The QMUI list row whose text is the given title, searched under root. */
    static QMUICommonListItemView row(View root, String title) {
        return (QMUICommonListItemView) find(root, v -> v instanceof QMUICommonListItemView
                && title.contentEquals(((QMUICommonListItemView) v).getText()));
    }
}
