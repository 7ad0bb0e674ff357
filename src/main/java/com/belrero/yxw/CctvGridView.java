/*
 * Shows the camera snapshots passed in by CctvActivity as a grid of thumbnails with names, and
 * opens a tapped one in a near-square dialog. The names and URLs arrive in an intent bundle named
 * "bundle" under the keys "name" and "url". Both lists must be index-aligned, because position n
 * reads from both.
 */
package com.belrero.yxw;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.belrero.util.DeviceUtility;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.widget.CImageView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class CctvGridView extends BaseActivity{

	private Context mContext;
	private GridView cctvGridView;
	private ImageAdapterInner cctvGridViewAdapter;
	AlertDialog dialog;
	
	private ArrayList<String> listRoadName;
	private ArrayList<String> listRoadUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.cctvgridview);
		
		this.mContext = this;
		cctvGridView = (GridView)findViewById(R.id.cctvgridview);
		// A missing bundle extra makes getBundleExtra return null, so this line throws.
		listRoadName = getIntent().getBundleExtra("bundle").getStringArrayList("name");
		listRoadUrl = getIntent().getBundleExtra("bundle").getStringArrayList("url");
		cctvGridViewAdapter = new ImageAdapterInner(listRoadUrl,listRoadName,mContext);
		cctvGridView.setAdapter(cctvGridViewAdapter);
		cctvGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap inflates a new detail view and a new dialog; the dialog field keeps
				// only the latest one.
				View imagedetail = LayoutInflater.from(CctvGridView.this).inflate(R.layout.showrouteimagedetail, null);
				CImageView  imageView = (CImageView) imagedetail.findViewById(R.id.showrouteimagedetail);
				try {
					// A bad URL or a read failure is only logged, and the dialog still opens with
					// the road name.
					imageView.bindUrl(listRoadUrl.get(position));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				TextView roadname = (TextView) imagedetail.findViewById(R.id.roadname);
				roadname.setText(listRoadName.get(position));
				AlertDialog.Builder builder = new AlertDialog.Builder(CctvGridView.this);
				builder.setView(imagedetail);
				dialog = builder.create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
				
				// The window size is set after show(). Width is the first value from
				// DeviceUtility.getScreenSize minus 20, and height equals width, so 480 gives a
				// 460 by 460 dialog.
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				params.width = DeviceUtility.getScreenSize(CctvGridView.this)[0] - 20;
				params.height = params.width;
				dialog.getWindow().setAttributes(params);
				dialog.getWindow().setWindowAnimations(R.style.mystyle);  //设置窗口弹出动画

			}
		});
		setTitle("监控照片");
	}
	
	@Override
	public void onLeftBtnClick() {
		super.onLeftBtnClick();
		goBack();
	}
	
	/**
	 * getCount follows listRoadUrl, so listRoadName must hold at least as many entries as the URL
	 * list.
	 */
	class ImageAdapterInner extends BaseAdapter{

		private ArrayList<String> listRoadUrl;
		private ArrayList<String> listRoadName;
		private Context mContext;
		
		public ImageAdapterInner(ArrayList<String> listRoadUrl, ArrayList<String> listRoadName, Context mContext) {
			super();
			this.listRoadUrl = listRoadUrl;
			this.listRoadName = listRoadName;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return listRoadUrl.size();
		}

		@Override
		public Object getItem(int position) {
			return listRoadUrl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh cell for every position and does not reuse convertView; the nodata
			// placeholder shows until setImageUrl loads the image.
			View view=LayoutInflater.from(mContext).inflate(R.layout.gallerytest2, null);
			SmartImageView vcImageView = (SmartImageView) view.findViewById(R.id.my_image_2);
			TextView tvName = (TextView)view.findViewById(R.id.cctvgallerytvname_2);
			vcImageView.setImageResource(R.drawable.nodata);
			vcImageView.setImageUrl(listRoadUrl.get(position));
			tvName.setText(listRoadName.get(position));
			return view;
		}
		
	}

}
