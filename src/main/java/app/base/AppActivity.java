/*
 * Base activity that screens extend. It pins the font scale to 1 and locks portrait orientation
 * except on API 26. It ties a DialogManager to the lifecycle and offers alert and loading dialogs,
 * toasts, runtime permission checks and fragment replacement. For permissions, checkPermissions
 * stores the callback and the rationale text, then either reports a grant at once or starts a
 * library request with a rationale dialog. A "never ask again" denial leads to a dialog that opens
 * the system settings, and onActivityResult checks the permissions again on return. Fragment
 * commits remember the last tag, and the back stack listener updates it, so committing the same
 * tag twice in a row is skipped.
 */
package app.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.dialog.AlertDialog;
import app.dialog.LoadingDialog;
import app.util.Logger;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.welbetec.core.R;
import com.welbetec.core.ui.dialog.DialogManager;

import java.util.Arrays;
import java.util.List;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

/**
 * Public behaviors of activity
 *
 */
public abstract class AppActivity extends AppCompatActivity {
    /**
     * Tag of the fragment last committed, or of the top back stack entry after a stack change;
     * null once the stack empties. commitFragment compares against it to skip reloading the same
     * fragment.
     */
    private String currentFragmentTag;
    /**
     * Built during field initialization from the runtime subclass name, e.g. "MainActivity" gives
     * "Main" and "Activity_Login" gives "Login", because "Activity_" is removed before "Activity".
     */
    public final String tag = buildTag();
    public final Logger logger = new Logger(15, tag);

    public DialogManager dialogManager;
    /**
     * One main-thread handler per activity that subclasses and their fragments can post to and
     * clear.
     */
    public final TaskHandler handler = new TaskHandler();
    AlertDialog alertDialog;
    LoadingDialog progressDialog;
    /**
     * Holds the callback of the most recent checkPermissions call; a later call replaces it, so
     * the results of an earlier request that is still pending go to the newer callback.
     */
    private PermissionCallback permissionCallback;
    /**
     * Zero selects the default rationale text in showRationaleDialog; any other value is used as a
     * string resource with one format argument.
     */
    private int rationaleMessageRes;
    private static final int REQUEST_PERMISSION_SETTING = 0x5e7;
    /**
     * Set only when the settings screen is opened and cleared when its result arrives, so
     * onActivityResult checks permissions again only for that trip.
     */
    private String[] settingPermissions;

    /**
     * Adapts the library's rationale hook to showRationaleDialog, which shows the dialog and later
     * resumes or cancels the request through the executor.
     */
    Rationale<List<String>> permissionHandler = (context, data, executor) ->
            showRationaleDialog(context, data, executor);

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * Runs tasks on the main thread for this screen; its fragments can cancel what is pending.
     */
    public static class TaskHandler extends Handler {
        TaskHandler() {
            // Bound to the main looper, so posted tasks run on the UI thread whichever thread
            // posts them.
            super(Looper.getMainLooper());
        }

        public void cancelCallbacks() {
            // A null token matches everything, so this drops every pending callback and message of
            // this handler.
            removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must exist before it is registered as a lifecycle observer on the next
        // lines.
        dialogManager = new DialogManager(this);
        lockOrientation();
        getLifecycle().addObserver(dialogManager);
        // A pop brings back the entry below, so the remembered tag follows the back stack.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            // The top entry's name is the tag passed to addToBackStack in commitFragment, so after
            // a pop the remembered tag matches the fragment shown again.
            currentFragmentTag = count > 0 ? getSupportFragmentManager().getBackStackEntryAt(count - 1).getName() : null;
        });
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();

        // Runs on every resource lookup, and the check skips the update when the scale is already
        // 1, so a large system font size never enlarges this activity's text.
        if (resources.getConfiguration().fontScale != 1) {//ignore font size
            Configuration configuration = new Configuration();
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return resources;
    }

    private String buildTag() {
        String name = getClass().getSimpleName();
        if (StringUtils.isNotEmptyString(name)) {
            return name.replace("Activity_", "")
                    .replace("Activity", "");
        }

        return "";
    }

