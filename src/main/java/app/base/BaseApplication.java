/*
 * Base application that pins the font scale to 1, installs MultiDex, sets the logger mask to 0,
 * initializes the shared context holder and the icon fonts. An activity lifecycle tracker counts
 * started activities and calls the onEnterForeground and onEnterBackground hooks, which subclasses
 * override, when the app moves between foreground and background. Configuration changes such as
 * rotation do not count as leaving.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import app.AppContextHolder;
import iconfont.AppIconFontDescriptor;
import app.util.Logger;

import androidx.multidex.MultiDex;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

public abstract class BaseApplication extends Application {
    public final Logger logger = new Logger(15, BaseApplication.class.getSimpleName());

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load during start-up.
        MultiDex.install(this);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {
            android.content.res.Configuration newConfig = new android.content.res.Configuration();
            newConfig.fontScale = 1;
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());//setup font size
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            // Calling getResources applies the font scale 1 override again after the system
            // changes the scale.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first in onCreate so every later activity start and stop is counted.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        Logger.enabledMask = 0;
        AppContextHolder.init(this);
        // Public and overridable; subclasses that override it must call super to keep Iconify set
        // up.
        initLibraries();
    }

    public void initLibraries() {
        initIconify();
    }

    private void initIconify() {
        Iconify.with(new AppIconFontDescriptor())
                .with(new FontAwesomeModule());
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        /**
         * Stays false until the first start, so the launch of the first activity does not raise
         * onEnterForeground.
         */
        private boolean hasStarted;
        private int startedCount;
        private boolean changingConfigurations;

        ActivityTracker() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            this.startedCount += 1;
            // Trace: launch makes the count 1 with hasStarted false, so nothing fires; Home makes
            // it 0 and fires background; returning makes it 1 and fires foreground. A rotation
            // stops with changingConfigurations true, so neither fires.
            if (this.hasStarted && this.startedCount == 1 && !this.changingConfigurations) {
                BaseApplication.this.onEnterForeground();
            }

            this.hasStarted = true;
            // Reset on every start so only the next stop's state decides the next transition.
            this.changingConfigurations = false;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            this.startedCount -= 1;
            this.changingConfigurations = activity.isChangingConfigurations();
            // Background fires when the count reaches 0, but not for a configuration change,
            // whose matching foreground is suppressed too.
            if (this.startedCount == 0 && !this.changingConfigurations) {
                BaseApplication.this.onEnterBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    protected void onEnterForeground() {
    }

    protected void onEnterBackground() {
    }
}
