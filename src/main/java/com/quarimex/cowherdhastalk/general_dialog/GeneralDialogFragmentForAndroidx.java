/*
 * Builds and shows a general confirmation dialog with an optional title, an optional message, and
 * either one wide button or a row of two buttons. The Builder collects the texts and the two
 * listeners and passes them to newInstance. newInstance stores the texts in the fragment's
 * argument Bundle and the listeners in plain fields. onCreate reads the texts back from the
 * arguments. onCreateView then inflates the layout, hides empty parts, and picks the one-button or
 * two-button layout depending on whether a negative text was given. Builder.show builds the
 * fragment and hands it to the inherited showDialog.
 */
package com.quarimex.cowherdhastalk.general_dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.utils.SimpleAndroidxDialogFragment;

/**
 通用确认弹窗
 */
public class GeneralDialogFragmentForAndroidx extends SimpleAndroidxDialogFragment {

    /**
     * Each constant's name() is the Bundle key, so newInstance and onCreate agree only because
     * both use the same constant; renaming a constant changes the key on both sides.
     */
    private enum ArgumentKey {
        Title,
        ContentMessage,
        PositiveText,
        NegativeText,
        IsSupportRichText,
    }

    private String title;

    /**
     * Kept as a CharSequence rather than a String, like the Builder's message, so text carrying
     * spans is accepted.
     */
    private CharSequence message;

    private String positiveText;

    private String negativeText;

    private boolean supportRichText;

    /**
     * Set by newInstance directly rather than through the arguments, so unlike the texts it is not
     * restored if the system recreates the fragment from saved state; it is null when no positive
     * callback was given.
     */
    FragmentCallback callback;

    /**
     * Held the same way as callback: a plain field outside the arguments, null unless
     * setNegativeButton supplied one.
     */
    ClickListener clickListener;

    TextView titleView;

    TextView messageView;

    View horizontalLineView;

    TextView negativeButton;

    View verticalLineView;

    TextView positiveButton;

    LinearLayout bottomLayout;

