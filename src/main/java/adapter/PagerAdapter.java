package adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A pager adapter whose pages are plain views: getView builds or refills a page, and a page the
 * pager let go of comes back to it as convertView.
 */
public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * Pages the pager has removed, reused last in, first out.
     */
    private final Deque<View> recycled = new ArrayDeque<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Null when no removed page is waiting, so getView must be able to build a page from
        // nothing.
        View page = getView(position, recycled.poll(), container);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        container.removeView(page);
        // Removed from the container before it is reused, since a view has only one parent.
        recycled.push(page);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the page view that instantiateItem returned as its key.
        return view == object;
    }
}
