/*
 * Bundles a line's summary bean with its list of stop items so both travel together. The getters
 * return the stored references themselves, and toString uses each part's own toString.
 */
package com.belrero.yxw.fragment.entity;

import com.belrero.yxw.bean.Line;
import com.belrero.yxw.bean.LineDetailItem;

import java.util.List;

/**
 * 公交线详情全部信息 发车时间、票价、公交运行时间和服务热线 线路Bean 所有站点
 */
public class LineDatailAllData {
	private Line line; // 票价、公交运行时间和服务热线 线路Bean
	private List<LineDetailItem> items; // 所有站点bean

	public Line getLine() {
		return line;
	}

	public void setLine(Line line) {
		this.line = line;
	}

	public List<LineDetailItem> getItems() {
		return items;
	}

	public void setItems(List<LineDetailItem> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "LineDatailAllData [line=" + line + ", items=" + items + "]";
	}

}
