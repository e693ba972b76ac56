package com.welbetec.android.modules.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbetec.android.modules.DrawerMainActivity_;
import com.welbetec.android.modules.DrawerTest;
import com.welbetec.android.modules.adapters.DeviceListAdapter;
import com.welbetec.welbetec.plus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.session.UserSession;
import router.Router;
import testing.Backend;
import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device list as the drawer shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    /**
     * Scope, Spot and Rain are empty subclasses of DrawerTest.Page, so each route resolves to a
     * distinct class name.
     */
    public static class Scope extends DrawerTest.Page {
    }

    public static class Spot extends DrawerTest.Page {
    }

    public static class Rain extends DrawerTest.Page {
    }

    @Rule
    public final Backend backend = new Backend();

    /**
     * Kept so that close() can take the activity through the rest of its lifecycle.
     */
    private ActivityController<DrawerMainActivity_> controller;
    private DrawerMainActivity_ drawer;

    @Before
    public void open() {
        // Cleared before signing in so no device list from an earlier test is left in UserSession.
        UserSession.clear();
        Router.addRoutes(routes -> {
            routes.put("/detail/scope", Scope.class);
            routes.put("/detail/spot", Spot.class);
            routes.put("/detail/rain", Rain.class);
        });
        backend.signIn(Backend.ADMIN);
        controller = Robolectric.buildActivity(DrawerMainActivity_.class).setup();
        drawer = controller.get();
        // The first page holds 10 devices.
        Wait.until(() -> devices().getItemCount() == 10);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private DeviceListAdapter devices() {
        return (DeviceListAdapter) ((RecyclerView) drawer.findViewById(R.id.follow_listview)).getAdapter();
    }

    private boolean shows(int id, String text) {
        TextView view = drawer.findViewById(id);
        // isShown requires the view and every ancestor to be visible, so a message inside a hidden
        // container does not count.
        return view.isShown() && text.equals(view.getText().toString());
    }

    /** Drags a finger over the list: a positive distance pulls down, a negative one up. */
    private void drag(float distance) {
        View layout = drawer.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // Touches start at the centre. With a distance of -300 the moves go to y-60, y-120, y-180,
        // y-240 and y-300.
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + distance * i / 5, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + distance, 0));
        ShadowLooper.idleMainLooper();
    }

    private void scrollToEnd() {
        RecyclerView list = drawer.findViewById(R.id.follow_listview);
        // Brings the last loaded row into view so that an upward drag reaches the end of the list.
        list.scrollToPosition(devices().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadsMorePagesUntilTheLastAndRefreshesFromTheFirst() {
        scrollToEnd();
        drag(-300);
        // The second page adds 2 devices, giving 12 in both the adapter and UserSession.
        Wait.until(() -> devices().getItemCount() == 12);
        assertEquals("Field station 12", devices().getItem(11).getSdpName());
        assertEquals(12, UserSession.getDevices().size());

        scrollToEnd();
        drag(-300);
        // After a further load-more and a second of looper time the count stays at 12, so no third
        // page was added.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(12, devices().getItemCount());

        ((RecyclerView) drawer.findViewById(R.id.follow_listview)).scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // Pulling down from the top reloads from the first page, so the count drops back to 10.
        drag(300);
        Wait.until(() -> devices().getItemCount() == 10);
    }

    @Test
    public void searchesByName() {
        EditText box = drawer.findViewById(R.id.device_list_search_box);
        box.setText("orchard");
        drawer.findViewById(R.id.device_list_search_button).performClick();
        // The lower-case "orchard" matches 2 devices, the first being "Orchard spot".
        Wait.until(() -> devices().getItemCount() == 2);
        assertEquals("Orchard spot", devices().getItem(0).getSdpName());

        box.setText("nothing like it");
        // The keyboard's search action runs the same search as the button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wait.until(() -> shows(R.id.common_list_empty_msg, drawer.getString(R.string.main_device_list_empty_search)));

        // A blank query brings back the full first page of 10.
        box.setText("  ");
        drawer.findViewById(R.id.device_list_search_button).performClick();
        Wait.until(() -> devices().getItemCount() == 10);
    }

    @Test
    public void showsErrorsAndTriesAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) drawer.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the same network can be restored for the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        drag(300);
        Wait.until(() -> shows(R.id.common_error_msg, drawer.getString(R.string.common_msg_network_not_available)));
        assertEquals(0, devices().getItemCount());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        drawer.findViewById(R.id.common_try_again_button).performClick();
        Wait.until(() -> devices().getItemCount() == 10 && drawer.findViewById(R.id.follow_listview).isShown());

        // With the backend server stopped, a refresh fails with main_device_list_get_data_fail
        // instead of the no-network message.
        backend.server.stop();
        drag(300);
        Wait.until(() -> shows(R.id.common_error_msg, drawer.getString(R.string.main_device_list_get_data_fail)));
    }

    @Test
    public void tapOpensTheDetailPageOfTheType() {
        String[][] rows = {{"North mast", Scope.class.getName()}, {"Barn roof", Scope.class.getName()},
                {"Orchard spot", Spot.class.getName()}, {"Orchard rain", Rain.class.getName()}};
        RecyclerView list = drawer.findViewById(R.id.follow_listview);
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], ((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.device_list_devicename)).getText().toString());
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = shadowOf(drawer).getNextStartedActivity();
            assertEquals(rows[i][0], rows[i][1], next.getComponent().getClassName());
            // The started intent carries the row's sdp id under "sdp_id".
            assertEquals(devices().getItem(i).getSdpId(), next.getStringExtra("sdp_id"));
        }
        // Every tap was consumed by the loop, and no extra start is left over.
        assertNull(shadowOf(drawer).getNextStartedActivity());
    }
}
