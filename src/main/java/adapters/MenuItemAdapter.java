package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a menu dialog: each item's text in the row layout's TextView. The list is read live, so
 * the dialog may replace it.
 */
public class MenuItemAdapter extends BaseAdapter {

    /**
     * Read on every call. Rows show each element's toString, so any type works, but a null element
     * fails in getView.
     */
    public List items = new ArrayList();
    private final Context context;
    private final int itemLayoutRes;

    public MenuItemAdapter(Context context, int itemLayoutRes) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root must be a TextView, or this cast fails.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemLayoutRes, parent, false));
        view.setText(getItem(position).toString());
        return view;
    }
}
