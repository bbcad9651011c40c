/*
 * Opens the web deposit page in a WebView. The ADDFUND Retrofit call is never executed; it is
 * built only to take its fully encoded request URL, which is then loaded with JavaScript enabled.
 */
package com.calteto.rajdarbarinfo;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.calteto.rajdarbarinfo.api.RetrofitClient;
import com.calteto.rajdarbarinfo.api.api;
import com.calteto.rajdarbarinfo.storage.ShareprefManager;

/**
 * Deposit through the web payment page: the page at the address api.ADDFUND declares, for the
 * "amount" and "username" extras and a new order id.
 */
public class WebViewActivityes extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_activityes);
        // The current time in milliseconds serves as the order id. "ORD" plus the same digits is
        // passed as well; for example, 123456 gives "ORD123456" and "123456".
        String orderId = String.valueOf(System.currentTimeMillis());
        String url = RetrofitClient.getRetrofit().create(api.class).ADDFUND(
                ShareprefManager.getExamData("TOKEN", this),
                getIntent().getStringExtra("username"),
                getString(R.string.subdomain),
                getIntent().getStringExtra("amount"),
                "ORD" + orderId,
                orderId).request().url().toString();
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
