package com.belrero.yxw.util;

/**
 * The JSON helpers under the name some screens use; JsonUtil holds them.
 */
public class YxwJsonUtil extends JsonUtil {
}
