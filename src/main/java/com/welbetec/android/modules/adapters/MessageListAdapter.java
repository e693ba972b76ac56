/*
 * Lists messages in one shared layout, using two registered item types that bind the same way.
 * bindMessage sets the title, alert text and date, and greys the title and alert of read messages,
 * while unread ones are black.
 */
package com.welbetec.android.modules.adapters;

import com.welbetec.android.model.MessageInfo;
import com.welbetec.welbetec.plus.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import app.AppContextHolder;

public class MessageListAdapter extends BaseMultiItemQuickAdapter<MessageInfo, BaseViewHolder> {

    public MessageListAdapter() {
        super(new ArrayList<MessageInfo>());

        addItemType(1, R.layout.message_list_item);
        addItemType(2, R.layout.message_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageInfo item) {
        // Type 1 and every other type go through bindMessage, so the item type never changes how a
        // row looks.
        switch (helper.getItemViewType()) {
            case 1:
                bindMessage(helper, item);
                break;

            default:
                bindMessage(helper, item);
                break;
        }
    }

    /**
     * Both branches set both colours on every bind, so a recycled row never keeps a previous
     * message's read styling.
     */
    private void bindMessage(BaseViewHolder helper, MessageInfo item) {
        if (item.isHasRead()) {
            helper.setText(R.id.message_list_title, item.getTitle())
                    .setTextColor(R.id.message_list_title, AppContextHolder.getColor(R.color.grey))
                    .setText(R.id.message_list_alert, item.getAlert())
                    .setTextColor(R.id.message_list_alert, AppContextHolder.getColor(R.color.grey))
                    .setText(R.id.message_list_date, item.getDate());
        }
        else {
            helper.setText(R.id.message_list_title, item.getTitle())
                    .setTextColor(R.id.message_list_title, AppContextHolder.getColor(R.color.black))
                    .setText(R.id.message_list_alert, item.getAlert())
                    .setTextColor(R.id.message_list_alert, AppContextHolder.getColor(R.color.black))
                    .setText(R.id.message_list_date, item.getDate());
        }
    }
}
