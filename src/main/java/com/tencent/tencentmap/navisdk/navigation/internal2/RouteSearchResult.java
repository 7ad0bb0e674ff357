/*
 * Carries the outcome of a route search. type holds one of the TYPE_ constants, alongside route
 * lists, candidate endpoint choices, road bound polylines and taxi information.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import com.tencent.tencentmap.navisdk.navigation.Route;

import java.util.ArrayList;

public class RouteSearchResult{
	public static final int TYPE_CHOICES = 0; //模糊选点
    public static final int TYPE_BUS_ROUTE = 1;
    public static final int TYPE_CAR_ROUTE = 2;
    public static final int TYPE_WALK_ROUTE = 3;
    public static final int TYPE_BUS_TO_WALK = 4;
    public static final int TYPE_WALK_TOO_LONG = 5;
    public static final int TYPE_NAV_ROUTE = 6;
    public static final int TYPE_NAV_BOUND = 7;
    public static final int TYPE_CAR_TOO_CLOSE = 8;
    
    public int type; 
    /**
     * Each inner list is one sequence of points.
     */
    public ArrayList<ArrayList<GeoPoint>> roadBounds;
    
    public ArrayList<Route> routes; //公交
    public ArrayList<Route> walkRoutes; //公交步行和普通路径
    
    public ArrayList<RouteEndChoice> fromChoices;//fromchoices和tochoices是一一匹配的
    public ArrayList<RouteEndChoice> toChoices;
    public TaxiInfo taxiInfo;
    
    public boolean hasSubway; //公交是否有地铁
}
