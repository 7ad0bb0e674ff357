/*
 * Abstract base holding a route search's endpoints, feature flags and city.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

public abstract class RouteSearchParam implements LocalSearchParam {
    public Poi from;
    public Poi to;
    public int feature;
    public String city;
}
