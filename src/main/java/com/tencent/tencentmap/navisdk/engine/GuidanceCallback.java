/*
 * Receives each RouteGuidance result that NavigationEngine builds from a GPS fix.
 */
package com.tencent.tencentmap.navisdk.engine;

import com.tencent.map.nav.RouteGuidance;

public interface GuidanceCallback {
    /** 调用该接口提供导航信息 */
    void onNaviInfo(RouteGuidance routeGuidance);
}
