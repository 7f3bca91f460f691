/*
 * Process-wide singleton holding three maps from string key to OnChangeEvent, for save, delete and
 * update events. The getters return the live maps themselves, so callers add and remove entries
 * directly.
 */
package com.ximalaya.ting.android.xmlymmkv.listener;

import java.util.HashMap;
import java.util.Map;

public class EventList {
	private Map<String, OnChangeEvent> saveList = new HashMap<String, OnChangeEvent>();

	private Map<String, OnChangeEvent> deleteList = new HashMap<String, OnChangeEvent>();

	private Map<String, OnChangeEvent> updateList = new HashMap<String, OnChangeEvent>();

	private static volatile EventList instance;

	/**
	 * Double-checked locking: the volatile field makes a thread that skips the lock see a fully
	 * built instance.
	 */
	public static EventList getInstance() {
		if (instance != null) {
			return instance;
		}
		synchronized (EventList.class) {
			if (instance == null) {
				instance = new EventList();
			}
		}
		return instance;
	}

	private EventList() {
	}

	public Map<String, OnChangeEvent> getSaveList() {
		return saveList;
	}

	public Map<String, OnChangeEvent> getDeleteList() {
		return deleteList;
	}

	public Map<String, OnChangeEvent> getUpdateList() {
		return updateList;
	}
}
