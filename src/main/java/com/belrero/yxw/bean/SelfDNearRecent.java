/*
 * Row type for the afinal table self_driver_near_recent. It keeps one searched POI name, stored in
 * the column poi_name, together with a long time value and an int id. Setters return this for
 * chaining.
 */
package com.belrero.yxw.bean;

import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 自驾附近最近搜索
 */
@Table(name = "self_driver_near_recent")
public class SelfDNearRecent {

    /**
     * Starts at -1 and keeps that value until setOverlayResId runs.
     */
    private int overlayResId = -1;

    public int getOverlayResId() {
        return overlayResId;
    }

    public SelfDNearRecent setOverlayResId(int overlayResId) {
        this.overlayResId = overlayResId;
        return this;
    }

    private int id;

    @Property(column = "poi_name")
    private String poiName;

    /**
     * A plain long with no unit fixed here; nothing in this class sets it automatically.
     */
    private long time;

    public int getId() {
        return id;
    }

    public SelfDNearRecent setId(int id) {
        this.id = id;
        return this;
    }

    public String getPoiName() {
        return poiName;
    }

    public SelfDNearRecent setPoiName(String poiName) {
        this.poiName = poiName;
        return this;
    }

    public long getTime() {
        return time;
    }

    public SelfDNearRecent setTime(long time) {
        this.time = time;
        return this;
    }
}
