/*
 * Holds one GPS fix matched to a route segment and converts it to and from a 28-byte record of
 * seven 4-byte fields. toBytes turns the GeoPoint into integer server coordinates with
 * TransformUtil before writing it. fromBytes turns those integers back into a new GeoPoint, so the
 * record carries server coordinates rather than latitude and longitude. Field order and
 * lengthOfPoint must match between the two methods.
 */
package com.tencent.map.nav;

import android.graphics.Point;

import com.tencent.tencentmap.navisdk.navigation.internal2.GeoPoint;
import com.tencent.tencentmap.navisdk.navigation.internal2.MySerialize;
import com.tencent.tencentmap.navisdk.navigation.internal2.TransformUtil;

/**
 * 描述GPS定位点的结构类
 */
public class RouteGuidanceGPSPoint {

    // 点在路段中的索引
    public int segmentIndex;

    // 经纬度坐标
    public GeoPoint point = new GeoPoint();

    // 航向
    public float heading;

    // 精度
    public int accuracy;

    // 速度
    public float velocity;

    // 时间戳
    public int timestamp;

    /**
     * 获取GPS点数据
     * 
     * @return GPS点数据
     */
    public byte[] toBytes()
    {
        int offset = 0;
        // Seven 4-byte slots (segmentIndex, x, y, heading, accuracy, velocity, timestamp) make 28
        // bytes, matching lengthOfPoint.
        byte[] temp = new byte[lengthOfPoint];

        System.arraycopy(MySerialize.intToBytes(segmentIndex), 0, temp, offset, 4);
        offset += 4;

        // The coordinate is stored as the two int components of the server point, x at offset 4
        // and y at offset 8.
        Point servcerPoint = TransformUtil.geoPointToServerPoint(point);

        System.arraycopy(MySerialize.intToBytes(servcerPoint.x), 0, temp, offset, 4);
        offset += 4;

        System.arraycopy(MySerialize.intToBytes(servcerPoint.y), 0, temp, offset, 4);
        offset += 4;

        // Heading and velocity go through floatToBytes and come back through bytesToFloat, so
        // these two slots hold float bits, not ints.
        System.arraycopy(MySerialize.floatToBytes(heading), 0, temp, offset, 4);
        offset += 4;

        System.arraycopy(MySerialize.intToBytes(accuracy), 0, temp, offset, 4);
        offset += 4;

        System.arraycopy(MySerialize.floatToBytes(velocity), 0, temp, offset, 4);
        offset += 4;

        System.arraycopy(MySerialize.intToBytes(timestamp), 0, temp, offset, 4);

        return temp;

    }

    /**
     * 构造GPS点数据
     * 
     * @param point
     *            GPS点数据
     */
    public static RouteGuidanceGPSPoint fromBytes(byte[] point)
    {
        RouteGuidanceGPSPoint temp = new RouteGuidanceGPSPoint();
        byte[] t = new byte[4];

        // The input must be at least 28 bytes long, or System.arraycopy throws
        // IndexOutOfBoundsException.
        int offset = 0;

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.segmentIndex = MySerialize.bytesToInt(t);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        int x = MySerialize.bytesToInt(t);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        int y = MySerialize.bytesToInt(t);

        // Replaces the GeoPoint made by the field initializer with one built from the decoded
        // server x and y.
        temp.point = TransformUtil.serverPointToGeoPoint(x, y);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.heading = MySerialize.bytesToFloat(t);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.accuracy = MySerialize.bytesToInt(t);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.velocity = MySerialize.bytesToFloat(t);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.timestamp = MySerialize.bytesToInt(t);

        return temp;
    }

    // GPS点数据长度
    private static final int lengthOfPoint = 28;

}
