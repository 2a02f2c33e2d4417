/*
 * Shows a feedback form in a WebView, with a back button that walks the page history before
 * closing the screen. onCreate picks the content from the launching Intent: by default the form
 * URL wrapped in an iframe page, or the R.string.html_content page when a non-empty form_html
 * extra is present. The installed WebViewClient subclass keeps every navigation inside this view,
 * shows the progress bar while a page loads, and loads a bundled error page when a resource fails.
 */
package com.alretec.pedometer.ui;

import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.alretec.pedometer.R;

public class WebFormActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Goes back inside the WebView while it has history, so the activity closes only from the
        // first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v4_webview);

        // Get the form URL or HTML from the Intent extras
        BaseBundle extras = getIntent().getExtras();
        // The default applies with no extras, and also when the form_url extra is missing or
        // empty.
        String formUrl = "https://forms.example/feedback-form";
        boolean loadUrl = true;
        if (extras != null) {
            formUrl = extras.getString("form_url");
            if (formUrl == null || formUrl.isEmpty()) {
                formUrl = "https://forms.example/feedback-form";
            }
            // Only the presence of form_html is checked; its text is never loaded, and the page
            // comes from the string resource instead.
            String htmlContent = extras.getString("form_html");
            if (htmlContent != null && !htmlContent.isEmpty()) {
                loadUrl = false;
            }
        }

        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);
        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(new NavigationWebViewClient());

        // Enable JavaScript and DOM storage
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Enable zooming
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        if (loadUrl) {
            // Escape the URL so it cannot break out of the src attribute
            webView.loadDataWithBaseURL(null,
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                    "<iframe src='" + TextUtils.htmlEncode(formUrl) + "' width='100%' height='100%' frameborder='0'></iframe>",
                    "text/html",
                    "UTF-8",
                    null);
        } else {
            String htmlContentFromResource = getString(R.string.html_content);
            webView.loadDataWithBaseURL(null, htmlContentFromResource, "text/html", "UTF-8", null);
        }

        // Replaces the client set above; as a NavigationWebViewClient subclass it keeps the error
        // and navigation handling and adds the loading indicator, hiding the page with INVISIBLE
        // so its layout space stays.
        webView.setWebViewClient(new NavigationWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }
        });

        findViewById(R.id.button_back).setOnClickListener(this::onBackClicked);
    }

    private class NavigationWebViewClient extends WebViewClient {

        /**
         * This overload is called for failed requests of any resource, not only the main page, and
         * each call loads the asset error page.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            view.loadUrl("file:///android_asset/error.html");
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    }
}
