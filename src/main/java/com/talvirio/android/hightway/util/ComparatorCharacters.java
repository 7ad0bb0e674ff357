package com.talvirio.android.hightway.util;

import com.talvirio.android.hightway.model.modelHightwayforJson;

import java.util.Comparator;

/**
 * Orders roads by the pinyin of their names, as the letter index reads them.
 */
public class ComparatorCharacters implements Comparator<modelHightwayforJson> {

	@Override
	public int compare(modelHightwayforJson a, modelHightwayforJson b) {
		return UtilChToPinyin.convertToPinyin(a.getRoadName()).compareToIgnoreCase(UtilChToPinyin.convertToPinyin(b.getRoadName()));
	}
}
