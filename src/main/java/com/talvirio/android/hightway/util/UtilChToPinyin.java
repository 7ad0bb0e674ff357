package com.talvirio.android.hightway.util;

import com.belrero.yxw.HanziToPinyin;

/**
 * Pinyin of road names for the letter index (the app's HanziToPinyin does the spelling).
 */
public class UtilChToPinyin {

	public static String convertToPinyin(String text) {
		return HanziToPinyin.getPinYin(text);
	}
}
