package com.telrorix.bpbzg;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView as the host sees it: every URL that the app loads is printed and kept, in order.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    public static final List<String> loaded = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        System.out.println("[webview] " + url);
        loaded.add(url);
        super.loadUrl(url);
    }
}
