/*
 * Opens a web page in its own activity. openActivity packs the url, title and query text into the
 * intent. onCreate then builds, in code, a title line over a full-size WebView and loads the page.
 */
package com.zensavia.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SDK网页：a title over a WebView on url?params.
 */
public class DkWebCenterActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PARAMS = "params";

    /**
     * urlParams must already be encoded query text without a leading ?, because onCreate appends
     * it as it is.
     */
    public static void openActivity(Activity activity, String url, String title, String urlParams) {
        Intent intent = new Intent(activity, DkWebCenterActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PARAMS, urlParams);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        layout.addView(title, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(layout);
        String params = getIntent().getStringExtra(EXTRA_PARAMS);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Example: url …/identify with params user_token=t loads …/identify?user_token=t. With
        // null or empty params, the url loads unchanged.
        webView.loadUrl(params == null || params.isEmpty() ? url : url + "?" + params);
    }
}
