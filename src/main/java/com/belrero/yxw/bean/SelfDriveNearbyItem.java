/*
 * Describes one category entry for nearby search while driving: a title, a logo resource id and an
 * overlay resource id, all set through setters that return this. The constants are fixed Chinese
 * category labels. REPAIR and INSPECTION hold different strings, so they name separate categories.
 */
package com.belrero.yxw.bean;

public class SelfDriveNearbyItem {

    public static final String DEPOT = "停车场";
    public static final String GAS_STATION = "加油站";
    public static final String MOTOR_STATION = "汽车站";
    public static final String BICYCLE_RENTAL_POINTS = "自行车租赁点";
    public static final String REPAIR = "维修厂";
    public static final String METRO = "地铁站";
    public static final String INSPECTION = "汽车维修";
    public static final String BUS = "公交站";
    public static final String DRIVE_TRAIN = "驾驶培训";

    private int logoResId;
    private String title;

    /**
     * Unlike the field of the same name in SelfDNearRecent, this defaults to 0 rather than -1.
     */
    private int overlayResId;

    public int getOverlayResId() {
        return overlayResId;
    }

    public SelfDriveNearbyItem setOverlayResId(int overlayResId) {
        this.overlayResId = overlayResId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public SelfDriveNearbyItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public SelfDriveNearbyItem setLogoResId(int logoResId) {
        this.logoResId = logoResId;
        return this;
    }
}
