package com.welbetec.android.modules.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbetec.welbetec.plus.R;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import executor.SafeTaskRunner;
import executor.TaskRunner;

import compat.ColorUtils;

import views.ActivityBinder;
import views.LifecycleCallbacks;
import views.ViewFinder;

import repository.AppDeviceRepository;

/**
 * Injects views, strings and the repository. Loaders run on SafeTaskRunner, and view updates are
 * posted through TaskRunner.
 */
public final class DeviceListFragment_ extends DeviceListFragment
    implements ViewFinder, LifecycleCallbacks
{

    private View rootView;

    @Override
    public void onViewsChanged(ViewFinder viewFinder)
    {
        stateView = ((MultiStateView) viewFinder.findView(R.id.multiStateView));
        refreshLayout = ((SmartRefreshLayout) viewFinder.findView(R.id.refreshLayout));
        recyclerView = ((RecyclerView) viewFinder.findView(R.id.follow_listview));
        emptyMessageView = ((TextView) viewFinder.findView(R.id.common_list_empty_msg));
        errorMessageView = ((TextView) viewFinder.findView(R.id.common_error_msg));
        searchBox = ((EditText) viewFinder.findView(R.id.device_list_search_box));
        searchButton = (TextView) viewFinder.findView(R.id.device_list_search_button);
        View retryButton = viewFinder.findView(R.id.common_try_again_button);
        if(searchButton != null)
        {
            searchButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onSearch();
                }
            });
        }
        if(retryButton != null)
        {
            retryButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    retry();
                }
            });
        }
        initViews();
    }

    /**
     * Runs before super.onCreate so strings and the repository exist before the base class uses
     * them. It needs an attached activity.
     */
    private void injectResources(Bundle bundle)
    {
        Resources resources = getActivity().getResources();
        ActivityBinder.register(this);
        scopeTitle = resources.getString(R.string.main_device_list_title_scope);
        spotTitle = resources.getString(R.string.main_device_list_title_spot);
        emptySearchMessage = resources.getString(R.string.main_device_list_empty_search);
        emptyGroupMessage = resources.getString(R.string.main_device_list_empty_group);
        emptyOrgMessage = resources.getString(R.string.main_device_list_empty_org);
        loadFailedMessage = resources.getString(R.string.main_device_list_get_data_fail);
        orgIsNullMessage = resources.getString(R.string.drawer_main_menu_org_is_null);
        networkUnavailableMessage = resources.getString(R.string.common_msg_network_not_available);
        searchKeyEmptyMessage = resources.getString(R.string.main_device_list_search_key_empty);
        textColor = ColorUtils.getColor(getActivity(), R.color.white);
        deviceRepo = AppDeviceRepository.getInstance(getActivity(), this);
    }

    private final ActivityBinder binder = new ActivityBinder();
    private final Map viewMap = new HashMap();

    @Override
    public void onCreate(Bundle bundle)
    {
        ActivityBinder activitybinder = ActivityBinder.replace(binder);
        injectResources(bundle);
        super.onCreate(bundle);
        ActivityBinder.replace(activitybinder);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Falls back to inflating main_device_list only when the base class supplies no view.
        if((rootView = super.onCreateView(layoutinflater, viewgroup, bundle)) == null)
        {
            rootView = layoutinflater.inflate(R.layout.main_device_list, viewgroup, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // View references are dropped so a destroyed view hierarchy is not kept alive. Callbacks
        // posted afterwards may see these as null.
        rootView = null;
        stateView = null;
        refreshLayout = null;
        recyclerView = null;
        emptyMessageView = null;
        errorMessageView = null;
        searchBox = null;
        searchButton = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Binding after onViewCreated means findView can resolve ids against rootView.
        binder.notifyViews(this);
    }

    /**
     * Called from loader threads, so the base UI work is posted instead of run directly.
     */
    @Override
    protected void appendData(final List list)
    {
        TaskRunner.post("", new Runnable()
        {
            @Override
            public void run()
            {
                DeviceListFragment_.super.appendData(list);
            }
        }, 0L);
    }

    @Override
    protected void showData(final List list)
    {
        TaskRunner.post("", new Runnable()
        {
            @Override
            public void run()
            {
                DeviceListFragment_.super.showData(list);
            }
        }, 0L);
    }

    @Override
    public void loadBySearch()
    {
        // Failures in the fetch go to the default uncaught handler, and loading stays true.
        SafeTaskRunner.submit(new SafeTaskRunner.PosterTask("", 0L, "")
        {
            @Override
            public void execute()
            {
                try
                {
                    DeviceListFragment_.super.loadBySearch();
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public View findView(int i)
    {
        // Returns null before onCreateView or after onDestroyView.
        return rootView != null? rootView.findViewById(i): null;
    }

    @Override
    public void loadByGroup()
    {
        SafeTaskRunner.submit(new SafeTaskRunner.PosterTask("", 0L, "")
        {
            @Override
            public void execute()
            {
                try
                {
                    DeviceListFragment_.super.loadByGroup();
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void showError(final String errorMessage)
    {
        TaskRunner.post("", new Runnable()
        {
            @Override
            public void run()
            {
                DeviceListFragment_.super.showError(errorMessage);
            }
        }, 0L);
    }

    @Override
    public void loadByScope()
    {
        SafeTaskRunner.submit(new SafeTaskRunner.PosterTask("", 0L, "")
        {
            @Override
            public void execute()
            {
                try
                {
                    DeviceListFragment_.super.loadByScope();
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void loadMore()
    {
        SafeTaskRunner.submit(new SafeTaskRunner.PosterTask("", 0L, "")
        {
            @Override
            public void execute()
            {
                try
                {
                    DeviceListFragment_.super.loadMore();
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
}
