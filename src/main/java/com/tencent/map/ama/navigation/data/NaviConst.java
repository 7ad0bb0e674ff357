/*
 * Plain integer codes and one fixed road label, grouped by name prefix: ACTION_* codes, route
 * guidance accessory types, guidance event types, and camera kinds for accessories. Each group is
 * numbered on its own, so the same number means different things in different groups.
 */
package com.tencent.map.ama.navigation.data;

public class NaviConst {

    public static final String NO_NAME_ROAD = "无名路";

    /**
     * ACTION_* values skip 3 and 4, so a code cannot be checked with a simple range test.
     */
    public static final int ACTION_NONE = 0;

    public static final int ACTION_PLAY_TTS = 1;

    public static final int ACTION_OUT_WAY = 2;

    public static final int ACTION_SHOW_ENLARGEMENT = 5;

    public static final int ACTION_HIDE_ENLARGEMENT = 6;

    public static final int ACTION_ARRIVED_DESTINATION = 7;

    public static final int ACTION_BEGIN_NAV = 8;

    public static final int kRouteGuidanceAccessoryTypeNone = 0;

    public static final int kRouteGuidanceAccessoryTypeTollStation = 2;  // 收费站

    public static final int kRouteGuidanceAccessoryTypeSeatingArea = 3;  // 服务区

    public static final int kRouteGuidanceAccessoryTypeCamera = 4; // 电子眼

    public static final int kRouteGuidanceAccessoryTypeJunctionPoint = 5; // 到达下一个路口点

    public static final int kRouteGuidanceAccessoryTypeTunnelEntrance = 6; //隧道入口

    public static final int kRouteGuidanceAccessoryTypeForceGuidance = 8;  // 强制引导提醒

    public static final int kRouteGuidanceEventTypeNone = 0;

    public static final int kRouteGuidanceEventTypeIntersection = 1; // 路口点

    /**
     * Camera kinds reuse small numbers that the accessory types also use: 4 is both
     * kRouteGuidanceAccessoryTypeCamera and kAccessoryCameraMobileSpeedZone. Read a value only
     * against its own group.
     */
    public static final int kAccessoryCameraRedLight = 1; //红绿灯电子眼

    public static final int kAccessoryCameraElectronicMonitoring = 2; //监控电子眼

    public static final int kAccessoryCameraFixedSpeedTraps = 3; //固定测速电子眼

    public static final int kAccessoryCameraMobileSpeedZone = 4; //移动测速电子眼

}
