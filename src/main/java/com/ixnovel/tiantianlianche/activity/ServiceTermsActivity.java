/*
 * Shows the service terms by loading the URL from Urls.getServiceTermsUrl into a WebView with
 * JavaScript enabled, set up when the activity's views are initialised.
 */
package com.ixnovel.tiantianlianche.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.BaseActivity;
import com.ixnovel.tiantianlianche.http.Urls;

public class ServiceTermsActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    public int getContentViewID() {
        return R.layout.activity_service_terms;
    }

    @Override
    public void initViewAndListener() {
        mWebView = findViewById(R.id.web_view_service_terms);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        String url = Urls.getServiceTermsUrl();
        mWebView.loadUrl(url);
    }
}
