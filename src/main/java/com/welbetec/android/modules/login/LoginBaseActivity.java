/*
 * Base login screen. onLoginClicked checks the network, privacy-policy consent and that both
 * fields are non-empty, then shows a loading dialog and calls doLogin. doLogin asks the repository
 * to log in and hands off to onLoginSuccess or onLoginFailed. Both callbacks hide the loading
 * state. Success routes to the main drawer, forwarding any launch extras, and then closes this
 * screen. A subclass must fill the package-level view, string and repository fields before use,
 * and can move doLogin and the callbacks onto other threads by overriding them.
 */
package com.welbetec.android.modules.login;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.activity.BaseActivity;

import result.ResultHolder;

import com.welbetec.welbetec.plus.R;

import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import router.Router;

import repository.UserRepository;

public abstract class LoginBaseActivity extends BaseActivity
{
    // Views, strings and the repository are injected by LoginMainActivity_
    EditText emailInput;
    EditText passwordInput;
    TextView bottomText;
    CheckBox privacyCheckBox;

    UserRepository loginApi;

    String emailHint;
    String passwordHint;
    String emptyFieldError;
    String errorTitle;
    String networkUnavailableMessage;
    String loadingMessage;
    String failedMessage;
    String sessionInvalidMessage;

    // Runs on a background thread in LoginMainActivity_
    protected void doLogin()
    {
        String email = emailInput.getText().toString().replace(" ", "");
        String pass = passwordInput.getText().toString().replace(" ", "");
        ResultHolder result = loginApi.login(email, pass);
        // A successful result also needs a non-empty String payload; a success with an empty
        // payload takes the failure branch.
        if(result.isSuccess() && StringUtils.isNotEmpty((String) result.getData()))
        {
            onLoginSuccess();
        }
        else
        {
            // The server's reason when it gave one.
            onLoginFailed(StringUtils.isNotEmpty(result.getMessage()) ? result.getMessage() : failedMessage);
        }
    }

    void onLoginClicked()
    {
        if(!NetworkUtils.isAvailable(this))
        {
            showErrorDialog(networkUnavailableMessage);
            return;
        }

        if(!privacyCheckBox.isChecked())
        {
            ToastUtils.showRes(R.string.signup_accept_privacy_policy_tip);
            return;
        }

        String email = emailInput.getText().toString().replace(" ", "");
        String pass = passwordInput.getText().toString().replace(" ", "");
        // The spaces are already gone, so trim() here only drops other whitespace such as tabs. A
        // field holding only spaces becomes "" and is rejected.
        if(email.trim().length() == 0)
        {
            ToastUtils.showText(emailHint + " " + emptyFieldError);
            emailInput.requestFocus();
        }
        else if(pass.trim().length() == 0)
        {
            ToastUtils.showText(passwordHint + " " + emptyFieldError);
            passwordInput.requestFocus();
        }
        else
        {
            showLoading(loadingMessage, false);
            doLogin();
        }
    }

    protected void onLoginSuccess()
    {
        hideLoading();
        navigateToMain();
    }

    protected void onLoginFailed(String error)
    {
        hideLoading();
        showErrorDialog(error);
    }

    protected void navigateToMain()
    {
        // When the launching intent carried extras, they are passed to the drawer route. finish()
        // then ends this activity.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            Router.build("/main/drawer").withExtras(bundle).navigate(this);
        }
        else
        {
            Router.build("/main/drawer").navigate(this);
        }

        finish();
    }

    public void enableLinkMovement()
    {
        MovementMethod movementMethod = LinkMovementMethod.getInstance();
        bottomText.setMovementMethod(movementMethod);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.login_single);
    }
}
