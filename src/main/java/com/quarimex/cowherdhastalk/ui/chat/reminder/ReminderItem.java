/*
 * Holds one reminder's state: the type is fixed at construction, and the unread count and dot-only
 * flag are set afterwards.
 */
package com.quarimex.cowherdhastalk.ui.chat.reminder;

/**
 * 一个未读数提醒：其类型（ReminderType）、未读数和是否只显示小红点。
 */
public class ReminderItem {

	private final int type;

	private int unread;

	private boolean indicator;

	public ReminderItem(int type) {
		this.type = type;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public void setIndicator(boolean indicator) {
		this.indicator = indicator;
	}
}
