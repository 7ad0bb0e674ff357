/*
 * Turns touch and D-pad input into map panning, zooming and click callbacks. handleTouchEvent
 * handles pinch zoom and the two-finger tap itself from raw MotionEvents. It passes the other
 * events to a GestureDetector, which calls back onScroll, onFling, onDoubleTap, onSingleTapUp and
 * onLongPress; every event then reaches the MapTouchHandler except a multi-finger move while zoom
 * is disabled. Flings only start the Scroller, and computeScroll must be called repeatedly to
 * apply the movement. onScroll reads the event stored by setTouchEvent, while isZooming and
 * lastEventTime keep scrolling from firing during or just after a pinch.
 */
package com.tencent.mapsdk.internal.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Scroller;

import com.tencent.mapsdk.internal.anim.MapAnimation;
import com.tencent.mapsdk.internal.util.LatLngConverter;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.tencentmap.mapsdk.map.CancelableCallback;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

/**
 * [ 地图手势监听处理 ]
 */
public final class MapGestureHandler implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
        View.OnKeyListener {

    /**
     * Last finger position used as the scroll anchor, in view pixels. setTouchEvent sets it on
     * ACTION_DOWN and onScroll moves it along. It is cleared when a two-finger gesture drops to
     * one finger, so the next scroll sets a new anchor instead of jumping.
     */
    private Point downPoint;

    /**
     * 监听处理与视图的绑定引用
     */
    private InnerMapView mapView;

    /**
     * 视图层控制器引用
     */
    private MapController controller;

    /**
     * 地图手势监听处理工具引用
     */
    private GestureDetector gestureDetector;

    /**
     * 用于实现惯性滚动效果
     */
    private Scroller scroller;

    /**
     * 触摸事件分发器
     */
    private MapTouchHandler touchHandler;
    /**
     * 上一次移动时的缩放系数
     */
    private float lastScale = 1.0f;
    /**
     * 当前缩放系数
     * 在两个缩放事件完成之前不需要把它还原成1.0f
     */
    private float scale = 1.0f;

    /**
     * 上次监听到的手指距离，用于计算缩放比例
     */
    private float lastSpan = 1.0f;
    /**
     * 是否正在滚动中
     */
    private boolean isScrolling = false;

    /**
     * 是否正在缩放中
     */
    private boolean isZooming = false;

    /**
     * 滑动X坐标偏移量
     */
    private int scrollX = 0;

    /**
     * 滑动Y坐标偏移量
     */
    private int scrollY = 0;

    /**
     * Takes the view, touch dispatcher and context from the controller, so the controller must
     * already provide them. The fling origin starts at half the screen size; only differences
     * between Scroller positions reach the map, so this starting value does not move it.
     */
    public MapGestureHandler(MapController controller) {
        this.controller = controller;
        this.mapView = controller.getMapView();
        this.touchHandler = controller.getTouchHandler();
        this.gestureDetector = new GestureDetector(this);
        this.scroller = new Scroller(MapController.getContext());
        new DisplayMetrics();
        DisplayMetrics localDisplayMetrics = MapController.getContext().getApplicationContext().getResources().getDisplayMetrics();

        this.scrollX = (localDisplayMetrics.widthPixels / 2);
        this.scrollY = (localDisplayMetrics.heightPixels / 2);
    }

    /**
     * Straight-line distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50.
     * Callers first check for at least two pointers, because getX(1) needs a second one.
     */
    private static float pointerDistance(MotionEvent event) {
        float f1 = event.getX(0) - event.getX(1);
        float f2 = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(f1 * f1 + f2 * f2);
    }

    /**
     * Advances a running fling by one step. The Scroller reports an absolute position, and the map
     * scrolls by the change since the stored scrollX/scrollY; for example, x going from 540 to 560
     * scrolls 20 pixels. Does nothing once the Scroller has finished or been aborted.
     */
    public final void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            int x = this.scroller.getCurrX() - this.scrollX;
            int y = this.scroller.getCurrY() - this.scrollY;
            this.scrollX = this.scroller.getCurrX();
            this.scrollY = this.scroller.getCurrY();
            this.mapView.scrollBy(x, y);
            // On the last step, the final camera position is reported as finished and one more
            // render is requested.
            if (this.scroller.isFinished()) {
                if (this.cameraChangeListener != null)
                    dispatchCameraChange(true);
                this.controller.requestRender(false);
                return;
            }
            // Steps under 6 pixels on both axes request rendering with false; larger steps request
            // it with true.
            if ((Math.abs(x) < 6) && (Math.abs(y) < 6)) {
                this.controller.requestRender(false);
                return;
            }
            this.controller.requestRender(true);
        }
    }

    /**
     * Marker
     */
    private TencentMap.InfoWindowAdapter infoWindowAdapter;

    public final void setInfoWindowAdapter(TencentMap.InfoWindowAdapter paramAdapter) {
        this.infoWindowAdapter = paramAdapter;
    }

    /**
     * 单击
     */
    private TencentMap.OnInfoWindowClickListener infoWindowClickListener;

    public final void setInfoWindowClickListener(TencentMap.OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    /**
     * 相机动画
     */
    private TencentMap.OnMapCameraChangeListener cameraChangeListener;

    public final void setCameraChangeListener(TencentMap.OnMapCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    private TencentMap.OnMapClickListener mapClickListener;

    public final void setMapClickListener(TencentMap.OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public final void setMapLongClickListener(TencentMap.OnMapLongClickListener listener) {
        this.mapLongClickListener = listener;
    }

    private TencentMap.OnMapLongClickListener mapLongClickListener;

    public final void setMarkerClickListener(TencentMap.OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public final void setMarkerDraggedListener(TencentMap.OnMarkerDraggedListener listener) {
        this.markerDraggedListener = listener;
    }

    private TencentMap.OnMarkerClickListener markerClickListener;

    private TencentMap.OnMarkerDraggedListener markerDraggedListener;

    /**
     * Time of the last ACTION_UP, or of the last event handled here instead of by the gesture
     * detector; onScroll ignores moves within 30 ms of it.
     */
    private long lastEventTime = 0;

    /**
     * true reports onCameraChangeFinish and false reports onCameraChange, both with the camera
     * position read at call time; without a listener nothing happens.
     */
    public final void dispatchCameraChange(boolean paramBoolean) {
        if (this.cameraChangeListener != null) {
            CameraPosition localCameraPosition = this.controller.getMapState().getCameraPosition();
            if (paramBoolean)
                this.cameraChangeListener.onCameraChangeFinish(localCameraPosition);
            else
                this.cameraChangeListener.onCameraChange(localCameraPosition);
        }
    }

    /**
     * Most recent event passed to setTouchEvent; the next setTouchEvent call recycles it.
     */
    private MotionEvent touchEvent;

    public final boolean handleTouchEvent(MotionEvent event) {

        boolean ret = false;

        // ACTION_MASK strips the pointer index, so any extra finger going down or up matches the
        // POINTER cases, whichever pointer it is.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 按下时停止地图动画
                this.controller.getRenderView().stopAnimation();
                if (this.controller.getSettings().isTouchCallbackEnabled()) {
                    this.controller.onTouchStart();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records when the second finger touched, where both pointers were and how far
                // apart they were. The ACTION_UP two-finger tap check and the first pinch ratio
                // depend on these values.
                if (event.getPointerCount() > 1) {
                    this.downTime = event.getEventTime();
                    this.pointer1X = event.getX(0);
                    this.pointer1Y = event.getY(0);
                    this.pointer2X = event.getX(1);
                    this.pointer2Y = event.getY(1);
                    this.lastSpan = pointerDistance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (this.controller.getSettings().isZoomEnabled()) {
                        float span = pointerDistance(event);
                        // 两指间距小于10，不处理触屏事件
                        if (span < 10) {
                            break;
                        }

                        // 尚未记录有效的初始间距时，先记录当前间距
                        if (this.lastSpan < 10) {
                            this.lastSpan = span;
                            break;
                        }

                        this.lastScale = this.scale;
                        // scale is the ratio since the last applied step, not since the pinch
                        // began. With lastSpan 200 and span 220 it is 1.1, and the view scales by
                        // 1.1 around its center. lastScale keeps the previous ratio for the settle
                        // animation.
                        this.scale = (span / this.lastSpan);

                        new StringBuilder().append(this.scale);

                        // 两指间距变化小于0.01，不处理触屏事件
                        if (Math.abs(this.scale - 1.0f) < 0.01) {
                            break;
                        }

                        PointF downPoint = new PointF(this.mapView.getWidth() / 2, this.mapView.getHeight() / 2);
                        this.mapView.scale(this.scale, downPoint);

                        // 地图级别变换触发回调
                        this.dispatchCameraChange(false);
                        // lastSpan moves only after a step is applied, so changes under 1% build
                        // up across moves until they pass the threshold instead of being lost.
                        this.lastSpan = span;

                        // 更新地图显示
                        this.controller.requestRender(false);
                        // isZooming stays true until the settle animation after a finger lift
                        // ends, which keeps the gesture detector and scrolling off meanwhile.
                        this.isZooming = true;

                        // 缩放事件已被处理，无需再进行系统分发
                        ret = true;
                    }
                    else {
                        // With zoom disabled, a multi-finger move returns false here and skips
                        // both the gesture detector and the MapTouchHandler.
                        return ret;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // getPointerCount still counts the lifting finger, so 2 means the gesture is going
                // from two fingers to one.
                if (event.getPointerCount() == 2) {

                    if (this.isZooming) {

                        final MapGestureHandler self = this;
                        // Settles the zoom from the last two step ratios: their geometric mean,
                        // minus 1, times 1.5 is added to the zoom level. For example, scale 1.04
                        // and lastScale 1.02 give about 1.030, adding about 0.045 over a 200 ms
                        // decelerating animation at the view center.
                        double zoom = Math.sqrt(this.scale * this.lastScale);
                        PointF downPoint = new PointF(this.mapView.getWidth() / 2, this.mapView.getHeight() / 2);
                        double aScale = (zoom - 1.0f) * 1.5f;
                        double currentZoom = this.mapView.getZoom();
                        double afterScale = currentZoom + aScale;
                        this.mapView.zoomTo(afterScale, downPoint, true, 200, MapAnimation.Interpolation.DECELERATE,
                                new CancelableCallback() {
                                    @Override
                                    public void onCancel() {
                                        self.isZooming = false;
                                    }

                                    @Override
                                    public void onFinish() {
                                        self.isZooming = false;
                                    }
                                });
                    }
                    this.downPoint = null;
                }
                break;
            case MotionEvent.ACTION_UP:

                // Every finger lift blocks scrolling for the next 30 ms through onScroll.
                this.lastEventTime = event.getEventTime();

                if (this.controller.getSettings().isTouchCallbackEnabled()) {
                    this.controller.onTouchEnd();
                }

                // 检测双指轻触缩小
                if (event.getEventTime() - this.downTime < 200) {
                    // Counts as a two-finger tap when the last finger lifts within 200 ms of the
                    // second finger's touch and within 10 pixels of where either finger started.
                    // downTime is reset to 0 after each lift, so without a second finger the
                    // elapsed time is measured from 0.
                    if ((((Math.abs(event.getX(0) - this.pointer1X) < 10) && (Math.abs(event.getY(0) - this.pointer1Y) < 10)))
                            || ((Math.abs(event.getX(0) - this.pointer2X) < 10) && (Math.abs(event.getY(0) - this.pointer2Y) < 10))) {

                        if (this.controller.getSettings().isZoomEnabled()) {
                            boolean withAnimation = true;
                            // 缩小地图
                            this.mapView.zoomOut(withAnimation, null);
                        }
                        // ret is set even when zoom is disabled, so the tap is still kept away
                        // from the gesture detector.
                        ret = true;
                    }
                }
                else {
                    ret = false;
                }
                // Clears the pinch and tap records; lastSpan 0 makes the next pinch take its first
                // span as the baseline.
                this.downTime = 0;
                this.pointer2X = 0;
                this.pointer2Y = 0;
                this.lastSpan = 0;
                break;
            default:
        }

        if (ret) {
            this.lastEventTime = event.getEventTime();
        }

        // 若双击或缩放事件发生，则不发送单击、滚动、快速滚动事件
        if (!ret && !this.isZooming) {
            // Events handled above skip the gesture detector, and so does everything during a
            // pinch or its settle, so taps and scrolls do not fire mid-zoom.
            this.gestureDetector.onTouchEvent(event);
        }

        // 滚动后抬起手指时，分发地图变换结束事件
        if (event.getAction() == MotionEvent.ACTION_UP && this.isScrolling
                && !this.isZooming && this.cameraChangeListener != null) {
            // 地图级别变换触发回调
            dispatchCameraChange(true);
        }
        // Runs before the action may be rewritten to ACTION_CANCEL below, so a handled lift still
        // ends the scroll state.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.isScrolling = false;
        }

        // 取消手势检测器中未完成的手势
        if (ret) {
            // setAction changes the event object itself. The gesture detector drops any pending
            // tap or scroll, and the MapTouchHandler below receives ACTION_CANCEL instead of the
            // original action.
            event.setAction(MotionEvent.ACTION_CANCEL);
            this.gestureDetector.onTouchEvent(event);
        }

        this.touchHandler.onTouchEvent(event);

        // Always reports the event as consumed, even when nothing above handled it.
        return true;
    }

    /**
     * 第二根手指按下的时间
     */
    private long downTime;

    /**
     * Second finger's position when it went down, compared with the lifting finger in the
     * two-finger tap check; reset to 0 on each ACTION_UP.
     */
    private float pointer2X;

    private float pointer2Y;
    /**
     * 第一根手指按下时的X坐标
     */
    private float pointer1X;

    /**
     * 第一根手指按下时的Y坐标
     */
    private float pointer1Y;

    /**
     * Stops a running fling; computeScroll then finds the Scroller finished and moves nothing
     * more.
     */
    public final void abortFling() {
        this.scroller.abortAnimation();
    }

    public final void setTouchEvent(MotionEvent paramMotionEvent) {
        // The previously stored event is recycled, so callers must pass an event this class may
        // keep and recycle later. On ACTION_DOWN the touch position becomes the scroll anchor.
        if (this.touchEvent != null)
            this.touchEvent.recycle();

        this.touchEvent = paramMotionEvent;
        if (this.touchEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.downPoint == null)
                this.downPoint = new Point();
            this.downPoint.x = (int) this.touchEvent.getX();
            this.downPoint.y = (int) this.touchEvent.getY();
        }
    }

    public final MotionEvent getTouchEvent() {
        return this.touchEvent;
    }

    public final TencentMap.OnMarkerClickListener getMarkerClickListener() {
        return this.markerClickListener;
    }

    public final TencentMap.OnMarkerDraggedListener getMarkerDraggedListener() {
        return this.markerDraggedListener;
    }

    public final TencentMap.OnInfoWindowClickListener getInfoWindowClickListener() {
        return this.infoWindowClickListener;
    }

    public final TencentMap.InfoWindowAdapter getInfoWindowAdapter() {
        return this.infoWindowAdapter;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        // Zooms in around the tapped point only while below the maximum zoom level; the double tap
        // is consumed either way.
        if (this.controller.getSettings().isZoomEnabled()) {
            if (this.mapView.getZoomLevel().getLevel() < this.controller.getMapState().getMaxZoomLevel()
                    .getLevel()) {
                this.mapView.zoomIn(new PointF(e.getX(), e.getY()),
                        true, null);
            }
        }
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        this.isScrolling = false;
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        this.isScrolling = false;
        if (this.controller.getSettings().isScrollEnabled()) {
            // The velocity is negated to match onScroll's anchor-minus-current offset and slowed
            // to 60%; for example, 1000 px/s gives -600. The ±2147483647 bounds leave the fling
            // unclamped. It starts from scrollX/scrollY so that computeScroll's deltas line up.
            int vX = (int) (-velocityX * 0.6);
            int vY = (int) (-velocityY * 0.6);
            this.scroller.fling(this.scrollX, this.scrollY, vX, vY, -2147483647, 2147483647, -2147483647,
                    2147483647);

            // 更新地图显示
            this.controller.requestRender(false);
        }

        return true;
    }

    @Override
    public final boolean onKey(View paramView, int keyCode, KeyEvent paramKeyEvent) {
        boolean ret = false;
        ret = true;
        // Each D-pad arrow scrolls the map 10 pixels and returns true; other keys return false.
        // The key action is not checked, so every delivered event with these codes scrolls.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                int offsetX = 0;
                int offsetY = -10;
                this.mapView.scrollBy(offsetX, offsetY);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                int offsetX = 10;
                int offsetY = 0;
                this.mapView.scrollBy(offsetX, offsetY);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                int offsetX = 0;
                int offsetY = 10;
                this.mapView.scrollBy(offsetX, offsetY);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                int offsetX = -10;
                int offsetY = 0;
                this.mapView.scrollBy(offsetX, offsetY);
                break;
            }
            default :
                ret = false;
        }
        return ret;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        this.isScrolling = false;

        // The pressed pixel becomes a map coordinate. The MapTouchHandler gets it through
        // LatLngConverter, and the long-click listener gets the original LatLng whatever the
        // handler does.
        LatLng tencentLatLng = this.controller.getMapState().fromScreenLocation((int) e.getX(), (int) e.getY());

        this.touchHandler.onLongPress(LatLngConverter.convert(tencentLatLng), e);

        if (this.mapLongClickListener != null) {
            this.mapLongClickListener.onMapLongClick(tencentLatLng);
        }

    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.controller.getSettings().isScrollEnabled()) {
            // 缩放中或多指操作刚结束时不滚动
            if (!this.isZooming && e2.getEventTime() - this.lastEventTime >= 30) {
                this.isScrolling = true;
                // distanceX/distanceY are not used. The offset is the anchor minus the event
                // stored by setTouchEvent; for example, anchor x 100 and current x 115 scroll by
                // -15.
                int offsetX = (int) this.touchEvent.getX();
                int offsetY = (int) this.touchEvent.getY();
                // The first scroll after the anchor was cleared only sets a new anchor.
                if (this.downPoint == null) {
                    this.downPoint = new Point();
                    this.downPoint.x = offsetX;
                    this.downPoint.y = offsetY;
                }
                else {
                    int moveX = this.downPoint.x - offsetX;
                    int moveY = this.downPoint.y - offsetY;
                    this.mapView.scrollBy(moveX, moveY);

                    this.downPoint.x = offsetX;
                    this.downPoint.y = offsetY;

                    // 地图级别变换触发回调
                    this.dispatchCameraChange(false);
                }

            }
        }
        else {
            this.isScrolling = false;
        }

        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {

        this.isScrolling = false;

        try {
            // The MapTouchHandler sees the tap first. The map click listener runs only if onTap
            // returns false, and only then does the render view take focus and the soft keyboard
            // get hidden.
            LatLng tencentLatLng = this.controller.getMapState().fromScreenLocation((int) event.getX(), (int) event.getY());

            boolean flag = this.touchHandler.onTap(LatLngConverter.convert(tencentLatLng));

            if (!flag && this.mapClickListener != null) {
                this.mapClickListener.onMapClick(tencentLatLng);

                this.controller.getRenderView().setFocusable(true);
                this.controller.getRenderView().setFocusableInTouchMode(true);
                this.controller.getRenderView().requestFocus();

                InputMethodManager inputMethodManager = (InputMethodManager) MapController.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(this.controller.getRenderView().getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            // Any exception from the conversion, callbacks or keyboard calls is printed, and the
            // tap still counts as consumed.
            e.printStackTrace();
        }
        return true;
    }
}
