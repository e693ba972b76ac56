package com.welbetec.android.modules.message;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import binding.ActivityBinder;
import binding.LifecycleCallbacks;
import binding.ViewFinder;

public final class MessageDetailActivity_
    extends MessageDetailBaseActivity
    implements ViewFinder, LifecycleCallbacks
{

    private final ActivityBinder viewInjector = new ActivityBinder();
    private final Map injectedViews = new HashMap();

    private void initTitleAndMessages(Bundle bundle)
    {
        Resources resources = getResources();
        ActivityBinder.register(this);
        title = resources.getString(R.string.drawer_main_menu_noti);
        noDataMessage = resources.getString(R.string.common_msg_no_data);
    }

    @Override
    public void bindViews(ViewFinder viewfinder)
    {
        webView = (WebView)viewfinder.findView(R.id.webview);
        initContent();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        ActivityBinder activitybinder = ActivityBinder.replace(viewInjector);
        initTitleAndMessages(bundle);
        super.onCreate(bundle);
        ActivityBinder.replace(activitybinder);
        setContentView(R.layout.message_detail);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        viewInjector.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewInjector.bind(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewInjector.bind(this);
    }

    @Override
    public View findView(int i)
    {
        return findViewById(i);
    }
}
