/*
 * Plain holder for an airline's two-letter code and its Chinese and English names, read and
 * written through getters and setters.
 */
package com.belrero.yxw.model;

/**
 * 航线信息
 */
public class AirLine {
    String twocode;// 2位简码
    String chineseall;// 中文名称
    String englishall;// 英文名称

    /**
     * Fields have no access modifier, so code in the same package can also read them without these
     * getters.
     */
    public String getTwocode() {
        return twocode;
    }

    public void setTwocode(String twocode) {
        this.twocode = twocode;
    }

    public String getChineseall() {
        return chineseall;
    }

    public void setChineseall(String chineseall) {
        this.chineseall = chineseall;
    }

    public String getEnglishall() {
        return englishall;
    }

    public void setEnglishall(String englishall) {
        this.englishall = englishall;
    }

}
