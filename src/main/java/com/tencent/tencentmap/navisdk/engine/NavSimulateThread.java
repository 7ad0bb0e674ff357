/*
 * Simulates driving along a Route on a background thread by feeding synthetic GPS fixes to a
 * NavigationEngine. initSimulate turns the route's points into vertices, flags each vertex where a
 * segment starts, and starts the thread. run then repeatedly takes the next point, sends it
 * through setSimuGpsPoint, sleeps a second and honours pause. Points come from a queue that
 * insertLocationPoints tops up to about 20 entries by interpolating between vertices, and
 * getNextLocationPoint thins that queue according to mAddPerTime and fast-forward mode.
 * setNaviEnginer must be called before initSimulate, because the engine is used without a null
 * check.
 */
package com.tencent.tencentmap.navisdk.engine;

import com.tencent.map.nav.RouteGuidanceGPSPoint;
import com.tencent.map.nav.RouteGuidanceParam;
import com.tencent.tencentmap.navisdk.navigation.Route;
import com.tencent.tencentmap.navisdk.navigation.internal2.DoublePoint;
import com.tencent.tencentmap.navisdk.navigation.internal2.GeoPoint;
import com.tencent.tencentmap.navisdk.navigation.internal2.RouteSegment;
import com.tencent.tencentmap.navisdk.navigation.internal2.TransformUtil;

import java.util.ArrayList;

public class NavSimulateThread extends StandardThread {
    /**
     * Reported as the velocity of every simulated fix.
     */
    public static final int SIMU_SPEED = 30;
    /**
     * Spacing, in the units distanceBetween reports, used to split an edge into interpolated
     * points.
     */
    private static final float MIN_POINTS_DISTANCE = 9.0f;
    public static boolean USE_SIMULATE = false;
    /**
     * Either 1000 or 0 for the current point; run writes it under mLock and getDelayTime reads it
     * from other threads.
     */
    private long mDelayTime;
    private boolean mIsAlive;
    /**
     * Despite its name, holds the last emitted non-segment point; isDelayedPoint clears it at each
     * segment point.
     */
    private NavSimulatePointInfo mLastSegmentPoint;
    /**
     * Number of points popped by the last getNextLocationPoint call, the returned one included.
     */
    private int mSkippedPoints;
    /**
     * Thinning step: outside fast-forward, one non-key point in every mAddPerTime is emitted, so
     * larger values move further per one-second tick.
     */
    private int mAddPerTime = 8;
    /**
     * Intermediate points within mKeyPerPoints * MIN_POINTS_DISTANCE = 252 of the next segment
     * vertex become key points.
     */
    private int mKeyPerPoints = 28;
    /**
     * The first this many points after a segment vertex become key points.
     */
    private int mKeyPostPoints = 35;
    private ArrayList<NavSimulatePointInfo> mInfos = new ArrayList<>();
    private boolean mIsFastForward = false;
    /**
     * Vertices built by initSimulate; mIndex is the first vertex whose outgoing edge is not yet
     * expanded.
     */
    private ArrayList<MainPoint> mMainPoints = new ArrayList<>();
    private int mIndex = 0;
    /**
     * Points queued since the last segment vertex, as tested by isPointKey.
     */
    private int mAddedPointNum = 0;
    private boolean mPause = false;
    /**
     * Guards only mDelayTime; pause and resume use this thread object's monitor instead.
     */
    private byte[] mLock = new byte[1];
    private NavigationEngine naviEnginer = null;

    /**
     * Only clears the flag, so run exits after its current sleep; a paused thread stays in wait
     * until it is resumed or interrupted.
     */
    public void destroy() {
        mIsAlive = false;
    }

    /**
     * Wakes the thread blocked in checkToPauseThread; it takes the same monitor as that wait.
     */
    public void resumeSimu() {
        synchronized (this) {
            mPause = false;
            notify();
        }
    }

    /**
     * Takes effect at the end of the current loop step, after the point has been sent and the
     * sleep has finished.
     */
    public void pauseSimu() {
        synchronized (this) {
            mPause = true;
        }
    }

    /**
     * Doubles the step up to 8 (1, 2, 4, 8), so more points are skipped on each tick.
     */
    public void accelerate() {
        if (mAddPerTime < 8)
            mAddPerTime <<= 1;
    }

    /**
     * Halves the step down to 1, where every point is emitted.
     */
    public void decelerate() {
        if (mAddPerTime > 1)
            mAddPerTime >>= 1;

    }

    public void restoreSpeed() {
        mAddPerTime = 1;
    }

    public void setMode(boolean isFastForward) {
        mIsFastForward = isFastForward;
    }

    /**
     * Counts points still queued, not the length of the route.
     */
    public int PointSize() {
        return mInfos == null ? 0 : mInfos.size();
    }

