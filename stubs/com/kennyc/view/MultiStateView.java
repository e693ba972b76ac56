package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Replacement for MultiStateView 2.x (com.kennyc.view; no registry serves it): the members the app
 * calls. A frame that shows one of four views: its XML child (the content) or the loading, empty
 * and error layouts named by the attributes msv_loadingView, msv_emptyView and msv_errorView;
 * msv_viewState (content, loading, error, empty) is the state it starts in.
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, LOADING, ERROR, EMPTY
    }

    private final View[] stateViews = new View[ViewState.values().length];
    private ViewState viewState = ViewState.CONTENT;
    // The state whose layout is being added, or null while the XML children are added
    private ViewState addingState;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("msv_loadingView".equals(name)) {
                addStateView(ViewState.LOADING, attrs.getAttributeResourceValue(i, 0));
            } else if ("msv_emptyView".equals(name)) {
                addStateView(ViewState.EMPTY, attrs.getAttributeResourceValue(i, 0));
            } else if ("msv_errorView".equals(name)) {
                addStateView(ViewState.ERROR, attrs.getAttributeResourceValue(i, 0));
            } else if ("msv_viewState".equals(name)) {
                viewState = ViewState.values()[attrs.getAttributeIntValue(i, 0)];
            }
        }
    }

    private void addStateView(ViewState state, int layoutRes) {
        if (layoutRes == 0) {
            return;
        }
        addingState = state;
        addView(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
        addingState = null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The first child that is not a state layout is the content.
        if (addingState != null) {
            stateViews[addingState.ordinal()] = child;
        } else if (stateViews[ViewState.CONTENT.ordinal()] == null) {
            stateViews[ViewState.CONTENT.ordinal()] = child;
        }
        super.addView(child, index, params);
        showState();
    }

    public void setViewState(ViewState state) {
        viewState = state;
        showState();
    }

    private void showState() {
        for (ViewState state : ViewState.values()) {
            View view = stateViews[state.ordinal()];
            if (view != null) {
                view.setVisibility(state == viewState ? VISIBLE : GONE);
            }
        }
    }
}
