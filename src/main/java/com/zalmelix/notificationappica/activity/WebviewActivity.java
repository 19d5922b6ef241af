package com.zalmelix.notificationappica.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmelix.notificationappica.R;
import com.zalmelix.notificationappica.util.BaseActivity;

/**
 * Shows the page at the "link" extra, under a toolbar titled with the "title" extra.
 */
public class WebviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getIntent().getStringExtra("title") + "</font>"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = findViewById(R.id.webview);
        // Pages the link leads to open here too, not in another browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("link"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
