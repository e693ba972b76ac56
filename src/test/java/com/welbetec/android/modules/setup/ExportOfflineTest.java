/*
 * Robolectric tests for the offline export step of device setup. The app pulls records and images
 * from a fake station over the station's own Wi-Fi, caches them while it is offline, and uploads
 * them to a local upload server once its ping host answers. System properties point the app's
 * station, upload, simulated scan and ping lookups at these local servers before each export is
 * opened. SetupHarness supplies the phone state, dialog and Wi-Fi helpers, and tearDown stops both
 * servers. The tests check the cache counts, the layout of the uploaded bytes, and the messages
 * for a MAC mismatch and a lost station.
 */
package com.welbetec.android.modules.setup;

import com.welbetec.welbetec.plus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.session.DeviceState;
import app.util.WifiHelper;
import backend.UploadServer;
import codec.CommandCodec;
import device.socket.DeviceClient;
import device.socket.UploadClient;
import event.ExportEvent;
import stations.ScopeGateway;
import stations.StationSocket;
import testing.Wait;

import static com.welbetec.android.modules.setup.SetupHarness.*;
import static com.welbetec.android.modules.setup.SetupHostTest.device;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExportOfflineTest {
    private static final String MAC = "A0B1C2D3E4F5";
    /**
     * 23 data records whose 16-byte size matches the stride used to split upload batches below,
     * plus 2 image records.
     */
    private final List<byte[]> records = StationSocket.records(23, 16);
    private final List<byte[]> images = StationSocket.records(2, 300);
    private StationSocket station;
    private UploadServer upload;

    @Before
    public void setUp() throws Exception {
        // The Wi-Fi helper is a process singleton; each test has a new application.
        Field helper = WifiHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        // Port 0 lets the server take any free port, which is then read back through
        // upload.port().
        upload = UploadServer.start(0);
        // Emptying the offline cache makes the key counts start from zero in each test.
        DeviceClient.getInstance(app()).clearOfflineCache();
    }

    @After
    public void tearDown() throws Exception {
        SetupHarness.tearDown();
        upload.stop();
        if (station != null) {
            station.stop();
        }
    }

    /** Opens export from the device page with a station in reach; the phone is on HomeNet. */
    private SetupMainActivity_ openExport(String stationMac, String deviceId) throws Exception {
        DeviceState state = phoneReady("HomeNet");
        station = StationSocket.start(stationMac, records, images);
        // Makes the simulated scan report the station's MAC.
        System.setProperty("welbetec.ble.scope", "SPOT1-P-C7," + stationMac + ",0");
        System.setProperty("welbetec.station.host", "127.0.0.1");
        System.setProperty("welbetec.station.port", String.valueOf(station.port()));
        System.setProperty("welbetec.upload.host", "127.0.0.1");
        System.setProperty("welbetec.upload.port", String.valueOf(upload.port()));
        // A host under .invalid never resolves, so the app sees no internet and keeps the pulled
        // data in the cache.
        System.setProperty("welbetec.ping.host", "offline.invalid");
        state.setExportOffline(true);
        state.setDeviceInfo(device("P"));
        // The device id is compared with the station's MAC. Passing a different value leads to the
        // mismatch toast.
        state.getDeviceInfo().setDeviceId(deviceId);
        SetupMainActivity_ setup = openSetup().get();
        assertTrue(step(setup) instanceof ExportOfflineFragment_);
        click(setup, R.id.start_export_btn);
        return setup;
    }

    private void joinStationWifi() {
        // The expected dialog fills {0} with BS and {1} with 12344321. onWifi then reports the
        // phone joined BS at 2437 MHz, and the dialog is dismissed.
        assertEquals(string(R.string.detail_device_info_advanced_config_connect_ap_wifi_msg).replace("{0}", "BS").replace("{1}", "12344321"),
                dialogText());
        onWifi("BS", 2437);
        cancel();
    }

    @Test
    public void pulledDataIsCachedThenUploadedOnceOnline() throws Exception {
        SetupMainActivity_ setup = openExport(MAC, MAC);
        assertTrue(ScopeGateway.last().isApMode());
        joinStationWifi();
        String internet = string(R.string.detail_device_info_advanced_config_connect_intertnet_wifi_msg);
        Wait.until(() -> internet.equals(dialogText()));
        DeviceClient cache = DeviceClient.getInstance(app());
        // The 23 records end up under 3 data keys, and the 2 images under 2 image keys.
        assertEquals(3, cache.getOfflineDataKeys().size());
        assertEquals(2, cache.getOfflineImageKeys().size());

        closeSetup();
        // Not connected, an upload fails at once rather than wait for an answer.
        Events events = new Events();
        EventBus.getDefault().register(events);
        UploadClient.getInstance(app()).startUpload();
        EventBus.getDefault().unregister(events);
        // An event of type -1 with success false is the immediate failure for the offline upload.
        assertEquals(-1, events.got.get(0).getType());
        assertFalse(events.got.get(0).isSuccess());

        // Reopening export while cached data exists first asks whether to upload it. Pointing the
        // ping host at localhost then makes the app see itself online.
        setup = openExport(MAC, MAC);
        assertEquals(string(R.string.detail_device_info_advanced_config_upload_exist_cache_data), dialogText());
        System.setProperty("welbetec.ping.host", "127.0.0.1");
        onWifi("HomeNet", 2437);
        confirm();
        String done = string(R.string.detail_device_info_advanced_config_upload_all_data_succ);
        Wait.until(() -> done.equals(ShadowToast.getTextOfLatestToast()));

        byte[] mac = CommandCodec.encodeMac(MAC);
        List<byte[]> uploaded = new ArrayList<>();
        for (byte[] batch : upload.dataRecords()) {
            assertArrayEquals(mac, Arrays.copyOf(batch, 6));
            // A batch is the 6-byte MAC, 4 more header bytes, then 16-byte records from offset 10.
            // For example, a 58-byte batch yields records at offsets 10, 26 and 42.
            for (int at = 10; at < batch.length; at += 16) {
                uploaded.add(Arrays.copyOfRange(batch, at, at + 16));
            }
        }
        // Comparing sorted Arrays.toString forms checks the contents regardless of the order in
        // which batches arrived.
        assertEquals(sorted(records), sorted(uploaded));
        List<byte[]> uploadedImages = new ArrayList<>();
        for (byte[] image : upload.imageRecords()) {
            // Each image carries the little-endian int 2000 at offset 10, and its payload starts
            // at byte 14.
            assertEquals(2000, ByteBuffer.wrap(image).order(ByteOrder.LITTLE_ENDIAN).getInt(10));
            uploadedImages.add(Arrays.copyOfRange(image, 14, image.length));
        }
        assertEquals(sorted(images), sorted(uploadedImages));
        // A full upload leaves both caches empty.
        assertEquals(0, cache.getOfflineDataKeys().size() + cache.getOfflineImageKeys().size());
    }

    @Test
    public void wrongMacsAndALostStationGiveTheirMessages() throws Exception {
        String mismatch = string(R.string.detail_device_info_advanced_config_fail_mac_not_match);
        // The station's MAC differs from the device id, so the mismatch toast appears right after
        // export starts.
        openExport(MAC, "FFFFFFFFFFFF");
        assertEquals(mismatch, ShadowToast.getTextOfLatestToast());

        station.stop();
        // Export starts with a station whose MAC matches the device id. That station is then
        // replaced by one at a different MAC before the phone joins its Wi-Fi, so the pull meets a
        // mismatched station.
        openExport("A0B1C2D3E4F6", "A0B1C2D3E4F6");
        station.stop();
        station = StationSocket.start(MAC, records, images);
        System.setProperty("welbetec.station.port", String.valueOf(station.port()));
        ShadowToast.reset();
        joinStationWifi();
        Wait.until(() -> mismatch.equals(ShadowToast.getTextOfLatestToast()));

        station.stop();
        // Stopping the station after export starts and before the phone joins leaves nothing to
        // connect to. That gives the connection-failure message and caches no data.
        openExport(MAC, MAC);
        station.stop();
        joinStationWifi();
        String lost = string(R.string.detail_device_info_advanced_config_fail_max_connection);
        Wait.until(() -> lost.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, DeviceClient.getInstance(app()).getOfflineDataKeys().size());
    }

    public static class Events {
        final List<ExportEvent> got = new ArrayList<>();

        @Subscribe
        public void on(ExportEvent event) {
            got.add(event);
        }
    }

    /**
     * Turns each chunk into its Arrays.toString form and sorts the result, so two lists compare
     * equal when they hold the same chunks in any order.
     */
    private static List<String> sorted(List<byte[]> chunks) {
        List<String> list = new ArrayList<>();
        for (byte[] chunk : chunks) {
            list.add(Arrays.toString(chunk));
        }
        Collections.sort(list);
        return list;
    }
}
