/*
 * Shows the page named by the "weburl" intent extra in a WebView with JavaScript on and caching
 * off. It closes itself from the exit control, or as soon as the page fetches either of two fixed
 * portal resources.
 */
package com.lanratix.myapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanratix.myapplication.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CusWebActivity extends AppCompatActivity {
    /**
     * Holds views already found by findCachedView, keyed by layout id.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final void closeOnClick(CusWebActivity activity, View v) {
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cus_web);

        String url = getIntent().getStringExtra("weburl");
        final CusWebActivity activity = this;
        ((RelativeLayout) findCachedView(R.id.rl_exit)).setOnClickListener(
                view -> closeOnClick(activity, view));
        ((WebView) findCachedView(R.id.webcus)).setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String resourceUrl) {
                // onLoadResource fires for every resource the page loads, not only for top-level
                // navigations, so any fetch of these two exact strings ends the activity.
                if ("https://portal.example/".equals(resourceUrl) || "https://portal.example/login.php".equals(resourceUrl))
                    finish();
            }
        });

        WebSettings settings = ((WebView) findCachedView(R.id.webcus)).getSettings();

        // With LOAD_NO_CACHE, every load goes to the network instead of the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        ((WebView) findCachedView(R.id.webcus)).loadUrl(url);
    }

    // Looks up a view by id and caches it once found
    public View findCachedView(int id) {
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(id);
        // Only non-null results are stored, so an id that is absent from the layout is searched
        // again on every call.
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }
}
