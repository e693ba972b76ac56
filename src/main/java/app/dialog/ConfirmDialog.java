/*
 * Two-button confirm/cancel dialog that ignores the back key and outside touches, so it closes
 * only through a button or a direct dismiss. Each button maps to its click code, and
 * `BaseDialog.onClick` calls the matching listener and then dismisses. No result is set here, so
 * listeners receive null.
 */
package app.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.welbetec.core.R;

public class ConfirmDialog extends BaseDialog {


    public ConfirmDialog(Context context) {
        super(context);
        // Set after the superclass constructor has built the views; both calls together block
        // every implicit way of closing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.core_dialog_title);
        contentView = findViewById(R.id.core_dialog_content);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        cancelButton = findViewById(R.id.core_dialog_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.core_dialog_confirm);
        confirmButton.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.bs_dialog_confirm;
    }

    @Override
    public int resolveClickCode(View v) {
        if (v.getId() == R.id.core_dialog_cancel) {
            return BaseDialog.CLICK_CODE_CANCEL;
        }
        if (v.getId() == R.id.core_dialog_confirm) {
            return BaseDialog.CLICK_CODE_CONFIRM;
        }
        return BaseDialog.CLICK_CODE_NONE;
    }




}
