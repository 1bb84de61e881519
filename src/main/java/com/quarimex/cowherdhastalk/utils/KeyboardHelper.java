package com.quarimex.cowherdhastalk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘辅助类
 */
public class KeyboardHelper {

	/**
	 * 判断是否需要隐藏输入法
	 * @param event
	 * @param view
	 * @param activity
	 */
	public static void hideKeyboardOnOutsideTouch(MotionEvent event, View view, Activity activity) {
		try {
			if(view !=null ){
				
				if(view instanceof EditText ){
					Log.i("adadaff", "enterrr1");
					int[] leftTop = {0, 0};
					//获取输入框当前的location位置 
					view.getLocationInWindow(leftTop);
					int left = leftTop[0]; 
					int top = leftTop[1]; 
					int bottom=top+view.getHeight(); 
					int right=left+view.getWidth(); 
					// The top edge test uses getY while the others use raw coordinates, so it is
					// relative to the view receiving the event.
					if (event.getRawX() < left || event.getRawX() > right 
							|| event.getY() < top || event.getRawY() > bottom) { 
						Log.i("adadaff", "enterrr2");
			        // 点击的是输入框以外的区域
						IBinder token = view.getWindowToken();     
						//隐藏键盘
						InputMethodManager imm=(InputMethodManager)activity.getSystemService  (Context.INPUT_METHOD_SERVICE); 
						// Hides the keyboard only for a touch outside the EditText's on-screen
						// bounds.
						imm.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
					}   
				}
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
   }

	/**
	 * Reported by setKeyboardListener with the keyboard's height in pixels.
	 */
	public interface KeyboardListener {
		void onKeyboardShown(int height);

		void onKeyboardHidden(int height);
	}

	/**
	 * Watches the activity's visible area: when it shrinks by more than a quarter of the root view
	 * the soft keyboard counts as shown, and hidden again when the area comes back.
	 */
	public static void setKeyboardListener(Activity activity, final KeyboardListener listener) {
		final View root = activity.getWindow().getDecorView();
		root.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
			private boolean shown;
			private int lastHeight;

			@Override
			public void onGlobalLayout() {
				android.graphics.Rect visible = new android.graphics.Rect();
				root.getWindowVisibleDisplayFrame(visible);
				int keyboardHeight = root.getHeight() - visible.bottom;
				boolean nowShown = keyboardHeight > root.getHeight() / 4;
				if (nowShown && !shown) {
					lastHeight = keyboardHeight;
					listener.onKeyboardShown(keyboardHeight);
				} else if (!nowShown && shown) {
					listener.onKeyboardHidden(lastHeight);
				}
				shown = nowShown;
			}
		});
	}
}
