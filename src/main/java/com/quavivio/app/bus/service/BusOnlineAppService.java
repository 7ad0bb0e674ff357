/*
 * Runs an Android service that sends bus-data requests on a fixed pool of worker threads and
 * streams Baidu location fixes, reporting both through registered ServiceCallback observers. Each
 * request method takes a message id from generate() and checks connectivity. It then either
 * reports a network error at once or queues a ServiceThread whose doTask calls the API client and
 * passes a Result to startCallback. Replies are addressed by an int that must equal the hashCode()
 * of a registered callback. Location fixes use address 0 and the reserved location id.
 */
package com.quavivio.app.bus.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quavivio.app.bus.BusOnlineSDKEnv;
import com.quavivio.app.bus.bean.BusLineJSONResponse;
import com.quavivio.app.bus.bean.CarListJSONResponse;
import com.quavivio.app.bus.bean.Response;
import com.quavivio.app.bus.util.Constant;
import com.quavivio.app.bus.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BusOnlineAppService extends Service implements IBusOnlineAppService {

    private static final String TAG = BusOnlineAppService.class.getSimpleName();

    /**
     * Keyed by each callback's hashCode(), so two callbacks with equal hash codes replace each
     * other, and a request's hash code selects which one receives its result.
     */
    private Map<Integer, ServiceCallback> observers;

    /**
     * Last id handed out; static, so the sequence continues if the service is recreated in the
     * same process.
     */
    private static int messageId = 1000;

    private BusOnlineAPIClient client;

    private BaiduLocationListener baiduLocationListener = new BaiduLocationListener();

    private ExecutorService pool;

    /**
     * Upper bound on concurrent requests; further tasks wait in the pool's queue.
     */
    private static final int MAX_WORK_THREAD = 5;
    
    /**
     * Checked before each request so offline calls fail fast with a network error instead of
     * taking a worker thread.
     */
    private NetworkUtil nwmgr;
    
    public LocationClient mLocationClient = null;

    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        /**
         * Hands back the service object itself, so bound clients in this process call its methods
         * directly on their own thread.
         */
        public BusOnlineAppService getService() {
            // Return this instance of LocalService so clients can call public
            // methods
            return BusOnlineAppService.this;
        }
    }

    // This is the object that receives interactions from clients.
    private final IBinder mBinder = new LocalBinder();

    /**
     * Receives the results of requests and location updates.
     */
    public interface ServiceCallback {
        /**
         * Runs on the thread that produced the result: a pool worker, the location listener's
         * thread, or the requesting thread for a network error. result.requestType names the
         * request kind, and arg2 is -1 for no network and -2 for a task that threw.
         */
        void callback(int messageId, Result result);
    }

    @Override
    public void onCreate() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(baiduLocationListener);   
        nwmgr = new NetworkUtil(this);
        
        // Requests fixes with GPS enabled, bd09ll latitude/longitude coordinates, a 5000 ms scan
        // span and caching disabled; each fix arrives in BaiduLocationListener.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setProdName("QuavivioBus");
        option.setPriority(2);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.disableCache(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        
        // The pool, observer map and API client exist only after this point, so request and
        // register methods depend on onCreate having run.
        pool = Executors.newFixedThreadPool(MAX_WORK_THREAD);
        observers = new HashMap<Integer, ServiceCallback>();
        client = new BusOnlineAPIClient(this);

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed; with the
        // startService call in ServiceAdapter this keeps the service alive beyond a single
        // binding.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mLocationClient.unRegisterLocationListener(baiduLocationListener);
        mLocationClient.stop();
        client = null;
        if (pool != null && !pool.isShutdown()) {
            // shutdown lets tasks already queued finish but rejects new ones; their results still
            // pass through startCallback.
            pool.shutdown();
        }
        observers.clear();
        super.onDestroy();
    }

    /**
     * Synchronized like startCallback, so the map never changes while results are being dispatched
     * from other threads.
     */
    public synchronized void registerServiceCallBack(ServiceCallback callback) {
        observers.put(callback.hashCode(), callback);
    }

    public synchronized void unregisterServiceCallBack(ServiceCallback callback) {
        observers.remove(callback.hashCode());
    }

    /**
     * generate a message id
     */
    private synchronized int generate() {
        // Wraps before overflow: when the counter reaches Integer.MAX_VALUE - 1 it resets to 1000
        // and this call returns 1001, so ids stay above 1000.
        if (messageId >= Integer.MAX_VALUE - 1) {
            messageId = 1000;
        }
        messageId++;
        // 1004 is reserved for location updates.
        if (messageId == Constant.FM_APIID_LOCATION_CHANGED) {
            messageId++;
        }
        return messageId;
    }

    /**
     * Delivers synchronously on the caller's thread, before the request method returns the same
     * id; arg1 is left unset here.
     */
    private int sendNetworkErrorMessage(int messageId, int hashcode, int requestType) {
        Result result = new Result();
        result.requestType = requestType;
        result.obj = null;
        result.arg2 = -1;

        startCallback(messageId, hashcode, result);
        return messageId;
    }

    /**
     * Notify failure
     * 
     * @param messageId
     * @param hashcode
     * @param requestType
     */
    private void sendError(int messageId, int hashcode, int requestType) {
        Result result = new Result();
        result.requestType = requestType;
        result.obj = null;
        // -2 separates a task that threw from the -1 network error.
        result.arg2 = -2;

        startCallback(messageId, hashcode, result);
    }

    /**
     * start the callback function. Location updates (1004) go to every
     * callback until the addressed one is found.
     * 
     * @param messageId
     * @param hashcode
     * @param result
     */
    private synchronized void startCallback(int messageId, int hashcode, Result result) {
        // Visits callbacks in HashMap order. A result for a given hash code goes to that one
        // callback and the loop stops. A location update (hash code 0) goes to each callback
        // visited, stopping only if one has hashCode 0. A hash code with no registered callback
        // gets nothing.
        for (ServiceCallback callback : observers.values()) {
            if(callback.hashCode() == hashcode) {
                callback.callback(messageId, result);
                System.out.println("-----------find callback -------------");
                break;
            }else if(messageId == Constant.FM_APIID_LOCATION_CHANGED) {
                callback.callback(messageId, result);
            }
        }
    }

    @Override
    public int busTrack(final int hashCode, final String ids,final String sublineId, final String stationId, final String mapType) {
        // The id is drawn before the connectivity check, so an offline call still uses up an id
        // and reports it in the error callback.
        int id = generate();
        if(!nwmgr.isNetWorkConnected()) {
            id = sendNetworkErrorMessage(id, hashCode, Constant.FM_APIID_BUS_TRACK);
            return id;
        }

        final int requestId = id;
        // Arguments are captured as finals because the task runs later on a pool thread. An
        // exception thrown by the client is turned into a -2 error by ServiceThread.run.
        ServiceThread task = new ServiceThread(id, hashCode, Constant.FM_APIID_BUS_TRACK) {
            @Override
            public void doTask() {
                Log.d(TAG, "[Request Message Id]:" + requestId + "-http bus track");
                CarListJSONResponse obj = client.busTrack(ids, sublineId, stationId, mapType);
                Log.d(TAG, "[Response Message Id]:" + requestId + "-http bus track");
                Result result = new Result();
                // arg1 repeats the message id so a consumer holding only the Result can still
                // match it to its request.
                result.arg1 = requestId;
                result.requestType = Constant.FM_APIID_BUS_TRACK;
                result.obj = obj;

                startCallback(requestId, hashCode, result);
            }
        };
        pool.execute(task);
        Log.d(TAG, "[Request Message Id]:" + id + "-http bus track create thread task");
        return id;
    }

    @Override
    public int busLineChange(final int hashCode, final String sublineId, final String stationId, final double lng, final double lat, final String mapType) {
        // Same flow as busTrack; lng and lat go to the client unchanged.
        int id = generate();
        if(!nwmgr.isNetWorkConnected()) {
            id = sendNetworkErrorMessage(id, hashCode, Constant.FM_APIID_BUS_LINE_CHANGE);
            return id;
        }

        final int requestId = id;
        ServiceThread task = new ServiceThread(id, hashCode, Constant.FM_APIID_BUS_LINE_CHANGE) {
            @Override
            public void doTask() {
                Log.d(TAG, "[Request Message Id]:" + requestId + "-http bus line change");
                BusLineJSONResponse obj = client.busLineChange(sublineId, stationId, lng, lat, mapType);
                Log.d(TAG, "[Response Message Id]:" + requestId + "-http bus line change");
                Result result = new Result();
                result.arg1 = requestId;
                result.requestType = Constant.FM_APIID_BUS_LINE_CHANGE;
                result.obj = obj;

                startCallback(requestId, hashCode, result);
            }
        };
        pool.execute(task);
        Log.d(TAG, "[Request Message Id]:" + id + "-http bus line create thread task");
        return id;
    }


    @Override
    public int getIBusLines(final int hashCode) {
        int id = generate();
        if(!nwmgr.isNetWorkConnected()) {
            id = sendNetworkErrorMessage(id, hashCode, Constant.FM_APIID_GET_OPEN_LINE);
            return id;
        }

        final int requestId = id;
        ServiceThread task = new ServiceThread(id, hashCode, Constant.FM_APIID_GET_OPEN_LINE) {
            @Override
            public void doTask() {
                // The city is fixed to CITY_ID_SHENZHEN; callers cannot choose it.
                Response obj = client.getIBusLines(Constant.CITY_ID_SHENZHEN);
                System.out.println("----------after client.getIBusLines()--------------");
                Result result = new Result();
                result.arg1 = requestId;
                result.requestType = Constant.FM_APIID_GET_OPEN_LINE;
                result.obj = obj;

                startCallback(requestId, hashCode, result);
            }
        };
        pool.execute(task);
        
        return id;
    }
    
    @Override
    public int getBusLinesByName(final int hashCode, final String name){
        int id = generate();
        if(!nwmgr.isNetWorkConnected()) {
            id = sendNetworkErrorMessage(id, hashCode, Constant.FM_APIID_QUERY_LINE_BY_NAME);
            return id;
        }

        final int requestId = id;
        ServiceThread task = new ServiceThread(id, hashCode, Constant.FM_APIID_QUERY_LINE_BY_NAME) {
            @Override
            public void doTask() {
                // The map type is fixed to "BAIDU_MAP" here, unlike busTrack and busLineChange,
                // where the caller supplies it.
                Response obj = client.getBusLinesByName(Constant.CITY_ID_SHENZHEN, name, "BAIDU_MAP");
                Result result = new Result();
                result.arg1 = requestId;
                result.requestType = Constant.FM_APIID_QUERY_LINE_BY_NAME;
                result.obj = obj;
                startCallback(requestId, hashCode, result);
            }
        };
        pool.execute(task);
        
        return id;
    }
    @Override
    public int getBusLinesByID(final int hashCode, final String lineId, final boolean isibus){
        int id = generate();
        if(!nwmgr.isNetWorkConnected()) {
            id = sendNetworkErrorMessage(id, hashCode, Constant.FM_APIID_QUERY_LINE_BY_ID);
            return id;
        }
        
        final int requestId = id;
        ServiceThread task = new ServiceThread(id, hashCode, Constant.FM_APIID_QUERY_LINE_BY_ID) {
            @Override
            public void doTask() {
                // Also fixed to "BAIDU_MAP"; isibus is passed straight to the client.
                Response obj = client.getBusLinesByID(lineId, isibus, "BAIDU_MAP");
                Result result = new Result();
                result.arg1 = requestId;
                result.requestType = Constant.FM_APIID_QUERY_LINE_BY_ID;
                result.obj = obj;
                startCallback(requestId, hashCode, result);
            }
        };
        pool.execute(task);
        
        return id;
    }
    
    @Override
    public int getIBusLineNames(final int hashCode){
        int id = generate();
        if(!nwmgr.isNetWorkConnected()) {
            id = sendNetworkErrorMessage(id, hashCode, Constant.FM_APIID_GET_OPEN_LINE_NAMES);
            return id;
        }
        
        final int requestId = id;
        ServiceThread task = new ServiceThread(id, hashCode, Constant.FM_APIID_GET_OPEN_LINE_NAMES) {
            @Override
            public void doTask() {
                // Same fixed city as getIBusLines.
                Response obj = client.getIBusLineNames(Constant.CITY_ID_SHENZHEN);
                Result result = new Result();
                result.arg1 = requestId;
                result.requestType = Constant.FM_APIID_GET_OPEN_LINE_NAMES;
                result.obj = obj;
                startCallback(requestId, hashCode, result);
            }
        };
        pool.execute(task);
        
        return id;
    }
    
    /**
     * a thread wrapper
     */
    private abstract class ServiceThread implements Runnable {
        /**
         * Used only to address the error report; successful results are built inside doTask.
         */
        private int messageId, hashcode, type;

        public ServiceThread(int messageId, int hashcode, int type) {
            this.messageId = messageId;
            this.hashcode = hashcode;
            this.type = type;
        }

        @Override
        public final void run() {
            // Catching Throwable ensures the requester gets a callback even when doTask fails with
            // an error rather than an exception.
            try {
                doTask();
            } catch (Throwable e) {
                e.printStackTrace();
                sendError(messageId, hashcode, type);
            }
        }

        public abstract void doTask();
    }
    
    private class BaiduLocationListener implements BDLocationListener{

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are dropped without notifying anyone.
            if(location != null) {
                Log.i(TAG, "Baidu Map onLocationChanged() provider：" + location.getLocType());
                Log.i(TAG, "Baidu Map onLocationChanged() lat：" + location.getLatitude() + ", lon：" + location.getLongitude());
                
                // The fix is stored before notifying, so observers that read BusOnlineSDKEnv
                // inside the callback see the new location.
                BusOnlineSDKEnv.setCurrentLocation(location);
                
                Result result = new Result();
                result.requestType = Constant.FM_APIID_LOCATION_CHANGED;
                result.obj = location;
                // Address 0 names no particular caller; startCallback's location rule decides who
                // receives it.
                startCallback(Constant.FM_APIID_LOCATION_CHANGED, 0, result);

            }
        }

        @Override
        public void onReceivePoi(BDLocation location)
        {
        }
    }
}
