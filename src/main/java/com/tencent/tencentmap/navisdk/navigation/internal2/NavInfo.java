/*
 * Plain data holder for navigation guidance at a point, with public fields that other code fills
 * in. Br and TrafficInfo are nested holders used as list elements, each tying a GeoPoint position
 * to text fields.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import java.util.ArrayList;

/**
 * 导航信息类
 */
public class NavInfo {
    
    /** 弯道类型. */
    public int intersection;
    
    /** 弯道前一个点与这个点的距离. */
    public int prevInterDist;
    
    /** 路类型. */
    public int roadType;
    
    /** 分散点拐弯动作. */
    public int enterAction;
    
    /** 最小车道数. */
    public int minlanes;
    
    /** 最大车道数. */
    public int maxlanes;
    
    /** 路口信息. */
    public ArrayList<Br> br;
    
    /** 导航信息. */
    public String sp;
    
    /** 高架辅路序列化信息. */
    public String accessoryInfo;
    
    /** 路形辅助信息. */
    public int formId;
    
    /** 路形辅助信息. */
    public int actionLength;
    
    /**
     * 路线导航规程代价对象点
     */
    public ArrayList<RouteGuidanceAccessoryPoint> routeGuidanceAccessoryPoint;
    /**
     * 限速信息
     */
    public int limspeed;
    /**
     * 限高信息
     */
    public int limheight;

    /**
     * 交通信息
     */
    public ArrayList<TrafficInfo> trafficInfos;

    /**
     * 构造方法
     */
    public NavInfo() {

        // The lists are created here, so every new NavInfo starts with three empty, non-null lists
        // that callers can add to directly, while the integer fields start at 0 and the strings at
        // null.
        br = new ArrayList<Br>();
        routeGuidanceAccessoryPoint = new ArrayList<RouteGuidanceAccessoryPoint>();
        trafficInfos = new ArrayList<TrafficInfo>();
    }
    
    /**
     * 分支信息
     * 
     */
    public static class Br {
        
        /** 位置. */
        public GeoPoint point;
        
        /** 路名这种写法. */
        public String pattern;
        
        /** 方向. */
        public String arrow;
    }


    /**
     * 周边导航信息
     */
    public static class TrafficInfo{
        /**
         * 位置信息
         */
        public GeoPoint point;

        /**
         * 事故信息
         */
        public String msg;

        /**
         * 施工信息
         */
        public String name;

        /**
         * 施工开始时间
         */
        public String beginTime;

        /**
         * 施工结束时间
         */
        public String endTime;
    }
}
