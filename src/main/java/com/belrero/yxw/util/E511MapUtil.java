/*
 * Holds zoom-level constants for map screens and two helpers that drive a map from UI code.
 * threadLocation sends message 1 to a handler from a background thread after a two-second pause,
 * guarded by a static counter. setLevel moves an E511Map's zoom one step in or out, clamped to
 * MAP_MIN_LEVEL through MAP_MAX_LEVEL, and enables or disables the zoom-out and zoom-in buttons to
 * match.
 */
package com.belrero.yxw.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.belrero.yxw.map.E511Map;

public class E511MapUtil {
    public static final int TRAFFIC_IMAGE = 13;
    public static final int SPEEDWAYACTIVITY_ZOOM = 11;
    public static final int BUSTABACTIVITY_ZOOM = 15;
    public static final int BERTH_BY_NEAR = 15;
    public static final int SELFDRIVEACTIVITY_ZOOM = 13;

    public static final int BIKE_RENTER = 12;
    public static final int NEAR_REPAIRE = 12;
    public static final int SELF_NEAR_ZOOM = 15;
    public static final int BAI_SHI_TONG_ZOOM = 15;

    public static final int MAP_MIN_LEVEL = 9;
    public static final int MAP_MAX_LEVEL = 18;
    public static final int MAP_MIN_LEVEL1 = 8;

    /**
     * Shared by all callers. It is raised only inside the thread, after the message has been sent.
     */
    private static int onceLocate = 0;

    public static void threadLocation(final Handler handler) {
        // The check runs before the counter is raised, so every call made during the two-second
        // wait still sees 0 and starts its own thread.
        if (onceLocate < 1) {
            // Sends message 1 to the handler after a 2 second delay
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the wait short. The message is still sent below.
                        e.printStackTrace();
                    }
                    // The handler delivers the message on its own looper thread, so receivers can
                    // touch UI there.
                    handler.sendMessage(Message.obtain(handler, 1));
                    onceLocate += 1;
                }
            }).start();
        }
    }

    public static void setLevel(E511Map mapView, int type, Button btnCut, Button btnAdd) {
        int level = mapView.getZoomLevel();
        // Type 1 zooms in, and any other value zooms out.
        if (type == 1) {
            // 级别+1
            btnCut.setClickable(true);
            level++;
            // For example, at level 18 a zoom-in gives 19, which is clamped back to 18, so the
            // toast repeats and zoom-in stays disabled.
            level = level >= MAP_MAX_LEVEL ? MAP_MAX_LEVEL : level;
            if (level == MAP_MAX_LEVEL) {
                DialogHelper.showTost(mapView.getContext(), "当前地图级别已是最大");
                btnAdd.setClickable(false);
                btnAdd.setEnabled(false);
            }
            // The opposite button is enabled again on every step, because a step in one direction
            // always leaves room to go back.
            btnCut.setEnabled(true);
            mapView.getController().setZoom(level);
            mapView.invalidate();
        } else {
            // 级别-1
            btnAdd.setClickable(true);
            level--;
            // Levels below the minimum are lifted as well. For example, from 8 a zoom-out gives 7,
            // which is clamped to 9, so the map actually zooms in.
            level = level <= MAP_MIN_LEVEL ? MAP_MIN_LEVEL : level;
            if (level == MAP_MIN_LEVEL) {
                DialogHelper.showTost(mapView.getContext(), "当前地图级别已是最小");
                btnCut.setClickable(false);
                btnCut.setEnabled(false);
            }
            btnAdd.setEnabled(true);
            mapView.getController().setZoom(level);
            // Forces a redraw after the controller changes the zoom.
            mapView.invalidate();
        }
    }
}
