/*
 * Binds the drawer screen's views and strings and sets the threads its work runs on. onCreate
 * reads string resources and builds the group repository, calls the parent onCreate, then sets the
 * layout. Each setContentView variant notifies the injector, whose listener onViewChanged looks up
 * the views and then calls setupViews. loadGroups runs in a background task, setMenuData is posted
 * back through UiThreadExecutor, and openMessageFromIntent is posted with a 3000 ms delay.
 */
package com.welbetec.android.modules;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import repository.AppGroupRepository;

public final class DrawerMainActivity_
    extends DrawerMainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in initStrings; its notifyViewChanged is what reaches
     * onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map instanceMap = new HashMap<>();

    @Override
    public void onViewChanged(HasViews finder)
    {
        // Every view is looked up before setupViews, which uses all of them; an id absent from the
        // layout would leave its field null.
        drawerLayout = ((DrawerLayout) finder.internalFindViewById(com.welbetec.welbetec.plus.R.id.drawer_layout));
        drawerToolbar = ((Toolbar) finder.internalFindViewById(com.welbetec.welbetec.plus.R.id.toolbar));
        avatarView = ((android.widget.ImageView) finder.internalFindViewById(com.welbetec.welbetec.plus.R.id.drawer_main_user_avatar));
        userNameView = ((android.widget.TextView) finder.internalFindViewById(com.welbetec.welbetec.plus.R.id.drawer_main_user_name));
        userEmailView = ((android.widget.TextView) finder.internalFindViewById(com.welbetec.welbetec.plus.R.id.drawer_main_user_email));
        menuRecyclerView = ((androidx.recyclerview.widget.RecyclerView) finder.internalFindViewById(com.welbetec.welbetec.plus.R.id.rv_drawer));
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Swapping in this instance's notifier makes the registration in initStrings land on
        // injector; the previous notifier is put back after the parent onCreate.
        final OnViewChangedNotifier original = OnViewChangedNotifier.replaceNotifier(injector);
        // Strings and groupRepository have to be set before super.onCreate, since setContentView later
        // binds views and calls setupViews, which reads them.
        initStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(original);
        // Setting the layout last starts view binding and setupViews through the setContentView
        // overrides below.
        setContentView(com.welbetec.welbetec.plus.R.layout.drawer_main_activity);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        // Notifies after the parent call, so the views already exist when onViewChanged looks them
        // up.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void loadGroups()
    {
        // The parent loadGroups makes a repository call, so it runs as a background task
        // instead of on the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {

            @Override
            public void execute()
            {
                try
                {
                    DrawerMainActivity_.super.loadGroups();
                } catch (Throwable t)
                {
                    // A throwable from the parent goes to the default uncaught-exception handler
                    // instead of being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }

        });
    }

    @Override
    public void openMessageFromIntent()
    {
        // Delays the parent's intent check by 3000 ms on the UI thread; calls from setupViews and
        // onNewIntent both go through this.
        UiThreadExecutor.runTask("", new Runnable()
        {

            @Override
            public void run()
            {
                DrawerMainActivity_.super.openMessageFromIntent();
            }

        }, 3000);
    }

    @Override
    public void setMenuData(final List list)
    {
        // The post has a zero delay, which moves the adapter update off the background thread of
        // loadGroups and onto the runner's posting target.
        UiThreadExecutor.runTask("", new Runnable()
        {

            @Override
            public void run()
            {
                DrawerMainActivity_.super.setMenuData(list);
            }

        }, 0);
    }

    /**
     * Registers this activity with the notifier that onCreate installed, then caches the localized
     * strings used by the parent's titles and dialogs.
     */
    private void initStrings(Bundle savedInstanceState)
    {
        final Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        allDevicesTitle = resources.getString(com.welbetec.welbetec.plus.R.string.drawer_main_menu_all_devices);
        logoutMessage = resources.getString(com.welbetec.welbetec.plus.R.string.drawer_main_dialog_logout_message);
        yesLabel = resources.getString(com.welbetec.welbetec.plus.R.string.common_btn_yes);
        noLabel = resources.getString(com.welbetec.welbetec.plus.R.string.common_btn_no);
        orgPickerTitle = resources.getString(com.welbetec.welbetec.plus.R.string.drawer_main_dialog_change_org_title);
        noOrgDataMessage = resources.getString(com.welbetec.welbetec.plus.R.string.drawer_main_dialog_change_org_no_data);
        orgUnselectedMessage = resources.getString(com.welbetec.welbetec.plus.R.string.drawer_main_dialog_change_org_unselect_item);
        changeOrgButtonText = resources.getString(com.welbetec.welbetec.plus.R.string.drawer_main_dialog_change_org_button);
        noOrgMessage = resources.getString(com.welbetec.welbetec.plus.R.string.drawer_main_menu_org_is_null);
        noPermissionMessage = resources.getString(com.welbetec.welbetec.plus.R.string.drawer_main_dialog_no_permission_message);
        cancelLabel = resources.getString(com.welbetec.welbetec.plus.R.string.common_btn_cancel);
        okLabel = resources.getString(com.welbetec.welbetec.plus.R.string.common_btn_ok);
        permissionReasonTitle = resources.getString(com.welbetec.welbetec.plus.R.string.device_setup_permission_reason_title);
        locationPermissionReason = resources.getString(com.welbetec.welbetec.plus.R.string.device_setup_location_permission_reason_map);
        // The repository is created here, before super.onCreate, because setupMenuList calls
        // loadGroups through setupViews.
        groupRepository = AppGroupRepository.create(this, null);
    }

    @Override
    public View internalFindViewById(int id)
    {
        // onViewChanged reaches this through HasViews for every view lookup.
        return findViewById(id);
    }
}
