/*
 * Shows a two-button hint dialog in one of two modes, chosen by the argument bundle that a static
 * factory builds. The permission factory stores whether the user must go to settings, plus the
 * denied permission names. The options factories store a custom hint, an optional second-button
 * label and whether to hide that button. onCreate copies the bundle into fields, onCreateView
 * inflates and binds the views, and onViewCreated fills in the texts and wires the clicks to the
 * listener given through setOnBtnClickListener. A click made while no listener is set does
 * nothing.
 */
package com.quarimex.core.permissions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarimex.core.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class PermissionHintDialog extends SimpleDialogFragment {

    private static final String TAG = "PermissionHintDialog";

    private ImageView iconImageView;
    private TextView hintTextView;
    private LinearLayout dialogLayout;
    private TextView title;
    private TextView line;
    private TextView toGrantTextView;
    private TextView thinkAgainTextView;

    /**
     * Filled from the arguments in onCreate. The first two apply only in permission mode and the
     * next four only in common-controls mode; the other mode leaves them at their defaults.
     */
    private boolean showGotoAppSetting;
    private String notGrantPermissions;
    private boolean isCommonControls;
    private String commonControlsHint;
    private String thinkAgainBtnText;
    private boolean isHideThinkAgainBtn;
    private OnBtnClickListener btnClickListener;

    /**
     * Each constant's name() is used as a Bundle key, so renaming a constant changes the stored
     * key and breaks reading arguments saved under the old name.
     */
    private enum DialogArgKey {
        IsShowGotoAppSettingDialog,
        NotGrantPermissions,
        IsCommonControls,
        CommonControlsHint,
        ThinkAgainBtnText,
        IsHideThinkAgainBtn,
    }

    /**
     * Names are collected only when showGotoAppSetting is true; otherwise the bundle holds just
     * the flag and the dialog shows the generic hint. The queue is walked with its iterator, so no
     * element is removed from it.
     */
    public static PermissionHintDialog newInstanceForPermissions(boolean showGotoAppSetting, Queue<PermissionInfo> notGrantPermissions) {
        PermissionHintDialog permissionHintDialog = new PermissionHintDialog();
        Bundle args = new Bundle();
        args.putBoolean(DialogArgKey.IsShowGotoAppSettingDialog.name(), showGotoAppSetting);

        if (showGotoAppSetting) {
            List<String> notGrantPermissionStrList = new ArrayList<>();
            for (PermissionInfo permissionInfo : notGrantPermissions) {
                notGrantPermissionStrList.add(permissionInfo.getPermissionName());
            }

            // Joined with "、" into one string. For example, permission names Camera and Storage
            // become "Camera、Storage", which is spliced into the settings hint.
            args.putString(DialogArgKey.NotGrantPermissions.name(), TextUtils.join("、", notGrantPermissionStrList));
        }

        permissionHintDialog.setArguments(args);
        return permissionHintDialog;
    }

    /**** 设置引导弹窗文本的方法 **/
    public static PermissionHintDialog newInstanceWithHint(String hint) {
        // The empty label is not stored (see newInstanceWithOptions), so onCreate falls back to
        // its default second-button text and the button stays visible.
        return newInstanceWithOptions(hint, "", false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Must be set before onViewCreated, where the base class reads it to decide whether to
        // install the back-key listener.
        setDismissOnBack(true);

        // getArguments() is only non-null when a factory method built this dialog. A bundle from
        // newInstanceForPermissions has no IsCommonControls key, so getBoolean returns false and
        // the dialog runs in permission mode.
        isCommonControls = getArguments().getBoolean(DialogArgKey.IsCommonControls.name());
        if (isCommonControls) {
            commonControlsHint = getArguments().getString(DialogArgKey.CommonControlsHint.name(), "");
            // Used when the factory skipped a null or empty label.
            thinkAgainBtnText = getArguments().getString(DialogArgKey.ThinkAgainBtnText.name(), "我再想想");
            isHideThinkAgainBtn = getArguments().getBoolean(DialogArgKey.IsHideThinkAgainBtn.name(), false);
        } else {
            showGotoAppSetting = getArguments().getBoolean(DialogArgKey.IsShowGotoAppSettingDialog.name());
            if (showGotoAppSetting) {
                notGrantPermissions = getArguments().getString(DialogArgKey.NotGrantPermissions.name());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call sets up the dialog window (no title, transparent background, no cancel on
        // an outside touch) and returns null, so its result is discarded here.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.permission_dialog_layout, container, false);
        // Must run before onViewCreated, which uses these fields to fill in text and click
        // handlers.
        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        dialogLayout = view.findViewById(com.quarimex.core.R.id.dialog_layout);
        title = view.findViewById(com.quarimex.core.R.id.title);
        line = view.findViewById(com.quarimex.core.R.id.line);
        iconImageView = view.findViewById(com.quarimex.core.R.id.icon_imageView);
        hintTextView = view.findViewById(com.quarimex.core.R.id.hint_textView);
        toGrantTextView = view.findViewById(com.quarimex.core.R.id.to_grant_textView);
        thinkAgainTextView = view.findViewById(com.quarimex.core.R.id.think_again_textView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isCommonControls) {
            hintTextView.setText(commonControlsHint);
            // The icon is hidden only in common-controls mode; permission mode keeps the layout's
            // default visibility.
            iconImageView.setVisibility(View.GONE);
            toGrantTextView.setText("开始授权");
            thinkAgainTextView.setText(thinkAgainBtnText);
            toGrantTextView.setOnClickListener(v -> {
                // A tap that FastClickFilter reports as fast is ignored. With no listener the tap
                // is ignored too, and the dialog stays open.
                if (FastClickFilter.isFastClick()) return;

                if (null == btnClickListener) {
                    return;
                }

                btnClickListener.onConfirmClick();
                dismiss();
            });
            thinkAgainTextView.setOnClickListener(v -> {
                if (FastClickFilter.isFastClick()) return;

                if (null == btnClickListener) {
                    return;
                }

                btnClickListener.onSecondaryClick();
                dismiss();
            });
            // Hiding the second button leaves the grant button as the only way to answer, apart
            // from the back key.
            thinkAgainTextView.setVisibility(isHideThinkAgainBtn ? View.GONE : View.VISIBLE);
        } else {
            // When the user must go to settings, the hint lists the denied permission names and
            // the second button is hidden. Otherwise a generic hint is shown with both buttons.
            String showHint = showGotoAppSetting ?
                    "需要在 设置 - 应用 - PicoPico 中开启" + notGrantPermissions + "权限，才能正常使用哦~" :
                    "给PicoPico开启必要的权限\n才能正常使用哦！";
            hintTextView.setText(showHint);
            toGrantTextView.setText(showGotoAppSetting ? "去授权" : "开始授权");
            thinkAgainTextView.setVisibility(showGotoAppSetting ? View.GONE : View.VISIBLE);

            toGrantTextView.setOnClickListener(v -> {
                if (FastClickFilter.isFastClick()) return;

                if (null == btnClickListener) {
                    return;
                }

                // In permission mode the grant button reports onConfirmClick whether or not the
                // user must go to settings, so the listener can tell it apart from the second button.
                btnClickListener.onConfirmClick();
                dismiss();
            });

            thinkAgainTextView.setOnClickListener(v -> {
                if (FastClickFilter.isFastClick()) return;

                if (null == btnClickListener) {
                    return;
                }

                // Unlike every other button handler, this one does not call dismiss(), so the
                // dialog stays open after the callback.
                btnClickListener.onThinkAgainClick();
            });
        }
    }

    /**
     * Kept only in a field, not in the arguments, so a fragment that the system recreates has no
     * listener until this is called again.
     */
    public void setOnBtnClickListener(OnBtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }


    /**
     * onThinkAgainClick comes only from the second button in permission mode, and onSecondaryClick
     * only from the same button in common-controls mode. onConfirmClick comes from the grant
     * button in both modes.
     */
    public interface OnBtnClickListener {
        void onThinkAgainClick();

        void onConfirmClick();

        void onSecondaryClick();
    }

    public static PermissionHintDialog newInstanceWithHintAndButton(String hint, String secondaryButtonHint) {
        return newInstanceWithOptions(hint, secondaryButtonHint, false);
    }

    public static PermissionHintDialog newInstanceWithOptions(String hint, String secondaryButtonHint, boolean hideSecondaryButton) {
        PermissionHintDialog permissionHintDialog = new PermissionHintDialog();
        Bundle args = new Bundle();
        // This flag switches onCreate to common-controls mode. A null or empty secondaryButtonHint
        // is not stored, so the default label applies.
        args.putBoolean(DialogArgKey.IsCommonControls.name(), true);
        args.putString(DialogArgKey.CommonControlsHint.name(), hint);
        if (!TextUtils.isEmpty(secondaryButtonHint)) {
            args.putString(DialogArgKey.ThinkAgainBtnText.name(), secondaryButtonHint);
        }
        args.putBoolean(DialogArgKey.IsHideThinkAgainBtn.name(), hideSecondaryButton);

        permissionHintDialog.setArguments(args);
        return permissionHintDialog;
    }

}
