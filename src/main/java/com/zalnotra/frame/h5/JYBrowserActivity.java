/*
 * Opens the URL passed through launch in a WebView with JavaScript and DOM storage on, and shows
 * each page's reported title in the title bar.
 */
package com.zalnotra.frame.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnotra.ddz8.R;
import com.zalnotra.frame.JYActivity;

/** The in-app H5 page: opens extra "url" in a WebView, its title in the title bar. */
public class JYBrowserActivity extends JYActivity {

    private WebView webView;

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, JYBrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Blank until the page reports its title through onReceivedTitle below.
        setTitleText("");
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, followed links load inside this WebView rather than leaving
        // the app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitleText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; only on the first page does it close the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
