/*
 * Base dialog fragment that shows a full-theme dialog with no title, a transparent window
 * background and no dimming behind it. It also ignores taps outside the dialog and can optionally
 * swallow the back key. Showing is guarded against adding the fragment twice, and dismissing is
 * allowed after state has been saved. Exceptions from `show` and `onActivityCreated` are caught
 * rather than crashing the host.
 */
package com.quarimex.cowherdhastalk.utils;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class SimpleAndroidxDialogFragment extends DialogFragment {
    /**
     * Must be set before the view is created, because `onViewCreated` checks it once to install
     * the key listener, and the listener checks it again on every key press.
     */
    private boolean backKeyBlocked;

    public SimpleAndroidxDialogFragment() {
    }

    public void setBackKeyBlocked(boolean backKeyBlocked) {
        this.backKeyBlocked = backKeyBlocked;
    }

    public void dismiss() {
        // Dismissing this way avoids the IllegalStateException that plain `dismiss` throws once
        // the host has saved its state.
        super.dismissAllowingStateLoss();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            // exceptions here are deliberately ignored
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, android.R.style.Theme);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // FEATURE_NO_TITLE removes the title bar and has to be requested before the dialog content is
        // set.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog's content draws directly over a see-through window instead of the theme's
        // default background.
        this.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getDialog().setCanceledOnTouchOutside(false);
        return null;
    }

    public void onStart() {
        super.onStart();
        // `getDialog` can be null, for example when the fragment is not shown as a dialog, so
        // dimming is only cleared when a window exists.
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            Window window = this.getDialog().getWindow();
            WindowManager.LayoutParams updateParames = window.getAttributes();
            // A dim amount of 0 keeps the content behind the dialog at full brightness.
            updateParames.dimAmount = 0.0F;
            window.setAttributes(updateParames);
        }

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.backKeyBlocked) {
            // If the flag is cleared later, the installed listener stops blocking because `onKey`
            // reads the field each time.
            this.getDialog().setOnKeyListener(new BackKeyListener(this));
        }

    }

    public void show(FragmentManager manager, String tag) {
        try {
            // A second `show` while the fragment is already added returns without doing anything,
            // so repeated calls add only one instance.
            if (this.isAdded()) {
                return;
            }

            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showDialog(FragmentManager manager) {
        // Uses the runtime class's simple name as the tag, so each subclass gets its own tag.
        this.show(manager, this.getClass().getSimpleName());
    }

    /**
     * Swallows the back key while the dialog's back key is blocked.
     */
    private static class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
        private final SimpleAndroidxDialogFragment fragment;

        BackKeyListener(SimpleAndroidxDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
            // Returning true consumes the event. Both the down and up events of the back key are
            // swallowed, while every other key passes through.
            return fragment.backKeyBlocked && keyCode == android.view.KeyEvent.KEYCODE_BACK;
        }
    }

}
