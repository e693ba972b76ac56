/*
 * Subclass that binds the splash views and moves navigation between threads. onCreate creates the
 * user repository before calling the superclass, and each setContentView binds the views and calls
 * bindButtons. routeByLogin runs the profile check on a background executor. openMainDrawer and
 * openLogin are then posted back to the UI thread, with openLogin delayed by 500 ms.
 */
package com.welbetec.android.modules.splash;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welbetec.android.ui.pagerindicator.CirclePagerIndicatorForSetup;
import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import repository.AppUserRepository;

public final class SplashIntroActivity_
    extends SplashBaseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier componentHelper = new OnViewChangedNotifier();

    /**
     * The map stays empty throughout this file.
     */
    private final Map tagMap = new HashMap();

    private void initApp(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, because that call can reach initSdks, proceed and
        // routeByLogin, and those need loginManager.
        loginManager = (AppUserRepository.create(this, null));
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Every form of setContentView rebinds the views and calls bindButtons again.
        componentHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        componentHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        componentHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(final HasViews provider) {
        viewPager = ((ViewPager) provider.internalFindViewById(R.id.app_intro_viewpager));
        pageIndicator = ((CirclePagerIndicatorForSetup) provider.internalFindViewById(R.id.app_intro_viewpager_indicator));
        doneButton = ((RelativeLayout) provider.internalFindViewById(R.id.app_intro_button_done));
        skipButton = ((TextView) provider.internalFindViewById(R.id.app_intro_button_skip));
        bindButtons();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState_) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(componentHelper);
        initApp(savedInstanceState_);
        super.onCreate(savedInstanceState_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void routeByLogin() {
        // The profile lookup in the base routeByLogin runs off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SplashIntroActivity_.super.routeByLogin();
                } catch (Throwable throwable) {
                    // A failure in the background is passed to the default uncaught exception
                    // handler instead of being dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void openMainDrawer() {
        // The base routeByLogin calls this from the background task, so navigation is posted back
        // to the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashIntroActivity_.super.openMainDrawer();
            }
        }, 0L);
    }

    @Override
    protected void openLogin() {
        // Every call waits 500 ms on the UI thread before opening login. This includes calls made
        // directly from proceed when the user is not logged in.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SplashIntroActivity_.super.openLogin();
            }
        }, 500L);
    }

}
