/*
 * Passes route data and GPS fixes to the native guidance engine through NavigationJniWrapper.
 * setRoute converts the route's points to server coordinates and each segment's NavInfo to a
 * serialized event point plus its accessory points, then hands all of it to the native side.
 * updateGpsPoint serializes one fix and lets the native code fill result buffers. It decodes those
 * buffers into a RouteGuidance and passes it to the registered GuidanceCallback. Handler callbacks
 * set through setCallback go straight to the wrapper and are separate from that GuidanceCallback.
 */
package com.tencent.tencentmap.navisdk.engine;

import android.graphics.Point;
import android.os.Handler;

import com.tencent.map.ama.navigation.data.NavigationJniWrapper;
import com.tencent.map.nav.RouteGuidance;
import com.tencent.map.nav.RouteGuidanceEventPoint;
import com.tencent.map.nav.RouteGuidanceGPSPoint;
import com.tencent.map.nav.RouteGuidanceParam;
import com.tencent.tencentmap.navisdk.navigation.Route;
import com.tencent.tencentmap.navisdk.navigation.internal2.CarRouteSegment;
import com.tencent.tencentmap.navisdk.navigation.internal2.NavInfo;
import com.tencent.tencentmap.navisdk.navigation.internal2.RouteGuidanceAccessoryPoint;
import com.tencent.tencentmap.navisdk.navigation.internal2.StringUtil;
import com.tencent.tencentmap.navisdk.navigation.internal2.TransformUtil;

import java.util.ArrayList;

public class NavigationEngine {
    private NavigationJniWrapper mJni = new NavigationJniWrapper();
    private GuidanceCallback naviGuidanceCallback = null;

    public void init() {
        mJni.initEngine();
    }

    public void setCallback(Handler.Callback cbk) {
        mJni.setCallback(cbk);
    }

    /**
     * Returns 0 without calling the native engine when the route, its points or its segments are
     * null; otherwise returns what setNavData returns. Every segment must be a CarRouteSegment or
     * the cast throws.
     */
    public int setRoute(Route route) {
        if (route == null || route.points == null || route.segments == null) {
            return 0;
        }

        int[] x = new int[route.points.size()];
        int[] y = new int[route.points.size()];
        // Builds parallel x and y arrays in server coordinates, one entry per route point.
        for (int i = 0; i < route.points.size(); ++i) {
            Point pp = TransformUtil.geoPointToServerPoint(route.points.get(i));
            x[i] = pp.x;
            y[i] = pp.y;
        }

        ArrayList<RouteGuidanceEventPoint> eventPoints = new ArrayList<>();
        ArrayList<RouteGuidanceAccessoryPoint> accessoryPoints = new ArrayList<>();
        int segmentSize = route.segments.size();
        for (int index = 0; index < segmentSize; ++index) {
            CarRouteSegment segment = (CarRouteSegment) route.segments.get(index);
            NavInfo navInfo = segment.getNavInfo();
            // Segments without NavInfo produce no event point, so event positions can lag segment
            // indexes; userTag keeps the segment's own index.
            if (navInfo == null) {
                continue;
            }

            RouteGuidanceEventPoint ep = new RouteGuidanceEventPoint();
            ep.type = 1;
            ep.distance = 0;
            ep.intersection = navInfo.intersection;
            ep.userTag = index;
            // segmentIndex is where the next segment starts, that is, where this one ends; the
            // last segment ends at the point count. Example: starts 0, 5 and 12 in a 20-point
            // route give 5, 12 and 20.
            if (index < segmentSize - 1) {
                CarRouteSegment nextSegment = (CarRouteSegment) route.segments.get(index + 1);
                ep.segmentIndex = nextSegment.getStartNum();
            } else {
                ep.segmentIndex = route.points.size();
            }
            // Falls back to a fixed placeholder name when the road name is null or empty.
            ep.roadName = (segment.roadName == null || segment.roadName.length() == 0) ? "无名路" : segment.roadName;
            ep.enterAction = navInfo.enterAction;
            ep.formId = navInfo.formId;
            ep.prevInterDist = navInfo.prevInterDist;
            ep.nextRoadName = navInfo.sp;
            ep.roadType = navInfo.roadType;
            ep.actionLength = navInfo.actionLength;
            ep.connectLength = 0;
            ep.accessoryInfoType = parseAccessoryInfo(navInfo.accessoryInfo);
            eventPoints.add(ep);
            // Accessory points from all segments are gathered into one list in route order.
            accessoryPoints.addAll(navInfo.routeGuidanceAccessoryPoint);
        }

        byte[][] epBytes = new byte[eventPoints.size()][];
        for (int index = 0; index < eventPoints.size(); ++index) {
            RouteGuidanceEventPoint ep = eventPoints.get(index);
            epBytes[index] = ep.toBytes();
        }

        byte[][] apBytes = new byte[accessoryPoints.size()][];
        for (int index = 0; index < accessoryPoints.size(); ++index) {
            RouteGuidanceAccessoryPoint ap = accessoryPoints.get(index);
            apBytes[index] = ap.toBytes();
        }

        return mJni.setNavData(x, y, route.points.size(), epBytes, eventPoints.size(), apBytes, accessoryPoints.size());
    }

