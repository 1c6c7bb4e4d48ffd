/*
 * Hosts a WebView from the fragment_web layout with JavaScript enabled. setUrl only stores the
 * address and loadPage loads it, so setUrl must come first and both rely on initViews having run.
 * onBackPressed goes back through page history and finishes the activity only when none is left.
 */
package com.eltavex.pick.webview.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltavex.base.R;
import com.eltavex.base.base.BaseFragment;

/**
 * 游戏页面，X5内核不可用时使用系统WebView
 */
public class X5WebFragment extends BaseFragment {

    private WebView mWebView;
    private String mUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initViews() {
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页面内跳转留在WebView中，返回键才能回退
        mWebView.setWebViewClient(new WebViewClient());
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void loadPage() {
        mWebView.loadUrl(mUrl);
    }

    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            getActivity().finish();
        }
    }
}
