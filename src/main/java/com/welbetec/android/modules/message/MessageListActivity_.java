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

import repository.AppInitializer;

import tasks.SafeTaskRunner;
import tasks.TaskRunner;

import binding.ActivityBinder;
import binding.LifecycleCallbacks;
import binding.ViewFinder;

public final class MessageListActivity_
    extends MessageListBaseActivity
    implements ViewFinder, LifecycleCallbacks
{

    private final ActivityBinder viewInjector = new ActivityBinder();
    private final Map injectedViews = new HashMap();

    private void initStringsAndRepository(Bundle bundle)
    {
        Resources resources = getResources();
        ActivityBinder.register(this);
        emptyMessage = resources.getString(R.string.message_list_empty_org);
        loadErrorMessage = resources.getString(R.string.main_device_list_get_data_fail);
        networkErrorMessage = resources.getString(R.string.common_msg_network_not_available);
        title = resources.getString(R.string.drawer_main_menu_noti);
        userRepository = AppInitializer.createUserRepository(this, null);
    }

    @Override
    public void bindViews(ViewFinder viewfinder)
    {
        multiStateView = (MultiStateView)viewfinder.findView(R.id.multiStateView);
        refreshLayout = (SmartRefreshLayout)viewfinder.findView(R.id.refreshLayout);
        recyclerView = (RecyclerView)viewfinder.findView(R.id.message_listview);
        emptyMessageView = (TextView)viewfinder.findView(R.id.common_list_empty_msg);
        errorMessageView = (TextView)viewfinder.findView(R.id.common_error_msg);
        View tryAgainButton = viewfinder.findView(R.id.common_try_again_button);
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
        initViews();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        ActivityBinder activitybinder = ActivityBinder.replace(viewInjector);
        initStringsAndRepository(bundle);
        super.onCreate(bundle);
        ActivityBinder.replace(activitybinder);
        setContentView(R.layout.message_list);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        viewInjector.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewInjector.bind(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewInjector.bind(this);
    }

    @Override
    public View findView(int i)
    {
        return findViewById(i);
    }

    @Override
    public void showLoadError(final String message)
    {
        TaskRunner.post("", new Runnable() {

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
        SafeTaskRunner.execute(new SafeTaskRunner.PosterTask("", 0L, "") {

            @Override
            public void doWork()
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
        TaskRunner.post("", new Runnable() {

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
        SafeTaskRunner.execute(new SafeTaskRunner.PosterTask("", 0L, "") {

            @Override
            public void doWork()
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
        TaskRunner.post("", new Runnable() {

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
        TaskRunner.post("", new Runnable() {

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
        SafeTaskRunner.execute(new SafeTaskRunner.PosterTask("", 0L, "") {

            @Override
            public void doWork()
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
