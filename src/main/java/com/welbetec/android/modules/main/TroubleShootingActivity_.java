/*
 * Binds TroubleShootingBaseActivity's title string and expandable list through the
 * AndroidAnnotations notifier. onCreate makes its own notifier current, registers the activity and
 * reads the title, then runs the base onCreate, restores the previous notifier and sets the
 * main_trouble_shooting layout. Each setContentView overload fires the notifier, so onViewChanged
 * finds the list view and calls initContent.
 */
package com.welbetec.android.modules.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class TroubleShootingActivity_
    extends TroubleShootingBaseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map injectedViews = new HashMap();

    private void initTitle(Bundle bundle)
    {
        Resources resources = getResources();
        // Registration targets viewInjector because onCreate made it current just before this
        // call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        title = resources.getString(R.string.drawer_main_menu_faq);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        listView = (ExpandableListView)viewfinder.internalFindViewById(R.id.expandable_list);
        // initContent needs listView, so it runs only after the lookup above.
        initContent();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Notifiers are swapped only around registration and super.onCreate, and the caller's
        // notifier is restored afterwards.
        OnViewChangedNotifier activitybinder = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initTitle(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(activitybinder);
        // Setting the layout here triggers the override below, which notifies viewInjector and
        // binds the list.
        setContentView(R.layout.main_trouble_shooting);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public View internalFindViewById(int i)
    {
        return findViewById(i);
    }
}
