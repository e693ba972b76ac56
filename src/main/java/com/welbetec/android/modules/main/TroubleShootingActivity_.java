package com.welbetec.android.modules.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import binding.ActivityBinder;
import binding.LifecycleCallbacks;
import binding.ViewFinder;

public final class TroubleShootingActivity_
    extends TroubleShootingBaseActivity
    implements ViewFinder, LifecycleCallbacks
{

    private final ActivityBinder viewInjector = new ActivityBinder();
    private final Map injectedViews = new HashMap();

    private void initTitle(Bundle bundle)
    {
        Resources resources = getResources();
        ActivityBinder.register(this);
        title = resources.getString(R.string.drawer_main_menu_faq);
    }

    @Override
    public void bindViews(ViewFinder viewfinder)
    {
        listView = (ExpandableListView)viewfinder.findView(R.id.expandable_list);
        initContent();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        ActivityBinder activitybinder = ActivityBinder.replace(viewInjector);
        initTitle(bundle);
        super.onCreate(bundle);
        ActivityBinder.replace(activitybinder);
        setContentView(R.layout.main_trouble_shooting);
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
