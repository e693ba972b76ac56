/*
 * A paged message list with pull-to-refresh, load-more, empty and error states, plus routing for
 * messages passed in at launch. initViews first handles any launch extras, then sets up the
 * RecyclerView, the refresh layout and the toolbar title. Each onResume calls refreshData, which
 * either shows the network error or loads the first page. loadFirstPage stores a PageResult whose
 * next link drives loadNextPage and the no-more-data flag; showFirstPage replaces the adapter data
 * while appendPageResults adds to it. The showEmptyMessage, showErrorMessage and showState helpers
 * skip a null view.
 */
package com.welbetec.android.modules.message;

import android.os.BaseBundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.BaseActivity;

import com.welbetec.android.core.router.PageRouter;
import com.welbetec.android.model.MessageInfo;
import com.welbetec.android.model.PageResult;
import com.welbetec.android.modules.adapters.MessageListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.util.NetworkUtils;
import app.util.StringUtils;

import listener.ItemClickListener;
import result.ResultHolder;
import config.AppConfig;
import router.Router;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import repository.UserRepository;

import java.util.List;

public abstract class MessageListBaseActivity extends BaseActivity
{

    TextView emptyMessageView;
    MessageListAdapter adapter;
    String loadErrorMessage;
    String networkErrorMessage;
    TextView errorMessageView;
    MultiStateView multiStateView;
    SmartRefreshLayout refreshLayout;
    UserRepository userRepository;
    String title;
    String emptyMessage;
    RecyclerView recyclerView;
    /**
     * Holds the latest page fetched; it is null until the first successful load and is replaced on
     * each next-page fetch. A successful response with null data sets it back to null, which stops
     * further load-more calls.
     */
    PageResult pageResult;

    public MessageListBaseActivity()
    {
    }

