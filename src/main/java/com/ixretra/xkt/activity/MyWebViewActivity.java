/*
 * Inflates the web layout and makes the toolbar's navigation button close the screen. It then
 * loads the URL from the extra in a WebView whose default WebViewClient keeps followed links
 * inside this view rather than passing them to another app.
 */
package com.ixretra.xkt.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixretra.xkt.R;
import com.ixretra.xkt.base.BaseActivity;

/**
 * Shows the page whose URL comes in the "web_url" extra.
 */
public class MyWebViewActivity extends BaseActivity {
    @BindView(R.id.tv_toolbar)
    Toolbar tvToolbar;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        tvToolbar.setNavigationOnClickListener(v -> finish());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
