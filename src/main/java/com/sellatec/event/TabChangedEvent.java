package com.sellatec.event;

/**
 * Asks the login screen to switch tabs: 0 login, 1 register, 2 profile.
 */
public class TabChangedEvent {

	private int index;

	public TabChangedEvent(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
