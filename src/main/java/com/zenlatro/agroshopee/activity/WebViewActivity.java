/*
 * Opens a fixed blog address in an in-app web view with JavaScript enabled, showing a loading
 * indicator until the page finishes. The toolbar's up arrow and the back button both leave the
 * screen.
 */
package com.zenlatro.agroshopee.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;
import com.zenlatro.agroshopee.R;

/**
 * Shows the shop's blog (the page BlogFragment shows) in a web view.
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Read only when onCreate loads the page.
     */
    static final String BLOG_URL = "http://farmstore.example/blogs/";

    Toolbar toolbar;
    TextView toolbarTitle;
    WebView webView;
    AVLoadingIndicatorView loader;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbartitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(getString(R.string.app_name));

        loader = (AVLoadingIndicatorView) findViewById(R.id.avi_loader);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen; the loader shows until the page has loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, including followed links, but the loader is shown
                // only once before the first load, so later navigation shows no indicator.
                loader.hide();
            }
        });

        loader.show();
        webView.loadUrl(BLOG_URL);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves exactly like back, so both go through the override below.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Web history is never consulted, so back always closes the screen instead of returning to
        // an earlier page in the view.
        super.onBackPressed();
        finish();
    }
}
