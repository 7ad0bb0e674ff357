/*
 * Shows one camera's snapshot in a dialog with a close button and a button that opens
 * TrafficImageActivity for the road. The title joins the road and camera names. The constructor
 * stores the camera record and the context. onCreate sets the layout, then init finds the views
 * and sizes the image, then LoadData fills the title and starts the image load through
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
import com.belrero.yxw.bean.SpeedWayAllPic;
import com.belrero.yxw.util.DensityHelper;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Description:显示监控弹出框控件
 */
public class ShowSpeedWayImageDialog extends Dialog {

    SpeedWayAllPic trafficImage;

    ImageButton ibBack;
    TextView tvTitle;
    CImageView cImageView;
    Context mContext;
    private Button btnMore;
    public ShowSpeedWayImageDialog(Context context, int theme,SpeedWayAllPic cctv) {
        super(context, theme);
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        this.setOwnerActivity((Activity) context);
        trafficImage = cctv;
        mContext = context;
    }
    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_dialog);
        this.setCanceledOnTouchOutside(true);
        // init must run first, because LoadData uses the views it looks up.
        init();
        LoadData();
    }

    private void init(){
        tvTitle	= (TextView) findViewById(R.id.tvTitle);
        ibBack =(ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(listener);
        btnMore = (Button) findViewById(R.id.btnMore);
        btnMore.setOnClickListener(morelistener);
        cImageView= (CImageView) findViewById(R.id.viewPager);
        // This cast needs the image view's parent to be a LinearLayout.
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams)cImageView.getLayoutParams();
        int width = DensityHelper.getScreenWidth(mContext);
        int margin = DensityHelper.dip2px(mContext, 30);
        lParams.width = width - margin;
        // This keeps a 436:333 aspect ratio, and multiplying before dividing limits integer
        // rounding: a width of 990 px gives 990*333/436 = 756.
        lParams.height = (width - margin) * 333/436;
    }

    private void LoadData(){
        tvTitle.setText(trafficImage.getRoadname()+"--"+trafficImage.getCameraname());
        try {
            cImageView.bindUrl(trafficImage.getCameraurl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cImageView.cancelDownLoadTask();
            dismiss();
        }
    };

    View.OnClickListener morelistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext,TrafficImageActivity.class);
            // The extra is added only for a non-null road name, so the activity may receive no
            // roadName at all.
            if(trafficImage.getRoadname()!=null){
                intent.putExtra("roadName", trafficImage.getRoadname());
            }
            mContext.startActivity(intent);
        }
    };
}
