/*
 * Shows one traffic camera's image in a dialog with a close button and a button that opens
 * TrafficImageActivity. The title joins the device and camera names. The constructor keeps the
 * TrafficImage and the context. onCreate sets the shared common_dialog layout, then init binds the
 * buttons and sizes the image view, then LoadData sets the title and hands the iPhone URL to
 * CImageView.bindUrl.
 */
package com.belrero.yxw.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.TrafficImageActivity;
import com.belrero.yxw.bean.TrafficImage;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.util.DensityHelper;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Description:显示监控弹出框控件
 */
public class ShowTrafficImageDialog extends Dialog {
    TrafficImage trafficImage;

    ImageButton ibBack;
    TextView tvTitle;
    CImageView cImageView;
    Context mContext;
    private Button btnMore;
    public ShowTrafficImageDialog(Context context, int theme,TrafficImage cctv) {
        super(context, theme);
        // The cast fails with a ClassCastException unless the context is an Activity.
        this.setOwnerActivity((Activity) context);
        trafficImage = cctv;
        mContext = context;
    }
    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_dialog);
        this.setCanceledOnTouchOutside(true);
        // Order matters here: LoadData reads tvTitle and cImageView, which init assigns.
        init();
        LoadData();
    }

    private void init(){
        btnMore = (Button) findViewById(R.id.btnMore);
        btnMore.setOnClickListener(moreClickListener);
        tvTitle	= (TextView) findViewById(R.id.tvTitle);
        ibBack =(ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(clickListener);
        cImageView= (CImageView) findViewById(R.id.viewPager);
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams)cImageView.getLayoutParams();
        int width = DensityHelper.getScreenWidth(mContext);
        int margin = DensityHelper.dip2px(mContext, 30);
        lParams.width = width - margin;
        // The height follows a 436:333 ratio of the width, which is the screen width less a 30-dip
        // margin; for a 720 px screen with a 60 px margin, 660*333/436 = 504 after integer
        // division.
        lParams.height = (width - margin) * 333/436;
    }

    private void LoadData(){
        tvTitle.setText(trafficImage.getDevName()+"-"+trafficImage.getCameraName());
        try {
            LogUtils.i("trafficImage.getIphoneURL()---"+trafficImage.getIphoneURL());
            cImageView.bindUrl(trafficImage.getIphoneURL());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cImageView.cancelDownLoadTask();
            dismiss();
        }
    };

    View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext,TrafficImageActivity.class);
            // The device name, not a road name, is sent under the roadName key, and only when it
            // is non-null.
            if(trafficImage.getDevName()!=null){
                intent.putExtra("roadName", trafficImage.getDevName());
            }
            mContext.startActivity(intent);
        }
    };
}
