/*
 * Text-entry dialog. On confirm, `resolveClickCode` copies the typed text into the result, which
 * `BaseDialog.onClick` then passes to the confirm listener. Example: the user types "abc" and taps
 * confirm, so `setResult("abc")` runs and then `onResult("abc")`.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welbetec.core.R;

public class InputDialog extends BaseDialog {

    EditText inputView;

    @Override
    public void initViews() {
        titleView = findViewById(R.id.core_dialog_title);
        // No content view is bound, so `setContentText` and `setContentRes` do nothing on this
        // dialog.
        inputView = findViewById(R.id.core_dialog_input);
        cancelButton = findViewById(R.id.core_dialog_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.core_dialog_confirm);
        confirmButton.setOnClickListener(this);

    }
    public InputDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bs_dialog_input;
    }

    @Override
    public int resolveClickCode(View v) {
        if (v.getId() == R.id.core_dialog_cancel) {
            return BaseDialog.CLICK_CODE_CANCEL;
        }
        if (v.getId() == R.id.core_dialog_confirm) {
            if (inputView != null) {
                // This side effect must happen here because `resolveClickCode` runs before the
                // listener call in `onClick`.
                setResult(inputView.getText().toString());
            }
            return BaseDialog.CLICK_CODE_CONFIRM;
        }
        return BaseDialog.CLICK_CODE_NONE;
    }

    public void setInputText(String contentString) {
        if (inputView != null) {
            // An empty string is ignored, so this method cannot clear the field.
            if (!TextUtils.isEmpty(contentString)) {
                inputView.setText(contentString);
            }
        }
    }
}
