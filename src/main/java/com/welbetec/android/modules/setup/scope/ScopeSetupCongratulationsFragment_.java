/*
 * Supplies the view binding for the setup-complete screen. onCreate installs this class's notifier
 * around init_, which registers the listener and calls setupViews before any view exists.
 * onCreateView takes the parent's view or inflates the congratulations layout. onViewCreated then
 * fires onViewChanged, which wires the done button to setupDone. No widget is kept as a field, so
 * onDestroyView clears only the root reference.
 */
package com.welbetec.android.modules.setup.scope;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScopeSetupCongratulationsFragment_
  extends ScopeSetupCongratulationsFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Root view used by internalFindViewById. It is null before creation and after destroy.
   */
  private View contentView_;
  private final OnViewChangedNotifier viewFinder = new OnViewChangedNotifier();
  private final Map virtualActivities_ = new HashMap();

  /**
   * Runs during onCreate, before the view is created, so setupViews is called here without any
   * bound widgets.
   */
  private void init_(Bundle paramBundle)
  {
    // The listener reaches viewFinder only because onCreate made it the current notifier just
    // before.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    setupViews();
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // Looked up only for the click binding and not stored. A layout without this id simply has no
    // done action.
    View localView = paramHasViews.internalFindViewById(R.id.setup_done);
    if (localView != null) {
      localView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          ScopeSetupCongratulationsFragment_.this.setupDone();
        }
      });
    }
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Install this fragment's notifier while injecting, then restore the previous one
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewFinder);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.contentView_ = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (this.contentView_ == null) {
      // The fallback inflation does not attach to the container; the fragment system adds the
      // returned view.
      this.contentView_ = paramLayoutInflater.inflate(R.layout.ds_fragment_scope_setup_congratulations, paramViewGroup, false);
    }
    return this.contentView_;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    this.contentView_ = null;
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    // Triggers the button wiring above, which needs contentView_ to have been set in onCreateView.
    this.viewFinder.notifyViewChanged(this);
  }

  @Override
  public View internalFindViewById(int paramInt)
  {
    // Returns null before onCreateView and after onDestroyView, so lookups outside the view's
    // lifetime yield no view.
    if (this.contentView_ == null) {
      return null;
    }
    return this.contentView_.findViewById(paramInt);
  }
}
