package setting;

import app.activity.BaseActivity;

/**
 * Base of the device settings screen, a screen nothing opens in this version.
 */
public abstract class BaseSettingActivity extends BaseActivity {
}
