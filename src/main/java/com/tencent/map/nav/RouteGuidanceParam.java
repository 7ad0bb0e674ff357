package com.tencent.map.nav;

/**
 * 路径引导参数
 */
public class RouteGuidanceParam {

    /**
     * GPS点
     */
    public RouteGuidanceGPSPoint point;
    
    /**
     * 语音设置，取值为下列常量之一
     */
    public int voiceSetting;
    
    /**
     * 自动选择语音响应与否
     */
    public static final int AUTO_VOICE = 0;
    
    /**
     * 强制不需要语音响应
     */
    public static final int FORCE_NO_VOICE = 1;
    
    /**
     * 强制需要语音响应
     */
    public static final int FORCE_VOICE = 2;
}
