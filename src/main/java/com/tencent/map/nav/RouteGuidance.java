/*
 * Bundles one guidance result: the matched GPS projection, the next navigation event point and the
 * last completed accessory point, each created when the object is constructed.
 */
package com.tencent.map.nav;

import com.tencent.tencentmap.navisdk.navigation.internal2.RouteGuidanceAccessoryPoint;

/**
 * 描述路径引导的结构类，当使用用GPS点设置了候选路段后，底层会根据GPS点
 * 在路段的位置，从命中的路段（除伴随道路外的第一条路段）开始，向后查找
 * 到第一个转向事件点，作为下一个事件点，同时填充左后一个已完成的伴随信息点。
 */
public class RouteGuidance {

    public RouteGuidanceGPSPoint matchedPoint = new RouteGuidanceGPSPoint();// 投影点

    public RouteGuidanceEventPoint nextEventPoint = new RouteGuidanceEventPoint();// 下一个事件点

    public RouteGuidanceAccessoryPoint nextAccessoryPoint = new RouteGuidanceAccessoryPoint(); // 最后一个完成的伴随信息点

}
