package com.welbetec.android.modules.splash;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.welbetec.android.modules.login.LoginMainActivity_;
import com.welbetec.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.dialog.PrivacyDialog;
import config.AppConfig;
import router.Router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void firstLaunchAsksConsentThenRoutesToLogin() {
        Router.addRoutes(routes -> routes.put("/login/main", LoginMainActivity_.class));
        ActivityController<SplashIntroActivity_> controller = Robolectric.buildActivity(SplashIntroActivity_.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.core_dialog_confirm).performClick();
        assertTrue(AppConfig.isPrivacyAccepted());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginMainActivity_.class.getName(), next.getComponent().getClassName());
    }
}
