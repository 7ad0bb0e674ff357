package com.belrero.yxw.entity;

/**
 * 高速公告（路段事件）: one entry of speedway/getEventByRoadCode, mapped by Gson from the reply's
 * "data" list.
 */
public class RoadEvent {

    /** 路段编码 */
    private String roadCode;

    /** 路段名称 */
    private String roadName;

    /** 公告内容 */
    private String messageContent;

    /** 发生时间 yyyy-MM-dd HH:mm:ss */
    private String happenTime;

    public String getRoadCode() {
       return roadCode;
    }

    public String getRoadName() {
       return roadName;
    }

    public String getMessageContent() {
       return messageContent;
    }

    public String getHappenTime() {
       return happenTime;
    }
}