    /**
     * Request permissions.
     * The results will be called back in one of:
     * {@link #onPermissionsGranted} or {@link #onPermissionDenied}
     *
     * @param permissions Permissions that need to be requested.
     */
    private void requestPermissions(final String... permissions) {
        // Runs the library's runtime request. The rationale hook may show a dialog first, and
        // exactly one of the two actions below reports the outcome for this request.
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(permissionHandler)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> result) {
                        // The raw list is used only to log which permissions were granted.
                        List granted = result;
                        logger.debugWithCaller("requestPermissions onGranted:" + Arrays.toString(granted.toArray()));
                        onPermissionsGranted();
                    }
                }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> result) {
                List denied = result;
                logger.debugWithCaller("requestPermissions onDenied:" + Arrays.toString(denied.toArray()));
                // True when the user has chosen "never ask again" for a denied permission, so
                // asking again would show nothing and only the settings screen can grant it.
                if (AndPermission.hasAlwaysDeniedPermission(AppActivity.this, denied)) {
                    // User denied the permission and choose never ask again
                    showPermissionDeniedDialog(permissions);
                } else {
                    // User denied the permission
                    onPermissionDenied(permissions);
                }
            }
        }).start();
    }

    /**
     * Handle responded permissions when the request all permissions satisfied.
     */
    private void onPermissionsGranted() {
        // Forwards the grant to the callback stored by checkPermissions.
        permissionCallback.onGranted();
    }

    /**
     * Handle responded permissions when one or more permissions denied.
     *
     * @param permissions Permissions denied
     */
    private void onPermissionDenied(String... permissions) {
        // Turns permission names into readable labels, joined by commas into the toast text before
        // the callback hears of the denial.
        List<String> promptList = Permission.transformText(this, permissions);
        ToastUtils.show(getString(R.string.message_permission_denied, TextUtils.join(",", promptList)));
        permissionCallback.onDenied();
    }

    /**
     * Check permissions
     *
     * @param rationaleMessageRes custom rationale dialog message resource
     */
    public void checkPermissions(PermissionCallback callback, int rationaleMessageRes, final String... permissions) {
        // Invalid input returns without calling any callback, so a caller passing no permissions
        // or no callback gets no result at all.
        if (null == permissions || 0 == permissions.length || null == callback) {
            return;
        }
        permissionCallback = callback;
        this.rationaleMessageRes = rationaleMessageRes;
        // When every permission is already held, the callback runs synchronously and no dialog
        // appears.
        if (AndPermission.hasPermissions(this, permissions)) {
            onPermissionsGranted();
        } else {
            // Permissions not all granted, request permissions
            requestPermissions(permissions);
        }
    }

    public void checkPermissionsDefault(PermissionCallback callback, final String... permissions) {
        // Every overload below passes 0, which selects the default rationale text.
        checkPermissions(callback, 0, permissions);
    }

    public void checkPermissions(PermissionCallback callback, final String... permissions) {
        checkPermissionsDefault(callback, permissions);
    }

    public void requestPermission(PermissionCallback callback, final String... permissions) {
        checkPermissionsDefault(callback, permissions);
    }

    public void hideDialog() {
        // Dismisses only the DialogManager's dialog; alertDialog and progressDialog are closed
        // through their own methods.
        dialogManager.dismissDialog();
    }

    public void showAlert(final String title, final String message) {
        showAlertDialog(title, message, true);
    }

    /**
     * Display a rationale dialog for permission request
     *
     * @param context  The context
     * @param data     Permissions need statement
     * @param executor Execute or cancel the request
     */
    private void showRationaleDialog(Context context, final List data, final RequestExecutor executor) {
        List<String> promptList = Permission.transformText(context, data);
        String message;
        // The permission labels are joined one per line and put into either the default text or
        // the caller's resource.
        if (rationaleMessageRes == 0) {
            message = context.getString(R.string.message_permission_rationale,
                    TextUtils.join("\n", promptList));
        } else {
            message = context.getString(rationaleMessageRes,
                    TextUtils.join("\n", promptList));
        }

        // Not cancelable, so the user must pick one button; Resume continues the pending request
        // and Cancel ends it through the library executor.
        new android.app.AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.core_dialog_title_tip)
                .setMessage(message)
                .setPositiveButton(R.string.core_dialog_button_resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.core_dialog_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }

    /**
     * Display a dialog telling user the denied permission and force user go to permission settings
     *
     * @param permissions The denied permissions
     */
    private void showPermissionDeniedDialog(final String... permissions) {
        List<String> promptList = Permission.transformText(this, permissions);
        // Lists every permission of the request, one label per line, not only those that are
        // always denied.
        String message = getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", promptList));

        new android.app.AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.core_dialog_title_tip)
                .setMessage(message)
                .setPositiveButton(R.string.core_dialog_button_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before leaving for the settings screen so onActivityResult knows
                        // which permissions to check again.
                        settingPermissions = permissions;
                        AndPermission.with(AppActivity.this)
                                .runtime()
                                .setting()
                                .start(REQUEST_PERMISSION_SETTING);
                    }
                })
                .setNegativeButton(R.string.core_dialog_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling here reports the same denial toast and callback as an
                        // ordinary denial.
                        onPermissionDenied(permissions);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings: check the permissions again
        if (requestCode == REQUEST_PERMISSION_SETTING && settingPermissions != null) {
            String[] permissions = settingPermissions;
            // Cleared before the check so a later result with the same request code does not
            // repeat it.
            settingPermissions = null;
            // Checks every permission of the original request: all held reports a grant; otherwise
            // the denial toast and callback follow.
            if (AndPermission.hasPermissions(this, permissions)) {
                onPermissionsGranted();
            } else {
                onPermissionDenied(permissions);
            }
        }
    }

    /**
     * Lock the portrait orientation, except on API level 26.
     */
    private void lockOrientation() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void showProgressDialog(String title, boolean isCanceledTouchOutSide) {
        // Showing a dialog on a destroyed activity would fail, so the call is ignored.
        if (isDestroyed()) return;

        if (progressDialog == null) {
            // One dialog instance is reused, so each call changes its text and flags and shows it
            // again.
            progressDialog = new LoadingDialog(this);
        }

        progressDialog.setContentText(title);
        // One flag sets both back key cancelling and outside-touch cancelling.
        progressDialog.setCancelable(isCanceledTouchOutSide);
        progressDialog.setCanceledOnTouchOutside(isCanceledTouchOutSide);
        progressDialog.show();
    }

    public void dismissProgress() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void showMessage(final String message) {
        // Alias kept for callers; showError and showErrorDialog below also end here, all showing a
        // cancelable alert with an empty title.
        showAlert("", message);
    }

    public void showError(final String message) {
        showMessage(message);
    }

    public void showErrorDialog(final String message) {
        showMessage(message);
    }

    public void showToast(final String message) {
        ToastUtils.show(message);
    }

    public void showLoading(String message, boolean cancelable) {
        showProgressDialog(message, cancelable);
    }

    public void hideLoading() {
        dismissProgress();
    }

    public void dismissLoading() {
        dismissProgress();
    }

    public void showAlertDialog(final String title, final String message, final boolean isCanceledTouchOutside) {
        // Like the progress dialog, a single alert instance is reused and refilled for each call.
        if (isDestroyed()) return;

        // create alarm dialog if it is necessary
        if (alertDialog == null) {
            alertDialog = new AlertDialog(this);
        }

        alertDialog.setTitleText(title);
        alertDialog.setContentText(message);
        alertDialog.setCancelable(isCanceledTouchOutside);
        alertDialog.setCanceledOnTouchOutside(isCanceledTouchOutside);
        alertDialog.show();
    }

    public void showLoading() {
        // Empty text, and cancelable by back key or outside touch through showLoadingWithMessage.
        showLoadingWithMessage("");
    }

    /**
     * Display loading progress dialog
     *
     * @param message loading message
     */
    public void showLoadingWithMessage(String message) {
        showProgressDialog(message, true);
    }

    /**
     * replace the fragment in container,without add back stack
     *
     * @param containerId  can be android.R.id.content
     * @param fragment     replace fragment
     */
    public void replaceFragment(int containerId, Fragment fragment) {
        // A null tag makes commitFragment use the fragment's class simple name.
        replaceFragmentWithTag(containerId, fragment, null);
    }

    /**
     * replace the fragment in container,without add back stack
     *
     * @param containerId  can be android.R.id.content
     * @param fragment     replace fragment
     * @param fragmentTag  custom fragmentTag
     */
    public void replaceFragmentWithTag(int containerId, Fragment fragment, String fragmentTag) {
        commitFragment(containerId, fragment, fragmentTag, false);
    }

    /**
     * replace the fragment in container,with add back stack
     *
     * @param containerId  can be android.R.id.content
     * @param newFragment     replace fragment
     * @param fragmentTag  custom fragmentTag
     * @param addToStack   if add to backStack
     */
    public void commitFragment(int containerId, Fragment newFragment, String fragmentTag, boolean addToStack) {
        // All failures are logged and swallowed; callers get no signal that the fragment was not
        // shown.
        try {
            if (newFragment == null) {
                logger.error(tag, "BaseActivity: newFragment is null");
                return;
            }
            if (StringUtils.isEmptyString(fragmentTag)) {
                // Without a tag, two instances of the same class get the same tag and count as the
                // same fragment.
                fragmentTag = newFragment.getClass().getSimpleName();
            }
            // E.g. with "HomeFragment" current, committing another HomeFragment without a tag is
            // logged and skipped, even with different arguments.
            if (fragmentTag.equals(currentFragmentTag)) {
                logger.error(tag, "BaseActivity: newFragment is the same as oldFragment");
                return;
            }

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Replace removes the fragments already in the container before adding the new one
            // under the tag.
            fragmentTransaction.replace(containerId, newFragment, fragmentTag);
            if (addToStack) {
                // The back stack entry is named after the tag so the listener in onCreate can
                // restore currentFragmentTag after a pop.
                fragmentTransaction.addToBackStack(fragmentTag);
            }
            // commit throws IllegalStateException once state has been saved; the catch below logs
            // it, and the tag update after this line is skipped.
            fragmentTransaction.commit();
            currentFragmentTag = fragmentTag;
        } catch (Exception exception) {
            logger.error(tag,
                    "BaseActivity:Failed to load Fragment(" + fragmentTag + "): " + exception.getMessage());
        }
    }
}
