package com.quarimex.cowherdhastalk.ui.chat.reminder;

/**
 * 内置未读数提醒。
 */
public class ReminderType {
	public static final int TYPE_NONE = -1;

	/**
	 * 联系人消息
	 */
	public static final int TYPE_ALL = 0;

	/**
	 * 第二类消息
	 */
	public static final int TYPE_SECONDARY = 1;
}
