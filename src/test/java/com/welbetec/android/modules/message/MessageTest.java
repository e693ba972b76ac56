/*
 * Robolectric tests for the message list and message detail screens, run against the Backend rule
 * with the admin signed in. Each test keeps its activity's ActivityController in one field, and
 * the @After method pauses, stops and destroys it, so every test must assign that field. Helpers
 * read the list adapter, fetch bound rows and simulate an upward drag on the refresh layout to
 * load the next page. The tests cover paging to the last page, read state and navigation on tap,
 * launch intents that forward and then finish, and the detail WebView's loading and back handling.
 */
package com.welbetec.android.modules.message;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbetec.android.model.MessageInfo;
import com.welbetec.android.model.PageResult;
import com.welbetec.android.modules.DrawerTest;
import com.welbetec.android.modules.adapters.MessageListAdapter;
import com.welbetec.welbetec.plus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.session.UserSession;
import repository.AppUserRepository;
import router.Router;
import testing.Backend;
import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * An empty page type registered under the scope detail route, so navigation to a device page
     * lands on a class the tests can compare by name.
     */
    public static class Scope extends DrawerTest.Page {
    }

    @Rule
    public final Backend backend = new Backend();

    private ActivityController<? extends Activity> controller;

    @Before
    public void signIn() {
        // Clearing the session first keeps state from an earlier test out before the admin is
        // signed in again.
        UserSession.clear();
        Router.addRoutes(routes -> {
            routes.put("/detail/scope", Scope.class);
        });
        backend.signIn(Backend.ADMIN);
    }

    @After
    public void close() {
        // Only the controller held in the field is torn down here, so a test that opens a second
        // activity must close the first one itself.
        controller.pause().stop().destroy();
    }

    private MessageListActivity_ openList(Intent intent) {
        controller = Robolectric.buildActivity(MessageListActivity_.class, intent).setup();
        return (MessageListActivity_) controller.get();
    }

    private static MessageListAdapter messages(Activity list) {
        return (MessageListAdapter) ((RecyclerView) list.findViewById(R.id.message_listview)).getAdapter();
    }

    private static View row(Activity list, int position) {
        // Works only for a row the RecyclerView has bound, because
        // findViewHolderForAdapterPosition returns null for an unbound position.
        return ((RecyclerView) list.findViewById(R.id.message_listview)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pullUp(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.message_listview);
        // Scrolling to the last item first puts the list at its end, so the drag below counts as a
        // pull at the bottom.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        View layout = list.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        // Fakes a drag from the centre: one down event, five moves of 60 px at 10 ms steps, then
        // an up event 300 px higher. On a 1000 px tall layout, y goes 500, 440, 380, 320, 260, 200
        // and is released at 200.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - 60 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 300, 0));
        // Idling the main looper lets the release and any callbacks it posts run before the caller
        // starts waiting.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadsPagesUntilTheLast() {
        MessageListActivity_ list = openList(null);
        // The first page holds 10 messages. One pull-up brings the total to 15, so the second page
        // has 5 and is the last.
        Wait.until(() -> messages(list).getItemCount() == 10);
        assertEquals("Notifications", ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
        pullUp(list);
        Wait.until(() -> messages(list).getItemCount() == 15);
        assertEquals("Daily weather report 15", messages(list).getItem(14).getTitle());
        pullUp(list);
        // After the last page, a further pull-up gets a second of looper time and must not add any
        // items.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(15, messages(list).getItemCount());
    }

    @Test
    public void tapMarksReadAndOpensTheDetail() {
        MessageListActivity_ list = openList(null);
        Wait.until(() -> messages(list).getItemCount() == 10);
        TextView title = row(list, 0).findViewById(R.id.message_list_title);
        // Unread titles are drawn in black. After the detail is opened and the list resumes, the
        // same title turns grey.
        assertEquals(list.getColor(R.color.black), title.getCurrentTextColor());

        row(list, 0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://reports.example/daily/1.html",
                ((MessageInfo) detail.getParcelableExtra("messageinfo")).getRedirectUrl());
        // Polls a fresh repository's getMessages result until its first entry is flagged read, so
        // the server has stored the read state before the list reloads.
        Wait.until(() -> ((MessageInfo) ((PageResult) AppUserRepository.create(RuntimeEnvironment.getApplication(), null)
                .getMessages("101").getData()).getResults().get(0)).isHasRead());

        // Pausing and resuming the activity makes the list show the stored read state.
        controller.pause().resume();
        Wait.until(() -> list.getColor(R.color.grey)
                == ((TextView) row(list, 0).findViewById(R.id.message_list_title)).getCurrentTextColor());

        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Row 1 is a device message: tapping it routes to the scope page with its sdp_id instead
        // of the web detail.
        row(list, 1).performClick();
        Intent device = shadowOf(list).getNextStartedActivity();
        assertEquals(Scope.class.getName(), device.getComponent().getClassName());
        assertEquals("SDP1001", device.getStringExtra("sdp_id"));
    }

    @Test
    public void launchMessageOpensItsPageAndCloses() {
        // msg_type 1 with a redirect_url makes the list open the detail page and finish. msg_type
        // 2 with sdp_id and sdp_type sends it to the scope page instead.
        MessageListActivity_ web = openList(new Intent().putExtra("msg_type", "1").putExtra("redirect_url", "https://reports.example/x.html"));
        Wait.until(web::isFinishing);
        assertEquals("https://reports.example/x.html",
                ((MessageInfo) shadowOf(web).getNextStartedActivity().getParcelableExtra("messageinfo")).getRedirectUrl());
        // The first activity is torn down here because openList overwrites the controller field,
        // and close() only reaches the second one.
        controller.pause().stop().destroy();

        MessageListActivity_ device = openList(new Intent().putExtra("msg_type", "2").putExtra("sdp_id", "SDP1001").putExtra("sdp_type", "S"));
        Wait.until(device::isFinishing);
        Intent next = shadowOf(device).getNextStartedActivity();
        assertEquals(Scope.class.getName(), next.getComponent().getClassName());
        assertEquals("SDP1001", next.getStringExtra("sdp_id"));
    }

    @Test
    public void detailShowsThePageAndGoesBackInIt() {
        MessageInfo message = new MessageInfo();
        message.setRedirectUrl("https://reports.example/daily/1.html");
        controller = Robolectric.buildActivity(MessageDetailActivity_.class,
                new Intent().putExtra("messageinfo", message)).setup();
        Activity detail = controller.get();
        WebView web = detail.findViewById(R.id.webview);
        assertEquals("https://reports.example/daily/1.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // Calling the client's shouldOverrideUrlLoading directly shows that links are loaded
        // inside the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://reports.example/daily/2.html");
        assertEquals("https://reports.example/daily/2.html", shadowOf(web).getLastLoadedUrl());
        // While the WebView reports back history, the back key goes back one page and leaves the
        // activity open.
        shadowOf(web).setCanGoBack(true);
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void detailWithoutAPageSaysSo() {
        controller = Robolectric.buildActivity(MessageDetailActivity_.class,
                new Intent().putExtra("messageinfo", new MessageInfo())).setup();
        // A MessageInfo with no redirect URL produces the no-data toast instead of a page.
        assertEquals(controller.get().getString(R.string.common_msg_no_data), ShadowToast.getTextOfLatestToast());
    }
}
