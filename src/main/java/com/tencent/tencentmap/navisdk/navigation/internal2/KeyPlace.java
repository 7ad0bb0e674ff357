/*
 * Serializable point of interest that writes itself as a decimal version string, its name, two
 * integer client coordinates and its type, and reads both that layout and an older one with no
 * version or type. TransformUtil converts between GeoPoint micro-degrees and the integer client
 * coordinates in each direction.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class KeyPlace extends Poi implements Storable {
    public static final int TYPE_BOARD_DIRECTION = 1;

    public static final int TYPE_BOARD_ENTRANCE = 3;

    public static final int TYPE_BOARD_EXIT = 2;

    public static final int TYPE_BOARD_FACILITY = 4;

    private static final int VERSION = 1;

    @Override
    public void fromStream(DataInputStream input) throws Exception {
        this.name = FileOperateUtil.readShortString(input);
        int version = 0;
        // A first string that parses as an integer is taken as the version and the name follows
        // it; otherwise that string is the name, version stays 0 and no type field is read.
        try {
            version = Integer.parseInt(this.name);
            this.name = FileOperateUtil.readShortString(input);
        } catch (Exception localException) {
        }
        this.point = TransformUtil.clientPointToGeoPoint(input.readInt(),
                input.readInt());
        if (version >= 1) {
            this.poiType = input.readInt();
        }
    }

    @Override
    public void toStream(DataOutputStream output) throws Exception {

        FileOperateUtil.writeShortString(output, Integer.toString(VERSION));
        FileOperateUtil.writeShortString(output, this.name);
        output.writeInt(TransformUtil.longitude2ClientX(this.point
                .getLongitudeE6() / 1e6));
        output.writeInt(TransformUtil.latitude2ClientY(this.point
                .getLatitudeE6() / 1e6));
        output.writeInt(this.poiType);
    }
}
