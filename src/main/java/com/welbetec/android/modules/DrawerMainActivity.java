/*
 * Runs the main screen: a navigation drawer whose list holds an organization header, an
 * all-devices entry and one entry per group, beside a content frame that switches between a device
 * list and a map. setupViews must run only after the view fields, string fields and
 * groupRepository are set. It wires the drawer, fills the header from the session, builds the
 * menu, shows the device page and checks the intent for a notification. Group, organization and
 * logout choices write into UserSession and AppConfig, then switch the page or post a
 * DeviceListEvent over EventBus, which this class joins in onCreate and leaves in onDestroy.
 */
package com.welbetec.android.modules;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.BaseActivity;
import app.dialog.BaseDialog;
import app.dialog.ConfirmDialog;
import app.dialog.MenuDialog;
import app.map.LocationStore;
import app.session.UserSession;
import app.util.DataUriUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import listener.ItemClickListener;
import result.ResultHolder;
import config.AppConfig;
import com.welbetec.android.model.BUserProfile;
import com.welbetec.android.model.GroupInfo;
import com.welbetec.android.model.PageResult;
import com.welbetec.android.modules.adapters.DrawerMenuListAdapter;
import com.welbetec.welbetec.plus.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import router.Router;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import repository.GroupRepository;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import privacy.PrivacyChecker;
import app.base.AppActivity;
import event.DeviceEvent;
import event.DeviceListEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract: the subclass binds the view fields, fills the string fields and groupRepository before
 * setupViews runs, and changes the threads that loadGroups, setMenuData and openMessageFromIntent
 * run on.
 */
public abstract class DrawerMainActivity extends BaseActivity {


    Toolbar drawerToolbar;


    ImageView avatarView;

    TextView userNameView;

    TextView userEmailView;

    RecyclerView menuRecyclerView;

    DrawerLayout drawerLayout;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;

    // // Menu adapter
    private final int itemTypeHeader = 1;
    /**
     * Together with the header type above, these are constant variables, so the click handler can
     * use them as case labels; group entries carry the literal type 3 instead of a field.
     */
    private final int itemTypeMenu = 2;
    DrawerMenuListAdapter menuAdapter;

    // // Organization menu item
    List organizations = new ArrayList<>();
    /**
     * Parallel lists rebuilt by showOrganizationPicker: the name at index i belongs to the
     * organization at index i, so the picker's position indexes both.
     */
    List organizationNames = new ArrayList<>();

    // // // String Resources
    String allDevicesTitle;
    String logoutMessage;
    String yesLabel;
    String noLabel;
    String orgPickerTitle;
    String noOrgDataMessage;
    String orgUnselectedMessage;
    String changeOrgButtonText;
    String noOrgMessage;
    String noPermissionMessage;
    String cancelLabel;
    String okLabel;
    String permissionReasonTitle;
    String locationPermissionReason;

    /**
     * Assigned in setupViews; showContent depends on it, so no page can be shown before setupViews
     * runs.
     */
    private FragmentManager fragmentManager;
    /**
     * Each fragment is created on its first display and kept, so switching pages hides and shows
     * it rather than rebuilding it.
     */
    private Fragment mapFragment;
    private Fragment devicesFragment;


    /**
     * Set by the subclass before setupViews, because setupMenuList ends in loadGroups, which reads
     * it.
     */
    GroupRepository groupRepository;


    @Override
    protected void onContentReady() {
    }