    TextView onlyPositiveButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only filled by newInstance, so a fragment created any other way has no
        // arguments and these reads throw. A key that was stored as null reads back as null, which
        // onCreateView treats as empty.
        title = getArguments().getString(ArgumentKey.Title.name());
        message = getArguments().getCharSequence(ArgumentKey.ContentMessage.name());
        positiveText = getArguments().getString(ArgumentKey.PositiveText.name());
        negativeText = getArguments().getString(ArgumentKey.NegativeText.name());
        supportRichText = getArguments().getBoolean(ArgumentKey.IsSupportRichText.name(), false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false because the returned view is handed back to the
        // framework, which attaches it itself.
        View view = inflater.inflate(R.layout.dialog_fragment_general, container, false);

        titleView = view.findViewById(R.id.title_textView);
        messageView = view.findViewById(R.id.message_textView);
        horizontalLineView = view.findViewById(R.id.horizontal_line_view);
        negativeButton = view.findViewById(R.id.negative_button);
        verticalLineView = view.findViewById(R.id.vertical_line_view);
        positiveButton = view.findViewById(R.id.positive_button);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        onlyPositiveButton = view.findViewById(R.id.only_positive_button);

        // TextUtils.isEmpty treats null and "" alike, so a Builder without setTitle collapses the
        // title with GONE and it takes no space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(message)) {
            if (supportRichText) {
                // LinkMovementMethod is what lets ClickableSpans in the message respond to taps;
                // the transparent highlight keeps a pressed link from being painted with the
                // default highlight color.
                messageView.setHighlightColor(Color.TRANSPARENT);
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // For a plain message no movement method is set, so any styling spans still display
            // but clickable spans do not react.
            messageView.setText(message);
        }

        // The negative text alone picks the layout. For example, a Builder with only
        // setPositiveButton("OK", cb) leaves negativeText null, so the two-button row is hidden
        // and the single button shows OK. Adding setNegativeButton("Cancel", l) shows the row with
        // both labels instead.
        if (TextUtils.isEmpty(negativeText)) {
            bottomLayout.setVisibility(View.GONE);
            onlyPositiveButton.setVisibility(View.VISIBLE);
            onlyPositiveButton.setText(positiveText);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            onlyPositiveButton.setVisibility(View.GONE);

            positiveButton.setText(positiveText);
            negativeButton.setText(negativeText);
        }

        // Listeners go on all three buttons whatever layout was chosen; the ones inside a GONE
        // container cannot be tapped. Each listener gets this fragment, so it can reach the
        // package-visible callback and clickListener fields.
        onlyPositiveButton.setOnClickListener(new OnlyPositiveClickListener(this));
        positiveButton.setOnClickListener(new PositiveClickListener(this));
        negativeButton.setOnClickListener(new NegativeClickListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Every Builder path ends here through build. Null texts are stored as null and later count as
     * empty, so a null negativeText means a single button.
     */
    public static GeneralDialogFragmentForAndroidx newInstance(
            String title,
            CharSequence message,
            String positiveText,
            String negativeText,
            boolean supportRichText,
            FragmentCallback callback,
            ClickListener clickListener) {

        GeneralDialogFragmentForAndroidx dialogFragment = new GeneralDialogFragmentForAndroidx();

        Bundle arguments = new Bundle();
        arguments.putString(ArgumentKey.Title.name(), title);
        arguments.putCharSequence(ArgumentKey.ContentMessage.name(), message);
        arguments.putString(ArgumentKey.PositiveText.name(), positiveText);
        arguments.putString(ArgumentKey.NegativeText.name(), negativeText);
        arguments.putBoolean(ArgumentKey.IsSupportRichText.name(), supportRichText);

        dialogFragment.setArguments(arguments);
        dialogFragment.callback = callback;
        dialogFragment.clickListener = clickListener;

        return dialogFragment;
    }
    

    /**
     * Fluent setters each return this, so calls can be chained. Values never set stay null or
     * false. The Context is only handed back by getContext and is not passed into the fragment.
     */
    public static class Builder {

        private String title;

        private CharSequence message;

        private String positiveText;

        private String negativeText;

        private boolean supportRichText;

        private FragmentCallback callback;

        private ClickListener clickListener;

        private final Context context;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        @NonNull
        public Context getContext() {
            return context;
        }

        public Builder setMessage(@Nullable CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Pairs the label with the FragmentCallback, which is declared to receive the dialog
         * instance; a second call replaces both the label and the callback.
         */
        public Builder setPositiveButton(String positiveText, FragmentCallback callback) {
            this.positiveText = positiveText;
            this.callback = callback;
            return this;
        }

        /**
         * Passing a non-empty text here is what switches the dialog to the two-button row; null or
         * "" keeps the single button.
         */
        public Builder setNegativeButton(String negativeText, ClickListener clickListener) {
            this.negativeText = negativeText;
            this.clickListener = clickListener;
            return this;
        }

        public Builder setSupportRichText(boolean supportRichText) {
            this.supportRichText = supportRichText;
            return this;
        }

        @NonNull
        public GeneralDialogFragmentForAndroidx build() {
            return GeneralDialogFragmentForAndroidx.newInstance(
                    title,
                    message,
                    positiveText,
                    negativeText,
                    supportRichText,
                    callback,
                    clickListener);
        }

        /**
         * Builds a new fragment on every call, so calling show twice creates two separate dialogs;
         * it returns the instance that was shown.
         */
        public GeneralDialogFragmentForAndroidx show(FragmentManager fragmentManager) {
            GeneralDialogFragmentForAndroidx dialogFragment = build();
            dialogFragment.showDialog(fragmentManager);
            return dialogFragment;
        }
    }

    public interface ClickListener {
        void onClick();
    }

    public interface FragmentCallback {
        void onResult(GeneralDialogFragmentForAndroidx dialogFragment);
    }

}
