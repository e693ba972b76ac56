/*
 * Robolectric tests for two help screens. One checks that the FAQ activity builds one row per
 * entry of the FAQ title array, each row pairing the title with the answer at the same index. The
 * other checks the troubleshooting expandable list: its topics, one child row's text and picture,
 * and that opening another group closes the one already open.
 */
package com.welbetec.android.modules.main;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetec.welbetec.plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapter.TroubleShootingAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    @Test
    public void faqListsTitlesWithTheirAnswers() {
        // setup() runs the activity through create, start and resume, so the FAQ rows are already
        // inflated when the container is read.
        Activity faq = Robolectric.buildActivity(FAQActivity_.class).setup().get();
        LinearLayout items = faq.findViewById(R.id.faq_list_container);
        String[] titles = faq.getResources().getStringArray(R.array.faq_title_array);
        String[] answers = faq.getResources().getStringArray(R.array.faq_content_array);
        // The row count must equal the title count. The loop then reads answers by the same index,
        // so the answer array has to be at least as long as the title array or the loop throws.
        assertEquals(titles.length, items.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) items.getChildAt(i).findViewById(R.id.faq_title)).getText().toString());
            assertEquals(answers[i], ((TextView) items.getChildAt(i).findViewById(R.id.faq_content)).getText().toString());
        }
        assertEquals("FAQ", ((TextView) faq.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void troubleshootingPairsEachLineWithItsPictureOneTopicOpen() {
        Activity page = Robolectric.buildActivity(TroubleShootingActivity_.class).setup().get();
        ExpandableListView list = page.findViewById(R.id.expandable_list);
        TroubleShootingAdapter topics = (TroubleShootingAdapter) list.getExpandableListAdapter();
        assertEquals(3, topics.getGroupCount());
        assertTrue(list.isGroupExpanded(0));
        assertEquals(2, topics.getChildrenCount(0));
        // The child view is built straight from the adapter with a null convertView, so the check
        // does not depend on the list having laid that row out.
        View line = topics.getChildView(0, 1, true, null, list);
        assertEquals("Check that the gateway is connected to the internet.",
                ((TextView) line.findViewById(R.id.trouble_shooting_content)).getText().toString());
        ImageView picture = line.findViewById(R.id.trouble_shooting_image);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The shadow records which resource the drawable was created from, so the picture is
        // matched by resource id rather than by pixels.
        assertEquals(R.drawable.trouble_shooting_gateway, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // Expanding group 2 is expected to collapse group 0, which keeps at most one topic open at
        // a time.
        list.expandGroup(2);
        assertTrue(list.isGroupExpanded(2));
        assertFalse(list.isGroupExpanded(0));
    }
}
