/*
 * Shows a fixed guide page in a WebView, under a toolbar with a back button. initViews configures
 * the WebView, attaches a JavaScript bridge and three handlers. Dial links go to the phone app.
 * File inputs open a system chooser, and its result comes back through onActivityResult under
 * request code 100 to the stored fileUploadCallback. Downloads are handed to an outside app. Both
 * the hardware back key and the toolbar back button step back through the WebView history before
 * leaving the screen, and onPause and onResume report the screen to the analytics agent.
 */
package com.calnetix.cashflowguide.ui.mine;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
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

public class NewbieGuideActivity extends RxAppCompatBaseActivity {
    /**
     * Pending callback from the current file chooser on API 21 and later. It is held from
     * onShowFileChooser until onActivityResult, and must be given one value (null is allowed) and
     * then cleared, so the page's file input is not left waiting.
     */
    public ValueCallback<Uri[]> fileUploadCallback;
    @BindView(R.id.toolbar_iv_back)
    ImageView toolbarIvBack;
    @BindView(R.id.toolbar_tv_name)
    TextView toolbarTvName;
    @BindView(R.id.newbieguide_web)
    WebView newbieguideWeb;
    // Single-file callback used by the file chooser below API 21
    private ValueCallback<Uri> fileCallback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_newbieguide;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        toolbarTvName.setText("新手指南");

        WebSettings webSettings = newbieguideWeb.getSettings();
        // JavaScript must be on for the page to run scripts and reach the bridge object added
        // below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes each load come from the network instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setNeedInitialFocus(true);
        // Together with overview mode above, the page is laid out at its declared viewport width
        // and zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // Exposes a WebAppBridge instance to page scripts under the global name android; only its
        // @JavascriptInterface methods can be called from the page.
        newbieguideWeb.addJavascriptInterface(new WebAppBridge(), "android");
        newbieguideWeb.loadUrl("http://api.example/authbus/api/divideflow/guidehtml/greenhand");
        newbieguideWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = true;
                if (url.startsWith("tel:")) {
                    // Hands the trimmed link to whatever app handles ACTION_VIEW for a tel: URI.
                    // If no such app exists, the exception is swallowed and the link still counts
                    // as handled.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url.trim()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app here can dial
                    }
                } else if (url.startsWith("telprompt:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Rewrites the scheme, for example "telprompt:123" becomes "tel:123", then
                    // dials exactly as in the tel: branch.
                    intent.setData(Uri.parse(url.replace("telprompt", "tel").trim()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app here can dial
                    }
                } else {
                    handled = super.shouldOverrideUrlLoading(view, url);
                }
                return handled;
            }
        });
        newbieguideWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                boolean chooserStarted;
                // An earlier request that never got an answer is finished with null before the new
                // callback replaces it.
                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(null);
                    fileUploadCallback = null;
                }
                fileUploadCallback = callback;
                // createIntent builds a picker intent from the file input's own parameters.
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Request code 100 is the value onActivityResult matches to route the result
                    // back to fileUploadCallback.
                    startActivityForResult(intent, 100);
                    chooserStarted = true;
                } catch (ActivityNotFoundException e) {
                    // When no picker app exists, the callback is dropped and false is returned,
                    // which tells the WebView this code did not take the request.
                    fileUploadCallback = null;
                    chooserStarted = false;
                }
                return chooserStarted;
            }
        });
        newbieguideWeb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not saved by this screen: the URL is opened with ACTION_VIEW, and
                // nothing happens when no app can open it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app here can open the download
                }
            }
        });
    }

    @Override
    public void initData() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From API 21, parseResult turns the result code and data into a Uri array, or null when
        // the picker was cancelled. Older devices use request code 1 and the single-file
        // fileCallback instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == 100 && null != this.fileUploadCallback) {
                fileUploadCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                fileUploadCallback = null;
            }
        } else if (requestCode == 1 && null != fileCallback) {
            Uri uri;
            // A cancelled or empty result still sends null, so the page is not left waiting.
            if ((data != null) && (resultCode == RESULT_OK)) {
                uri = data.getData();
            } else {
                uri = null;
            }
            fileCallback.onReceiveValue(uri);
            fileCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key walks the WebView history first. After following two links, the first two
        // presses each go back one page, and the third press falls to the default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (newbieguideWeb.canGoBack())) {
            newbieguideWeb.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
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
                // Uses the same history-first rule as onKeyDown, but with no history left the
                // toolbar button finishes the screen directly.
                if (newbieguideWeb.canGoBack()) {
                    newbieguideWeb.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    public class WebAppBridge {
        public WebAppBridge() {
        }

        @JavascriptInterface
        public void renlian(int value) {
        }

    }
}