    /**
     * Returns with no callback when param, its point or the serialized point is null.
     */
    public void updateGpsPoint(RouteGuidanceParam param) {
        if (param == null || param.point == null) {
            return;
        }

        byte[] gpsPoint = param.point.toBytes();
        if (gpsPoint == null) {
            return;
        }

        // A fresh RouteGuidance supplies default buffers for the matched point, next event and
        // next accessory point. setGPSPoint receives these arrays, and they are decoded back into
        // rg afterwards.
        RouteGuidance rg = new RouteGuidance();
        byte[] matched = rg.matchedPoint.toBytes();
        byte[] event = rg.nextEventPoint.toBytes();
        byte[] acc = rg.nextAccessoryPoint.toBytes();
        mJni.setGPSPoint(gpsPoint, matched, event, acc, param.voiceSetting);
        rg.matchedPoint = RouteGuidanceGPSPoint.fromBytes(matched);
        rg.nextEventPoint = RouteGuidanceEventPoint.fromBytes(event);
        rg.nextAccessoryPoint = RouteGuidanceAccessoryPoint.fromBytes(acc);

        // Runs on the caller's thread, such as the simulation thread; with no callback set, the
        // result is discarded.
        if (naviGuidanceCallback != null)
            naviGuidanceCallback.onNaviInfo(rg);
    }

    public void setNaviCallback(GuidanceCallback callback) {
        this.naviGuidanceCallback = callback;
    }

    /**
     * Maps an exact match of one of seven fixed labels to codes 1 to 7; empty input or any other
     * text gives 0.
     */
    private static int parseAccessoryInfo(String info) {
        int value = 0;
        if (StringUtil.isEmpty(info)) {
            return value;
        }

        final String BSRXDLDH_S_ENTER_TOLLGATE = "进入匝道";// 进入(匝道)--匝道
        final String BSRXDLDH_S_ENTER_LEFT_ONLY = "进入左转专用道";// 进入(左转专用道)--进入左转专用
        final String BSRXDLDH_S_ENTER_RIGHT_ONLY = "进入右转专用道";// 进入(右转专用道)--进入右转专用
        final String BSRXDLDH_S_ENTER_MAIN_ROAD = "进入主路";// 进入(主路)--进入主路
        final String BSRXDLDH_S_OUT_MAIN_ROAD = "出主路";// (出主路)--出主路

        final String BSRXDLDH_S_ARRIVED_EXIT = "到达出口"; // (到达出口)

        final String BSRXDLDH_S_ENTER_EXPRESS_WAY = "进高速"; // (进高速)

        if (info.equals(BSRXDLDH_S_ENTER_TOLLGATE)) {
            value = 1;
        } else if (info.equals(BSRXDLDH_S_ENTER_LEFT_ONLY)) {
            value = 2;
        } else if (info.equals(BSRXDLDH_S_ENTER_RIGHT_ONLY)) {
            value = 3;
        } else if (info.equals(BSRXDLDH_S_ENTER_MAIN_ROAD)) {
            value = 4;
        } else if (info.equals(BSRXDLDH_S_ARRIVED_EXIT)) {
            value = 5;
        } else if (info.equals(BSRXDLDH_S_OUT_MAIN_ROAD)) {
            value = 6;
        } else if (info.equals(BSRXDLDH_S_ENTER_EXPRESS_WAY)) {
            value = 7;
        }

        return value;
    }
}
