/*
 * Shows the two-page rain sensor guide and, from its last page, starts the BLE connection that
 * leads to the connection step. The pager cannot be swiped, so goToPreviousPage and goToNextPage
 * drive it, using the isFirstPage and isLastPage flags that onPageScrolled keeps current. On the
 * last page, goToNextPage shows a searching dialog, connects and arms a setup timeout. Events then
 * move the flow forward, and on any failure handleFailure cancels that timeout, drops the dialog
 * and shows a message.
 */
package com.welbetec.android.modules.setup.rain;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ble.BleUartClient;
import app.session.DeviceState;
import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.modules.setup.SetupActivity;
import com.welbetec.android.ui.ViewPagerForMap;
import com.welbetec.android.ui.pagerindicator.CirclePagerIndicatorForSetup;
import com.welbetec.welbetec.plus.R;
import router.Router;
import org.androidannotations.api.UiThreadExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import adapter.PagerAdapter;
import event.ConnectEvent;
import event.ConnectionEvent;

public class RainSetupFragment extends BaseFragment {

    String modelErrorMessage, setupErrorMessage, searchingMessage, connectingMessage, deviceNotFoundMessage, connectFailMessage;

    BleUartClient flowController;
    DeviceState deviceStore;

    ViewPagerForMap pager;
    CirclePagerIndicatorForSetup indicator;
    LinearLayout step_ctrl_panel_left_button;
    LinearLayout step_ctrl_panel_right_button;
    /**
     * Both flags start false and are set only in onPageScrolled, so they stay false until the
     * pager reports a scroll.
     */
    boolean isFirstPage;
    boolean isLastPage;
    /**
     * The four arrays are read by page position and must have equal lengths; titles.length serves
     * as the page count.
     */
    int[] steps = {R.string.device_setup_step1, R.string.device_setup_step2};
    int[] titles = {R.string.device_setup_rain_title1, R.string.device_setup_rain_title2};
    int[] contents = {R.string.device_setup_rain_content1, R.string.device_setup_rain_content2};
    int[] images = {R.drawable.rain_step1, R.drawable.rain_step2};


    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void cancelSetupTimeout() {
        // This tag differs from the connection step's "RainSetupTimeout", so this cancels only
        // the task RainSetupFragment_ posts as "setupTimeout".
        UiThreadExecutor.cancelAll("setupTimeout");
        logger.log(" RainSetupFragment->cancelSetupTimeout");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent event) {
        if (event == null) {
            return;
        }
        int code = event.getCode();
        switch (code) {
            // Code 5 switches the dialog to the connecting text and code 6 asks the client to
            // subscribe to responses. Codes 4 and 7 fail with their own messages, and any other
            // code is ignored.
            case 5:
                ((SetupActivity) activity).showProgressDialog(connectingMessage);
                break;
            case 6:
                flowController.subscribeResponses();
                break;
            case 4:
                handleFailure(deviceNotFoundMessage);
                break;
            case 7:
                handleFailure(connectFailMessage);
                break;
        }
    }

    /**
     * Every failure path goes through here, so the pending timeout never fires after an error has
     * already been shown.
     */
    private void handleFailure(String message) {
        cancelSetupTimeout();
        ((SetupActivity) activity).dismissProgressDialog();
        showMessage(message);
    }

    private void initPager() {
        // ViewPager setup
        pager.setPagingEnabled(false);
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public View getView(int position, View view, ViewGroup container) {
                RainSetupViewHolder holder = null;
                // A recycled view carries its holder in its tag, so the view lookups run only once
                // per inflated view; the text and image are reset on every call.
                if (view == null) {
                    view = LayoutInflater.from(getActivity()).inflate(
                            R.layout.ds_fragment_spot_setup_viewpager_item, null);
                    holder = new RainSetupViewHolder(RainSetupFragment.this);
                    holder.step = (TextView) view.findViewById(R.id.spot_setup_viewpager_step);
                    holder.title = (TextView) view.findViewById(R.id.spot_setup_viewpager_title);
                    holder.content = (TextView) view.findViewById(R.id.spot_setup_viewpager_content);
                    holder.image = (ImageView) view.findViewById(R.id.spot_setup_viewpager_image);
                    view.setTag(holder);
                } else {
                    holder = (RainSetupViewHolder) view.getTag();
                }
                holder.step.setText(getResources().getString(steps[position]));
                holder.title.setText(getResources().getString(titles[position]));
                holder.content.setText(getResources().getString(contents[position]));
                holder.image.setImageResource(images[position]);
                return view;
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        };

        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(1);
        // The indicator shows one dot per title, which is two here.
        indicator.setVisibleTabCount(titles.length);
        indicator.setOnPageChangeListener(new CirclePagerIndicatorForSetup.PageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
            }

            // Updates the first/last page flags and the navigation buttons.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With the two pages here, position 0 hides the back button and sets first to true
                // and last to false. Position 1 sets last to true and shows both buttons. The
                // final else branch runs only with three or more pages.
                if (position == 0) {
                    step_ctrl_panel_left_button.setVisibility(View.GONE);
                    isFirstPage = true;
                    if (titles.length == 1) {
                        isLastPage = true;
                    } else {
                        isLastPage = false;
                    }
                } else if (position == titles.length - 1) {
                    isFirstPage = false;
                    isLastPage = true;
                    if (titles.length == 2) {
                        step_ctrl_panel_left_button.setVisibility(View.VISIBLE);
                        step_ctrl_panel_right_button.setVisibility(View.VISIBLE);
                    }
                } else {
                    isFirstPage = false;
                    isLastPage = false;
                    step_ctrl_panel_left_button.setVisibility(View.VISIBLE);
                    step_ctrl_panel_right_button.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        indicator.setupWithViewPager(pager, 0);
    }

    public void goToPreviousPage() {
        // On the first page the back action asks the activity to confirm leaving setup instead of
        // paging.
        if (isFirstPage) {
            ((SetupActivity) activity).confirmExit();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    public void goToNextPage() {
        if (isLastPage) {
            ((SetupActivity) activity).showProgressDialog(searchingMessage);
            // RainSetupFragment_ runs handleSetupError 36 s later as "setupTimeout"; a connect
            // result cancels it first.
            flowController.connect();
            handleSetupError();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    /**
     * This is the timeout target: it fails setup with the general error, which also cancels the
     * timeout tag and closes the dialog.
     */
    public void handleSetupError() {
        handleFailure(setupErrorMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectEvent event) {
        if (event == null) {
            return;
        }

        boolean success = event.isSuccess();
        int code = event.getCode();

        // A successful code 0 requests firmware info. A successful code 1 cancels the timeout,
        // closes the dialog and opens the connection step, while a failed code 1 reports a model
        // error. Code -1 and a failed code 0 use the general setup error.
        switch (code) {
            case 1:
                if (success) {
                    cancelSetupTimeout();
                    ((SetupActivity) activity).dismissProgressDialog();
                    replaceFragment(
                            R.id.ds_fragment_container,
                            Router.route("/setup/rain/connection")
                                    .navigate(activity));
                } else {
                    handleFailure(modelErrorMessage);
                }
                break;
            case 0:
                if (success) {
                    flowController.requestFirmwareInfo();
                } else {
                    handleFailure(setupErrorMessage);
                }
                break;
            case -1:
                handleFailure(setupErrorMessage);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the pager, which needs the pager, the indicator and both step buttons to be set
     * beforehand.
     */
    public void onViewsReady() {
        initPager();
    }
}
