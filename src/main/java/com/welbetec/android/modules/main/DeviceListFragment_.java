/*
 * Subclass of DeviceListFragment that supplies its fields and thread hops. onCreate loads strings,
 * a colour and the repository while its own notifier is swapped in. onCreateView inflates
 * main_device_list when the parent returns no view. onViewCreated then fires onViewChanged, which
 * binds the views and the search and retry buttons and calls initViews. The four loaders run as
 * BackgroundExecutor tasks that share the "devicelist" serial. showData, appendData and showError
 * are posted to the UI thread. onDestroyView nulls the view fields, and the parent class checks
 * several of them for null.
 */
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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import androidx.core.content.ContextCompat;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

import repository.AppDeviceRepository;

/**
 * Injects views, strings and the repository. Loaders run one at a time on BackgroundExecutor (one
 * serial), so a page load never overlaps a refresh or search; view updates are posted through
 * UiThreadExecutor.
 */
public final class DeviceListFragment_ extends DeviceListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. internalFindViewById searches only inside it and returns
     * null after onDestroyView clears it.
     */
    private View rootView;

    @Override
    public void onViewChanged(HasViews viewFinder)
    {
        stateView = ((MultiStateView) viewFinder.internalFindViewById(R.id.multiStateView));
        refreshLayout = ((SmartRefreshLayout) viewFinder.internalFindViewById(R.id.refreshLayout));
        recyclerView = ((RecyclerView) viewFinder.internalFindViewById(R.id.follow_listview));
        emptyMessageView = ((TextView) viewFinder.internalFindViewById(R.id.common_list_empty_msg));
        errorMessageView = ((TextView) viewFinder.internalFindViewById(R.id.common_error_msg));
        searchBox = ((EditText) viewFinder.internalFindViewById(R.id.device_list_search_box));
        searchButton = (TextView) viewFinder.internalFindViewById(R.id.device_list_search_button);
        // The retry button is used only to attach its listener, so it is kept in a local. It is
        // wired only when the layout has one.
        View retryButton = viewFinder.internalFindViewById(R.id.common_try_again_button);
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
        // Must come after every lookup above, because initViews uses recyclerView, refreshLayout
        // and searchBox. Its autoRefresh starts the first load.
        initViews();
    }

    private void injectResources(Bundle bundle)
    {
        // onCreate runs after the fragment is attached, so getActivity() has an activity here.
        Resources resources = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        scopeTitle = resources.getString(R.string.main_device_list_title_scope);
        spotTitle = resources.getString(R.string.main_device_list_title_spot);
        emptySearchMessage = resources.getString(R.string.main_device_list_empty_search);
        emptyGroupMessage = resources.getString(R.string.main_device_list_empty_group);
        emptyOrgMessage = resources.getString(R.string.main_device_list_empty_org);
        loadFailedMessage = resources.getString(R.string.main_device_list_get_data_fail);
        orgIsNullMessage = resources.getString(R.string.drawer_main_menu_org_is_null);
        networkUnavailableMessage = resources.getString(R.string.common_msg_network_not_available);
        searchKeyEmptyMessage = resources.getString(R.string.main_device_list_search_key_empty);
        textColor = ContextCompat.getColor(getActivity(), R.color.white);
        deviceRepo = AppDeviceRepository.create(getActivity(), this);
    }

    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();
    private final Map viewMap = new HashMap();

    @Override
    public void onCreate(Bundle bundle)
    {
        // Same notifier swap as in the login screen. The previous notifier is restored after
        // super.onCreate, so this fragment's listener stays on binder only.
        OnViewChangedNotifier activitybinder = OnViewChangedNotifier.replaceNotifier(binder);
        injectResources(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(activitybinder);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The parent's view is used when it provides one. Otherwise the layout is inflated without
        // attaching, because the fragment system adds it to the container.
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
        // Dropping the view references lets the old view tree be collected while the fragment
        // instance lives on, for example in the back stack.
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
        // By now onCreateView has set rootView, so the lookups in onViewChanged resolve.
        binder.notifyViewChanged(this);
    }

    @Override
    protected void appendData(final List list)
    {
        // The list is captured as final for the posted task. Rows change only on the UI thread,
        // even though the loaders call this from a worker.
        UiThreadExecutor.runTask("", new Runnable()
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
        UiThreadExecutor.runTask("", new Runnable()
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
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "devicelist")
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
                    // Any exception from the repository call goes to the default
                    // uncaught-exception handler; no showError is posted in that case.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public View internalFindViewById(int i)
    {
        return rootView != null? rootView.findViewById(i): null;
    }

    @Override
    public void loadByGroup()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "devicelist")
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
        // loadData calls showError directly on the UI thread, and loaders call it from a worker.
        // Both paths post it, so the view update always happens through UiThreadExecutor.
        UiThreadExecutor.runTask("", new Runnable()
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
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "devicelist")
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
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "devicelist")
        {
            @Override
            public void execute()
            {
                try
                {
                    // The parent loadMore reads and replaces currentPage on this worker thread.
                    // Sharing the serial means it sees the page left by any earlier queued load.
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
