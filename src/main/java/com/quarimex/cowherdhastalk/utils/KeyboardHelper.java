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
}
