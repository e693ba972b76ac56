/*
 * Binds MessageListBaseActivity's views, strings and repository, and decides which thread each
 * step runs on. onCreate registers the activity on its own notifier, reads the strings and creates
 * the user repository, then sets the message_list layout; the resulting notification makes
 * onViewChanged bind the views, hook the retry button and call initViews. loadFirstPage,
 * loadNextPage and markAsRead run through BackgroundExecutor. showLoadError, showFirstPage,
 * appendPageResults and handleLaunchMessage are passed to UiThreadExecutor, so results of
 * background loads reach the views on the main thread through these overrides.
 */
package com.welbetec.android.modules.message;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbetec.android.model.MessageInfo;
import com.welbetec.welbetec.plus.R;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import repository.AppUserRepository;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class MessageListActivity_
    extends MessageListBaseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map injectedViews = new HashMap();

    private void initStringsAndRepository(Bundle bundle)
    {
        Resources resources = getResources();
        // Registration targets viewInjector because onCreate made it current just before this
        // call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        emptyMessage = resources.getString(R.string.message_list_empty_org);
        loadErrorMessage = resources.getString(R.string.main_device_list_get_data_fail);
        networkErrorMessage = resources.getString(R.string.common_msg_network_not_available);
        title = resources.getString(R.string.drawer_main_menu_noti);
        // The repository exists before the layout is set, so the loads started later from
        // refreshData find it assigned.
        userRepository = AppUserRepository.create(this, null);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        multiStateView = (MultiStateView)viewfinder.internalFindViewById(R.id.multiStateView);
        refreshLayout = (SmartRefreshLayout)viewfinder.internalFindViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView)viewfinder.internalFindViewById(R.id.message_listview);
        emptyMessageView = (TextView)viewfinder.internalFindViewById(R.id.common_list_empty_msg);
        errorMessageView = (TextView)viewfinder.internalFindViewById(R.id.common_error_msg);
        View tryAgainButton = viewfinder.internalFindViewById(R.id.common_try_again_button);
        // The retry listener is attached only when the layout has the button; a click shows the
        // loading state and refreshes.
        if (tryAgainButton != null)
        {
            tryAgainButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    retry();
                }
            });
        }
        // initViews runs only after every view field above has been assigned.
        initViews();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Notifiers are swapped only around registration and super.onCreate, and the caller's
        // notifier is restored afterwards.
        OnViewChangedNotifier activitybinder = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initStringsAndRepository(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(activitybinder);
        setContentView(R.layout.message_list);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public View internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public void showLoadError(final String message)
    {
        // showLoadError is also reached from loadFirstPage and loadNextPage, which run in the
        // background, so the view changes are handed to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                MessageListActivity_.super.showLoadError(message);
            }
        }, 0L);
    }

    @Override
    public void loadNextPage()
    {
        // The base method's repository call runs off the main thread; anything it throws is passed
        // to the thread's default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    MessageListActivity_.super.loadNextPage();
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void appendPageResults(final List list)
    {
        // Results come from the background loadNextPage, so the adapter update is handed to the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                MessageListActivity_.super.appendPageResults(list);
            }
        }, 0L);
    }

    @Override
    public void loadFirstPage()
    {
        // Reached from refreshData on resume, pull-to-refresh and retry; the request itself runs
        // in the background, and failures go to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    MessageListActivity_.super.loadFirstPage();
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void showFirstPage(final List list)
    {
        // The first page is produced in the background, so replacing the adapter data and
        // switching states are handed to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                MessageListActivity_.super.showFirstPage(list);
            }
        }, 0L);
    }

    @Override
    public void handleLaunchMessage()
    {
        // Reading the launch extras, routing and finish all run through UiThreadExecutor, even
        // though initViews calls this on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                MessageListActivity_.super.handleLaunchMessage();
            }
        }, 0L);
    }

    @Override
    public void markAsRead(final MessageInfo messageinfo)
    {
        // The read call runs in the background and its outcome is not reported to the list.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    MessageListActivity_.super.markAsRead(messageinfo);
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
}
