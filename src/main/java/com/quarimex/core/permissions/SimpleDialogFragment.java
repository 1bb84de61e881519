/*
 * Base DialogFragment that gives subclasses a titleless, transparent, undimmed dialog that does
 * not cancel on an outside touch. Dismissal allows state loss, and show() does nothing while the
 * fragment is already added. The back key can optionally close it. Subclasses call super in
 * onCreate, onCreateView and onViewCreated, and set dismissOnBack before the view is created.
 */
package com.quarimex.core.permissions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class SimpleDialogFragment extends DialogFragment {
    private boolean dismissOnBack = false;

    public void setDismissOnBack(boolean dismissOnBack) {
        this.dismissOnBack = dismissOnBack;
    }

    @Override
    public void dismiss() {
        // Allowing state loss lets dismiss be called after the host has saved its state without
        // throwing IllegalStateException.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The platform Theme combined with a transparent window background (set in onCreateView)
        // leaves only the subclass layout visible.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().setCanceledOnTouchOutside(false);
        // Returns no view; subclasses inflate their own and only call this for the window setup.
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // A dim amount of zero keeps the screen behind the dialog undarkened.
            params.dimAmount = 0.0f;
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read at this point, so setDismissOnBack called after the view exists has no effect on
        // this dialog.
        if (dismissOnBack)
            getDialog().setOnKeyListener(new BackKeyListener(this));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Prevents adding the same fragment twice when show is called repeatedly; any
            // exception from showing is printed, not thrown.
            if (isAdded()) {
                return;
            }
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showWithSimpleName(FragmentManager manager) {
        // The tag is the runtime class's simple name, for example "PermissionHintDialog" for that
        // subclass.
        show(manager, this.getClass().getSimpleName());
    }

    /**
     * Dismisses the dialog on the back key.
     */
    private static class BackKeyListener implements DialogInterface.OnKeyListener {
        private final SimpleDialogFragment fragment;

        BackKeyListener(SimpleDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                fragment.dismiss();
            }
            return true;
        }
    }

}
