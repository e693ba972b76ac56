package com.welbetec.core.ui.dialog;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.base.AppActivity;
import app.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the dialogs that are showing over one activity and closes them when it is destroyed.
 */
public class DialogManager implements LifecycleEventObserver {

    private final List<BaseDialog> dialogs = new ArrayList<>();

    public DialogManager(AppActivity activity) {
    }

    public void onDialogShown(BaseDialog dialog) {
        // A dialog reported as shown twice is kept only once.
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    public void onDialogDismissed(BaseDialog dialog) {
        dialogs.remove(dialog);
    }

    /**
     * Closes every dialog without calling back here (dismiss would).
     */
    public void dismissDialog() {
        // Loops over a copy so the list can change during a dismissal without breaking the
        // iteration.
        for (BaseDialog dialog : new ArrayList<>(dialogs)) {
            dialog.dismissDirectly();
        }
        dialogs.clear();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // This only fires once the manager has been added as an observer of the activity's
        // lifecycle.
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismissDialog();
        }
    }
}
