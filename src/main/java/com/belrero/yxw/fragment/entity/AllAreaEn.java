package com.belrero.yxw.fragment.entity;

import java.util.List;

/**
 * The reply of HttpManager.getAllArea: the districts the repair-shop search can filter by.
 */
public class AllAreaEn {
	private List<AreaEn> data;

	public List<AreaEn> getData() {
		return data;
	}

	public static class AreaEn {
		private String area_Code;
		private String area_Name;

		public String getArea_Code() {
			return area_Code;
		}

		public String getArea_Name() {
			return area_Name;
		}
	}
}
