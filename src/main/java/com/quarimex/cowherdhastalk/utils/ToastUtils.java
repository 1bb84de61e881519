/*
 * Shows short or long toasts through one shared Toast object and view, placed at the bottom with
 * an upward offset of a third of the screen height. The public methods drop a null context and
 * pass its application context on, and the private helpers set the text and duration on that same
 * toast each time. Exceptions raised while showing are logged and swallowed.
 */
package com.quarimex.cowherdhastalk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.sina.weibo.sdk.utils.LogUtil;

public class ToastUtils {

    private static View toastView = null;
    private static Toast toast;

    private ToastUtils() {
    }

    /*
    * 此方法调用最终调用是 Toast.makeText()，所以传入的context可以是getApplicationContext()，也可以是Activity或者Service
    * */
    @SuppressLint("ShowToast")
    private static void  initToast(Context context) {
        if (toast == null) {
            // Built once, with the application context of the first caller, and reused afterwards.
            toast = new Toast(context);
        }
        if (toastView == null) {
            // setText needs the layout that Toast.makeText builds, and a Toast made with the
            // constructor has none, so that view is borrowed and attached.
            toastView = Toast.makeText(context, "", Toast.LENGTH_SHORT).getView();
        }
        toast.setView(toastView);
    }

    public static void showToast(Context context, CharSequence s) {
        if (context != null) {
        	showToastInternal(context.getApplicationContext(), s, Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
        	showToastInternal(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        }
    }

    public static void showLongToast(Context context, CharSequence s) {
        if (context != null) {
            showToastInternal(context.getApplicationContext(), s, Toast.LENGTH_LONG);
        }
    }

    public static void showLongToast(Context context, int resId) {
        if (context != null) {
            showToastInternal(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
        }
    }

    private static void showToastInternal(Context context, CharSequence s, int duration) {
        try {
        	initToast(context);
            toast.setText(s);
            toast.setDuration(duration);
            toast.setGravity(Gravity.BOTTOM, 0, ScreenUtils.getScreenHeight(context)/3);
            toast.show();
        } catch (Exception e) {
            LogUtil.d("TAG", e.getMessage());
        }
    }
    
    private static void showToastInternal(Context context, int resId, int duration) {
        // Resource id 0 is ignored and nothing is shown.
        if (resId != 0) {
            try {
            	initToast(context);
                toast.setText(resId);
                toast.setDuration(duration);
                toast.setGravity(Gravity.BOTTOM, 0, ScreenUtils.getScreenHeight(context)/3);
                toast.show();
            } catch (Exception e) {
                LogUtil.d("TAG", e.getMessage());
            }
        
        }
    }
    
}
