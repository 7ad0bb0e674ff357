/*
 * Connects an Android component to BusOnlineAppService and moves its callbacks onto one thread.
 * The constructor starts the service, and doBindService binds it. On connection, the adapter
 * registers itself as an observer and posts a ready message. Request methods need serviceReady to
 * have fired, since until then the bound service reference is null. Each request passes the
 * adapter's own hashCode so replies come back to it. callback() posts them to mHandler, which
 * hands them to ServiceAdapterCallback on the thread whose Looper created the handler.
 */
package com.quavivio.app.bus.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

public class ServiceAdapter implements BusOnlineAppService.ServiceCallback {

    private static final String TAG = ServiceAdapter.class.getSimpleName();

    private BusOnlineAppService mBoundService;

    private ServiceAdapterCallback mCallback;

    private Context mContext;

    private boolean mIsReady;

    private boolean mIsBound;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The cast holds because the service runs in this process and its onBind returns a
            // LocalBinder.
            mBoundService = ((BusOnlineAppService.LocalBinder) binder).getService();
            mBoundService.registerServiceCallBack(ServiceAdapter.this);
            mIsReady = true;

            // Readiness goes through the handler so serviceReady runs on the same thread as result
            // callbacks.
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mBoundService.unregisterServiceCallBack(ServiceAdapter.this);
            mBoundService = null;
        }
    };

    /**
     * what 0 carries a Result with the message id in arg1, and what 1 announces readiness. The
     * no-argument Handler uses the Looper of the thread that constructs this adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                if (mCallback != null) {
                    mCallback.callback(msg.arg1, (Result) msg.obj);
                }
                break;
            case 1:
                if (mCallback != null) {
                    mCallback.serviceReady();
                }
                break;
            default:
                super.handleMessage(msg);
            }
        }
    };

    private BusOnlineAppService getBoundService() {
        // Only logs when not ready; the caller still receives whatever mBoundService holds,
        // possibly null.
        if (!mIsReady) {
            Log.e(TAG, "Service is not bound");
        }
        return mBoundService;
    }

    public boolean isServiceReady() {
        return mIsReady;
    }

    public ServiceAdapter(Context ctx, ServiceAdapterCallback cb) {
        mContext = ctx;
        mCallback = cb;
        // Started as well as bound, so unbinding alone does not stop the service.
        ctx.startService(new Intent(mContext, BusOnlineAppService.class));
    }

    public void doBindService() {
        // mIsBound records whether bindService succeeded, and doUnbindService checks it.
        mIsBound = mContext.bindService(new Intent(mContext, BusOnlineAppService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Does nothing unless a bind is outstanding.
     */
    public void doUnbindService() {
        if (mIsBound) {
            if (mBoundService != null) {
                // Unregistering first stops the service from addressing results to an adapter that
                // is going away.
                mBoundService.unregisterServiceCallBack(this);
            }
            mContext.unbindService(mConnection);
            mIsBound = false;
            mIsReady = false;
        }
    }

    public void stopService() {
        // Ends the started state the constructor created; without this call the service keeps
        // running after every client unbinds.
        mContext.stopService(new Intent(mContext, BusOnlineAppService.class));
    }

    @Override
    public void callback(int messageId, Result result) {
        // Called on whatever thread the service used. Posting moves delivery onto the handler's
        // thread; a network error raised on that thread is therefore handled after the request
        // call has returned its id.
        Message msg = mHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = messageId;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    public int busTrack(String ids, String sublineId, String stationId, String mapType) {
        // This adapter's hashCode() is the address the service matches in startCallback.
        return getBoundService().busTrack(hashCode(), ids, sublineId, stationId, mapType);
    }

    public int busLineChange(String currentSublineId, String stationId, double lng, double lat, String mapType) {
        return getBoundService().busLineChange(hashCode(), currentSublineId, stationId, lng, lat, mapType);
    }

    public int getIBusLines() {
        return getBoundService().getIBusLines(hashCode());
    }

    public int getIBusLineNames() {
        return getBoundService().getIBusLineNames(hashCode());
    }

    public int getBusLinesByName(String lineName) {
        return getBoundService().getBusLinesByName(hashCode(),lineName);
    }

    public int getBusLinesByID(String lineId,boolean isibus) {
        return getBoundService().getBusLinesByID(hashCode(),lineId,isibus);
    }

    public interface ServiceAdapterCallback {
        public void callback(int messageId, Result result);

        public void serviceReady();
    }
}
