/*
 * Robolectric tests for the organization profile screen, run against the Backend rule with the
 * admin signed in. The screen loads its data asynchronously, so each test polls the joined text of
 * the profile fields until the expected organization name appears, then compares the whole string.
 * Other tests cover "Not set" placeholders for empty fields, and the error dialog with blank
 * fields when the server is down. A last test checks that a Gson-built BUserProfile keeps its
 * organizations across a Parcel round trip.
 */
package com.welbetec.android.modules.profiles;

import android.app.Activity;
import android.os.Parcel;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welbetec.android.model.BUserProfile;
import com.welbetec.welbetec.plus.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.session.UserSession;
import config.AppConfig;
import testing.Backend;
import testing.Wait;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrgProfileTest {

    /**
     * The order of these ids sets the order of the values in the string that fields() builds.
     */
    private static final int[] FIELDS = {R.id.profile_org_name, R.id.profile_org_id, R.id.profile_created_at,
            R.id.profile_org_email, R.id.profile_org_phone, R.id.profile_org_website, R.id.profile_org_address,
            R.id.profile_org_description};

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void signIn() {
        UserSession.clear();
        backend.signIn(Backend.ADMIN);
    }

    /**
     * Each of the eight fields is followed by a '|', so eight separators always appear. For
     * example, all-empty fields give "||||||||".
     */
    private static String fields(Activity profile) {
        StringBuilder text = new StringBuilder();
        for (int id : FIELDS) {
            text.append(((TextView) profile.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void showsTheOrganization() {
        Activity profile = Robolectric.buildActivity(ProfilesOrgActivity_.class).setup().get();
        Wait.until(() -> fields(profile).startsWith("Green"));
        assertEquals("Green Valley Farm|org-1|2023-03-28|office@greenvalley.example|+86 10 5555 0101|"
                + "https://greenvalley.example|Springfield|Vegetables and orchards|", fields(profile));
        assertEquals("Organization profile", ((TextView) profile.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void profileWithItsOrganizationsPassesAsAParcel() {
        BUserProfile profile = new Gson().fromJson("{\"user_id\":7,\"organizations\":[{\"organization_id\":\"org-1\","
                + "\"organization_name\":\"Green Valley Farm\",\"admin_level\":\"1\"}]}", BUserProfile.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(profile, 0);
        // The read position must be rewound to 0 before reading back what was just written.
        parcel.setDataPosition(0);
        BUserProfile passed = parcel.readParcelable(BUserProfile.class.getClassLoader());
        assertEquals("Green Valley Farm", passed.getOrganizations().get(0).getOrganizationName());
    }

    @Test
    public void emptyFieldsAreNotSet() {
        // Switching the configured organization id makes the screen load org-2, whose optional
        // fields come back empty.
        AppConfig.setOrganizationId("org-2");
        Activity profile = Robolectric.buildActivity(ProfilesOrgActivity_.class).setup().get();
        Wait.until(() -> fields(profile).startsWith("Hill"));
        assertEquals("Hill Station Co-op|org-2|2023-05-25|Not set|Not set|Not set|Not set|Not set|", fields(profile));
    }

    @Test
    public void failureShowsAnError() {
        // Stopping the backend's server makes the profile request fail, so the fields are never
        // filled.
        backend.server.stop();
        Activity profile = Robolectric.buildActivity(ProfilesOrgActivity_.class).setup().get();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(profile.getString(R.string.detail_get_info_fail), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.welbetec.core.R.id.core_dialog_content)).getText().toString());
        assertEquals("||||||||", fields(profile));
    }
}
