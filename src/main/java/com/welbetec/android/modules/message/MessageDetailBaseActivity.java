/*
 * Shows a message's redirect URL in a WebView. initContent sets the toolbar title, configures the
 * WebView and then loads the URL from the MessageInfo parcel stored under the "messageinfo" extra.
 * The back key steps back through web history before leaving the activity.
 */
package com.welbetec.android.modules.message;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.activity.BaseActivity;

import com.welbetec.android.model.MessageInfo;

import app.util.StringUtils;
import app.util.ToastUtils;

public abstract class MessageDetailBaseActivity extends BaseActivity
{

    WebView webView;
    String title;
    String noDataMessage;

    public MessageDetailBaseActivity()
    {
    }

    private void loadMessage()
    {
        Bundle bundle = getIntent().getExtras();
        // With no extras the page stays blank and nothing is shown; a missing MessageInfo or an
        // empty URL shows noDataMessage instead.
        if (bundle != null)
        {
            MessageInfo messageinfo = (MessageInfo)bundle.getParcelable("messageinfo");
            if (messageinfo != null)
            {
                if (StringUtils.isNotEmptyString(messageinfo.getRedirectUrl()))
                {
                    webView.loadUrl(messageinfo.getRedirectUrl());
                    return;
                } else
                {
                    ToastUtils.show(noDataMessage);
                    return;
                }
            } else
            {
                ToastUtils.show(noDataMessage);
                return;
            }
        } else
        {
            return;
        }
    }

    public void configureWebView()
    {
        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(false);
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);
        websettings.setAllowFileAccess(false);
        websettings.setDisplayZoomControls(false);
        websettings.setBuiltInZoomControls(false);
        websettings.setSupportZoom(true);
        websettings.setDomStorageEnabled(true);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Every link loads in this same WebView, and returning true skips the default handling.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url)
            {
                webview.loadUrl(url);
                return true;
            }
        });
    }

    public void initContent()
    {
        setToolbarTitle(title);
        // Settings are applied before loadMessage, so the first page load already uses them.
        configureWebView();
        loadMessage();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Key code 4 is KeyEvent.KEYCODE_BACK; while the page has history, back navigates the page
        // and consumes the event.
        if (i == 4 && webView.canGoBack())
        {
            webView.goBack();
            return true;
        } else
        {
            return super.onKeyDown(i, keyevent);
        }
    }

    @Override
    protected boolean isInfoHidden()
    {
        return true;
    }
}
