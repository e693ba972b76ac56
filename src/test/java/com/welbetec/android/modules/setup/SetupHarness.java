/*
 * Shared fixture for the setup tests: it sets the phone prerequisites through Robolectric shadows,
 * opens the setup activity by its route, and drives it with clicks, typed text and looper time. A
 * single static field holds the controller of the last opened screen, so phoneReady and tearDown
 * can close it; only one screen is tracked at a time. Test settings are JVM system properties,
 * listed in SETTINGS and cleared both in phoneReady before a scenario and in tearDown after a
 * test. The dialog helpers act on the latest dialog Robolectric recorded, so they assume the
 * screen has just shown one.
 */
package com.welbetec.android.modules.setup;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.clj.fastble.BleManager;
import com.welbetec.core.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import app.map.LocationStore;
import app.session.DeviceState;
import app.session.DeviceStore;
import router.Router;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts the phone in the state setup needs and opens setup the way the drawer and the device pages
 * do: DeviceStore flags first, then the route "/setup/main".
 */
final class SetupHarness {
    /**
     * Every system property a test may set. A key left out here would not be cleared and would
     * carry into the next test.
     */
    static final String[] SETTINGS = {"welbetec.ble.scope", "welbetec.ble.scope.networks", "welbetec.ble.scope.cable",
            "welbetec.ble.scope.polls", "welbetec.ble.uart", "welbetec.location", "welbetec.scan", "welbetec.station.host",
            "welbetec.station.port", "welbetec.upload.host", "welbetec.upload.port", "welbetec.ping.host"};

    /**
     * Controller of the screen last opened through open; null once closeSetup has run.
     */
    private static ActivityController<?> opened;

    private SetupHarness() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh setup state and every prerequisite met: permissions, location with a fix, the phone
     * on the Wi-Fi network ssid (2.4 GHz), Bluetooth on.
     */
    static DeviceState phoneReady(String ssid) {
        // Closes any screen a previous scenario in the same test left open, before the state it
        // used is reset.
        closeSetup();
        for (String setting : SETTINGS) {
            System.clearProperty(setting);
        }
        Application app = app();
        DeviceState state = DeviceStore.getInstance(app);
        // DeviceStore returns one shared DeviceState, so reset clears the flags and device an
        // earlier scenario set.
        state.reset();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT");
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Location is started and asked for once, so a fix exists before setup checks for one.
        LocationStore.init(app);
        LocationStore.start();
        LocationStore.requestLocation();
        // 2437 MHz is a 2.4 GHz channel, as the method's comment requires.
        onWifi(ssid, 2437);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Runs work posted by the calls above before the test goes on.
        idle();
        return state;
    }

    static void onWifi(String ssid, int frequency) {
        Application app = app();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ssid leaves no active network at all, which the Wi-Fi prerequisite scenario
        // relies on.
        if (ssid == null) {
            shadowOf(cm).setActiveNetworkInfo(null);
            return;
        }
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setFrequency(frequency);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    static ActivityController<SetupMainActivity_> openSetup() {
        return open("/setup/main", SetupMainActivity_.class);
    }

    static <T extends Activity> ActivityController<T> open(String route, Class<T> screen) {
        Application app = app();
        Router.build(route).navigate(app);
        // The router starts the activity from the application; Robolectric only records the
        // intent, which is taken back here with its extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() drives the activity through create, start, resume and a visible window.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened = controller;
        idle();
        return controller;
    }

    /**
     * Ends the setup screen a scenario opened, as leaving it would.
     */
    static void closeSetup() {
        if (opened != null) {
            // Lifecycle order matters: pause, stop, then destroy, as leaving the screen would.
            opened.pause().stop().destroy();
            opened = null;
            idle();
        }
    }

    static void tearDown() {
        closeSetup();
        // BleManager is a singleton, so destroying it keeps BLE state from carrying into the next
        // test.
        BleManager.getInstance().destroy();
        for (String setting : SETTINGS) {
            System.clearProperty(setting);
        }
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void idleFor(long millis) {
        // Advances the main looper clock and runs everything due in that window, which is how
        // timeouts are reached without real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Fragment step(FragmentActivity activity) {
        // Idles first, so pending fragment transactions commit before the container is read.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(com.welbetec.welbetec.plus.R.id.ds_fragment_container);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // One second of looper time after each click covers short delays the handler posts, then a
        // frame is drawn.
        idleFor(1000);
        drawFrame(activity);
    }

    /**
     * Draws the screen once, as the display would: pagers finish their page scroll in a draw.
     */
    static void drawFrame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Two draws, each followed by idle so that work posted from the draw runs. Math.max keeps
        // the bitmap at least 1x1, because a decor not yet laid out has size 0 and createBitmap
        // rejects 0.
        for (int i = 0; i < 2; i++) {
            decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
            idle();
        }
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText() {
        Dialog dialog = dialog();
        // Null when no dialog was shown or the latest one is already dismissed.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView content = dialog.findViewById(R.id.core_dialog_content);
        // Falls back to the loading dialog's text view when the content view is absent.
        return (content != null ? content : (TextView) dialog.findViewById(R.id.core_dialog_loading_content)).getText().toString();
    }

    static void confirm() {
        dialog().findViewById(R.id.core_dialog_confirm).performClick();
        idle();
    }

    static void chooseMenu(int position) {
        // Clicks a row of the menu list in the latest dialog, then idles so the chosen step opens.
        shadowOf((android.widget.ListView) dialog().findViewById(R.id.core_dialog_menulist)).performItemClick(position);
        idle();
    }

    /**
     * Sets the text only; listeners run, but nothing is idled, so posted work waits for the next
     * click or idle.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void cancel() {
        dialog().findViewById(R.id.core_dialog_cancel).performClick();
        idle();
    }

    static String string(int id, Object... args) {
        // Formats with the application's resources, so expected texts match what the screens show.
        return app().getString(id, args);
    }
}