    private void setupRefresh()
    {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // With auto load-more off, the next page is fetched only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout layout)
            {
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout layout)
            {
                loadNextPage();
            }
        });
    }

    private void showEmptyMessage()
    {
        if (emptyMessageView != null)
        {
            emptyMessageView.setText(emptyMessage);
        }
    }

    private void showErrorMessage(String message)
    {
        // An empty message leaves the previous error text in place.
        if (errorMessageView != null && StringUtils.isNotEmptyString(message))
        {
            errorMessageView.setText(message);
        }
    }

    private void showState(MultiStateView.ViewState viewstate)
    {
        if (multiStateView != null)
        {
            multiStateView.setViewState(viewstate);
        }
    }

    public void handleLaunchMessage()
    {
        BaseBundle bundle = getIntent().getExtras();
        // Acts only when the launch intent carries msg_type; otherwise the list opens as usual.
        if (bundle != null && bundle.containsKey("msg_type"))
        {
            String msgType = bundle.getString("msg_type");
            // The type is compared as text, so type 1 must arrive as the string "1"; a missing or
            // non-string value matches neither branch.
            if (String.valueOf(1).equals(msgType))
            {
                MessageInfo messageinfo = new MessageInfo();
                messageinfo.setRedirectUrl(bundle.getString("redirect_url"));
                Router.route("/message/detail").withExtra("messageinfo", messageinfo).start(this);
            } else
            if (String.valueOf(2).equals(msgType))
            {
                String sdpId = bundle.getString("sdp_id");
                PageRouter.navigateToDetail(this, bundle.getString("sdp_type"), sdpId);
            }
            // finish runs for any msg_type value, including values that match neither branch, so
            // the list closes after handling a launch message.
            finish();
            return;
        } else
        {
            return;
        }
    }

    public void initViews()
    {
        // Launch extras are checked before the list and refresh layout are set up.
        handleLaunchMessage();
        setupRecyclerView();
        setupRefresh();
        setToolbarTitle(title);
    }

    @Override
    protected boolean isInfoHidden()
    {
        return true;
    }

    public void loadFirstPage()
    {
        // Fetches the first page for the current user; a failed result or null data falls through
        // to the default load error.
        ResultHolder result = userRepository.getMessages(AppConfig.getCurrentUserId());
        if (result.isSuccess())
        {
            pageResult = (PageResult)result.getData();
            if (pageResult != null)
            {
                showFirstPage(pageResult.getResults());
                return;
            }
        }
        showDefaultLoadError();
    }

    public void loadNextPage()
    {
        // Does nothing before the first page has loaded or when the latest page has no next link.
        if (pageResult != null && pageResult.hasNext())
        {
            ResultHolder result = userRepository.getUnreadMessages(pageResult.getNext());
            if (result.isSuccess())
            {
                pageResult = (PageResult)result.getData();
                if (pageResult != null)
                {
                    appendPageResults(pageResult.getResults());
                    return;
                }
            }
            showDefaultLoadError();
            return;
        } else
        {
            return;
        }
    }

    public void markAsRead(MessageInfo messageinfo)
    {
        // The success flag is read and discarded, and the item's read state in the adapter is not
        // changed here.
        userRepository.markMessageRead(messageinfo.getUserId(), messageinfo.getNotificationTs(), messageinfo.getNotificationId()).isSuccess();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading on every resume means returning from a detail screen shows the first page
        // again with fresh data.
        refreshData();
    }

    public void refreshData()
    {
        // The connection check comes before any request; with no network the list is cleared and
        // the network message is shown.
        if (NetworkUtils.isNetworkDisconnected(this))
        {
            showLoadError(networkErrorMessage);
            return;
        } else
        {
            loadFirstPage();
            return;
        }
    }

    public void retry()
    {
        showState(MultiStateView.ViewState.LOADING);
        refreshData();
    }

    void setupRecyclerView()
    {
        recyclerView.setHasFixedSize(true);
        // Orientation 1 is RecyclerView.VERTICAL, not reversed.
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(linearlayoutmanager);
        adapter = new MessageListAdapter();
        adapter.setOnItemClickListener(new ItemClickListener() {

            @Override
            protected void onItemClicked(BaseQuickAdapter basequickadapter, View view, int i)
            {
                MessageInfo messageinfo = adapter.getItem(i);
                if (messageinfo != null)
                {
                    // Unread messages are marked read before routing; type 1 opens the detail
                    // screen with the whole MessageInfo, type 2 opens the page for its sdp type
                    // and id, and other types are only marked.
                    if (!messageinfo.isHasRead())
                    {
                        markAsRead(messageinfo);
                    }
                    if (1 == messageinfo.getMsgType())
                    {
                        Router.route("/message/detail").withExtra("messageinfo", messageinfo).start(MessageListBaseActivity.this);
                    } else
                    if (2 == messageinfo.getMsgType())
                    {
                        PageRouter.navigateToDetail(MessageListBaseActivity.this, messageinfo.getSdpType(), messageinfo.getSdpId());
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void showDefaultLoadError()
    {
        showLoadError(loadErrorMessage);
    }

    protected void showFirstPage(List list)
    {
        // A null or empty list shows the empty state with emptyMessage instead of content.
        if (StringUtils.isNotEmptyList(list))
        {
            adapter.setNewData(list);
            showState(MultiStateView.ViewState.CONTENT);
        } else
        {
            showEmptyMessage();
            showState(MultiStateView.ViewState.EMPTY);
        }
        if (refreshLayout != null)
        {
            refreshLayout.finishRefresh();
            // pageResult was set by loadFirstPage before this call, and its next link decides
            // whether load-more stays available.
            if (pageResult.hasNext())
            {
                refreshLayout.setNoMoreData(false);
                return;
            } else
            {
                refreshLayout.setNoMoreData(true);
                return;
            }
        } else
        {
            return;
        }
    }

    public void showLoadError(String message)
    {
        // Clears the list so no stale items remain behind the error, then ends both refresh and
        // load-more as failed.
        adapter.setNewData(null);
        if (refreshLayout != null)
        {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        showErrorMessage(message);
        showState(MultiStateView.ViewState.ERROR);
    }

    protected void appendPageResults(List list)
    {
        // An empty page adds nothing but still ends the load-more, marking no more data when there
        // is no next link.
        if (StringUtils.isNotEmptyList(list))
        {
            adapter.addData(list);
        }
        if (refreshLayout != null)
        {
            if (pageResult.hasNext())
            {
                refreshLayout.finishLoadMore();
                return;
            } else
            {
                refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
        } else
        {
            return;
        }
    }
}
