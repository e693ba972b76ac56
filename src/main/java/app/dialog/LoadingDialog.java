/*
 * Button-less dialog showing only content text. Every click resolves to NONE, and `titleView`
 * stays null, so title setters do nothing. It closes through `dismiss` or the default cancel
 * behaviour.
 */
package app.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.welbetec.core.R;

public class LoadingDialog extends BaseDialog {


    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        contentView = findViewById(R.id.core_dialog_content);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public int getLayoutId() {
        return R.layout.bs_dialog_loading;
    }

    @Override
    public int resolveClickCode(View v) {
        return BaseDialog.CLICK_CODE_NONE;
    }

}
