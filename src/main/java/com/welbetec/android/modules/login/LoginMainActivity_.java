/*
 * Subclass of LoginBaseActivity that fills its fields and reroutes its threading. onCreate swaps
 * in this screen's notifier and loads the strings and repository before calling the base onCreate.
 * The base onCreate calls setContentView, which fires notifyViewChanged and so onViewChanged. That
 * step looks up the views, binds the login button and sets the consent text. Field injection
 * therefore always comes before view binding, and view binding comes before any click can reach
 * onLoginClicked.
 */
package com.welbetec.android.modules.login;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

import repository.AppUserRepository;

/**
 * Wires views, string resources and the repository into LoginBaseActivity, and moves doLogin onto
 * a worker thread and the result callbacks back through UiThreadExecutor.
 */
public final class LoginMainActivity_ extends LoginBaseActivity
    implements HasViews, OnViewChangedListener
{


    @Override
    public void onViewChanged(HasViews viewFinder)
    {
        emailInput = ((EditText) viewFinder.internalFindViewById(R.id.email_edt));
        passwordInput = ((EditText) viewFinder.internalFindViewById(R.id.password_edt));
        bottomText = (TextView) viewFinder.internalFindViewById(R.id.login_bottom_text);
        privacyCheckBox = (CheckBox) viewFinder.internalFindViewById(R.id.privacy_policy_checkbox);
        View view = viewFinder.internalFindViewById(R.id.login_btn);
        // The click listener is attached only when the layout contains the login button.
        if(view != null)
        {
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onLoginClicked();
                }
            });
        }
        if(bottomText != null)
        {
            // fromHtml lets the consent string carry links. enableLinkMovement on the next line
            // makes them respond to taps.
            bottomText.setText(Html.fromHtml(getString(R.string.signup_accept_privacy_policy)));
        }
        enableLinkMovement();
    }

    private void injectResources(Bundle bundle)
    {
        Resources resources = getResources();
        // Registration goes to whichever notifier is current. onCreate has just made that binder,
        // so this call must stay between the two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        emailHint = resources.getString(R.string.login_email_hint);
        passwordHint = resources.getString(R.string.password_hint);
        emptyFieldError = resources.getString(R.string.validation_error_empty);
        errorTitle = resources.getString(R.string.common_title_error);
        networkUnavailableMessage = resources.getString(R.string.common_msg_network_not_available);
        loadingMessage = resources.getString(R.string.login_loading);
        failedMessage = resources.getString(R.string.login_failed);
        sessionInvalidMessage = resources.getString(R.string.login_session_invalid);
        loginApi = AppUserRepository.create(this, null);
    }

    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();
    private final Map viewMap = new HashMap();

    @Override
    public void onCreate(Bundle bundle)
    {
        // replaceNotifier returns the previous notifier. It is put back after super.onCreate, so
        // later registrations elsewhere do not attach to this screen's binder.
        OnViewChangedNotifier activitybinder = OnViewChangedNotifier.replaceNotifier(binder);
        injectResources(bundle);
        // super.onCreate calls setContentView(R.layout.login_single), which reaches the overrides
        // below and runs onViewChanged before this method returns.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(activitybinder);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Each setContentView overload notifies binder only after the content is set, so the
        // lookups in onViewChanged find the new views.
        binder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        binder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        binder.notifyViewChanged(this);
    }

    @Override
    public View internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    protected void doLogin()
    {
        // The task has an empty id and serial and no delay. It runs the base doLogin, including
        // the repository call, off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            @Override
            public void execute()
            {
                try
                {
                    LoginMainActivity_.super.doLogin();
                }
                catch(Throwable throwable)
                {
                    // An exception from the login call goes to the default uncaught-exception
                    // handler; onLoginFailed is not called in that case.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void navigateToMain()
    {
        // The base onLoginSuccess calls navigateToMain. That call arrives here and is posted to
        // the UI thread again before routing and finish() run.
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                LoginMainActivity_.super.navigateToMain();
            }
        }, 0L);
    }

    @Override
    protected void onLoginFailed(final String error)
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                LoginMainActivity_.super.onLoginFailed(error);
            }
        }, 0L);
    }

    @Override
    protected void onLoginSuccess()
    {
        // The base doLogin calls this from the worker thread. Posting it moves hideLoading and
        // navigation onto the UI thread.
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                LoginMainActivity_.super.onLoginSuccess();
            }
        }, 0L);
    }
}
