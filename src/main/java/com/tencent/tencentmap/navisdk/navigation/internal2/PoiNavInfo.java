/*
 * Holds navigation-point details attached to a Poi as a JceStruct: four integers and an optional
 * GeoPoint, written and read under tags 0 through 4. Poi also writes these fields by hand into
 * nested JSON, and RouteSearchParams copies them through clone when it duplicates a Poi. writeTo
 * and readFrom must use the same tag for each field.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

@SuppressWarnings("all")
public final class PoiNavInfo extends JceStruct implements Cloneable {

    public int routeVersion = 0;

    public int dirIndex = 0;

    public int regionNumber = 0;

    public int linkCostRecordNumber = 0;

    public GeoPoint navPoint = null;

    public String className() {
        return "PoiNavInfo";
    }

    public String fullClassName() {
        return "PoiNavInfo";
    }

    public PoiNavInfo() {
    }

    public PoiNavInfo(int routeVersion, int dirIndex, int regionNumber,
                      int linkCostRecordNumber, GeoPoint navPoint) {
        this.routeVersion = routeVersion;
        this.dirIndex = dirIndex;
        this.regionNumber = regionNumber;
        this.linkCostRecordNumber = linkCostRecordNumber;
        this.navPoint = navPoint;
    }

    public int getRouteVersion() {
        return routeVersion;
    }

    public void setRouteVersion(int routeVersion) {
        this.routeVersion = routeVersion;
    }

    public int getDirIndex() {
        return dirIndex;
    }

    public void setDirIndex(int dirIndex) {
        this.dirIndex = dirIndex;
    }

    public int getRegionNumber() {
        return regionNumber;
    }

    public void setRegionNumber(int regionNumber) {
        this.regionNumber = regionNumber;
    }

    public int getLinkCostRecordNumber() {
        return linkCostRecordNumber;
    }

    public void setLinkCostRecordNumber(int linkCostRecordNumber) {
        this.linkCostRecordNumber = linkCostRecordNumber;
    }

    public GeoPoint getNavPoint() {
        return navPoint;
    }

    public void setNavPoint(GeoPoint navPoint) {
        this.navPoint = navPoint;
    }

    /**
     * Compares all five fields through JceUtil.equals, navPoint included.
     */
    public boolean equals(Object o) {
        if (o == null)
            return false;
        PoiNavInfo t = (PoiNavInfo) o;
        return (JceUtil.equals(this.routeVersion, t.routeVersion))
                && (JceUtil.equals(this.dirIndex, t.dirIndex))
                && (JceUtil.equals(this.regionNumber, t.regionNumber))
                && (JceUtil.equals(this.linkCostRecordNumber, t.linkCostRecordNumber))
                && (JceUtil.equals(this.navPoint, t.navPoint));
    }

    /**
     * Returns 0 for every instance and prints a stack trace on each call.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone copies field by field. The ints are duplicated, but both objects refer to the
     * same navPoint GeoPoint. The catch cannot run because the class implements Cloneable.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // 不可能走到这里
        }
        return o;
    }

    /**
     * Tags 0 to 3 are always written. Tag 4 is written only when navPoint is non-null.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.routeVersion, 0);
        _os.write(this.dirIndex, 1);
        _os.write(this.regionNumber, 2);
        _os.write(this.linkCostRecordNumber, 3);
        if (this.navPoint != null) {
            _os.write(this.navPoint, 4);
        }
    }

    /**
     * Template for tag 4, created on the first readFrom and shared by every instance. navPoint
     * receives whatever the stream returns, not this object itself.
     */
    static GeoPoint cache_navPoint;

    /**
     * Each read passes the field's current value and a not-required flag, reading tags in the same
     * order writeTo uses.
     */
    public void readFrom(JceInputStream _is) {
        this.routeVersion = _is.read(this.routeVersion, 0, false);
        this.dirIndex = _is.read(this.dirIndex, 1, false);
        this.regionNumber = _is.read(this.regionNumber, 2, false);
        this.linkCostRecordNumber = _is.read(this.linkCostRecordNumber, 3, false);
        if (null == cache_navPoint) {
            cache_navPoint = new GeoPoint();
        }
        this.navPoint = (GeoPoint) _is.read(cache_navPoint, 4, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.routeVersion, "routeVersion");
        _ds.display(this.dirIndex, "dirIndex");
        _ds.display(this.regionNumber, "regionNumber");
        _ds.display(this.linkCostRecordNumber, "linkCostRecordNumber");
        _ds.display(this.navPoint, "navPoint");
    }

    /**
     * Shows the same fields as display, in the same order, without their names.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.routeVersion, true);
        _ds.displaySimple(this.dirIndex, true);
        _ds.displaySimple(this.regionNumber, true);
        _ds.displaySimple(this.linkCostRecordNumber, true);
        _ds.displaySimple(this.navPoint, false);
    }
}
