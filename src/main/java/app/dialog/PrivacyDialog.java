/*
 * Wide two-button dialog for privacy text, sized to 90% of the screen width with wrapped height.
 * Content links are clickable. Unlike `ConfirmDialog` it stays cancelable, and a back-key or
 * outside cancel closes it without calling either listener.
 */
package app.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.welbetec.core.R;

public class PrivacyDialog extends BaseDialog {

    public PrivacyDialog(Context context) {
        super(context,0.9f,0);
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
        return R.layout.bs_dialog_privacy;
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
