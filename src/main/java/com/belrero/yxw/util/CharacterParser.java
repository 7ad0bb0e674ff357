package com.belrero.yxw.util;

import com.belrero.yxw.HanziToPinyin;

/**
 * Spells names in pinyin for sorting and for matching typed letters.
 */
public class CharacterParser {
	private static final CharacterParser INSTANCE = new CharacterParser();

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	/**
	 * "深圳北" gives "shenzhenbei"; other characters stay as they are.
	 */
	public String getSelling(String chs) {
		return HanziToPinyin.getPinYin(chs);
	}

	public String getPinYinSpelling(String chs) {
		return getSelling(chs);
	}
}
