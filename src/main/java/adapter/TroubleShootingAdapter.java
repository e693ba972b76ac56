/*
 * Supplies an ExpandableListView with topics from a list it keeps by reference. The list asks for
 * counts first, then for group and child rows by position. Both row kinds reuse a convertView when
 * one is given, so each bind must overwrite every view it touches. Ids are plain positions, so
 * nothing depends on them staying the same after the data changes.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetec.android.model.TroubleShooting;
import com.welbetec.welbetec.plus.R;

import java.util.List;

/**
 * Troubleshooting topics for an ExpandableListView: a group row per topic title, a child row per
 * line of its answer with the line's picture (none when it has no drawable).
 */
public class TroubleShootingAdapter extends BaseExpandableListAdapter {

    /**
     * Kept as given, so the counts and rows reflect the list as it is when the view next asks for
     * them.
     */
    private final LayoutInflater inflater;
    private final List<TroubleShooting> items;

    public TroubleShootingAdapter(Context context, List<TroubleShooting> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group position is valid only while it lies within items; the child count is the size
        // of that topic's content list.
        return items.get(groupPosition).getContentItemList().size();
    }

    @Override
    public TroubleShooting getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public TroubleShooting.ContentItem getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getContentItemList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, so child ids repeat across groups; hasStableIds returning false
        // tells the list not to rely on them.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Every group row comes from the same layout, so a recycled row always has the title view
        // to refill.
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.main_trouble_shooting_group_item, parent, false);
        ((TextView) view.findViewById(R.id.trouble_shooting_title)).setText(getGroup(groupPosition).getTitle());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.main_trouble_shooting_child_item, parent, false);
        // Child rows are rebuilt from the current content item each time, not from anything cached
        // on the view.
        TroubleShooting.ContentItem item = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.trouble_shooting_content)).setText(item.getContent());
        ImageView imageView = view.findViewById(R.id.trouble_shooting_image);
        // An image id of 0 is taken to mean the line has no picture.
        if (item.getImageResId() != 0) {
            imageView.setImageResource(item.getImageResId());
            imageView.setVisibility(View.VISIBLE);
        } else {
            // Hiding the image is needed because a recycled row may still show the previous line's
            // picture; GONE also removes the space it took.
            imageView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer lines are for reading only, so the list offers no selection on them.
        return false;
    }
}
