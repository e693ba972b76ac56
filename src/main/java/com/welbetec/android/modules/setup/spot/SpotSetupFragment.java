/*
 * Runs the two-page setup guide for one device model and then the Bluetooth connection that
 * follows it. Page changes come only from the left and right buttons through previousStep and
 * nextStep. The indicator's scroll callback updates isFirstStep and isLastStep, and those flags
 * decide what the buttons do. On the last page, nextStep calls setupController.connect(); the
 * replies then arrive as EventBus events on the main thread. ConnectionEvent type 6 subscribes to
 * responses, ConnectEvent code 0 requests firmware info, and code 1 checks the stored model before
 * routing on. The fragment only receives events between onStart and onStop.
 */
package com.welbetec.android.modules.setup.spot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.PagerAdapter;

import app.ble.BleUartClient;
import app.session.DeviceState;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.modules.setup.SetupActivity;
import com.welbetec.android.ui.ViewPagerForMap;
import com.welbetec.android.ui.pagerindicator.CirclePagerIndicatorForSetup;
import com.welbetec.welbetec.plus.R;

import event.ConnectEvent;
import event.ConnectionEvent;

import router.Router;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SpotSetupFragment extends BaseFragment {

    ViewPagerForMap viewPager;

    CirclePagerIndicatorForSetup pageIndicator;

    LinearLayout leftButton;

    LinearLayout rightButton;

    String searchingMessage;

    String connectingMessage;

    String notFoundMessage;

    String connectFailMessage;

    String modelErrorMessage;

    String bleErrorMessage;

    /**
     * These four arrays run in parallel and are indexed by page position. getCount uses
     * stepTitles.length, so each of the others needs at least that many entries or getView throws.
     */
    int[] stepLabels = {R.string.device_setup_step1, R.string.device_setup_step2};
    int[] stepTitles = {R.string.device_setup_rain_title1, R.string.device_setup_rain_title2};
    int[] stepContents = {R.string.device_setup_rain_content1, R.string.device_setup_rain_content2};
    int[] stepImages = {R.drawable.rain_step1, R.drawable.rain_step2};

    /**
     * Both flags are set only in the indicator's onPageScrolled, so they stay false until that
     * callback has run.
     */
    boolean isFirstStep;
    boolean isLastStep;

    /**
     * Bluetooth session that connects, subscribes to responses and requests firmware info; the
     * subclass assigns it in onCreate.
     */
    BleUartClient setupController;

    DeviceState deviceStore;

    public void initViews() {
        setupPager();
    }

    private void setupPager() {
        // Swiping is off, so the only way to move between pages is the buttons, and the step flags
        // stay in line with them.
        viewPager.setPagingEnabled(false);
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = null;
                // A recycled page already carries its ViewHolder as its tag, so the four
                // findViewById lookups happen only on first inflation.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ds_fragment_spot_setup_viewpager_item, null);
                    viewHolder = new ViewHolder(SpotSetupFragment.this);
                    viewHolder.stepView = (TextView) convertView.findViewById(R.id.spot_setup_viewpager_step);
                    viewHolder.titleView = (TextView) convertView.findViewById(R.id.spot_setup_viewpager_title);
                    viewHolder.contentView = (TextView) convertView.findViewById(R.id.spot_setup_viewpager_content);
                    viewHolder.imageView = (ImageView) convertView.findViewById(R.id.spot_setup_viewpager_image);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.stepView.setText(getResources().getString(stepLabels[position]));
                viewHolder.titleView.setText(getResources().getString(stepTitles[position]));
                viewHolder.contentView.setText(getResources().getString(stepContents[position]));
                viewHolder.imageView.setImageResource(stepImages[position]);
                return convertView;
            }

            @Override
            public int getCount() {
                return stepTitles.length;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Keeps one neighbouring page alive on each side.
        viewPager.setOffscreenPageLimit(1);
        // One indicator dot per step.
        pageIndicator.setVisibleTabCount(stepTitles.length);
        pageIndicator.setOnPageChangeListener(new CirclePagerIndicatorForSetup.PageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With the two steps here, position 0 hides the left button and sets isFirstStep
                // true and isLastStep false. isLastStep is true only when there is a single step.
                if (position == 0) {
                    leftButton.setVisibility(View.GONE);
                    isFirstStep = true;
                    if (stepTitles.length == 1) {
                        isLastStep = true;
                    } else {
                        isLastStep = false;
                    }
                } else if (position == stepTitles.length - 1) {
                    isFirstStep = false;
                    isLastStep = true;
                    if (stepTitles.length == 2) {
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    isFirstStep = false;
                    isLastStep = false;
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pageIndicator.setupWithViewPager(viewPager, 0);
    }

    /**
     * The host must be a SetupActivity or the cast throws. The progress dialog is closed before
     * the message so the message is not left under it.
     */
    private void showError(String error) {
        ((SetupActivity) activity).dismissProgressDialog();
        showMessage(error);
    }

    public void previousStep() {
        // On the first page the back button asks the activity to confirm leaving setup instead of
        // paging.
        if (isFirstStep) {
            ((SetupActivity)activity).confirmExit();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    public void nextStep() {
        // On the last page the right button starts the connection behind a "searching" dialog.
        // Progress then comes back only through the onEvent handlers.
        if (isLastStep) {
            ((SetupActivity) activity).showProgressDialog(searchingMessage);
            setupController.connect();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Codes other than -1, 0 and 1 are ignored. A null event is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectEvent event) {
        if (event != null) {
            boolean isOK = event.isSuccess();
            int code = event.getCode();

            switch (code) {
                case -1:
                    showError(bleErrorMessage);
                    break;

                case 0:
                    if (isOK) {
                        // A successful code 0 leads to a firmware info request. The code 1 result
                        // is handled in the next case.
                        setupController.requestFirmwareInfo();
                    } else {
                        showError(bleErrorMessage);
                    }
                    break;

                case 1:
                    if (isOK) {
                        ((SetupActivity)activity).dismissProgressDialog();
                        // Only the exact model string read from deviceStore moves on to the
                        // connection screen. Any other model shows notFoundMessage, and the dialog
                        // has already been closed.
                        if("SPOT1-B-D3".equals(deviceStore.getModel())) {
                            replaceFragment(R.id.ds_fragment_container, Router.route("/setup/spot/connection").createFragment(activity));
                        } else {
                            showMessage(notFoundMessage);
                        }
                    } else {
                        showError(modelErrorMessage);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Connection-state events: type 5 switches the dialog to the connecting text, types 4 and 7
     * close it with an error, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent event) {
        if (event != null) {
            int type = event.getType();

            switch (type) {
                case 4:
                    showError(notFoundMessage);
                    break;

                case 5:
                    ((SetupActivity)activity).showProgressDialog(connectingMessage);
                    break;

                case 6:
                    // Once the connection reaches type 6, the session starts listening for device
                    // responses.
                    setupController.subscribeResponses();
                    break;

                case 7:
                    showError(connectFailMessage);
                    break;

                default:
                    // ignore
                    break;
            }
        }
    }
}
