/*
 * Concrete profile screen that ties OrgProfileBaseActivity to Android. onCreate fills the string
 * resources and the repository, then sets the profiles_org layout. The view-changed notification
 * that follows binds the eight TextViews and calls initView. Threading is reshaped by overriding:
 * loadOrgInfo runs the repository call through BackgroundExecutor, while showOrgInfo and
 * showLoadError are posted through UiThreadExecutor, so the base class can call them straight from
 * its background task.
 */
package com.welbetec.android.modules.profiles;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetec.android.model.OrgInfo;
import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import repository.AppGroupRepository;

public final class ProfilesOrgActivity_
        extends OrgProfileBaseActivity
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> extras = new HashMap<Class<?>, Object>();

    /**
     * Must run before setContentView, because the layout triggers onViewChanged and initView,
     * which read toolbarTitle and use groupRepository.
     */
    private void initDependencies(Bundle savedInstanceState) {
        Resources resources = this.getResources();
        // Registers this activity with whichever notifier is current, which onCreate has just made
        // lifecycleHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        toolbarTitle = resources.getString(R.string.drawer_main_menu_org_profile);
        notSetText = resources.getString(R.string.common_not_set);
        loadErrorMessage = resources.getString(R.string.detail_get_info_fail);
        groupRepository = AppGroupRepository.create(this, null);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        orgNameView = (TextView) finder.internalFindViewById(R.id.profile_org_name);
        orgIdView = (TextView) finder.internalFindViewById(R.id.profile_org_id);
        createdAtView = (TextView) finder.internalFindViewById(R.id.profile_created_at);
        emailView = (TextView) finder.internalFindViewById(R.id.profile_org_email);
        phoneView = (TextView) finder.internalFindViewById(R.id.profile_org_phone);
        websiteView = (TextView) finder.internalFindViewById(R.id.profile_org_website);
        addressView = (TextView) finder.internalFindViewById(R.id.profile_org_address);
        descriptionView = (TextView) finder.internalFindViewById(R.id.profile_org_description);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // lifecycleHelper is current only while initDependencies and the superclass onCreate run,
        // and the previous notifier is then restored, so the registration above lands on this
        // activity's own notifier.
        OnViewChangedNotifier previousActivityHelper = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initDependencies(savedInstanceState);
        ProfilesOrgActivity_.super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousActivityHelper);
        // Setting the layout last fires notifyViewChanged, so the views exist when onViewChanged
        // looks them up.
        setContentView(R.layout.profiles_org);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so replacing the content rebinds the views and
        // runs initView, and with it the load, again.
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void showLoadError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfilesOrgActivity_.super.showLoadError();
            }
        }, 0L);
    }

    @Override
    public void loadOrgInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The base method runs on the worker thread, and anything it throws goes to
                    // the default uncaught exception handler instead of staying inside the
                    // executor.
                    ProfilesOrgActivity_.super.loadOrgInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showOrgInfo(final OrgInfo info) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // info is final so the Runnable can carry it to the UI thread, where the base
                // method writes the views.
                ProfilesOrgActivity_.super.showOrgInfo(info);
            }
        }, 0L);
    }
}
