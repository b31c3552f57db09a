/*
 * Opens a web page inside the app. The caller passes the toolbar title as the extra "title" and
 * the address as "url". initViews reads both, turns on JavaScript and DOM storage, sets a plain
 * WebViewClient and loads the page; initData has nothing to fetch. The analytics pause and resume
 * follow the activity's own, and the back icon finishes the activity instead of stepping back
 * through the page history.
 */
package com.calnetix.cashflowguide.ui.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.base.RxAppCompatBaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows a web page: the intent extra "title" in the toolbar and the page at "url".
 */
public class WebActivity extends RxAppCompatBaseActivity {
    @BindView(R.id.toolbar_iv_back)
    ImageView toolbarIvBack;
    @BindView(R.id.toolbar_tv_name)
    TextView toolbarTvName;
    @BindView(R.id.web_webview)
    WebView webWebview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        toolbarTvName.setText(getIntent().getStringExtra("title"));

        WebSettings webSettings = webWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Lets the page use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        // With a client set, links open inside this WebView rather than in a browser.
        webWebview.setWebViewClient(new WebViewClient());
        // Loaded after the client is set, so links on the first page already open in this WebView.
        webWebview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @OnClick(R.id.toolbar_iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_iv_back:
                finish();
                break;
        }
    }
}
