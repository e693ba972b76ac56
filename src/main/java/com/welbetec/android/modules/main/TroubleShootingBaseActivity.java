/*
 * Builds troubleshooting groups from three parallel string arrays and shows them in an expandable
 * list where at most one group stays open. buildItems turns each title into a TroubleShooting
 * whose content items come from splitting the matching content and image entries on '#'.
 * initContent sets the toolbar title, attaches the adapter, expands the first group and installs a
 * listener that collapses the other groups whenever one expands.
 */
package com.welbetec.android.modules.main;

import android.widget.ExpandableListView;

import app.activity.BaseActivity;

import com.welbetec.android.model.TroubleShooting;
import com.welbetec.welbetec.plus.R;

import adapter.TroubleShootingAdapter;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

public abstract class TroubleShootingBaseActivity extends BaseActivity
{

    TroubleShootingAdapter adapter;
    String title;
    ExpandableListView listView;

    public TroubleShootingBaseActivity()
    {
    }

    private List buildItems()
    {
        ArrayList items = new ArrayList();
        String titles[] = getResources().getStringArray(R.array.faq_title_array);
        String contents[] = getResources().getStringArray(R.array.faq_content_array);
        String images[] = getResources().getStringArray(R.array.faq_content_image_array);
        // A null array or any length mismatch among the three gives an empty list instead of
        // partial data.
        if (titles == null || contents == null || images == null || titles.length != contents.length || contents.length != images.length)
        {
            return items;
        }
        for (int i = 0; i < titles.length; i++)
        {
            TroubleShooting troubleshooting = new TroubleShooting();
            troubleshooting.setTitle(titles[i]);
            List<TroubleShooting.ContentItem> contentItems = new ArrayList<>();
            // Limit -1 keeps trailing empty pieces, so "a#b#" splits into three parts; content and
            // image entries must split into the same count to be paired.
            String subContents[] = contents[i].split("#", -1);
            String subImages[] = images[i].split("#", -1);
            logger.log((new StringBuilder("troubleShooting")).append(troubleshooting.getTitle()).append(" subContentArray:").append(subContents.length).append(" subImageArray:").append(subImages.length).toString());
            // Content lines and image names are paired by position; mismatched entries get no content items
            if (subContents.length == subImages.length)
            {
                for (int j = 0; j < subContents.length; j++)
                {
                    TroubleShooting.ContentItem contentitem = new TroubleShooting.ContentItem();
                    contentitem.setContent(subContents[j].trim());
                    logger.log((new StringBuilder("Content:")).append(subContents[j].trim()).toString());
                    // Only the content text is trimmed; the image name is passed to
                    // AppContextHolder as split.
                    contentitem.setImageResId(AppContextHolder.getImageResId(subImages[j]));
                    contentItems.add(contentitem);
                }
            }

            // When the counts differ the group is still added with an empty item list, so its
            // title still shows.
            troubleshooting.setContentItemList(contentItems);
            items.add(troubleshooting);
        }

        return items;
    }

    public void initContent()
    {
        setToolbarTitle(title);
        adapter = new TroubleShootingAdapter(this, buildItems());
        listView.setAdapter(adapter);
        // Group 0 is opened before the expand listener is installed, so this call doesn't run the
        // collapse loop.
        listView.expandGroup(0);
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int i)
            {
                // Collapses every group except the one just expanded; for example, expanding group
                // 2 of 4 collapses groups 0, 1 and 3.
                for (int j = 0; j < adapter.getGroupCount(); j++)
                {
                    if (i != j)
                    {
                        listView.collapseGroup(j);
                    }
                }

            }
        });
    }

    @Override
    protected boolean isInfoHidden()
    {
        return true;
    }
}
