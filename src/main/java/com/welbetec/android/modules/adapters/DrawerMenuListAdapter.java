package com.welbetec.android.modules.adapters;

import com.welbetec.welbetec.plus.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppContextHolder;

/**
 * Drawer menu whose fixed entries are appended to whatever list is passed to setNewData.
 */
public class DrawerMenuListAdapter extends BaseMultiItemQuickAdapter<DrawerMenuListAdapter.MenuItem2, BaseViewHolder> {

    /**
     * Built per adapter instance; it calls buildAppVersionText during field initialisation, so the
     * app context must be ready before the adapter is created.
     */
    private List menuItems = Arrays.asList(
            new MenuItem2(4),

            new MenuItem2(2, R.string.drawer_main_menu_noti),
            new MenuItem2(2, R.string.drawer_main_menu_add_new_devices),
            new MenuItem2(2, R.string.drawer_main_menu_faq),
            new MenuItem2(2, R.string.drawer_main_menu_org_profile),
            new MenuItem2(2, R.string.drawer_main_menu_settings),

            new MenuItem2(2, R.string.drawer_main_menu_terms),
            new MenuItem2(2, R.string.drawer_main_menu_policy),

            new MenuItem2(2, R.string.drawer_main_menu_logout),
            new MenuItem2(5, buildAppVersionText())
    );

    /**
     * Types 2 and 3 share one layout but differ in binding: 2 sets text from a resource id, 3 from
     * a plain string.
     */
    public DrawerMenuListAdapter() {
        super(new ArrayList<MenuItem2>());

        addItemType(1, R.layout.drawer_main_menu_item_title);
        addItemType(2, R.layout.drawer_main_menu_item_normal);
        addItemType(3, R.layout.drawer_main_menu_item_normal);
        addItemType(4, R.layout.drawer_main_menu_item_divider);
        addItemType(5, R.layout.drawer_main_menu_item_appversion);
    }

    private String buildAppVersionText() {
        // The version text is fixed in code and is not read from the installed package.
        return AppContextHolder.getString(R.string.settings_section_app_version) + " 1.3.6 (Build 353)";
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItem2 item) {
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

    @Override
    public void setNewData(List<MenuItem2> data) {
        // The passed list is modified in place, so it must be mutable; an Arrays.asList or
        // immutable list throws. Calling this twice on the same list appends the menu twice.
        data.addAll(menuItems);
        super.setNewData(data);
    }

    private void bindAppVersion(BaseViewHolder helper, MenuItem2 item) {
        // set app version
        helper.setText(R.id.drawer_menu_name, item.getTitle());
    }

    /**
     * Dividers carry no data.
     */
    private void bindDivider(BaseViewHolder helper, MenuItem2 item) {
        // do nothing
    }

    private void bindNormalItem(BaseViewHolder helper, MenuItem2 item) {
        // set menu name
        helper.setText(R.id.drawer_menu_name, item.getTitle());
    }

    private void bindStringResItem(BaseViewHolder helper, MenuItem2 item) {
        // set menu name
        helper.setText(R.id.drawer_menu_name, item.getTitleRes());
    }

    private void bindTitleItem(BaseViewHolder helper, MenuItem2 item) {
        // set title
        helper.setText(R.id.drawer_menu_name, item.getTitle());
    }

    /**
     * A menu row: itemType picks the layout and binder; title or titleRes holds the text,
     * depending on the constructor used.
     */
    public static class MenuItem2 implements MultiItemEntity {

        int itemType;

        String title, subtitle;
        int titleRes;

        public MenuItem2(int type) {
            // A titleRes of 0 marks rows with no text, such as the divider.
            this(type, 0);
        }

        public MenuItem2(int type, int titleRes) {
            this.itemType = type;
            this.titleRes = titleRes;
        }

        public MenuItem2(int type, String title, String subtitle) {
            this.itemType = type;
            this.title = title;
            this.subtitle = subtitle;
        }

        public MenuItem2(int type, String title) {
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
