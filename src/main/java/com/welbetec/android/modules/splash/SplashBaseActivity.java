/*
 * First screen of the app: it gets privacy consent, starts the SDKs and sends the user to login or
 * the main screen. onCreate starts the SDKs straight away when consent is stored. Otherwise it
 * shows a dialog that cannot be dismissed, where confirming stores consent and starts the SDKs and
 * cancelling closes the app. After the SDKs start, proceed chooses the route from the login state
 * and the stored user profile. Both routes end with finish(). The done and skip buttons call
 * proceed as well. The subclass sets the fields on this class.
 */
package com.welbetec.android.modules.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import analytics.AnalyticsHelper;

import app.activity.BaseActivity;
import app.dialog.BaseDialog;
import app.dialog.PrivacyDialog;
import app.map.LocationStore;
import app.util.Logger;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.welbetec.android.ui.pagerindicator.CirclePagerIndicatorForSetup;
import com.welbetec.welbetec.plus.R;
import com.umeng.commonsdk.UMConfigure;

import config.AppConfig;

import app.AppContextHolder;

import listener.SafeClickListener;

import router.Router;

import privacy.PrivacyChecker;

import repository.UserRepository;

public abstract class SplashBaseActivity extends BaseActivity {
    public final Logger logger = new Logger(15, this.getClass().getSimpleName());

    boolean privacyAccepted;

    ViewPager viewPager;

    CirclePagerIndicatorForSetup pageIndicator;

    RelativeLayout doneButton;

    TextView skipButton;

    UserRepository loginManager;

    private void proceed() {
        // Not logged in goes straight to login. Logged in still needs a valid stored profile
        // before the main screen opens.
        if (AppConfig.isLoggedIn()) {
            routeByLogin();
        } else {
            openLogin();
        }
    }

    private void initSdks() {
        // Consent is passed to the map and location SDKs before they are initialised, and the
        // location store is started afterwards.
        SDKInitializer.setAgreePrivacy(AppContextHolder.getContext(), true);
        LocationClient.setAgreePrivacy(true);
        SDKInitializer.initialize(AppContextHolder.getContext());
        SDKInitializer.setCoordType(CoordType.GCJ02);
        LocationStore.init(AppContextHolder.getContext());
        LocationStore.start();

        // Analytics starts only when PrivacyChecker reports agreement, separately from the dialog
        // flag.
        if (PrivacyChecker.isAgreed()) {
            UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);
            AnalyticsHelper.init(this);
        }
        proceed();
    }

    private void showPrivacyDialog() {
        PrivacyDialog privacyDialog = new PrivacyDialog(this);
        privacyDialog.setTitle(R.string.dialog_privacy_policy_title);
        privacyDialog.setContentRes(R.string.dialog_privacy_policy_content);
        // The dialog cannot be closed by back or an outside touch, so the user must choose one of
        // its two buttons.
        privacyDialog.setCancelable(false);
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.setConfirmButton(getString(R.string.dialog_privacy_policy_confirm),
                new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onResult(String tag) {
                        // Consent is stored before initSdks runs, so on the next launch onCreate
                        // skips the dialog.
                        AppConfig.setPrivacyAccepted(true);
                        privacyDialog.dismiss();
                        initSdks();
                    }
                });
        privacyDialog.setCancelButton(getString(R.string.dialog_privacy_policy_cancel),
                new BaseDialog.OnButtonClickListener() {
                    @Override
                    public void onResult(String tag) {
                        // Declining consent closes the activity, and nothing is initialised.
                        finish();
                    }
                });
        privacyDialog.show();
    }

    public void bindButtons() {
        doneButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(final View v) {
                proceed();
            }
        });
        skipButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(final View v) {
                proceed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfig.setLaunchCode(353);

        // This value is written but not read again in this class. The first-launch flag is cleared
        // once it has been read.
        privacyAccepted = AppConfig.isFirstLaunch();
        if (privacyAccepted) {
            AppConfig.setFirstLaunch(false);
        }
        // With consent given before, the SDKs start at once and the app goes on.
        if (AppConfig.isPrivacyAccepted()) {
            initSdks();
        } else {
            showPrivacyDialog();
        }
    }

    public void routeByLogin() {
        // Falls back to login when the current user's profile is not valid.
        if (loginManager.getUserProfile(AppConfig.getCurrentUserId()).isValid()) {
            openMainDrawer();
        } else {
            openLogin();
        }
    }

    protected void openMainDrawer() {
        Bundle extras = getIntent().getExtras();
        // Any launch extras are passed on to the main screen so they are not lost.
        if (extras != null) {
            Router.route("/main/drawer").withExtras(extras).start(this);
        } else {
            Router.route("/main/drawer").start(this);
        }
        // Finishing removes the splash from the back stack, so back does not return to it.
        finish();
    }

    protected void openLogin() {
        Router.route("/login/main").start(this);
        finish();
    }

    int[] backgrounds = {R.drawable.app_background, R.drawable.app_background};
}
