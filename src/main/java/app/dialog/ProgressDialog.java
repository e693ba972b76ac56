/*
 * Dialog with a title, content text and a horizontal progress bar, with no clickable buttons.
 * `setProgress` forwards the value to the bar, whose maximum comes from the layout.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbetec.core.R;

public class ProgressDialog extends BaseDialog {

    ProgressBar progressBar;
    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.core_dialog_title);
        // Bound to the loading-content id, so `setContentText` writes there.
        contentView = findViewById(R.id.core_dialog_loading_content);
        progressBar = findViewById(R.id.progress_horizontal);

    }

    @Override
    public int getLayoutId() {
        return R.layout.bs_dialog_progress;
    }

    @Override
    public int resolveClickCode(View v) {
        return BaseDialog.CLICK_CODE_NONE;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }


}
