package com.quarimex.cowherdhastalk.ui.chat.reminder;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class ReminderManager {

	public interface ReminderListener {
		/***
		 * 发生未读变化。<br>
		 *
		 * @param item 变化的指标
		 */
		void onItemUpdated(ReminderItem item);
	}

	// single instance
	private static ReminderManager instance;

	// state
	private SparseArray<ReminderItem> items = new SparseArray<>();

	// listener
	private List<ReminderListener> listeners = new ArrayList<>();

	// single instance
	public static synchronized ReminderManager getInstance() {
		if (instance == null) {
			instance = new ReminderManager();
		}
		return instance;
	}

	private ReminderManager() {
		initItems(items);
	}

	/**
	 * 设置未读数
	 *
	 * @param unread
	 */
	public final void setUnread(int unread) {
		updateItem(unread, false, ReminderType.TYPE_ALL);
	}

	/**
	 * 累加/累减未读数
	 *
	 * @param increment
	 */
	public final void addUnread(int increment) {
		updateItem(increment, true, ReminderType.TYPE_ALL);
	}

	/**
	 * 设置次级未读数
	 *
	 * @param unread
	 */
	public final void setSecondaryUnread(int unread) {
		updateItem(unread, false, ReminderType.TYPE_SECONDARY);
	}

	public void addListener(ReminderListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ReminderListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	private final void initItems(SparseArray<ReminderItem> items) {
		items.put(ReminderType.TYPE_ALL, new ReminderItem(ReminderType.TYPE_ALL));
		items.put(ReminderType.TYPE_SECONDARY, new ReminderItem(ReminderType.TYPE_SECONDARY));
	}

	private final void updateItem(int unread, boolean increment, int type) {
		ReminderItem item = items.get(type);
		if (item != null) {
			int unreadSum = item.getUnread();
			if (increment) {
				unreadSum += unread;

				if (unreadSum < 0) {
					unreadSum = 0;
				}
			} else {
				unreadSum = unread;
			}
			item.setUnread(unreadSum);
			item.setIndicator(false);

			for (ReminderListener listener : listeners) {
				listener.onItemUpdated(item);
			}
		}
	}
}
