/*
 * Menu popup of the story reader offering theme switch, share, report and read-again actions,
 * each forwarded to a single OnItemClickListener and followed by dismissal. The constructor
 * inflates the layout, wires the four buttons, and makes both the window and its content
 * focusable so the content view receives the back key in onKey. A tap released above the menu's
 * top edge dismisses the popup in onTouch. setOnWindowItemClickListener must be called before the
 * window is shown, since onClick calls the listener without a null check.
 */
package com.quarimex.cowherdhastalk.ui.talkplay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quarimex.cowherdhastalk.R;

/**
 * 更多弹出窗
 */
public class MorePopupWindow extends PopupWindow implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener {
    private Context context;
    private View contentView;//弹出的整个窗口布局
    private View cancelView;//日间/夜间切换键
    private View shareView;//分享键
    private View reportView;//举报和屏蔽键
    private View renewView;//重新阅读键

    private OnItemClickListener listener;

    public MorePopupWindow(Context context) {
        this.context = context;
        // Inflated with no parent, so the root's layout params are dropped and the WRAP_CONTENT
        // size set below applies.
        contentView = LayoutInflater.from(context).inflate(R.layout.more_popup_window, null);
        setContentView(contentView);
        cancelView = contentView.findViewById(R.id.cancel);
        shareView = contentView.findViewById(R.id.share);
        reportView = contentView.findViewById(R.id.report);
        renewView = contentView.findViewById(R.id.renew);
        cancelView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        renewView.setOnClickListener(this);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 弹出窗体可获取焦点
        this.setFocusable(true);

        contentView.setOnTouchListener(this);
        contentView.setOnKeyListener(this);
        contentView.setFocusable( true );
        contentView.setFocusableInTouchMode( true );//布局获取焦点以接收返回键
        // The background is non-null but fully transparent, so only the inflated layout is
        // visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));//透明背景

    }

    //点击窗口上方区域关闭这个pop
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Example: if the menu layout starts 800 px down and a finger lifts at y 300, the popup
        // closes; lifting at 900 keeps it open.
        final int height = contentView.findViewById(R.id.more_popup_window_layout).getTop();//窗口区域的顶部
        final int y = (int) event.getY();//触摸位置
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                this.dismiss();
            }
        }
        // Always consumes the touch, so presses and moves never pass through, and only ACTION_UP
        // can dismiss.
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean status = false;
        // Back is consumed only while the popup is showing; otherwise returning false lets the key
        // propagate.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            status = true;
            dismiss();//消失
        }
        return status;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                listener.onSwitchTheme();
                dismiss();
                break;
            case R.id.share:
                listener.onShareClick();
                dismiss();
                break;
            case R.id.report:
                listener.onReportClick();
                dismiss();
                break;
            case R.id.renew:
                listener.onReadAgainClick();
                dismiss();
            default:
                break;
        }
    }

    /**
     * 设置窗口各种进入选项的监听
     */
    public void setOnWindowItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onSwitchTheme();

        void onShareClick();

        void onReportClick();

        void onReadAgainClick();
    }
}
