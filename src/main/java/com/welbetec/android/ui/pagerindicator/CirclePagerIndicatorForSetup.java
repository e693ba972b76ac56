/*
 * Horizontal strip for a ViewPager that shows either a row of circle dots or a row of tappable
 * title views. setupWithViewPager registers a pager listener that moves the strip as pages scroll,
 * rebuilds the dots when a page is selected, and then forwards each pager event to an optional
 * PageChangeCallback. setTabItemTitles fills the strip with titles, each given a share of the
 * screen width, and wires taps back to the pager. visibleTabCount sets both the number of dots and
 * the width of each item, so it should be set before views are built.
 */
package com.welbetec.android.ui.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

public class CirclePagerIndicatorForSetup extends LinearLayout {
    private PageChangeCallback pageChangeListener;
    private float pageOffset;
    /**
     * Divisor for every width calculation and the number of dots drawn; zero would make those
     * integer divisions throw ArithmeticException.
     */
    private int visibleTabCount = 3;
    /**
     * Assigned by setupWithViewPager; title taps call into it, so it must be set before a title is
     * tapped.
     */
    public ViewPager viewPager;
    private List<String> tabTitles;

    private final int gapWidth = (int) (getScreenWidth() / 3 * 0.16666667F);// 间隙宽度
    private static int inactiveColor = 0xcc9b9b9b;
    private static int activeColor = 0xff000000;

    public CirclePagerIndicatorForSetup(Context context, AttributeSet attr){
        super(context, attr);
    }

    /**
     * Both states use the same Iconify circle markup; only the color differs, activeColor when
     * selected and inactiveColor otherwise.
     */
    private IconTextView createDot(boolean isSelected){
        IconTextView dotView = new IconTextView(getContext());
        LinearLayout.LayoutParams dotParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Layout margins are in pixels, so this 20 px gap is not scaled for screen density.
        dotParams.leftMargin = 20;
        dotView.setGravity(Gravity.CENTER);
        if (isSelected){
            dotView.setTextColor(activeColor);
            dotView.setText("{fa-circle}");
        }else{
            dotView.setTextColor(inactiveColor);
            dotView.setText("{fa-circle}");
        }

        dotView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        dotView.setLayoutParams(dotParams);
        return dotView;
    }

    private TextView createTitleView(String title){
        TextView titleView = new TextView(getContext());
        LinearLayout.LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Overrides the MATCH_PARENT width so each title gets an equal share of the screen, e.g. a
        // 1080 px screen with 3 visible tabs gives 360 px.
        titleParams.width = getScreenWidth() / visibleTabCount;
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(inactiveColor);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setLayoutParams(titleParams);
        return titleView;
    }

    public void updateScroll(int position, float positionOffset){
        pageOffset = getWidth() / visibleTabCount * (position+positionOffset);
        int itemWidth =  getScreenWidth() / visibleTabCount;
        // Scrolls only during a swipe, from position visibleTabCount-2 onward, and only when there
        // are more children than fit. With 3 tabs of 360 px, position 2 at offset 0.5 scrolls to
        // (2-1)*360 + 180 = 540.
        if (positionOffset > 0f && position >= visibleTabCount - 2){
            if (getChildCount() > visibleTabCount){
                if (visibleTabCount != 1){
                    this.scrollTo((position-(visibleTabCount-2)) * itemWidth + (int)(itemWidth * positionOffset), 0);
                }else{
                    // With one visible tab the strip follows the pages directly, one item width
                    // per page.
                    this.scrollTo(position * itemWidth + (int)(itemWidth * positionOffset), 0);
                }
            }
        }
        invalidate();
    }

    public void attachClickListeners(){
        // Each listener captures its own index, so a tap selects the page at that child's
        // position.
        for (int i=0; i<getChildCount(); i++){
            final int tabIndex = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v){
                    viewPager.setCurrentItem(tabIndex);
                }
            });
        }
    }

    /**
     * Width of the whole default display, not of this view; the field initialiser also calls it,
     * which works because the constructor has already passed in the context.
     */
    public int getScreenWidth(){
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

    public void setupWithViewPager(ViewPager vp, int currentIndex){
        viewPager = vp;
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int offsetPixels) {
                updateScroll(position, positionOffset);
                if (pageChangeListener != null){
                    pageChangeListener.onPageScrolled(position, positionOffset, offsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null){
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
            @Override
            public void onPageSelected(int position) {
                // The dot count follows visibleTabCount, not the pager's page count: with 3 dots,
                // position 1 gives inactive, active, inactive, and a position of 3 or more leaves
                // every dot inactive.
                removeAllViews();

                View vTab;
                for (int i = 0; i < visibleTabCount; i++) {
                    vTab = createDot(i == position);
                    addView(vTab);
                }
                if (pageChangeListener != null){
                    pageChangeListener.onPageSelected(position);
                }
            }
        });
        // The dots are then drawn directly below, rather than relying on the pager to report a
        // selection for the initial item; the listener hears it here only if the pager did not.
        boolean pagerReports = vp.getCurrentItem() != currentIndex;
        vp.setCurrentItem(currentIndex);
        if (pageChangeListener != null && !pagerReports){
            pageChangeListener.onPageSelected(currentIndex);
        }
        // Replaces any existing children, including titles from setTabItemTitles, with dots for
        // currentIndex.
        removeAllViews();

        View vTab;
        for (int i = 0; i < visibleTabCount; i++) {
            vTab = createDot(i == currentIndex);
            addView(vTab);
        }
    }

    @Override
    protected void onFinishInflate() {
        Log.e("TAG", "onFinishInflate");
        super.onFinishInflate();
        // Only children declared in the layout XML exist here; their weight is cleared so the
        // fixed width is not stretched, and a later setVisibleTabCount does not resize them.
        final int cCount = getChildCount();
        if (cCount == 0){
            return;
        }
        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            LinearLayout.LayoutParams params = (LayoutParams) view
                    .getLayoutParams();
            params.weight = 0;
            params.width = getScreenWidth() / visibleTabCount;
            view.setLayoutParams(params);
        }
    }

    public void setTabItemTitles(List<String> titles) {
        // A null or empty list is ignored, and the current children stay in place.
        if (titles != null && titles.size() > 0){
            removeAllViews();
            this.tabTitles = titles;

            for (String title : titles) {
                addView(createTitleView(title));
            }

            attachClickListeners();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setOnPageChangeListener(PageChangeCallback changeCallback){
        this.pageChangeListener = changeCallback;
    }

    public void setVisibleTabCount(int count) {
        // Affects only views built afterwards; existing dots and titles keep their count and
        // width.
        visibleTabCount = count;
    }

    public interface PageChangeCallback{
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
        void onPageScrollStateChanged(int state);
        void onPageSelected(int position);
    }
}
