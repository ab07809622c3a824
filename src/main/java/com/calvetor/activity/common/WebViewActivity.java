/*
 * Loads the "url" extra in an embedded WebView under a title taken from "title". The Back key
 * walks back through the page history before it leaves the screen.
 */
package com.calvetor.activity.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvetor.R;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;

/**
 * 网页：标题为 "title"，显示 "url" 的网页
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Field so that onBackPressed can check and use the page history.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(getIntent().getStringExtra("title"));
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(WebViewActivity.this);
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        // 页面内的链接在本页打开
        webView.setWebViewClient(new WebViewClient());
        // JavaScript is switched on for the loaded pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Steps back one page while there is history, and leaves the activity only once there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
