/*
 * Guards one NavigationJNI engine behind a single handle field, where 0 means no engine. The init
 * methods create an engine only when none exists, and the destroy methods free it and reset the
 * handle to 0. Drive and walk engines share that field, so only one exists at a time, and neither
 * destroy method checks which init produced the handle. Every setter is synchronized on the
 * wrapper and returns 0, false or nothing when there is no engine or a required array is null,
 * without reaching the native side.
 */
package com.tencent.map.ama.navigation.data;

import android.os.Handler;

/**
 * 导航引擎jni层的包装类
 */
public class NavigationJniWrapper {

    private NavigationJNI mJni;

    /**
     * Holds the value from nativeInitEngine or nativeInitWalkEngine. Each destroy method clears it
     * after use, so a second destroy call finds 0 and does nothing.
     */
    private long mHandle;

    public NavigationJniWrapper() {
        mJni = new NavigationJNI();
    }

    /**
     * May be called before initEngine. The callback is stored on the NavigationJNI object, so it
     * survives destroy and re-init.
     */
    public void setCallback(Handler.Callback cbk) {
        mJni.setCallback(cbk);
    }

    public boolean isEngineInit() {
        return mHandle != 0;
    }

    /**
     * A second call while a handle is held keeps the first handle and does nothing.
     */
    public synchronized void initEngine() {
        if (mHandle == 0) {
            mHandle = mJni.nativeInitEngine();
        }
    }

    public synchronized void destroyEngine() {
        if (mHandle != 0) {
            mJni.nativeDestroyEngine(mHandle);
            mHandle = 0;
        }
    }

    public synchronized int setNavData(int arrLat[], int arrLon[], int cnt,
                                       byte[][] pcArrEventPoints, int nEventNum,
                                       byte[][] pcArrAccessoryPoints, int nAccessoryNum) {
        // Counts are not compared with array lengths here. Only null arrays and a missing engine
        // are rejected, and both give 0.
        if (mHandle == 0 || arrLat == null || arrLon == null || pcArrEventPoints == null ||
                pcArrAccessoryPoints == null) {
            return 0;
        }
        return mJni.nativeSetNavData(mHandle, arrLat, arrLon, cnt,
                pcArrEventPoints, nEventNum, pcArrAccessoryPoints, nAccessoryNum);
    }

    public synchronized void setGPSPoint(byte[] gpsPoint, byte[] matchPoint,
                                         byte[] nextEventPoint, byte[] nextAccessoryPoint,
                                         int voiceSetting) {
        if (mHandle == 0 || gpsPoint == null || matchPoint == null || nextEventPoint == null || nextAccessoryPoint == null) {
            return;
        }
        mJni.nativeSetGPSPoint(mHandle, gpsPoint, matchPoint, nextEventPoint, nextAccessoryPoint, voiceSetting);
    }

    public synchronized void setFencePoints(int latArr[], int lonArr[], int cnt) {
        if (mHandle == 0 || latArr == null || lonArr == null) {
            return;
        }
        mJni.nativeSetFencePoints(mHandle, latArr, lonArr, cnt);
    }

    public synchronized void initWalkEngine() {
        if (mHandle == 0) {
            mHandle = mJni.nativeInitWalkEngine();
        }
    }

    public synchronized void destroyWalkEngine() {
        if (mHandle != 0) {
            mJni.nativeDestroyWalkEngine(mHandle);
            mHandle = 0;
        }
    }

    public synchronized int setWalkData(int arrLat[], int arrLon[], int cnt) {
        if (mHandle == 0 || arrLat == null || arrLon == null) {
            return 0;
        }
        return mJni.nativeSetWalkData(mHandle, arrLat, arrLon, cnt);
    }

    public synchronized void setWalkFencePoints(int latArr[], int lonArr[], int cnt) {
        if (mHandle == 0 || latArr == null || lonArr == null) {
            return;
        }
        mJni.nativeSetWalkFencePoints(mHandle, latArr, lonArr, cnt);
    }

    public synchronized boolean setWalkGPSPoint(byte[] gpsPoint, byte[] matchPoint) {
        if (mHandle == 0 || gpsPoint == null || matchPoint == null) {
            return false;
        }
        return mJni.nativeSetWalkGPSPoint(mHandle, gpsPoint, matchPoint);
    }

    public synchronized void setGPSTolerantRadius(int radius) {
        if (mHandle == 0) {
            return;
        }
        mJni.nativeSetGPSTolerantRadius(mHandle, radius);
    }

    public synchronized void setWalkUsingHeading(boolean bUsingHeading) {
        if (mHandle == 0) {
            return;
        }

        mJni.nativeSetWalkUsingHeading(mHandle, bUsingHeading);
    }

}
