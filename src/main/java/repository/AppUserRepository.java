/*
 * User repository that fills the inherited error message fields from app string resources when
 * built. create is the only way to construct one, and it stores the given context and source.
 */
package repository;

import android.content.Context;
import android.content.res.Resources;

import com.welbetec.welbetec.plus.R;

public final class AppUserRepository extends UserRepository {

    private Context context;
    private Object source;

    private AppUserRepository(Context context, Object source) {
        this.context = context;
        this.source = source;

        initMessages();
    }

    private void initMessages() {
        Resources resources = context.getResources();
        // The unspecified and default messages use the same string resource, so both show the same
        // text.
        unspecifiedErrorMessage = resources.getString(R.string.api_error_unspecified);
        defaultErrorMessage = resources.getString(R.string.api_error_unspecified);
        // Used for request exceptions, unlike the two messages above.
        fetchErrorMessage = resources.getString(R.string.api_error_request_exception);
    }

    public static AppUserRepository create(Context context, Object source) {
        return new AppUserRepository(context, source);
    }
}
