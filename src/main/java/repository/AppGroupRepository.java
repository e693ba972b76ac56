/*
 * Concrete group repository whose constructor reads the three inherited message fields from the
 * app's string resources, so GroupRepository calls report localized text. Instances are made only
 * through create. The context must be non-null because its resources are read at once.
 */
package repository;

import android.content.Context;
import android.content.res.Resources;

import com.welbetec.welbetec.plus.R;

public final class AppGroupRepository extends GroupRepository {

    private Object payload;
    private Context context;

    private AppGroupRepository(Context context, Object payload) {
        this.context = context;
        this.payload = payload;
        loadErrorMessages();
    }

    private void loadErrorMessages() {
        Resources resources = context.getResources();
        unspecifiedErrorMessage = resources.getString(R.string.api_error_unspecified);
        nullDataMessage = resources.getString(R.string.api_error_request_data_is_null);
        getDataFailMessage = resources.getString(R.string.common_msg_get_data_fail);
    }

    public static AppGroupRepository create(Context context, Object payload) {
        return new AppGroupRepository(context, payload);
    }
}
