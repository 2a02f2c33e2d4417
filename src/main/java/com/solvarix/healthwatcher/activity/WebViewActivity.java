/*
 * Shows a fixed web page in a WebView with JavaScript turned off, keeping no state beyond the view
 * itself.
 */
package com.solvarix.healthwatcher.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvelio.pulse.R;

public class WebViewActivity extends AppCompatActivity  {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pulse_webview);
        webView = findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.loadUrl("http://policy.example");

    }


}
