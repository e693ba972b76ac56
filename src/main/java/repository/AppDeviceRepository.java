/*
 * Concrete device repository that fills the six inherited error-message fields from the app's
 * string resources, so the requests in DeviceRepository report localized text. Instances come only
 * from create, and the private constructor loads the messages before it returns.
 */
package repository;

import android.content.Context;
import android.content.res.Resources;

import com.welbetec.welbetec.plus.R;

public final class AppDeviceRepository extends DeviceRepository {

    private Object payload;
    private Context context;

    private AppDeviceRepository(Context context, Object payload) {
        this.context = context;
        this.payload = payload;
        // Runs after the fields are assigned because it reads context; a null context fails here
        // with a NullPointerException.
        loadErrorMessages();
    }

    private void loadErrorMessages() {
        Resources resources = context.getResources();
        requestExceptionMessage = resources.getString(R.string.api_error_request_exception);
        unspecifiedErrorMessage = resources.getString(R.string.api_error_unspecified);
        nullDataMessage = resources.getString(R.string.api_error_request_data_is_null);
        deviceNameTakenMessage = resources.getString(R.string.device_setup_devicename_already_registered);
        rainAlreadyBoundMessage = resources.getString(R.string.device_setup_devicename_already_bind_rain);
        rainBoundOtherSpotMessage = resources.getString(R.string.device_setup_devicename_rain_bind_other_spot);
    }

    public static AppDeviceRepository create(Context context, Object payload) {
        return new AppDeviceRepository(context, payload);
    }
}