    // onBackPressed Event
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Double press to exit: after a toast at 10000 ms, a press at 11500 passes because
            // 12000 > 11500 and leaves; a press at 12500 fails, shows the toast again and restarts
            // the window.
            if ((lastBackPressTime + 2000) > System.currentTimeMillis()) {
                super.onBackPressed();
                return;
            } else {
                Toast.makeText(getBaseContext(), getString(R.string.common_msg_exit_app), Toast.LENGTH_SHORT).show();
            }
            lastBackPressTime = System.currentTimeMillis();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // EventBus requires a registered object to declare at least one @Subscribe method; onEvent
        // below meets that.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets openMessageFromIntent read the new extras through
        // getIntent.
        setIntent(intent);
        // Check if the Activity has any notification information.
        openMessageFromIntent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Skips saving the instance state
    }

    /**
     * The steps run in order: fragmentManager must be assigned before initDefaultPage shows a
     * page, and updateHeader and setupMenuList work on the bound views.
     */
    public void setupViews() {

        showNetworkUnavailableDialog();

        this.fragmentManager = getSupportFragmentManager();

        // // Drawer & Actionbar
        setupDrawerToggle();

        // // Drawer header
        updateHeader();

        // // Drawer menu
        setupMenuList();

        // // Init default content
        initDefaultPage();

        // // Open the message list if started from a notification
        openMessageFromIntent();
    }

    /**
     * Group entries hold the group name as title and the group id as subtitle (see setMenuData),
     * so the id is read back from the subtitle; the device list held for the previous selection is
     * cleared before page 1 posts its refresh.
     */
    private void selectGroup(DrawerMenuListAdapter.MenuItem menuItem) {
        UserSession.setGroupId(menuItem.getSubtitle());
        UserSession.setGroupName(menuItem.getTitle());
        UserSession.setDeviceList(null);
        setToolbarTitle(menuItem.getTitle());
        showPage(1);
    }

    // Load the groups of the current organization into the menu
    public void loadGroups() {
        ResultHolder<PageResult<GroupInfo>> response = null;
        response = groupRepository.listGroups(AppConfig.getOrganizationId());

        // Insert to Menu list
        List items = new ArrayList<>();
        // A failed response or one without data leaves the list empty, so the menu still gets its
        // header and all-devices entries.
        if (response.isSuccess() && response.getData() != null) {
            items = response.getData().getResults();
        }
        setMenuData(items);
    }

    /**
     * Builds the whole list anew: header, all-devices entry, then groups in response order. With
     * two groups the adapter gets four items, at positions 0 to 3. Every element must be a
     * GroupInfo, as each is cast.
     */
    public void setMenuData(List items) {
        List<DrawerMenuListAdapter.MenuItem> menuList = new ArrayList<>();

        // A blank organization name shows noOrgMessage in the header instead.
        if (StringUtils.isEmptyString(AppConfig.getOrganizationName())) {
            menuList.add(new DrawerMenuListAdapter.MenuItem(itemTypeHeader, noOrgMessage));
        } else {
            menuList.add(new DrawerMenuListAdapter.MenuItem(itemTypeHeader, AppConfig.getOrganizationName()));
        }
        menuList.add(new DrawerMenuListAdapter.MenuItem(itemTypeMenu, R.string.drawer_main_menu_all_devices));

        for (Object obj : items) {
            GroupInfo item = (GroupInfo) obj;
            menuList.add(new DrawerMenuListAdapter.MenuItem(3, item.getGroupName(), item.getGroupId()));
        }
        menuAdapter.setNewData(menuList);
    }

    // Open the message list if started from a notification
    public void openMessageFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Only intents carrying a msg_type extra are routed, and the whole extras bundle is
        // forwarded to the message list.
        if (bundle != null && bundle.containsKey("msg_type")) {
            Router.route("/message/list")
                    .withExtras(bundle)
                    .start(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.drawer_main_action_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // mapMode picks which of the two toggle actions is visible, so exactly one of map and list
        // shows; setMapMode invalidates the menu to rerun this.
        if (mapMode) {
            menu.findItem(R.id.action_show_map).setVisible(false);
            menu.findItem(R.id.action_show_list).setVisible(true);
        } else {
            menu.findItem(R.id.action_show_map).setVisible(true);
            menu.findItem(R.id.action_show_list).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The permission dialog appears only when location is not yet granted, and the map page is
        // shown at once either way.
        if (id == R.id.action_show_map) {
            requestLocationPermission();
            showPage(2);
            return true;
        } else if (id == R.id.action_show_list) {
            // Returns to the device list without posting a refresh, unlike drawer selections,
            // which go through showPage.
            showContent(1, false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Set map mode without showing content
     */
    private void setMapMode(boolean enabled) {
        this.mapMode = enabled;
        supportInvalidateOptionsMenu();
    }

    boolean mapMode = false;


    /**
     * Show page content
     */
    private void showPage(int menuIndex) {
        // Drawer choices go through here, so page 1 shown this way always posts a refresh.
        showContent(menuIndex, true);
    }

    /**
     * Hide all fragments so that only one page is shown
     */
    private void hideFragments(FragmentTransaction ft) {
        // Fragments not yet created are skipped.
        if (devicesFragment != null) {
            ft.hide(devicesFragment);
        }
        if (mapFragment != null) {
            ft.hide(mapFragment);
        }
    }

    /**
     * Choose and show content for specific User's selection
     *
     * @param menuIndex, refreshDevices
     */
    private void showContent(int menuIndex, boolean refreshDevices) {

        // start a Fragment transaction
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // hide other fragments except for the fragment we need to show
        hideFragments(ft);

        // Index 1 is the device list and 2 the map; any other value commits a transaction that
        // only hides. refreshDevices matters only for the device page.
        switch (menuIndex) {

            case 1: // // All devices / Designated group
                // Setup Fragment
                if (devicesFragment == null) {
                    // The first visit creates and adds the fragment; later visits only show it,
                    // keeping its state.
                    devicesFragment = Router.route("/main/devices").getFragment(this);
                    ft.add(R.id.drawer_main_frame_content, devicesFragment);
                    logger.log("+++++++null isAdded+++++" + devicesFragment.isAdded());
                } else {
                    ft.show(devicesFragment);
                    logger.log("+++++++show isAdded+++++" + devicesFragment.isAdded());

                }
                // Clears map mode so the toolbar offers the map action, then, when asked, posts a
                // DeviceListEvent carrying an empty string.
                setMapMode(false);
                // Refresh data
                if(refreshDevices)
                    EventBus.getDefault().post(new DeviceListEvent(""));
                break;

            case 2: // // Map view

                if (mapFragment == null) {
                    mapFragment = Router.route("/main/map").getFragment(this);
                    ft.add(R.id.drawer_main_frame_content, mapFragment);
                } else {
                    ft.show(mapFragment);
                }
                setMapMode(true);
                break;

        }

        // commit changes
        ft.commit();
    }

    /**
     * Handle a click on a regular drawer menu item
     */

    private void handleMenuItem(DrawerMenuListAdapter.MenuItem menuItem) {
        // Dispatches on the entry's title resource id, not its position; an id matched by no
        // branch does nothing.
        final int titleRes = menuItem.getTitleRes();

        // An empty group id and name stand for all devices; initDefaultPage reads the empty name
        // the same way.
        if (titleRes == R.string.drawer_main_menu_all_devices) {
            // All devices
            UserSession.setGroupId("");
            UserSession.setGroupName("");
            UserSession.setDeviceList(null);
            setToolbarTitle(allDevicesTitle);
            showPage(1);
        } else if (titleRes == R.string.drawer_main_menu_add_new_devices) {
            // Check if the current user has org admin right
            if (UserSession.isOrgAdmin()) {
                // Only org admins may open device setup; others get noPermissionMessage.
                Router.route("/setup/main").start(this);
            } else {
                showMessage(noPermissionMessage);
            }
        } else if (titleRes == R.string.drawer_main_menu_noti) {
            Router.route("/message/list").start(this);

        } else if (titleRes == R.string.drawer_main_menu_faq) {
            Router.route("/main/troubleshooting").start(this);

        } else if (titleRes == R.string.drawer_main_menu_org_profile) {
            Router.route("/profiles/org").start(this);
        } else if (titleRes == R.string.drawer_main_menu_settings) {
            Router.route("/setting/unit").start(this);
        } else if (titleRes == R.string.drawer_main_menu_terms) {
            // Non-English locales get the first page, English the page ending in _en; the privacy
            // branch below follows the same rule.
            if (!PrivacyChecker.isEnglishLocale())
                Router.route("https://www.vendor.example/clause.html").start(this);
            else
                Router.route("http://www.vendor.example/clause_en.html").start(this);
        } else if (titleRes == R.string.drawer_main_menu_policy) {
            if (!PrivacyChecker.isEnglishLocale())
                Router.route("https://www.vendor.example/policy.html").start(this);
            else
                Router.route("http://www.vendor.example/policy_en.html").start(this);
        } else if (titleRes == R.string.drawer_main_menu_logout) {
            showLogoutDialog();
        }

    }

    private void showLogoutDialog() {
        BaseDialog dialog = new ConfirmDialog(this);
        dialog.setContentText(logoutMessage);
        dialog.setConfirmButton(yesLabel, new BaseDialog.OnButtonClickListener() {
            @Override
            public void onResult(String value) {
                // Routes to login before clearing the session, and finishing this screen keeps
                // back from leading to it.
                Router.route("/login/main").start(DrawerMainActivity.this);
                UserSession.clear();
                finish();
            }
        });
        dialog.setCancelText(noLabel);
        dialog.show();
    }

    /**
     * Custom process for the Back/Fore event
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(DeviceEvent event) {
        // Only logs; it is the class's sole subscriber method.
        logger.log("DrawerMainActivity received Back2ForeEvent");
    }

    /**
     * Request the Location permissions for Map
     */
    private void requestLocationPermission() {
        // Nothing happens when location is already granted. Otherwise the reason dialog comes
        // first, the system request starts only from its OK button, and location updates start
        // only on grant.
        if (!AndPermission.hasPermissions(this, Permission.Group.LOCATION)) {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitleText(permissionReasonTitle);
            dialog.setContentText(locationPermissionReason);
            dialog.setCancelButton(cancelLabel, new BaseDialog.OnButtonClickListener() {
                @Override
                public void onResult(String value) {
                    dialog.cancel();
                }
            });
            dialog.setConfirmButton(okLabel, new BaseDialog.OnButtonClickListener() {
                @Override
                public void onResult(String value) {
                    DrawerMainActivity.this.requestPermission(new AppActivity.PermissionCallback() {

                        @Override
                        public void onGranted() {
                            LocationStore.startLocationUpdates();
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils.showRes(R.string.drawer_main_location_permission_denied);
                        }

                    }, Permission.Group.LOCATION);
                }
            });
            dialog.show();
        }
    }

    private void setupDrawerToggle() {
        // Setup Navigation Drawer
        setSupportActionBar(drawerToolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, drawerToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        toggle.syncState();
    }

    /**
     * Init & activate the default page (device list)
     */
    private void initDefaultPage() {
        // Shows the device page with a refresh, then titles the toolbar with the stored group
        // name, falling back to the all-devices title when it is empty.
        showPage(1);
        if (StringUtils.isNotEmptyString(UserSession.getGroupName())) {
            setToolbarTitle(UserSession.getGroupName());
        } else {
            setToolbarTitle(allDevicesTitle);
        }
    }

    private void updateHeader() {
        BUserProfile userProfile = UserSession.getUserProfile();
        // The avatar is base64 image data; if it is missing, fails to decode or is not an image,
        // the current image stays. Name and email are always set from AppConfig.
        if (userProfile != null && StringUtils.isNotEmptyString(userProfile.getAvatar())) {
            byte[] avatarData = DataUriUtils.decodeBase64(userProfile.getAvatar());
            if (avatarData != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(avatarData, 0, avatarData.length);
                if (bitmap != null) {
                    avatarView.setImageBitmap(bitmap);
                }
            }
        }
        userNameView.setText(AppConfig.getUserName());
        userEmailView.setText(AppConfig.getUserEmail());
    }

    /*
     * Define Menu
     */
    private void setupMenuList() {
        // Builds a new adapter on each call, so the organization picker can call this again to
        // reset the list; it ends by reloading groups, which fill the adapter later.
        RecyclerView.LayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        menuRecyclerView.setLayoutManager(layoutManager);

        // Prepare menu data
        menuAdapter = new DrawerMenuListAdapter();

        menuAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            protected void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
                DrawerMenuListAdapter.MenuItem menuItem = menuAdapter.getItem(position);
                // The header opens the organization picker, type 2 runs handleMenuItem and type 3
                // selects a group; the drawer closes after any click.
                switch (menuItem.getItemType()) {

                    case itemTypeHeader: // organization header
                        showOrganizationPicker();
                        break;

                    case itemTypeMenu: // regular menu item
                        handleMenuItem(menuItem);
                        break;

                    case 3: // group
                        selectGroup(menuItem);
                        break;

                }
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        menuRecyclerView.setAdapter(menuAdapter);

        // Get organization / group
        loadGroups();


    }

    public void showOrganizationPicker() {
        // Both lists are cleared first so each call reflects the current session.
        organizations.clear();
        organizationNames.clear();

        if (UserSession.getOrgList() != null) {
            for (BUserProfile.OrganizationsBean org : UserSession.getOrgList()) {
                // The current organization is excluded; when no other remains, the check below
                // returns without showing a dialog.
                if (!org.getOrganizationId().equals(AppConfig.getOrganizationId())) {
                    organizationNames.add(org.getOrganizationName());
                    organizations.add(org);
                }
            }
        }

        if (StringUtils.isEmptyList(organizationNames)) {
            return;
        }

        final MenuDialog menuDialog = new MenuDialog(this);
        menuDialog.setTitleText(orgPickerTitle);

        menuDialog.setItemList(organizationNames);
        menuDialog.setItemListener(new MenuDialog.OnItemSelectedListener() {

            @Override
            public void onItemSelected(String item, int position) {
                // Position indexes organizations because names were added in the same order. The
                // session switches to the chosen organization, the group selection is cleared,
                // header and menu are rebuilt and the device list is asked to refresh.
                AppConfig.setOrganizationId(((BUserProfile.OrganizationsBean) organizations.get(position)).getOrganizationId());
                AppConfig.setOrganizationName(((BUserProfile.OrganizationsBean) organizations.get(position)).getOrganizationName());
                UserSession.setAdminLevel(((BUserProfile.OrganizationsBean) organizations.get(position)).getAdminLevel());
                // Clean
                UserSession.setGroupId("");
                UserSession.setGroupName("");
                setToolbarTitle(allDevicesTitle);

                // Update menu
                updateHeader();
                setupMenuList();

                // Refresh Device List
                EventBus.getDefault().post(new DeviceListEvent(""));
                menuDialog.dismiss();
            }

        });
        menuDialog.show();
    }

}
