/*
 * Binds Java to the native library, which is loaded once when the class is first used. The init
 * natives create a drive or walk engine and return an opaque long handle, and every later native
 * call takes that handle back. Route, fence and GPS data cross the boundary as parallel int
 * latitude/longitude arrays with counts, or as serialized byte arrays such as the 28-byte layout
 * WalkGpsPoint produces. Results can come back through callback, which wraps action, param and msg
 * in a Message for the Handler.Callback stored by setCallback.
 */
package com.tencent.map.ama.navigation.data;

import android.os.Handler;
import android.os.Message;

import com.tencent.tencentmap.navisdk.navigation.internal2.MySerialize;

public class NavigationJNI {

    private Handler.Callback mCbk;

    static { System.loadLibrary("txnavengine"); }

    /**
     * Most native entry points are synchronized on this instance, so calls through one
     * NavigationJNI object run one at a time.
     */
    public synchronized native long nativeInitEngine();

    public synchronized native void nativeDestroyEngine(long handle);

    public void setCallback(Handler.Callback cbk) {
        mCbk = cbk;
    }

    /**
     * Builds a Message with no target handler (what=action, arg1=param, arg2=0, obj=msg) and
     * passes it straight to the callback on the calling thread. Returns 0 only when a callback is
     * set and it returns false. With no callback, or when the callback returns true, the result is
     * 1.
     */
    public int callback(int action, int param, String msg) {
        if(mCbk != null && !mCbk.handleMessage(Message.obtain(null, action, param, 0, msg))) {
            return 0;
        }
        return 1;
    }

    /**
     * arrLat and arrLon are parallel arrays holding cnt points. The byte[][] arguments carry
     * nEventNum and nAccessoryNum serialized points. All counts are passed as given rather than
     * taken from the array lengths.
     */
    public synchronized native int nativeSetNavData(long handle, int arrLat[], int arrLon[], int cnt,
                                             byte[][] pcArrEventPoints, int nEventNum,
                                             byte[][] pcArrAccessoryPoints, int nAccessoryNum );

    public synchronized native void nativeSetGPSPoint(long handle, byte[] gpsPoint, byte[] matchPoint,
                                               byte[] nextEventPoint, byte[] nextAccessoryPoint, int voiceSetting);

    public synchronized native void nativeSetFencePoints(long handle, int latArr[], int lonArr[], int cnt);

    public synchronized native long nativeInitWalkEngine();

    public synchronized native void nativeDestroyWalkEngine(long handle);

    public synchronized native int nativeSetWalkData(long handle, int arrLat[], int arrLon[], int cnt);

    public synchronized native void nativeSetWalkFencePoints(long handle, int latArr[], int lonArr[], int cnt);

    public native void nativeSetWalkUsingHeading(long handle, boolean isUsingHeading);

    public synchronized native boolean nativeSetWalkGPSPoint(long handle, byte[] gpsPoint, byte[] matchPoint);

    public native void nativeSetGPSTolerantRadius(long handle, int radius);

    public static class WalkGpsPoint {

        public int segmentIndex;
        public int x;
        public int y;
        public float heading;     // 角度
        public int locationAccuracy;
        public float velocity;    // 速度
        public int timestamp;     // 获取时间

        /**
         * Fills a 28-byte array in the order segmentIndex, x, y, heading, locationAccuracy,
         * velocity, timestamp, copying only the first 4 bytes of each MySerialize result.
         * fromBytes reads the same order, so reordering fields here breaks the round trip.
         */
        public byte[] toBytes() {
            byte[] bytes = new byte[7 * 4];
            byte[] dest;
            int destPos = 0;
            // segment index
            dest = MySerialize.intToBytes(segmentIndex);
            System.arraycopy(dest, 0, bytes, destPos, 4);
            destPos += 4;
            // x
            dest = MySerialize.intToBytes(x);
            System.arraycopy(dest, 0, bytes, destPos, 4);
            destPos += 4;
            // y
            dest = MySerialize.intToBytes(y);
            System.arraycopy(dest, 0, bytes, destPos, 4);
            destPos += 4;
            // heading
            dest = MySerialize.floatToBytes(heading);
            System.arraycopy(dest, 0, bytes, destPos, 4);
            destPos += 4;
            // location accuracy
            dest = MySerialize.intToBytes(locationAccuracy);
            System.arraycopy(dest, 0, bytes, destPos, 4);
            destPos += 4;
            // velocity
            dest = MySerialize.floatToBytes(velocity);
            System.arraycopy(dest, 0, bytes, destPos, 4);
            destPos += 4;
            // timestamp
            dest = MySerialize.intToBytes(timestamp);
            System.arraycopy(dest, 0, bytes, destPos, 4);

            return bytes;
        }

        /**
         * Needs at least 28 bytes: a shorter array makes System.arraycopy throw
         * IndexOutOfBoundsException, and bytes past offset 28 are ignored. One 4-byte buffer is
         * reused for every field, because each value is decoded into a primitive before the next
         * copy overwrites the buffer.
         */
        public static WalkGpsPoint fromBytes(byte[] bytes) {
            WalkGpsPoint gpsPoint = new WalkGpsPoint();
            int srcPos = 0;
            byte[] src = new byte[4];
            // segment index
            System.arraycopy(bytes, srcPos, src, 0, 4);
            srcPos += 4;
            gpsPoint.segmentIndex = MySerialize.bytesToInt(src);
            // x
            System.arraycopy(bytes, srcPos, src, 0, 4);
            srcPos += 4;
            gpsPoint.x = MySerialize.bytesToInt(src);
            // y
            System.arraycopy(bytes, srcPos, src, 0, 4);
            srcPos += 4;
            gpsPoint.y = MySerialize.bytesToInt(src);
            // heading
            System.arraycopy(bytes, srcPos, src, 0, 4);
            srcPos += 4;
            gpsPoint.heading = MySerialize.bytesToFloat(src);
            // location accuracy
            System.arraycopy(bytes, srcPos, src, 0, 4);
            srcPos += 4;
            gpsPoint.locationAccuracy = MySerialize.bytesToInt(src);
            // velocity
            System.arraycopy(bytes, srcPos, src, 0, 4);
            srcPos += 4;
            gpsPoint.velocity = MySerialize.bytesToFloat(src);
            // timestamp
            System.arraycopy(bytes, srcPos, src, 0, 4);
            srcPos += 4;
            gpsPoint.timestamp = MySerialize.bytesToInt(src);

            return gpsPoint;
        }

        /**
         * Comma-separated fields in the same order as the byte layout, e.g.
         * 3,100,200,90.0,5,1.5,42.
         */
        @Override
        public String toString() {
            return new StringBuilder().append(segmentIndex).append(",").append(x).append(",").append(y).append(",")
                    .append(heading).append(",").append(locationAccuracy).append(",").append(velocity).append(",")
                    .append(timestamp).toString();
        }
    }

}
