/*
 * Shows the media files of a directory whose path arrives in the launching intent under
 * "media_file_directory". init gets the file name list from the shared MultiMediaManaCtrl
 * instance, logs each entry and binds the list to a GridView through MediaFileAdapter. The pause,
 * resume and destroy overrides only call super.
 */
package com.velvimex.mutimedia;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import com.belrero.yxw.R;

import java.util.ArrayList;

public class MultiMediaManaView extends Activity {
    
    private static final String TAG = "MultiMediaManaView";
    
    private GridView mMediaFileGV = null;
    
    private MediaFileAdapter mMediaFileAdapter = null;

    private String mMediaFileDir = null; 
    
    private ArrayList<String> mMediaFileList = null;
    
    private MultiMediaManaCtrl mMultiMediaManaCtrl = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_taxi_record);
        // The intent must carry extras, because getExtras returns null when there are none and the
        // next line would then throw.
        Bundle extras = getIntent().getExtras();
        mMediaFileDir = extras.getString("media_file_directory");
        init();
    }

    private void init() {
        mMultiMediaManaCtrl = MultiMediaManaCtrl.getInstance();
        // The returned list must be non-null, as its size is read right away.
        mMediaFileList = mMultiMediaManaCtrl.getFileList(mMediaFileDir);
        int listSize = mMediaFileList.size();
        for (int i = 0; i < listSize; i++) {
            Log.i(TAG, mMediaFileList.get(i));
        }
        // The adapter is built after logging, on the same list instance the control returned.
        mMediaFileAdapter = new MediaFileAdapter(this, mMediaFileList);
        mMediaFileGV = (GridView)findViewById(R.string.qq_client_inavailable);
        mMediaFileGV.setAdapter(mMediaFileAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    } 
}