    public long getDelayTime() {
        synchronized (mLock) {
            return mDelayTime;
        }
    }

    /**
     * 两点方向角变化角度是否过大
     *
     * @return false -- 可以进行动画处理 true -- 无法进行动画处理
     */
    public boolean isRotateAngelTooBig(float preHeading, float postHeading) {
        // Checks the change both ways round the circle, so the result is true only when the
        // smaller turn exceeds 30 degrees. For example, 350 to 10 gives 340 and 20, so false; 0 to
        // 90 gives 90 and 270, so true.
        int minAnimateAngle = 30;
        boolean isDelayed = false;
        if (preHeading > postHeading) {
            if ((preHeading - postHeading) > minAnimateAngle && (postHeading + 360 - preHeading) > minAnimateAngle) {
                isDelayed = true;
            }

        } else {
            if ((postHeading - preHeading) > minAnimateAngle && (preHeading + 360 - postHeading) > minAnimateAngle) {
                isDelayed = true;
            }

        }
        return isDelayed;
    }

    @Override
    public void run() {
        boolean isDelayed;
        while (mIsAlive) {
            NavSimulatePointInfo infoPt = getNextLocationPoint();
            // A null result with an empty queue means the route is used up; the null check below
            // then jumps to the loop test, which ends the thread.
            if (mInfos.isEmpty() && infoPt == null) {
                mIsAlive = false;
            }

            // A null result with a non-empty queue can only follow a refill, so the loop just
            // tries again.
            if (infoPt == null || infoPt.point == null) {
                continue;
            }

            isDelayed = isDelayedPoint(infoPt);
            if (isDelayed) {
                synchronized (mLock) {
                    mDelayTime = 1000;
                }
            } else {
                synchronized (mLock) {
                    mDelayTime = 0;
                }
            }

            setSimuGpsPoint(infoPt);

            // mDelayTime can only be 0 or 1000 here, so both branches sleep one second; an
            // interrupt from joinSimulateThread cuts the sleep short.
            try {
                if (mDelayTime > 0L) {
                    Thread.sleep(mDelayTime);
                } else {
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {

            }

            checkToPauseThread();
        }
    }

    /**
     * Flags a segment vertex that follows emitted non-segment points. In fast-forward it is
     * flagged when more than 2 * mAddPerTime points were popped to reach it; otherwise when the
     * heading turned by more than 30 degrees. Two segment vertices in a row give no delay, because
     * the stored point was cleared.
     */
    private boolean isDelayedPoint(NavSimulatePointInfo infoPt) {
        boolean isDelayed = false;
        if (infoPt.isSegmentPoint) {
            if (mLastSegmentPoint != null) {
                if (mIsFastForward && mSkippedPoints > mAddPerTime * 2) {
                    isDelayed = true;
                } else {
                    isDelayed = isRotateAngelTooBig(mLastSegmentPoint.heading, infoPt.heading);
                }
            }
            mLastSegmentPoint = null;
        } else {
            mLastSegmentPoint = infoPt;
        }
        return isDelayed;
    }

    /**
     * Expands edges into mInfos until the queue holds 20 or more points or every edge is done; one
     * long edge can push it well past 20. Each edge queues its start vertex, then evenly spaced
     * points that share the edge's bearing.
     */
    private void insertLocationPoints() {
        MainPoint prePoint, postPoint;
        float heading = 0.0f;
        float points_distance;

        float results[] = new float[10];
        while (mIndex < mMainPoints.size() - 1 && mInfos.size() < 20) {
            prePoint = mMainPoints.get(mIndex);
            postPoint = mMainPoints.get(mIndex + 1);
            // For a duplicate vertex, carries the segment flag forward so the marker is not lost,
            // and emits nothing for the zero-length edge.
            if (postPoint.point.equals(prePoint.point)) {
                if (prePoint.isSegmentPoint && !postPoint.isSegmentPoint) {
                    postPoint.isSegmentPoint = true;
                }
                mIndex++;
            } else {
                double preLat = prePoint.point.getLatitudeE6() / 1e6;
                double preLon = prePoint.point.getLongitudeE6() / 1e6;
                double postLat = postPoint.point.getLatitudeE6() / 1e6;
                double postLon = postPoint.point.getLongitudeE6() / 1e6;
                // results[0] is used as the edge length and results[1] as the bearing.
                TransformUtil.distanceBetween(preLat, preLon, postLat, postLon, results);
                points_distance = results[0];
                heading = results[1];
                // Moves a negative bearing into the 0 to 360 range.
                while (heading < 0) {
                    heading += 360;
                }
                NavSimulatePointInfo infoPt = new NavSimulatePointInfo();
                infoPt.point = new DoublePoint(preLon, preLat);
                infoPt.heading = heading;
                infoPt.isKeyPoint = prePoint.isSegmentPoint;
                infoPt.isSegmentPoint = prePoint.isSegmentPoint;
                mInfos.add(infoPt);

                if (prePoint.isSegmentPoint) {
                    mAddedPointNum = 0;
                } else {
                    mAddedPointNum++;
                }

                // The first segment vertex from the end of this edge onward, or null when there is
                // none.
                MainPoint nextSegmentPoint = getNextMainPoint();
                // Truncates: a length of 40 gives nPoints 4 and three inserted points at 1/4, 2/4
                // and 3/4 of the edge, 10 apart. Edges shorter than 18 get none, and the end
                // vertex is queued later as the next edge's start.
                int nPoints = (int) (points_distance / MIN_POINTS_DISTANCE);
                if (nPoints > 0) {
                    double latDelta = postPoint.point.getLatitudeE6() - prePoint.point.getLatitudeE6();
                    double lonDelta = postPoint.point.getLongitudeE6() - prePoint.point.getLongitudeE6();

                    // Steps are linear in E6 latitude and longitude.
                    double latSpan = latDelta / nPoints;
                    double lonSpan = lonDelta / nPoints;
                    for (int i = 0; i < nPoints - 1; i++) {
                        double lat = prePoint.point.getLatitudeE6() + latSpan * (i + 1);
                        double lon = prePoint.point.getLongitudeE6() + lonSpan * (i + 1);

                        NavSimulatePointInfo infoPt1 = new NavSimulatePointInfo();
                        infoPt1.point = new DoublePoint(lon / 1e6, lat / 1e6);
                        infoPt1.heading = heading;
                        // Checked before mAddedPointNum is incremented, so the count does not
                        // include this point.
                        infoPt1.isKeyPoint = isPointKey(infoPt1.point, nextSegmentPoint);
                        infoPt1.isSegmentPoint = false;
                        mAddedPointNum++;
                        mInfos.add(infoPt1);
                    }
                }
                mIndex++;
            }
        }

        // Queues the last vertex and moves mIndex past it, so later calls expand nothing more.
        if (mIndex == mMainPoints.size() - 1) {
            MainPoint mainpoint = mMainPoints.get(mIndex);
            NavSimulatePointInfo infoPt = new NavSimulatePointInfo();
            infoPt.point = new DoublePoint(mainpoint.point.getLongitudeE6() / 1e6, mainpoint.point.getLatitudeE6() / 1e6);
            // Reuses the bearing of the last edge expanded in this call, or 0 if no edge was
            // expanded.
            infoPt.heading = heading;
            infoPt.isKeyPoint = true;
            infoPt.isSegmentPoint = true;
            mInfos.add(infoPt);
            mIndex++;
        }
    }

    private MainPoint getNextMainPoint() {
        for (int index = mIndex + 1; index < mMainPoints.size(); ++index) {
            MainPoint point = mMainPoints.get(index);
            if (point.isSegmentPoint) {
                return point;
            }
        }
        return null;
    }

    /**
     * Refills the queue, then pops from the head until it reaches a key point or, outside
     * fast-forward, the point reached once mAddPerTime - 1 points have been popped; everything
     * before that point is dropped. With mAddPerTime 8 and no key points, seven points are dropped
     * and the eighth is returned. In fast-forward only key points are returned. The queue is
     * refilled again afterwards for the next call.
     */
    private NavSimulatePointInfo getNextLocationPoint() {
        insertLocationPoints();

        NavSimulatePointInfo infoPt = null;
        mSkippedPoints = 0;
        while (mInfos.size() > 0 && infoPt == null) {
            NavSimulatePointInfo info = mInfos.remove(0);
            if (info != null) {
                if (info.isKeyPoint) {
                    infoPt = info;
                } else if (!mIsFastForward && mSkippedPoints >= mAddPerTime - 1) {
                    infoPt = info;
                }
                mSkippedPoints++;
            }
        }
        insertLocationPoints();
        return infoPt;
    }

    /**
     * Returns without starting the thread when the route, its segments or its points are null or
     * empty. A second successful call on the same object makes Thread.start throw.
     */
    public void initSimulate(Route route) {
        if (route == null) {
            return;
        }
        ArrayList<RouteSegment> segments = route.segments;
        if (segments == null || segments.size() == 0) {
            return;
        }
        ArrayList<GeoPoint> Lpoints = route.points;
        if (Lpoints == null || Lpoints.size() == 0) {
            return;
        }

        int pointIndex = 0;
        RouteSegment segment;
        // Each segment's start index becomes a segment vertex, with the points before it added as
        // plain vertices. A segment that starts behind the points already added, or past the end,
        // is ignored. Example: 6 points with starts 0 and 3 give the flags S, -, -, S, -, S.
        for (int segIndex = 0; segIndex < segments.size(); segIndex++) {
            segment = segments.get(segIndex);
            if (segment != null) {
                int key = segment.getStartNum();
                if (key >= pointIndex && key < Lpoints.size()) {
                    while (pointIndex < key) {
                        MainPoint mainPt = new MainPoint();
                        mainPt.point = Lpoints.get(pointIndex);
                        mainPt.isSegmentPoint = false;
                        mMainPoints.add(mainPt);
                        pointIndex++;
                    }

                    MainPoint mainPt = new MainPoint();
                    mainPt.point = Lpoints.get(pointIndex);
                    mainPt.isSegmentPoint = true;
                    mMainPoints.add(mainPt);
                    pointIndex++;
                }
            }
        }

        // Adds the remaining points and flags the final one, so the route ends on a key segment
        // vertex.
        if (pointIndex < Lpoints.size()) {
            for (; pointIndex < Lpoints.size() - 1; pointIndex++) {
                MainPoint mainPt = new MainPoint();
                mainPt.point = Lpoints.get(pointIndex);
                mainPt.isSegmentPoint = false;
                mMainPoints.add(mainPt);
            }

            MainPoint mainPt = new MainPoint();
            mainPt.point = Lpoints.get(pointIndex);
            mainPt.isSegmentPoint = true;
            mMainPoints.add(mainPt);
            pointIndex++;
        }

        mIsAlive = true;
        mPause = false;
        this.start();
    }

    /**
     * Waits on this object's monitor while paused, until resumeSimu or an interrupt wakes it.
     */
    private void checkToPauseThread() {
        synchronized (this) {
            if (mPause) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Keeps intermediate points near both ends of a stretch: the first mKeyPostPoints after a
     * segment vertex, and any point within 252 of the next segment vertex. Other points can be
     * thinned out. With no segment vertex ahead, only the first rule applies.
     */
    private boolean isPointKey(DoublePoint pointInfo, MainPoint keyPoint) {
        if (mAddedPointNum <= mKeyPostPoints) {
            return true;
        }

        float distances[] = new float[10];
        if (keyPoint != null && keyPoint.isSegmentPoint) {
            double preLat = keyPoint.point.getLatitudeE6() / 1e6;
            double preLon = keyPoint.point.getLongitudeE6() / 1e6;

            // pointInfo holds longitude in x and latitude in y.
            TransformUtil.distanceBetween(preLat, preLon, pointInfo.y, pointInfo.x, distances);
            if (distances[0] <= mKeyPerPoints * MIN_POINTS_DISTANCE) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Converts back to E6 integers by truncation; GeoPoint takes latitude first. The send is
     * synchronous, so the engine's guidance callback runs on this thread.
     */
    private void setSimuGpsPoint(NavSimulatePointInfo infoPt) {
        RouteGuidanceGPSPoint p = new RouteGuidanceGPSPoint();
        p.segmentIndex = 0;
        p.point = new GeoPoint((int) (infoPt.point.y * 1e6), (int) (infoPt.point.x * 1e6));
        p.accuracy = 50;
        p.heading = infoPt.heading;
        p.velocity = SIMU_SPEED;
        p.timestamp = 0;

        RouteGuidanceParam gpsParam = new RouteGuidanceParam();
        gpsParam.point = p;
        gpsParam.voiceSetting = 0;
        naviEnginer.updateGpsPoint(gpsParam);
    }

    public void setNaviEnginer(NavigationEngine enginer) {
        naviEnginer = enginer;
    }

    /**
     * Stops run from another thread and waits for it to finish; the interrupt breaks a pending
     * sleep or pause wait so the cleared flag is seen promptly.
     */
    public void joinSimulateThread() {
        mIsAlive = false;
        this.interrupt();
        try {
            this.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Key points are never dropped by thinning; segment points mark a segment start or the route
     * end.
     */
    public class NavSimulatePointInfo {
        DoublePoint point;
        float heading;
        boolean isKeyPoint;
        boolean isSegmentPoint;
    }

    private class MainPoint {
        GeoPoint point;
        double speed;
        double heading;
        boolean isSegmentPoint;

        public MainPoint() {
        }

        public MainPoint(int aLatitudeE6, int aLongitudeE6, double speed, double heading) {
            point = new GeoPoint(aLatitudeE6, aLongitudeE6);
            this.speed = speed;
            this.heading = heading;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof MainPoint) {
                MainPoint pos = (MainPoint) o;
                return point.equals(pos.point) && speed == pos.speed && heading == pos.heading;
            } else
                return false;
        }
    }
}
