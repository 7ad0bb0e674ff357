/*
 * Builds a byte message by appending values to an in-memory ByteArrayOutputStream. Every
 * multi-byte integer goes through the private clipAndAppendByteByTime, which writes the most
 * significant byte first, while appendChar writes its low byte first. toByteArray closes the
 * stream, returns its contents and drops the reference, so it must be the last call on an
 * instance. The static helpers convert single values to and from arrays without any instance;
 * intToBytes, longToBytes and their readers put the least significant byte first, the opposite of
 * int2ByteArr and the append methods.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 数据序列化类
 */
public class MySerialize implements SerializeConst {

    private ByteArrayOutputStream byteArrayOutputStream;

    /**
     * 构造方法
     */
    public MySerialize() {
        byteArrayOutputStream = new ByteArrayOutputStream();
    }

    /**
     * 想bytearrayoutputstream内部write字节数组
     * 
     * @param src
     */
    public void appendByteArray(byte[] src) {
        // A null array throws NullPointerException through src.length.
        byteArrayOutputStream.write(src, 0, src.length);
    }

    /**
     * 向byteOutputStream内部write一个字节
     * 
     * @param b
     */
    public void appendByte(byte b) {
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, which a byte already fits.
        byteArrayOutputStream.write(b);
    }

    /**
     * 向byteOutputStream 里面写入一个bool类型的数据
     * 
     * @param bool
     *            需要写入的数据
     */
    public void appendBoolean(boolean bool) {
        byte b = (byte) (bool ? 0x01 : 0x00);
        appendByte(b);
    }

    /**
     * 向byteOutputStream 里面写入一个短整型的数据
     * 
     * @param i
     *            需要写入的数据
     */
    public void appendShort(int i) {
        // Only the low 16 bits are written, high byte first: 300 (0x012C) appends 0x01 then 0x2C.
        clipAndAppendByteByTime(i, 2);
    }

    /**
     * 向byteOutputStream 里面写入一个字符的数据
     * 
     * @param c
     *            需要写入的数据
     */
    public void appendChar(char c) {
        // Writes the low byte before the high byte, the reverse of appendShort: 'A' (0x0041)
        // appends 0x41 then 0x00.
        for (int i = 0; i < 2; i++) {
            byte b = (byte) ((c >> (i * 8)) & 0xff);
            appendByte(b);
        }
    }

    /**
     * 该函数用于将int类型转换为byte数组
     * 
     * @param data
     *            需要转换的int型数据
     * @return 返回转换后的字节数组
     */
    public static byte[] int2ByteArr(int data) {
        byte[] data2 = new byte[4];
        // Fills the array high byte first: 0x01020304 gives {0x01, 0x02, 0x03, 0x04}, whereas
        // intToBytes gives {0x04, 0x03, 0x02, 0x01}.
        clipAndAppendByteByTime(data, 4, data2);
        return data2;
    }

    /**
     * 对数据进行剪切加载到指定的数组中
     * 
     * @param intValue
     *            需要进行添加的数据
     * @param countForTime
     *            需要添加的字节数
     * @param byteDst
     *            数据存放的数组
     */
    private static void clipAndAppendByteByTime(long intValue, int countForTime,
            byte[] byteDst) {
        // Shifts right by 8 × i for i from countForTime − 1 down to 0, so byteDst[0] gets the most
        // significant of the chosen bytes; byteDst needs at least countForTime slots.
        for (int i = countForTime - 1; i >= 0; i--) {
            byte b = (byte) ((intValue >> (i * 8)) & 0xff);
            byteDst[countForTime - i - 1] = b;
        }
    }

    /**
     * 向byteOutputStream 里面写入一个整型的数据
     * 
     * @param i
     *            需要写入的数据
     */
    public void appendInt(int i) {
        clipAndAppendByteByTime(i, 4);
    }

    /**
     * 向byteOutputStream 里面写入一个长整型类型的数据
     * 
     * @param i
     *            需要写入的数据
     */
    public void appendLong(long i) {
        clipAndAppendByteByTime(i, 8);

    }

    /**
     * 向byteOutputStream 里面写入一个string类型的数据
     * 
     * @param value
     *            需要写入的数据
     */
    public void appendString(String value) {
        if (value != null) {
            // getBytes uses the platform default charset, and the 2-byte prefix counts bytes, not
            // characters; a length above 65535 keeps only its low 16 bits. A null value appends
            // nothing, not even a length.
            byte[] srcData = value.getBytes();
            // 先写入长度，再写入数据
            appendShort(srcData.length);
            appendByteArray(srcData);
        }
    }

