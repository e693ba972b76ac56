/*
 * Base fragment that tracks its host activity and whether it is resumed, shows reusable alert and
 * loading dialogs on that host, and replaces content through fragment transactions. The activity
 * captured in onAttach passes through getHostActivity before any dialog is created or shown, so
 * calls made while the host is finishing or destroyed do nothing. Fragment replacement remembers
 * the tag of the last committed fragment and skips repeats.
 */
package com.welbetec.core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.dialog.AlertDialog;
import app.dialog.LoadingDialog;

import app.util.StringUtils;
import app.util.Logger;

import app.base.AppActivity;

/**
 * Description: initialize some common business logic
 */
public class BsBaseFragment extends Fragment {
    /**
     * Simple class name with underscores dropped, e.g. Home_Fragment becomes HomeFragment.
     */
    public final String logTag = getClass().getSimpleName().replace("_", "");

    // logger
    public final Logger logger;

    /**
     * True between onResume and onPause.
     */
    public boolean resumed;
    /**
     * Tag of the last fragment committed by replaceFragmentInternal; it is set only after a commit
     * that does not throw.
     */
    private String currentFragmentTag;

    protected FragmentActivity activity;

    AlertDialog dialog;
    LoadingDialog loadingDialog;

    public BsBaseFragment(){
        resumed = false;
        logger = new Logger(15, logTag);
    }

    // cancels pending tasks of the host activity
    public void cancelActivityTasks(){
        // The host must be an AppActivity, or the cast throws ClassCastException.
        if (getHostActivity() != null){
            ((AppActivity) getHostActivity()).handler.cancelCallbacks();
        }
    }

    public void dismissLoading(){
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    // returns null if the host activity is missing, finishing or destroyed
    public FragmentActivity getHostActivity(){
        if (activity == null){
            return null;
        }
        return activity.isFinishing() ? null : activity.isDestroyed() ? null : activity;
    }


    public void showAlert(String message){
        // Shows no title and, through showAlert(title, message), always gives a cancelable dialog.
        showAlert("", message);
    }

    public void showAlertDialog(String title, String message, boolean cancelable){
        if (getHostActivity() != null){
            // Created once and reused; title, text and cancel behaviour are set again on every
            // call.
            if (dialog == null) {
                dialog = new AlertDialog(getHostActivity());
            }
            dialog.setTitleText(title);
            dialog.setContentText(message);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.show();
        }
    }



    public void showLoading(String message, boolean backable){
        if (getHostActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getHostActivity());
            }
            // A message that fails the non-empty check keeps the text set by an earlier call.
            if (StringUtils.isNotEmptyString(message)) {
                loadingDialog.setContentText(message);
            }
            // backable controls both back-button and outside-touch dismissal.
            loadingDialog.setCancelable(backable);
            loadingDialog.setCanceledOnTouchOutside(backable);
            loadingDialog.show();
        }
    }


    @Override
    public void onAttach(Context context){
        super.onAttach(context);

        this.activity = getActivity();
    }


    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }


    public void replaceFragmentInternal(int layout, Fragment newFragment, String newTag, boolean addToStack){
        try{
            // A null fragment is logged and ignored rather than passed to the transaction.
            if (newFragment == null){
                logger.error(logTag, "BaseFragment: newFragment is null");
                return;
            }
            if (StringUtils.isEmptyString(newTag)){
                // Without a tag the class name is used, so calling replaceFragment(id, new
                // DetailFragment()) twice commits only once: on the second call the tag
                // DetailFragment matches currentFragmentTag.
                newTag = newFragment.getClass().getSimpleName();
            }

            if (newTag.equals(currentFragmentTag)){
                logger.error(logTag, "BaseFragment: newFragment is the same as oldFragment");
                return;
            }
            // begin a fragment transaction
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            transaction.replace(layout, newFragment, newTag);
            if (addToStack){
                transaction.addToBackStack(newTag);
            }
            transaction.commit();

            currentFragmentTag = newTag;
        }catch(Exception ex){
            String message = "BaseFragment: Failed to load Fragment("+newTag+"): " + ex.getMessage();
            logger.error(logTag, message);
        }
    }

    public void showAlert(String title, String message){
        showAlertDialog(title, message, true);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    public void replaceFragment(int layoutId, Fragment newFragment){
        // Neither this method nor replaceFragmentWithTag adds the fragment to the back stack.
        replaceFragmentWithTag(layoutId, newFragment, null);
    }

    public void replaceFragmentWithTag(int layoutId, Fragment newFragment, String newTag){
        replaceFragmentInternal(layoutId, newFragment, newTag, false);
    }
}
