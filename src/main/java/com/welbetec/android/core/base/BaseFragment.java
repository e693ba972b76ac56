package com.welbetec.android.core.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.welbetec.core.base.BsBaseFragment;

import org.greenrobot.eventbus.EventBus;

import app.util.ToastUtils;

/**
 * Base of the app's fragments: BsBaseFragment's dialogs and fragment replacement under the names
 * the screens call, the host under the names they read, and EventBus registration for fragments
 * that ask for it.
 */
public abstract class BaseFragment extends BsBaseFragment {

    protected Context context;
    protected FragmentActivity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Both fields are set on attach and never cleared here. They are null before onAttach and
        // keep their values after the fragment detaches.
        this.hostActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // useEventBus is read again in onDestroy, so it must give the same answer both times for
        // the unregister to match the register.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * True makes the base register this fragment with EventBus while it exists.
     */
    protected boolean useEventBus() {
        return false;
    }

    /**
     * The host activity, which the dialogs need as their context; null once it is finishing.
     */
    public Context getHostContext() {
        return getHostActivity();
    }

    public void showToast(String message) {
        ToastUtils.show(message);
    }

    public void showMessage(String message) {
        // showMessage opens an alert dialog, while showToast only shows a toast.
        showAlert(message);
    }

    public void showProgress(String message, boolean cancelable) {
        // showProgress and showStep make the same call under two names.
        showLoading(message, cancelable);
    }

    public void showStep(String message, boolean cancelable) {
        showLoading(message, cancelable);
    }

    public void hideLoading() {
        // hideLoading, hideProgress and dismissProgress all call dismissLoading, so callers can
        // use any of them.
        dismissLoading();
    }

    public void hideProgress() {
        dismissLoading();
    }

    public void dismissProgress() {
        dismissLoading();
    }
}
