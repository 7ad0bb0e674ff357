/*
 * Holds one service type per instance and shares request bookkeeping across all instances through
 * static maps: mTasks maps a request code to its AsyncTask, and mSingleModeTaskIds maps a service
 * type to the code of that type's current request. getService builds a fresh instance for a type.
 * cancel() looks up that type's current code and passes it to cancel(int), which stops the task
 * and clears both entries.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import android.os.AsyncTask;
import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * 地图SDK基础服务
 */
public class MapService {
    /**
     * POI搜索
     */
    public static final int TYPE_POI_SEARCH = 1;
    /**
     * 周边搜索
     */
    public static final int TYPE_CIRCUM_SEARCH = 2;
    /**
     * 地址反解析
     */
    public static final int TYPE_GEO_CODER = 3;
    /**
     * 驾车路线规划搜索
     */
    public static final int TYPE_CAR_ROUTE_PLAN = 4;
    /**
     * 公交路线规划搜索
     */
    public static final int TYPE_BUS_ROUTE_PLAN = 5;
    /**
     * 步行路线规划搜索
     */
    public static final int TYPE_WALK_ROUTE_PLAN = 6;
    /**
     * 公交站点搜索
     */
    public static final int TYPE_BUS_STOP = 7;
    /**
     * 公交线路搜索
     */
    public static final int TYPE_BUS_LINE = 8;
    /**
     * 车导航偏航重算
     */
    public static final int TYPE_CAR_NAV_RECOMPUTE = 9;
    /**
     * 步行导航偏航重算
     */
    public static final int TYPE_WALK_NAV_RECOMPUTE = 10;
    /**
     * 点标注信息
     */
    public static final int TYPE_ANNO_CODER = 11;
    /**
     * 模糊搜索
     */
    public static final int TYPE_FUZZY_SEARCH = 12;
    /**
     * 跳转到公交路线搜索页面
     */
    public static final int TYPE_BUS_LINES_SEARCH = 13;
    /**
     * 联想输入
     */
    public static final int TYPE_SUGGESTION = 14;

    /**
     * 热评标签获取服务
     */
    public static final int TYPE_POI_COMMENT = 15;

    /**
     * POI点标注img资源
     */
    public static final int TYPE_POI_DOT = 16;

    /**
     * 街景反解析服务
     */
    public static final int TYPE_STREET_VIEW_CODER = 17;

    /**
     * 驾车复杂比例尺下
     */
    public static final int TYPE_CAR_ROUTE_PLAN_WITH_TRAFFIC = 18;


    /**
     * Starts at 1, so a stored code is never the 0 that SparseIntArray.get returns for a type with
     * no entry, which cancel() treats as nothing to cancel.
     */
    private static int mRequestCode = 1;

    private static SparseArray<AsyncTask> mTasks = new SparseArray<AsyncTask>();

    // 相同type只能执行一次
    private static SparseIntArray mSingleModeTaskIds = new SparseIntArray();

    private static AMapService mAMapService;// 网络服务类

    private   static NavInfoMapService mNavInfoService; //周边导航信息类

    private int mType;

    private final int SERVICE_TYPE_NET = 0;
    private final int SERVICE_TYPE_LOCAL = 1;
    private final int SERVICE_TYPE_AUTO = 2;

    /**
     * 该方法用于获取MapService
     * 
     * @param type
     *            要调用的服务的类型
     * @return 该方法返回一个MapService对象
     */
    public static MapService getService(int type) {
        // Each call returns a new instance; only the type belongs to the instance, while the task
        // maps are static and so shared by all of them.
        return new MapService(type);

    }

    /**
     * 构造函数
     * 
     * @param type
     *            要调用服务的类型
     */
    private MapService(int type) {

        mType = type;
    }

    /**
     * 该方法用于取消请求
     */
    public void cancel() {
        int requestCode = mSingleModeTaskIds.get(mType);
        if (requestCode != 0) {
            cancel(requestCode);
        }
    }

    /**
     * 该方法用于取消请求
     * 
     * @param requestID
     *            需要取消的请求的编号
     */
    public void cancel(int requestID) {
        AsyncTask task = mTasks.get(requestID);
        if (task != null) {
            // Passing true lets AsyncTask interrupt the worker thread if the task is already
            // running.
            task.cancel(true);
        }
        mTasks.delete(requestID);
        // The entry removed is keyed by this instance's type, not by requestID, so cancelling any
        // code through an instance of type 4 also drops type 4's current request record.
        mSingleModeTaskIds.delete(mType);
    }

    /**
     * 是否支持的localsearch
     */
    private boolean isSupportLocalSearch(){

        // True for every type except 15, 17 and 18, including values outside the declared
        // constants.
        return  ( mType != TYPE_STREET_VIEW_CODER &&
                mType != TYPE_CAR_ROUTE_PLAN_WITH_TRAFFIC &&
                mType != TYPE_POI_COMMENT );
    }
}
