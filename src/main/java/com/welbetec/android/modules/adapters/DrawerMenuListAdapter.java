/*
 * Supplies the drawer menu. A fixed sequence of MenuItem entries (a divider, eight string-resource
 * entries and an app-version line) is appended to whatever list is passed to setNewData. convert
 * dispatches on the view type to bind methods that put either a resource id or a plain title into
 * the drawer_menu_name view, and the divider binds nothing.
 */
package com.welbetec.android.modules.adapters;

import com.welbetec.welbetec.plus.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppContextHolder;

public class DrawerMenuListAdapter extends BaseMultiItemQuickAdapter<DrawerMenuListAdapter.MenuItem, BaseViewHolder> {

    /**
     * Built during instance initialisation, after super() in the constructor returns, so
     * buildAppVersionText can already reach AppContextHolder. Arrays.asList gives a fixed-size
     * list, which this class only reads from.
     */
    private List menuItems = Arrays.asList(
            new MenuItem(4),

            new MenuItem(2, R.string.drawer_main_menu_noti),
            new MenuItem(2, R.string.drawer_main_menu_add_new_devices),
            new MenuItem(2, R.string.drawer_main_menu_faq),
            new MenuItem(2, R.string.drawer_main_menu_org_profile),
            new MenuItem(2, R.string.drawer_main_menu_settings),

            new MenuItem(2, R.string.drawer_main_menu_terms),
            new MenuItem(2, R.string.drawer_main_menu_policy),

            new MenuItem(2, R.string.drawer_main_menu_logout),
            new MenuItem(5, buildAppVersionText())
    );

    /**
     * Types 2 and 3 share the normal layout but bind differently: type 2 reads titleRes, and type
     * 3 reads the title string.
     */
    public DrawerMenuListAdapter() {
        super(new ArrayList<MenuItem>());

        addItemType(1, R.layout.drawer_main_menu_item_title);
        addItemType(2, R.layout.drawer_main_menu_item_normal);
        addItemType(3, R.layout.drawer_main_menu_item_normal);
        addItemType(4, R.layout.drawer_main_menu_item_divider);
        addItemType(5, R.layout.drawer_main_menu_item_appversion);
    }

    /**
     * Joins the localised app-version label and a fixed version string with a single space.
     */
    private String buildAppVersionText() {
        return AppContextHolder.getString(R.string.settings_section_app_version) + " 1.3.6 (Build 353)";
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                bindTitleItem(helper, item);
                break;

            case 2:
                bindStringResItem(helper, item);
                break;

            case 3:
                bindNormalItem(helper, item);
                break;

            case 4:
                bindDivider(helper, item);
                break;

            case 5:
                bindAppVersion(helper, item);
                break;

            default:
                break;
        }
    }

    /**
     * Appends the fixed menu after the caller's entries by changing the passed list before handing
     * it to the base adapter. Callers must therefore pass a modifiable list, and passing the same
     * list object twice adds the menu twice.
     */
    @Override
    public void setNewData(List<MenuItem> data) {
        data.addAll(menuItems);
        super.setNewData(data);
    }

    private void bindAppVersion(BaseViewHolder helper, MenuItem item) {
        // set app version
        helper.setText(R.id.drawer_menu_name, item.getTitle());
    }

    private void bindDivider(BaseViewHolder helper, MenuItem item) {
        // do nothing
    }

    private void bindNormalItem(BaseViewHolder helper, MenuItem item) {
        // set menu name
        helper.setText(R.id.drawer_menu_name, item.getTitle());
    }

    private void bindStringResItem(BaseViewHolder helper, MenuItem item) {
        // set menu name
        helper.setText(R.id.drawer_menu_name, item.getTitleRes());
    }

    private void bindTitleItem(BaseViewHolder helper, MenuItem item) {
        // set title
        helper.setText(R.id.drawer_menu_name, item.getTitle());
    }

    /**
     * Holds a row's view type plus either a string resource id or a literal title. subtitle is
     * stored but never bound by this adapter.
     */
    public static class MenuItem implements MultiItemEntity {

        int itemType;

        String title, subtitle;
        int titleRes;

        /**
         * Delegates with titleRes 0, so a type-only item such as the divider carries no text.
         */
        public MenuItem(int type) {
            this(type, 0);
        }

        public MenuItem(int type, int titleRes) {
            this.itemType = type;
            this.titleRes = titleRes;
        }

        public MenuItem(int type, String title, String subtitle) {
            this.itemType = type;
            this.title = title;
            this.subtitle = subtitle;
        }

        public MenuItem(int type, String title) {
            this.itemType = type;
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public int getTitleRes() {
            return titleRes;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
