/*
 * Describes a driving route request and encodes it as a packed request for the car route command.
 * getUrl returns null until both endpoints have points, which AMapService.search treats as no
 * request. toByteArray then maps the options onto a CarRouteReq.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import com.tencent.map.ama.jceutil.JceRequestManager;
import com.tencent.map.ama.protocol.common.Point;
import com.tencent.map.ama.protocol.routesearch.CarRouteReq;
import com.tencent.map.ama.protocol.routesearch.SimplePOIRequestInfo;

public class CarRoutePlanSearchParam extends RouteSearchParam{

	public boolean noHighway;
	public boolean noTolls;
	public int fenceRadius;
	public float angle;
	public String routeId;
	public boolean multiRoute;
	public CarRoutePlanSearchParam(Poi from, Poi to, int feature,
								   boolean noHighway, boolean noTolls, int fenceRadius, String city, float angle, String routeId, boolean multiRoute) {
		this.from = from;
		this.to = to;
		this.feature = feature;
		this.noHighway = noHighway;
		this.noTolls = noTolls;
		this.fenceRadius = fenceRadius;
		this.city = city;
		this.angle = angle;
		this.routeId = routeId;
		this.multiRoute = multiRoute;
	}

	@Override
	public byte[] getLocalRequest() {
		return null;
	}

	@Override
	public String getUrl() {
		if(from == null || to == null || from.point == null || to.point == null){
			return null;
		}

		return "http://route-service.example:8080";
	}

	@Override
	public byte[] toByteArray() {
		CarRouteReq req = new CarRouteReq();
		req.city = city;
		req.start = new SimplePOIRequestInfo();
		// Coordinates go longitude first, in E6 units. This reads from.point and to.point
		// directly, so it relies on getUrl having already confirmed that both are non-null.
		req.start.point = new Point(from.point.getLongitudeE6(),from.point.getLatitudeE6());
		req.dest = new SimplePOIRequestInfo();
		req.dest.point = new Point(to.point.getLongitudeE6(),to.point.getLatitudeE6());

		// feature 3 requests a plain route with live traffic taken into account
		if (feature == 3) {
			req.cond = 0;
			req.traffic = 1;
		} else {
			req.cond = feature;
		}

		if (noHighway) {
			req.nohighway = 1;
		}
		if (noTolls) {
			req.notoll = 1;
		}

		// A positive fence radius is sent as the adsorb length together with reason "ph"; zero or
		// negative sends neither.
		if (fenceRadius > 0) {
			req.reason = "ph";
			req.adsorb_len = fenceRadius;
		}

		// A multi-route request sets mt to 2 and omits routeId and angle. A single-route request
		// sends routeId, and also sends the angle unless it is -1.
		if (multiRoute) {
			req.mt = 2;
		} else {
			req.routeid = routeId;

			if (angle != -1) {
				req.angle = String.valueOf(angle);
			}
		}
		String unicode = "UTF-8";
		return JceRequestManager.encodePackage(20, "CMD_ROUTE_CAR", req).toByteArray(unicode);
	}

	@Override
	public String toString() {
		return "";
	}
}
