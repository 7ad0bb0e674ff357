package com.belrero.yxw.util;

/**
 * The file helpers under the name some screens use; common.FileHelper holds them.
 */
public class FileHelper extends com.belrero.yxw.common.FileHelper {
}
