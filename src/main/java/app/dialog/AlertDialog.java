/*
 * Single-button message dialog. `initViews` binds the title, content and confirm views from
 * `bs_dialog_alert`. A confirm click maps to `CLICK_CODE_CONFIRM`, so `BaseDialog.onClick` calls
 * the confirm listener and then dismisses.
 */
package app.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.welbetec.core.R;

public class AlertDialog extends BaseDialog {

    @Override
    public void initViews() {
        titleView = findViewById(R.id.core_dialog_title);
        contentView = findViewById(R.id.core_dialog_content);
        // Makes links in the content clickable, such as anchors rendered by `setContentRes` HTML.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        confirmButton = findViewById(R.id.core_dialog_confirm);
        confirmButton.setOnClickListener(this);

    }

    public AlertDialog(Context context) {
        super(context);
    }



    @Override
    public int getLayoutId() {
        return R.layout.bs_dialog_alert;
    }

    @Override
    public int resolveClickCode(View v) {
        if (v.getId() == R.id.core_dialog_confirm) {
            return BaseDialog.CLICK_CODE_CONFIRM;
        }
        return BaseDialog.CLICK_CODE_NONE;
    }
}
