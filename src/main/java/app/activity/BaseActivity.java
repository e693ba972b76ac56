/*
 * Base screen for the app's activities. On create it caches the theme colours and starts the push
 * agent, but only when push is enabled in config and privacy consent is accepted. Each
 * `setContentView` call runs `onContentReady` and then wires the toolbar. Toolbar navigation and
 * the info menu item go to overridable hooks. `onResume` and `onPause` report `pageName` to the
 * stats tracker unless `isTrackingEnabled` returns false.
 */
package app.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.welbetec.welbetec.plus.R;
import com.umeng.message.PushAgent;

import app.dialog.AlertDialog;
import config.AppConfig;
import app.util.NetworkUtils;
import stats.StatsTracker;
import privacy.PrivacyChecker;
import app.base.AppActivity;

public abstract class BaseActivity extends AppActivity {

    /**
     * Defaults to the runtime subclass's simple name, so a subclass named `LoginActivity` reports
     * "LoginActivity" unless it reassigns this before `onResume`.
     */
    protected String pageName = getClass().getSimpleName();
    public int primaryColor;
    public int primaryColorDark;
    private final int defaultTheme = 0;
    private Toolbar toolbar;
    private TextView titleView;

    /**
     * Shows the alert only when `NetworkUtils` reports no connection; when connected nothing
     * happens.
     */
    public void showNetworkUnavailableDialog() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            AlertDialog exitDialog = new AlertDialog(this);
            exitDialog.setContentText(getString(R.string.common_msg_network_not_available));
            exitDialog.show();
        }
    }

    /**
     * A layout without `R.id.toolbar` skips all setup and leaves `titleView` null, which turns
     * `setToolbarTitle` into a no-op. The built-in title is cleared so that only the custom
     * `toolbar_title` view shows text.
     */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (null != toolbar) {
            toolbar.setTitle("");
            // Sets the Toolbar to act as the ActionBar for this Activity
            // window.
            setSupportActionBar(toolbar);

            // Get a support ActionBar corresponding to this toolbar
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                // A return of 0 means no custom icon, so the default up indicator stays.
                if (getNavigationIconRes() != 0) {
                    actionBar.setHomeAsUpIndicator(getNavigationIconRes());
                }
            }
            // Routes the up arrow to an overridable hook whose default finishes the activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onNavigationClick();
                }
            });
            titleView = toolbar.findViewById(R.id.toolbar_title);
        }
    }

    protected void setToolbarTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Converts to String so that both overloads end in the same null check on `titleView`.
     */
    protected void setToolbarTitle(CharSequence title) {
        setToolbarTitle(title == null ? null : title.toString());
    }

    protected void setPageTitle(String title) {
        setToolbarTitle(title);
    }

    protected int getNavigationIconRes() {
        return 0;
    }

    protected void onNavigationClick() {
        finish();
    }

    /**
     * The layout must be inflated first so that `findViewById` in the next two calls finds its
     * views. `titleView` is only set by `initToolbar`, so a title set from `onContentReady` on the
     * first layout is ignored.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onContentReady();
        initToolbar();
    }

    protected void onContentReady() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached in public fields so that subclasses can read the theme colours without resource
        // lookups.
        primaryColor = getResources().getColor(R.color.colorPrimary);
        primaryColorDark = getResources().getColor(R.color.colorPrimaryDark);
        if(AppConfig.isPushEnabled()&&PrivacyChecker.isAccepted()){
            PushAgent.getInstance(this).onAppStart();
        }

    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        logger.debugWithCaller("+++++onDestroy+++++");
        super.onDestroy();

    }

    /**
     * Returning true shows the menu, so every subclass gets the info item unless `isInfoHidden`
     * returns true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.common_action_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_info) {
            onInfoSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The default does nothing, yet `onOptionsItemSelected` still reports the click as handled.
     */
    protected void onInfoSelected() {
        return;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume reporting share this flag and `pageName`, so an override that returns
        // false disables both together.
        if (isTrackingEnabled()) {
            StatsTracker.onPause(this, pageName);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before each menu display. Hiding takes priority over the icon, and an icon of 0
        // keeps the icon from the menu resource.
        if (isInfoHidden()) {
            menu.findItem(R.id.action_info).setVisible(false);
        } else if (getInfoMenuIcon() != 0) {
            menu.findItem(R.id.action_info).setIcon(getInfoMenuIcon());
        }
        return super.onPrepareOptionsMenu(menu);
    }



    @Override
    protected void onResume() {
        super.onResume();
        if (isTrackingEnabled()) {
            StatsTracker.onResume(this, pageName);
        }
    }

    protected boolean isTrackingEnabled() {
        return true;
    }

    protected int getInfoMenuIcon() {
        return 0;
    }

    protected boolean isInfoHidden() {
        return false;
    }
}
