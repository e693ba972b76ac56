/*
 * Fills a linear container with one inflated item per FAQ entry, pairing the title and content
 * string arrays by index. initContent sets the toolbar title and then builds the list, so title
 * and listContainer must be assigned before it is called.
 */
package com.welbetec.android.modules.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activity.BaseActivity;

import com.welbetec.welbetec.plus.R;

import app.AppContextHolder;

public abstract class FaqBaseActivity extends BaseActivity
{

    String title;
    LinearLayout listContainer;

    public FaqBaseActivity()
    {
    }

    private void populateFaqs()
    {
        String titles[] = getResources().getStringArray(R.array.faq_title_array);
        String contents[] = getResources().getStringArray(R.array.faq_content_array);
        // If the two arrays differ in length nothing is cleared or added; for example 5 titles and
        // 4 contents leave the container unchanged.
        if (titles != null && contents != null && titles.length == contents.length)
        {
            // Clearing first makes a second initContent call replace the items instead of
            // duplicating them.
            listContainer.removeAllViews();
            for (int i = 0; i < titles.length; i++)
            {
                View view = View.inflate(AppContextHolder.getContext(), R.layout.main_faq_item, null);
                TextView titleView = (TextView)view.findViewById(R.id.faq_title);
                TextView contentView = (TextView)view.findViewById(R.id.faq_content);
                titleView.setText(titles[i]);
                contentView.setText(contents[i]);
                listContainer.addView(view);
            }

        }
    }

    public void initContent()
    {
        setToolbarTitle(title);
        populateFaqs();
    }

    @Override
    protected boolean isInfoHidden()
    {
        return true;
    }
}
