/*
 * Paged device list with search. loadData checks the network and organisation id and re-reads the
 * scope key. It then picks one of three loaders: keyword search, devices in a scope, or the whole
 * organisation. loadMore fetches the page after currentPage. Each loader stores the returned page
 * in currentPage and passes its results to showData (replace) or appendData (add), or calls
 * showDefaultError. Each of those three clears the loading flag and ends the refresh or load-more
 * animation. Shown lists are saved with UserSession.saveDevices. The fragment stays registered on
 * EventBus from onCreate to onDestroy.
 */
package com.welbetec.android.modules.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.core.router.PageRouter;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.model.PageResult;
import com.welbetec.android.modules.adapters.DeviceListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import listener.ItemClickListener;

import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;

import result.ResultHolder;

import config.AppConfig;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.session.UserSession;

import repository.DeviceRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import event.DeviceEvent;
import event.DeviceListEvent;
import event.MapEvent;

public class DeviceListFragment extends BaseFragment
{

    // Strings, views and the repository are injected by DeviceListFragment_
    String scopeTitle;
    String spotTitle;
    String emptySearchMessage;
    String emptyGroupMessage;
    String emptyOrgMessage;
    String loadFailedMessage;
    String orgIsNullMessage;
    String networkUnavailableMessage;
    String searchKeyEmptyMessage;
    MultiStateView stateView;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView emptyMessageView;
    TextView errorMessageView;
    EditText searchBox;
    TextView searchButton;
    DeviceListAdapter adapter;
    /**
     * Set true when loadData starts a request. Reset by showData, appendData and showError.
     */
    boolean loading = false;
    /**
     * Re-read from UserSession on every loadData. When non-empty and there is no keyword, it
     * selects loadByScope and the empty-group message.
     */
    String scopeKey = "";
    /**
     * Trimmed search-box text from the last onSearch, cleared by DeviceListEvent. A non-empty
     * keyword takes priority over scopeKey both in loader choice and in the empty message.
     */
    String searchKeyword = "";
    /**
     * Last page returned by any loader; its hasNext and getNext drive load-more. A successful
     * result with no page sets it to null, and loadMore then makes no request until a later load
     * succeeds.
     */
    PageResult currentPage;
    int textColor;
    DeviceRepository deviceRepo;

    public void retry()
    {
        setViewState(MultiStateView.ViewState.LOADING);
        loadData();
    }

    public void onSearch()
    {
        // A blank query trims to "". loadData then falls back to the scope or organisation listing
        // instead of searching.
        searchKeyword = searchBox.getText().toString().trim();
        setViewState(MultiStateView.ViewState.LOADING);
        loadData();
        // Losing focus triggers the focus listener, which hides the keyboard.
        searchBox.clearFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if(hidden)
        {
            logger.debug("+++++List隐藏+++++");
        }
        else
        {
            logger.debug("+++++List显示+++++");
        }
    }

    public void initViews()
    {
        initRecyclerView();
        bindRefreshListeners();
        bindSearchListeners();
    }

