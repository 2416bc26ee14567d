/*
 * Shows a web page whose address comes from the WEB_URL extra, with JavaScript on. The bar title
 * follows the page title once loading ends. Back first moves through the page history and closes
 * the activity only when none is left.
 */
package com.prisato.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisato.R;
import com.prisato.base.BaseActivity;
import com.prisato.http.BaseRes;

/**
 * 网页：打开 WEB_URL 传来的地址，标题取网页标题
 */
public class WebViewActivity extends BaseActivity {
    WebView webView;

    @Override
    protected void initHead(LinearLayout mIconBack, TextView mTitle, TextView mTvRight, ImageView mIvRight) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.webView);
        // JavaScript is turned on before any page loads, because loadUrl runs later in initData.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, including back navigation, so the title always
                // matches the page on screen.
                mTitle.setText(view.getTitle());
            }
        });
    }

    @Override
    protected void initData() throws IllegalAccessException {
        webView.loadUrl(getIntent().getStringExtra("WEB_URL"));
    }

    @Override
    protected void setOnClickEvents() {

    }

    @Override
    protected void clickBack() {
        // Back goes one page back in history while there is one, and finishes the activity
        // otherwise.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void successResponse(BaseRes baseRes) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg) {

    }

    @Override
    public void handleExceptionResponse(Class<? extends BaseRes> baseRes, String errMssg, int code) {

    }
}