    /**
     * 该方法用于获取已写入的全部数据，调用后不可再写入
     * 
     * @return 返回写入的字节数组
     */
    public byte[] toByteArray() {
        byte[] resultBytes = null;
        try {
            // Closing a ByteArrayOutputStream leaves its data readable; after the field is set to
            // null, any later append or a second toByteArray call throws NullPointerException.
            byteArrayOutputStream.close();
            resultBytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultBytes;
    }

    /**
     * 将指定的数据添加到数组中
     * 
     * @param intValue
     *            需要进行添加的数据
     * @param countForTime
     *            需要添加的字节数
     */
    private void clipAndAppendByteByTime(long intValue, int countForTime) {
        for (int i = countForTime - 1; i >= 0; i--) {
            byte b = (byte) ((intValue >> (i * 8)) & 0xff);
            appendByte(b);
        }
    }

    /**
     * 该函数用于将int类型转换为byte数组
     * 
     * @param data
     *            需要转换的int型数据
     * @return 返回转换后的字节数组
     */
    public static byte[] intToBytes(int data) {

        byte[] targets = new byte[4];
        // Least significant byte first; the last slot needs no mask because the byte cast keeps
        // only the low 8 bits.
        targets[0] = (byte) (data & 0xff);
        targets[1] = (byte) ((data >> 8) & 0xff);
        targets[2] = (byte) ((data >> 16) & 0xff);
        targets[3] = (byte) (data >>> 24);

        return targets;
    }

    /**
     * 该方法用于将byte数组转换为int型数据
     * 
     * @param b
     *            需要转换的byte数组
     * @return 返回转换后的结果
     */
    public static int bytesToInt(byte[] b) {
        // Reads b[0] as the lowest byte, so it inverts intToBytes, not int2ByteArr: {0x2C, 0x01,
        // 0, 0} gives 300. Masking with 0xFF stops sign extension, and only the first four
        // elements are read.
        return b[0] & 0xFF | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16
                | (b[3] & 0xFF) << 24;
    }

    /**
     * 该函数用于将long类型转换为byte数组
     * 
     * @param data
     *            需要转换的long型数据
     * @return 返回转换后的字节数组
     */
    public static byte[] longToBytes(long data) {
        byte[] targets = new byte[8];

        // The byte cast alone keeps the low 8 bits, matching the masked lines below.
        targets[0] = (byte) (data);
        targets[1] = (byte) (data >> 8 & 0xFF);
        targets[2] = (byte) (data >> 16 & 0xFF);
        targets[3] = (byte) (data >> 24 & 0xFF);
        targets[4] = (byte) (data >> 32 & 0xFF);
        targets[5] = (byte) (data >> 40 & 0xFF);
        targets[6] = (byte) (data >> 48 & 0xFF);
        targets[7] = (byte) (data >> 56 & 0xFF);
        return targets;
    }

    /**
     * 该方法用于将byte数组转换为long型数据
     * 
     * @param b
     *            需要转换的byte数组
     * @return 返回转换后的结果
     */
    public static long bytesToLong(byte[] b) {
        // Inverse of longToBytes with b[0] as the lowest byte; each element is widened to long
        // before shifting so shifts of 32 and more are not reduced modulo 32, and at least eight
        // elements are required.
        return ((long) b[0] & 0xFF) | ((long) b[1] & 0xFF) << 8
                | ((long) b[2] & 0xFF) << 16 | ((long) b[3] & 0xFF) << 24
                | ((long) b[4] & 0xFF) << 32 | ((long) b[5] & 0xFF) << 40
                | ((long) b[6] & 0xFF) << 48 | ((long) b[7] & 0xFF) << 56;
    }

    /**
     * 该函数用于将float类型转换为byte数组
     * 
     * @param data
     *            需要转换的float型数据
     * @return 返回转换后的字节数组
     */
    public static byte[] floatToBytes(float data) {
        // floatToIntBits collapses every NaN to one canonical pattern, so NaN payloads do not
        // survive the round trip.
        int intBits = Float.floatToIntBits(data);
        return intToBytes(intBits);
    }

    /**
     * 该方法用于将byte数组转换为float型数据
     * 
     * @param b
     *            需要转换的byte数组
     * @return 返回转换后的结果
     */
    public static float bytesToFloat(byte[] b) {
        int intBits = bytesToInt(b);
        return Float.intBitsToFloat(intBits);
    }

    /**
     * 该方法用于将 double类型转换成byte数组
     * 
     * @param data
     *            需要转换的double型数据
     * @return 返回转换后的byte数组
     */
    public static byte[] doubleToBytes(double data) {
        long intBits = Double.doubleToLongBits(data);
        return longToBytes(intBits);
    }

    /**
     * 该方法用于将byte数组转换为double
     * 
     * @param b
     *            需要转换的byte数组
     * @return 返回转换后的结果
     */
    public static double bytesToDouble(byte[] b) {
        long intBits = bytesToLong(b);
        return Double.longBitsToDouble(intBits);
    }

    /**
     * 该方法用于将string类型转换为byte数组
     * 
     * @param str
     *            需要转换的字符串
     * @return 返回转换后的结果
     */
    public static byte[] stringToBytes(String str) {
        byte[] bt = null;
        if (str != null) {
            try {
                // Java treats "Unicode" as an alias of UTF-16, whose encoder writes a big-endian
                // byte-order mark first, so "A" becomes {0xFE, 0xFF, 0x00, 0x41}; null input or an
                // encoding failure gives an empty array.
                bt = str.getBytes("Unicode");
            } catch (Exception e) {
                bt = new byte[0];
            }

        } else {
            bt = new byte[0];
        }
        return bt;
    }

    /**
     * 该方法用于将UTF-16LE编码的字节数组转换成字符串类型
     * 
     * @param data
     *            需要进行转换的字节数组
     * @return 返回转换后的结果
     */
    public static String bytesToStringLe(byte[] data) {
        String str = null;
        try {
            // Decodes as little-endian UTF-16 without treating a leading mark specially, and trim
            // strips leading and trailing characters up to U+0020, including U+0000 padding; null
            // data ends in the caught exception and returns null.
            str = new String(data, "UTF-16LE");
            str = str.trim();
        } catch (Exception e) {
        }

        return str;
    }

    /**
     * 该方法用于将字节数组转成字符串类型
     * 
     * @param data
     *            需要进行转换的字节数组
     * @return 返回转换后的结果
     */
    public static String bytesToString(byte[] data) {
        String str = null;
        try {
            // The UTF-16 decoder honours a leading byte-order mark and assumes big-endian without
            // one, so it reads the output of stringToBytes; null data returns null.
            str = new String(data, "utf-16");
            str = str.trim();
        } catch (Exception e) {
        }

        return str;
    }
}
