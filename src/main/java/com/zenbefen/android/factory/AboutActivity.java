/*
 * Shows a web page in a full-screen WebView, loading the bundle's url and titling the action bar
 * with the bundle's about_title; either one becomes an empty string when absent.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

/**
 * 关于 / 用户协议 / 隐私政策：标题取 extra 中的 about_title，网页显示 extra 中的 url
 */
public class AboutActivity extends BaseSimpleActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // A plain WebViewClient keeps followed links inside this WebView instead of passing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(bundle.getString("url", ""));
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(bundle.getString("about_title", ""));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
