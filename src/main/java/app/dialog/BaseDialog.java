/*
 * Template for the app's dialogs. The constructor sets the subclass layout, sizes the window
 * relative to the screen, then calls `initViews` and `onInitialized`. Showing and dismissing go
 * through the host `AppActivity`'s `dialogManager`, which is reached through a weak reference. A
 * click is mapped by the subclass to a click code; `onClick` then calls the matching listener with
 * the current result and dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welbetec.core.ui.dialog.DialogManager;

import java.lang.ref.WeakReference;

import app.base.AppActivity;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {


    /**
     * Values returned by `resolveClickCode`. Any code other than cancel or confirm, such as NONE,
     * only dismisses.
     */
    protected static final int CLICK_CODE_CANCEL = -2;
    protected static final int CLICK_CODE_CONFIRM = -1;
    protected static final int CLICK_CODE_NONE = 0;


    public interface OnButtonClickListener {

        public void onResult(String result);
    }
    // Host activity of this dialog
    protected WeakReference activityRef = null;

    TextView titleView;
    TextView contentView;
    TextView cancelButton;
    TextView confirmButton;


    OnButtonClickListener confirmListener;
    OnButtonClickListener cancelListener;
    String result;
    /**
     * Defaults to 70% of the screen width; the height ratio of 0 makes the height wrap its
     * content.
     */
    public BaseDialog(Context context) {
        this(context, 0.7f, 0f);

    }

    public BaseDialog(Context context, float widthRatio, float heightRatio) {
        super(context);

        // The context must be an AppCompatActivity or this cast throws.
        activityRef = new WeakReference((AppCompatActivity) context);


        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int w = metrics.widthPixels;
            int h = metrics.heightPixels;
            // Example: on a 1080-pixel-wide screen, 0.7f gives (int) 756.0 = 756 px. A ratio of
            // zero or below falls back to `WRAP_CONTENT`.
            if (widthRatio > 0) {
                params.width = (int) (w * widthRatio);
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            if (heightRatio > 0) {
                params.height = (int) (h * heightRatio);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            params.gravity = Gravity.CENTER;
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // These calls run inside the superclass constructor, before subclass field initializers
        // run. A subclass field given an explicit initializer would therefore overwrite what
        // `initViews` stored in it.
        initViews();
        onInitialized();
    }



    @Override
    public void create() {
        super.create();

    }

    /**
     * Returns null once the host is gone. The host must be an `AppActivity`, or this cast throws.
     */
    private AppActivity getActivity(){

        if(activityRef!=null && activityRef.get()!=null){
            return (AppActivity) activityRef.get();
        }

        return null;
    }
    private DialogManager getDialogManager(){
        if(getActivity()!=null){
            return getActivity().dialogManager;
        }

        return null;

    }

    protected void onInitialized() {

    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract int resolveClickCode(View v);

    /**
     * Null until a subclass calls `setResult`; `InputDialog` does so on confirm.
     */
    protected String getResult() {
        return result;
    }

    /**
     * Closes the dialog without the dialog manager, for example after the host is gone.
     */
    public void dismissDirectly(){
        super.dismiss();
    }

    @Override
    public void dismiss(){

        if(getDialogManager()!=null){
            super.dismiss();
            getDialogManager().onDialogDismissed(this);
        }


    }

    protected void setResult(String result) {
        this.result = result;
    }

    /**
     * An empty label keeps the layout's text. A null listener keeps the previous one, so a
     * listener cannot be cleared here.
     */
    public void setCancelButton(String label, OnButtonClickListener listener) {
        if (cancelButton != null) {
            if (!TextUtils.isEmpty(label)) {
                cancelButton.setText(label);
            }
        }
        if (listener != null) {
            cancelListener = listener;

        }
    }

    public void setCancelText(String label) {
        setCancelButton(label, null);
    }

    public void setConfirmButton(String label, OnButtonClickListener listener) {
        if (confirmButton != null) {
            if (!TextUtils.isEmpty(label)) {
                confirmButton.setText(label);
            }
        }
        if (listener != null) {
            confirmListener = listener;
        }

    }

    /**
     * Passes "" so that the current label stays unchanged.
     */
    public void setConfirmListener(OnButtonClickListener listener) {
        setConfirmButton("", listener);
    }

    /**
     * Parses the resource string as HTML, so markup renders, unlike the plain text of
     * `setContentText`. A resId of 0 is ignored.
     */
    public void setContentRes(int resId) {
        if (contentView != null) {
            if (resId != 0) {
                contentView.setText(Html
                        .fromHtml(getContext().getString(resId)));
            }
        }
    }

    public void setContentText(String contentString) {
        if (contentView != null) {
            if (!TextUtils.isEmpty(contentString)) {
                contentView.setText(contentString);
            }
        }
    }

    @Override
    public void onClick(View v) {

        int clickCode = resolveClickCode(v);
        if (CLICK_CODE_CANCEL == clickCode) {
            if (cancelListener != null) {
                cancelListener.onResult(getResult());
            }
        }
        if (CLICK_CODE_CONFIRM == clickCode) {
            if (confirmListener != null) {
                confirmListener.onResult(getResult());
            }
        }
        dismiss();
    }
    @Override
    public void setTitle(int titleId) {
        if (titleView != null) {
            titleView.setText(getContext().getString(titleId));
        }
    }

    public void setTitleText(String titleString) {
        if (titleView != null) {
            if (!TextUtils.isEmpty(titleString)) {
                titleView.setText(titleString);
            }
        }
    }




    @Override
    public void show() {

        if(getActivity()!=null  && !getActivity().isDestroyed()){
            if(getDialogManager()!=null){
                super.show();
                getDialogManager().onDialogShown(this);

            }

        }


    }

}
