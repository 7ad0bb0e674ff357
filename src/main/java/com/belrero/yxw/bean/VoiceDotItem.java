package com.belrero.yxw.bean;

/**
 * A dot of adapter.VoiceDotAdapter's row: lit or not.
 */
public class VoiceDotItem {
	private boolean selected;

	public boolean isSelected() {
		return selected;
	}
}
