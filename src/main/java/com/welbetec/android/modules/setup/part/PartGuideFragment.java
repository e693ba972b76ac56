/*
 * Shows a step-by-step setup guide in a pager whose pages are built from four parallel resource-id
 * arrays, indexed by page position. Swiping is turned off, so the left and right button panels
 * move between pages through onPrevClicked and onNextClicked. The indicator's scroll callback sets
 * isFirstStep and isLastStep, and those handlers read them: going back from the first step
 * finishes the host activity, and going forward from the last step asks the host SetupActivity to
 * start the scanner. setupViews needs pager, pagerIndicator and both panels assigned before it
 * runs.
 */
package com.welbetec.android.modules.setup.part;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.ui.ViewPagerForMap;
import com.welbetec.android.ui.pagerindicator.CirclePagerIndicatorForSetup;
import com.welbetec.welbetec.plus.R;

import adapter.PagerAdapter;

public class PartGuideFragment extends BaseFragment {

    ViewPagerForMap pager;
    CirclePagerIndicatorForSetup pagerIndicator;
    LinearLayout leftButtonPanel;
    LinearLayout rightButtonPanel;

    public void setupViews() {
        setupPager();
    }

    private void setupPager() {
        // With paging off, pages change only through the setCurrentItem calls in the two click
        // handlers.
        pager.setPagingEnabled(false);
        pager.setAdapter(new PagerAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                // A new view is inflated and gets its holder stored as the tag; a reused view
                // returns the holder from its tag.
                GuideStepViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(
                                    R.layout.ds_fragment_spot_setup_viewpager_item, null);
                    holder = new GuideStepViewHolder(PartGuideFragment.this);
                    holder.stepText = (TextView) convertView.findViewById(R.id.spot_setup_viewpager_step);
                    holder.titleText = (TextView) convertView.findViewById(R.id.spot_setup_viewpager_title);
                    holder.contentText = (TextView) convertView.findViewById(R.id.spot_setup_viewpager_content);
                    holder.image = (ImageView) convertView.findViewById(R.id.spot_setup_viewpager_image);
                    convertView.setTag(holder);
                } else {
                    holder = (GuideStepViewHolder) convertView.getTag();
                }

                // Position indexes all four arrays, so each array needs at least getCount()
                // entries, or this throws ArrayIndexOutOfBoundsException.
                holder.stepText.setText(getResources().getString(stepLabelIds[position]));
                holder.titleText.setText(getResources().getString(titleIds[position]));
                holder.contentText.setText(getResources().getString(contentIds[position]));
                holder.image.setImageResource(imageIds[position]);

                return convertView;
            }

            @Override
            public int getCount() {
                // The page count comes from titleIds alone; with its single entry the guide has
                // one page.
                return titleIds.length;
            }
        });
        pager.setOffscreenPageLimit(1);

        // Shows one indicator dot per page.
        pagerIndicator.setVisibleTabCount(titleIds.length);
        pagerIndicator.setOnPageChangeListener(new CirclePagerIndicatorForSetup.PageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The step flags come from the position alone. With one page, position 0 sets both
                // flags to true, so Next starts the scanner and Prev finishes the activity. With
                // three pages, position 1 takes the else branch and shows both panels.
                if (position == 0) {
                    // 1 page目：左ボタンを非表示
                    leftButtonPanel.setVisibility(View.GONE);
                    isFirstStep = true;
                    if (titleIds.length == 1) {
                        // スライダが１枚のみ
                        isLastStep = true;
                    } else {
                        isLastStep = false;
                    }
                } else if (position == titleIds.length - 1) {
                    // 最後のページ
                    isFirstStep = false;
                    isLastStep = true;
                    // Only a two-page guide shows both panels again here. For other lengths,
                    // visibility stays as the middle-page branch last set it.
                    if (titleIds.length == 2) { leftButtonPanel.setVisibility(View.VISIBLE); rightButtonPanel.setVisibility(View.VISIBLE); }
                } else {
                    isFirstStep = false;
                    isLastStep = false;
                    leftButtonPanel.setVisibility(View.VISIBLE);
                    rightButtonPanel.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageSelected(int position) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // The indicator is attached only after its tab count and listener are set, starting at
        // page 0.
        pagerIndicator.setupWithViewPager(pager, 0);

    }

    /**
     * On the last step, control passes to the host activity. The cast needs the host to be a
     * SetupActivity.
     */
    public void onNextClicked() {

        if (isLastStep) {

            ((SetupActivity) activity).startScanner();

        } else {
            // 次ページに切り替え
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    /**
     * On the first step there is no earlier page, so the host activity is finished instead of
     * paging back.
     */
    public void onPrevClicked() {

        if (isFirstStep) {
            // 前のページがないのでアクティビティを終了
            activity.finish();
        } else {
            // 前ページに切り替え
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }


    /**
     * Status texts filled in from resources by the subclass during onCreate. This class never
     * reads them.
     */
    String searchingText;
    String connectingText;
    String deviceNotFoundText;
    String connectFailText;
    String modelErrorText;
    String bleSetupErrorText;

    /**
     * Entries at the same index in these four arrays form one page: step label, title, content and
     * image.
     */
    int[] stepLabelIds = {
            R.string.device_setup_step0,
    };

    int[] titleIds = {
            R.string.device_setup_scan_barcode_title,
    };

    int[] contentIds = {
            R.string.device_setup_scan_barcode_content,
    };

    int[] imageIds = {
            R.drawable.rain_step1,
    };

    /**
     * Both flags default to false until the first onPageScrolled callback sets them.
     */
    boolean isFirstStep;
    boolean isLastStep;
}
