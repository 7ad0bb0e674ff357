/*
 * Holds one navigation event point and converts it to and from a fixed 1080-byte record. toBytes
 * writes the fields in declaration order, integers as 4-byte values through MySerialize and each
 * road name in a 512-byte slot. fromBytes reads the same layout back at the same offsets, so the
 * two methods and lengthOfPoint have to change together. The private innerState has no accessor,
 * but it travels through the byte record, so a round trip keeps it.
 */
package com.tencent.map.nav;

import com.tencent.tencentmap.navisdk.navigation.internal2.MySerialize;

/**
 * 导航动作点
 */
public class RouteGuidanceEventPoint {

    public int type;

    public int intersection;

    public int segmentIndex;

    public int roadType;

    public String roadName;

    public int enterAction;

    public int formId;

    public int prevInterDist;

    public int distance;

    public int totalDistanceLeft;

    public String nextRoadName;

    private int innerState;

    public int userTag;

    public int actionLength;

    public int connectLength;

    public int accessoryInfoType;

    /**
     * 获取事件点数据
     * 
     * @return 事件点数据
     */
    public byte[] toBytes()
    {

        int offset = 0;
        // Sized by lengthOfPoint: 16 bytes of leading ints, plus 512 for the road name, plus 20,
        // plus 512, plus 20, gives 1080, which are exactly the offsets used below. Java zero-fills
        // the new array, so unwritten bytes stay 0.
        byte[] temp = new byte[lengthOfPoint];

        System.arraycopy(MySerialize.intToBytes(type), 0, temp, offset, 4);
        offset += 4;

        System.arraycopy(MySerialize.intToBytes(intersection), 0, temp, offset, 4);
        offset += 4;

        System.arraycopy(MySerialize.intToBytes(segmentIndex), 0, temp, offset, 4);
        offset += 4;

        System.arraycopy(MySerialize.intToBytes(roadType), 0, temp, offset, 4);
        offset += 4;

        // The road name takes a fixed 512-byte slot. Only str.length bytes are copied, the rest of
        // the slot keeps its zeros, and the offset moves on by 512 whatever the name's length.
        byte[] str = MySerialize.stringToBytes(roadName);
        System.arraycopy(str, 0, temp, offset, str.length);
        offset += 512;

        System.arraycopy(MySerialize.intToBytes(enterAction), 0, temp, offset, 4);
        offset += 4;

        System.arraycopy(MySerialize.intToBytes(formId), 0, temp, offset, 4);
        offset += 4;

        System.arraycopy(MySerialize.intToBytes(prevInterDist), 0, temp, offset, 4);
        offset += 4;

        System.arraycopy(MySerialize.intToBytes(distance), 0, temp, offset, 4);
        offset += 4;

        System.arraycopy(MySerialize.intToBytes(totalDistanceLeft), 0, temp, offset, 4);
        offset += 4;

        // Same fixed 512-byte slot rule as roadName, starting at offset 548 (16 + 512 + 20).
        str = MySerialize.stringToBytes(nextRoadName);
        System.arraycopy(str, 0, temp, offset, str.length);
        offset += 512;

        System.arraycopy(MySerialize.intToBytes(innerState), 0, temp, offset, 4);
        offset += 4;

        System.arraycopy(MySerialize.intToBytes(userTag), 0, temp, offset, 4);
        offset += 4;

        System.arraycopy(MySerialize.intToBytes(actionLength), 0, temp, offset, 4);
        offset += 4;

        System.arraycopy(MySerialize.intToBytes(connectLength), 0, temp, offset, 4);
        offset += 4;

        // The last field ends at offset 1080 and fills the buffer exactly, so no further increment
        // follows.
        System.arraycopy(MySerialize.intToBytes(accessoryInfoType), 0, temp, offset, 4);

        return temp;
    }

    /**
     * 构造事件点数据
     * 
     * @param point
     *            事件点数据
     */
    public static RouteGuidanceEventPoint fromBytes(byte[] point)
    {

        RouteGuidanceEventPoint temp = new RouteGuidanceEventPoint();
        // One 4-byte scratch buffer is reused for every integer. This works because each value is
        // converted to an int before the next copy overwrites it.
        byte[] t = new byte[4];
        byte[] s = new byte[512];

        // The input must hold at least 1080 bytes, or System.arraycopy throws
        // IndexOutOfBoundsException.
        int offset = 0;

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.type = MySerialize.bytesToInt(t);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.intersection = MySerialize.bytesToInt(t);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.segmentIndex = MySerialize.bytesToInt(t);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.roadType = MySerialize.bytesToInt(t);

        // The whole 512-byte slot, including any zero padding written by toBytes, is handed to
        // bytesToString.
        System.arraycopy(point, offset, s, 0, 512);
        offset += 512;
        temp.roadName = MySerialize.bytesToString(s);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.enterAction = MySerialize.bytesToInt(t);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.formId = MySerialize.bytesToInt(t);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.prevInterDist = MySerialize.bytesToInt(t);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.distance = MySerialize.bytesToInt(t);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.totalDistanceLeft = MySerialize.bytesToInt(t);

        // Reads nextRoadName from offset 548, reusing buffer s after roadName has already been
        // converted.
        System.arraycopy(point, offset, s, 0, 512);
        offset += 512;
        temp.nextRoadName = MySerialize.bytesToString(s);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.innerState = MySerialize.bytesToInt(t);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.userTag = MySerialize.bytesToInt(t);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.actionLength = MySerialize.bytesToInt(t);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.connectLength = MySerialize.bytesToInt(t);

        System.arraycopy(point, offset, t, 0, 4);
        offset += 4;
        temp.accessoryInfoType = MySerialize.bytesToInt(t);
        return temp;
    }

    /**
     * 数据长度
     */
    private static final int lengthOfPoint = 1080;

    /**
     * 打印字符串
     */
    @Override
    public String toString() {
        // Prints only the first five fields; the distances, actions and nextRoadName are left out.
        return "type = " + type + ",intersection = " + intersection + ",segmentIndex = " + segmentIndex + ",roadType = " + roadType
                + ",roadName = " + roadName + ",";
    }
}