    private void bindRefreshListeners()
    {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Starts a refresh after 100 ms. The refresh runs the listener set below, so this is what
        // makes the first loadData call.
        refreshLayout.autoRefresh(100);
        // Load-more runs only when the user pulls up past the end, not on merely reaching the last
        // row.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout)
            {
                loadMore();
            }
        });
    }

    private void bindSearchListeners()
    {
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the keyboard's search action starts a search and is consumed. Other actions
                // return false for default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    onSearch();
                    return true;
                }
                return false;
            }
        });
        searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(!hasFocus)
                {
                    KeyboardUtils.hide(getContext(), searchBox);
                }
            }
        });
    }

    // Runs on the UI thread in DeviceListFragment_
    protected void appendData(List list)
    {
        // An empty page adds nothing but still updates the load-more footer below.
        if(StringUtils.hasItems(list))
        {
            adapter.addData(list);
            // Saves the whole accumulated adapter list, not just the new page, so the saved set
            // matches what is on screen.
            UserSession.saveDevices(adapter.getData());
        }

        if(refreshLayout != null)
        {
            // loadMore set currentPage before posting this, so hasNext describes the page just
            // appended.
            if(currentPage.hasNext())
            {
                refreshLayout.finishLoadMore();
            }
            else
            {
                // No more pages to load
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        loading = false;
    }

    // Runs on the UI thread in DeviceListFragment_
    protected void showData(List list)
    {
        // With an empty result, the empty view shows a message that matches the query kind; see
        // updateEmptyMessage.
        if(StringUtils.hasItems(list))
        {
            adapter.setNewData(list);
            UserSession.saveDevices(list);
            setViewState(MultiStateView.ViewState.CONTENT);
        }
        else
        {
            updateEmptyMessage();
            setViewState(MultiStateView.ViewState.EMPTY);
        }

        if(refreshLayout != null)
        {
            refreshLayout.finishRefresh();
            // On the last page the footer is marked as having no more data. Otherwise the marker
            // is cleared, so load-more works again after a new first page.
            if(currentPage.hasNext())
            {
                refreshLayout.setNoMoreData(false);
            }
            else
            {
                refreshLayout.setNoMoreData(true);
            }
        }
        loading = false;
    }

    // Runs on the UI thread in DeviceListFragment_
    public void showError(String errorMessage)
    {
        // Clears the rows so stale data does not sit behind the error view. finishRefresh(false)
        // and finishLoadMore(false) end both animations as failed.
        adapter.setNewData(null);
        if(refreshLayout != null)
        {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        showErrorMessage(errorMessage);
        setViewState(MultiStateView.ViewState.ERROR);
        loading = false;
    }

    public void showDefaultError()
    {
        showError(loadFailedMessage);
    }

    private void updateEmptyMessage()
    {
        // The checks run in the same order as loadData's loader choice: keyword first, then scope,
        // then the whole organisation.
        if(emptyMessageView != null)
        {
            if(StringUtils.isNotEmpty(searchKeyword))
            {
                emptyMessageView.setText(emptySearchMessage);
            }
            else if(StringUtils.isNotEmpty(scopeKey))
            {
                emptyMessageView.setText(emptyGroupMessage);
            }
            else
            {
                emptyMessageView.setText(emptyOrgMessage);
            }
        }
    }

    private void showErrorMessage(String errorMessage)
    {
        if(errorMessageView != null)
        {
            // An empty message leaves the previous error text in place.
            if(StringUtils.isNotEmpty(errorMessage))
            {
                errorMessageView.setText(errorMessage);
            }
        }
    }

    private void setViewState(MultiStateView.ViewState state)
    {
        if(stateView != null)
        {
            stateView.setViewState(state);
        }
    }

    void initRecyclerView()
    {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceListAdapter();
        adapter.setOnItemClickListener(new ItemClickListener()
        {
            @Override
            protected void onItemClicked(BaseQuickAdapter adapter, View view, int position)
            {
                // Reads the item from the fragment's own adapter by position, not from the
                // callback's adapter argument.
                DeviceInfo info = DeviceListFragment.this.adapter.getItem(position);
                PageRouter.openDeviceDetail(DeviceListFragment.this.context, info);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void loadData()
    {
        // Both checks fail fast through showError. They leave currentPage and the search state
        // unchanged.
        if(NetworkUtils.isUnavailable(context))
        {
            showError(networkUnavailableMessage);
            return;
        }
        if(StringUtils.isEmpty(AppConfig.getOrgId()))
        {
            showError(orgIsNullMessage);
            return;
        }
        loading = true;
        // Jumps to the top before the new first page replaces the contents.
        recyclerView.scrollToPosition(0);
        scopeKey = UserSession.getScopeKey();
        if(StringUtils.isNotEmpty(searchKeyword))
        {
            loadBySearch();
        }
        else if(StringUtils.isNotEmpty(scopeKey))
        {
            loadByScope();
        }
        else
        {
            loadByGroup();
        }
    }

    // Runs on a background thread in DeviceListFragment_
    public void loadBySearch()
    {
        // A failed result, or a success without a page, shows the generic load-failed message; the
        // result's own message is not shown. loadByGroup and loadByScope follow the same pattern.
        ResultHolder result = deviceRepo.searchDevices(AppConfig.getOrgId(), searchKeyword);
        if(result.isSuccess())
        {
            currentPage = (PageResult) result.getData();
            if(currentPage != null)
            {
                showData(currentPage.getResults());
            }
            else
            {
                showDefaultError();
            }
        }
        else
        {
            showDefaultError();
        }
    }

    // Runs on a background thread in DeviceListFragment_
    public void loadByGroup()
    {
        ResultHolder result = deviceRepo.listDevices(AppConfig.getOrgId());
        if(result.isSuccess())
        {
            currentPage = (PageResult) result.getData();
            if(currentPage != null)
            {
                showData(currentPage.getResults());
            }
            else
            {
                showDefaultError();
            }
        }
        else
        {
            showDefaultError();
        }
    }

    // Runs on a background thread in DeviceListFragment_
    public void loadByScope()
    {
        final ResultHolder result = deviceRepo.listDevicesInSpot(AppConfig.getOrgId(), scopeKey);
        if(result.isSuccess())
        {
            currentPage = (PageResult) result.getData();
            if(currentPage != null)
            {
                showData(currentPage.getResults());
            }
            else
            {
                showDefaultError();
            }
        }
        else
        {
            showDefaultError();
        }
    }

    // Runs on a background thread in DeviceListFragment_
    public void loadMore()
    {
        // Makes no request when there is no page or no next page.
        if(currentPage != null && currentPage.hasNext())
        {
            // Every follow-up page is requested through listAllDevices with the page's next
            // reference, whichever loader fetched the first page.
            ResultHolder result = deviceRepo.listAllDevices(currentPage.getNext());
            if(result.isSuccess())
            {
                currentPage = (PageResult) result.getData();
                if(currentPage != null)
                {
                    appendData(currentPage.getResults());
                }
                else
                {
                    showDefaultError();
                }
            }
            else
            {
                showDefaultError();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MapEvent event)
    {
        if(event != null && adapter != null)
        {
            // Map events only redraw the existing rows; no data is reloaded.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceListEvent event)
    {
        // The subclass nulls refreshLayout when the view is destroyed, so the event is ignored
        // then. Otherwise the keyword is cleared and the list reloads by scope or organisation.
        if(event != null && refreshLayout != null)
        {
            setViewState(MultiStateView.ViewState.LOADING);
            searchKeyword = "";
            searchBox.setText("");
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceEvent event)
    {
    }

    @Override
    protected boolean useEventBus()
    {
        // Registration is handled in this class's onCreate and onDestroy.
        return false;
    }
}
