package com.belrero.yxw.bean;

import java.util.List;
import java.util.Map;

/**
 * The user's order of the home menu (FinalDb row; the item maps are not stored).
 */
public class MenuOrder {
	private int id;
	private String names;
	private String imageId;
	private List<Map<String, Object>> maps;
	private long time;

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public List<Map<String, Object>> getMaps() {
		return maps;
	}

	public void setMaps(List<Map<String, Object>> maps) {
		this.maps = maps;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
