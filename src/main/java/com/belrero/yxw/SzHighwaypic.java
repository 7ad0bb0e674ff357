/*
 * Shows highway traffic camera images. loadSimpleImage fetches the image list through the web
 * service and turns it into SimpleImageMDL entities. getPhoneList copies each entity into a map in
 * photoLists keyed Name, FullPath and SimplePath, and setAdapter feeds those maps to the gallery
 * and shows the first image. simpleImages and photoLists are kept in the same order, so one
 * position picks the same entry in both. A 200-pixel side panel slides in or out from the right
 * edge, and the favourite and share buttons act on the entry at nowIndex.
 */
package com.belrero.yxw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.http.JsonHttpResponseHandler;
import com.belrero.image.VCTouchImageView;
import com.belrero.yxw.adapter.ImageAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.model.SimpleImageMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.SzhkBusWS;
import com.belrero.yxw.widget.SimplePicItemView;
import com.belrero.yxw.widget.TouchSmartImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SzHighwaypic extends BaseActivity {
	
	Button btnRefresh,btnResend,btnFav;
	VCTouchImageView vcTouchImageView;
	TouchSmartImageView touchSmartImageView;
	Gallery gallery;
	//线路总列表
	ArrayList<HashMap<String, String>> roadLists;
	ListView lvRoadList;
	//单个高速图片列表
	ArrayList<HashMap<String, String>> photoLists;
	TextView tvName;
	private TranslateAnimation mShowAnimation;
	private TranslateAnimation mHideAnimation;
	private int screenWidth;
	LinearLayout llPanel,llNeiPanel;
	List<SimpleImageMDL> simpleImages;
	/**
	 * Set true by showRightMenu and false by hideRightMenu, so it records which slide was last
	 * started, not whether the panel has finished moving.
	 */
	boolean isShow = false;
	/**
	 * Index into simpleImages that the favourite and share buttons act on. It starts at 0, goes
	 * back to 0 when a refresh reloads the list, and otherwise changes only on a gallery click.
	 */
	int nowIndex = 0;
	SzhkBusWS ws;
	
	/**
	 * Shared by the three toolbar buttons and dispatched by view id: refresh reloads the list,
	 * favourite asks for confirmation only when the current image is already a favourite, and
	 * share sends the current image path.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnRefresh:
				loadSimpleImage();
				break;
			case R.id.btnFav:
				if(simpleImages != null){
					// nowIndex is reset only on a refresh, so after other reloads it must still be
					// within the new list's size, or get throws.
					SimpleImageMDL simpleImage = simpleImages.get(nowIndex);
					if(simpleImage != null){
						// isFav decides the direction: a favourite image gives "unlike", which is
						// the only case that opens the dialog.
						String command = simpleImage.isFav() ? "unlike" : "like" ;
						if(command.equals("unlike"))
						{
							new AlertDialog.Builder(SzHighwaypic.this)
							.setTitle("确认")
							.setMessage("确定取消收藏吗？")
							.setPositiveButton("是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									

								}
							})
							.setNegativeButton("否", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();								
								}
							}).show();
						}
					}
				}
				break;
			case R.id.btnResend:
				if(simpleImages != null){
					SimpleImageMDL simpleImage = simpleImages.get(nowIndex);
					if(simpleImage != null){
						SharePhoto(simpleImage.getImagePath());
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * init must run before loadSimpleImage because it creates ws. initAnimation sets up the
	 * listeners that reposition llPanel after each slide.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.simplepic);
		init();
		initAnimation();
		setTitle("高速路况");
		loadSimpleImage();
	}

	/**
	 * Each call builds a new handler that shows a progress dialog on start and closes it on
	 * finish. onSuccess parses the response directly, while jsonHttpResponseHandler first requires
	 * JsonUtil.GetJsonStatu to pass.
	 */
	private void loadSimpleImage() {
		ws.fetchAllTrafficImage(new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				simpleImages = Json2EntitiesUtil.getSimpleImages(response);
				// Reset before the gallery is rebuilt so the buttons act on the first image, which
				// setAdapter shows.
				nowIndex = 0;
				// getPhoneList must run before setAdapter, since setAdapter reads photoLists and
				// would otherwise bind the previous entries.
				getPhoneList();
				setAdapter();
				super.onSuccess(response);
			}
			@Override
			public void onStart() {
				DialogHelper.showProgressDialog(SzHighwaypic.this, "正在加载数据");
				super.onStart();
			}
			@Override
			public void onFinish() {
				DialogHelper.closeProgressDialog();
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}			
		});
	}

	/**
	 * Looks up views, wires listeners and creates ws. llPanel is placed with AbsoluteLayout at x =
	 * screenWidth, so it starts just past the right edge, 200 pixels wide.
	 */
	private void init() {
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		btnResend = (Button) findViewById(R.id.btnResend);
		btnFav = (Button) findViewById(R.id.btnFav);
		btnFav.setOnClickListener(onClickListener);
		btnResend.setOnClickListener(onClickListener);
		btnRefresh.setOnClickListener(onClickListener);
		
		vcTouchImageView = (VCTouchImageView) findViewById(R.id.vcTouchImageViewsimplepic);
		touchSmartImageView = (TouchSmartImageView) findViewById(R.id.my_image_highway);
		tvName = (TextView) findViewById(R.id.tvName);
		gallery = (Gallery) findViewById(R.id.gallery);
		lvRoadList = (ListView) findViewById(R.id.lvRoadList);
		llPanel = (LinearLayout) findViewById(R.id.llPanel);
		llNeiPanel = (LinearLayout) findViewById(R.id.llNeiPanel);
		roadLists = new ArrayList<HashMap<String, String>>();
		photoLists = new ArrayList<HashMap<String, String>>();
		// getWidth()/1-1 is the width minus one, so a 480-pixel display gives screenWidth 479.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth()/1-1;
		AbsoluteLayout.LayoutParams lParams = new AbsoluteLayout.LayoutParams(200,AbsoluteLayout.LayoutParams.FILL_PARENT,screenWidth,0);
		llPanel.setLayoutParams(lParams);
		LinearLayout.LayoutParams llParams = (android.widget.LinearLayout.LayoutParams) llNeiPanel.getLayoutParams();
		// 199 keeps the inner panel one pixel narrower than the 200-pixel outer panel.
		llParams.width = 199;
		llParams.height = LinearLayout.LayoutParams.FILL_PARENT;
		llNeiPanel.setLayoutParams(llParams);
		lvRoadList.setOnItemClickListener(onItemClickListener);
		ws = new SzhkBusWS();
	}
	
	/**
	 * A new ImageAdapter over photoLists is built on every call. btnFav's background follows
	 * simpleImages.get(0).isFav(), which relies on both lists being in the same order.
	 */
	private void setAdapter() {
		ImageAdapter imgAdapter = new ImageAdapter(SzHighwaypic.this);
		imgAdapter.setList(photoLists);
		if (photoLists != null && photoLists.size() > 0) {
			// Any exception while showing the first image is printed, and the gallery is still
			// bound below.
			try {
				vcTouchImageView.setImageUrl(photoLists.get(0).get("FullPath"),R.drawable.img_nodata);
				// touchSmartImageView only gets the placeholder drawable here; the picture itself
				// goes to vcTouchImageView, with img_nodata as its fallback.
				touchSmartImageView.setImageResource(R.drawable.nodata);
				tvName.setText(photoLists.get(0).get("Name"));
				if(simpleImages.get(0).isFav()){
					btnFav.setBackgroundResource(R.drawable.ic_fav_f2);
				}else{
					btnFav.setBackgroundResource(R.drawable.ic_fav_f1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		gallery.setAdapter(imgAdapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The gallery position doubles as the index into simpleImages for the favourite
				// and share buttons.
				nowIndex = position;
				SimplePicItemView picItem = (SimplePicItemView) view;
				tvName.setText(picItem.getName());
				vcTouchImageView.setImageUrl(picItem.getFullPath(),R.drawable.img_nodata);
				touchSmartImageView.setImageResource(R.drawable.nodata);
			}
		});
	}

	/**
	 * Sends the path string as plain text through a system chooser titled with the activity title,
	 * with no image data attached.
	 */
	public void SharePhoto(String photoUri) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent
				.putExtra(Intent.EXTRA_TEXT, photoUri);
		shareIntent.setType("text/plain");
		startActivity(Intent.createChooser(shareIntent, getTitle()));
	}

	/**
	 * On success it requires a passing status, then replaces simpleImages, rebuilds photoLists and
	 * the gallery, and slides the panel out. On failure it shows a toast. Unlike loadSimpleImage,
	 * it leaves nowIndex as it was.
	 */
	JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler(){
		@Override
		public void onSuccess(JSONObject response) {
			if(JsonUtil.GetJsonStatu(response)){
				simpleImages = Json2EntitiesUtil.getSimpleImages(response);
				photoLists.clear();
				getPhoneList();
				setAdapter();
				// hideRightMenu is ignored while an animation runs, so a reload that finishes
				// mid-slide leaves the panel where that slide ends.
				hideRightMenu();
			}
			super.onSuccess(response);
		}

		@Override
		public void onStart() {
			DialogHelper.showProgressDialog(SzHighwaypic.this, "查询中...");
			super.onStart();
		}

		@Override
		public void onFinish() {
			DialogHelper.closeProgressDialog();
			super.onFinish();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			showTost("加载失败");
			super.onFailure(error, content);
		}		
	};

	/**
	 * Handles clicks in lvRoadList. position indexes simpleImages and photoLists directly, so the
	 * road list must hold the same entries in the same order. It moves the gallery and shows that
	 * image but leaves nowIndex unchanged.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			SimpleImageMDL simpleImage = simpleImages.get(position);
			if(simpleImage != null){
				gallery.setSelection(position, true);
				tvName.setText(photoLists.get(position).get("Name"));
				vcTouchImageView.setImageUrl(photoLists.get(position).get("FullPath"),R.drawable.img_nodata);
				touchSmartImageView.setImageResource(R.drawable.nodata);
			}
		}
	};
	
	/**
	 * Rebuilds photoLists from simpleImages in the same order. An empty list gives an empty
	 * gallery, and a null simpleImages throws in the loop.
	 */
	private void getPhoneList() {
		photoLists.clear();
		for(SimpleImageMDL item : simpleImages){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Name", item.getImageName());
			map.put("FullPath", item.getImagePath());
			map.put("SimplePath", item.getImageMallPath());
			photoLists.add(map);
		}
	}
	
	/**
	 * Both slide methods are ignored while isRunning is true, so a second call during the 500 ms
	 * slide has no effect.
	 */
	private void showRightMenu(){
		if (!isRunning) {
			isShow = true;
			llPanel.startAnimation(mShowAnimation);
			llPanel.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideRightMenu(){
		if (!isRunning) {
			isShow = false;
			llPanel.startAnimation(mHideAnimation);
			llPanel.setVisibility(View.VISIBLE);
		}		
	}
	
	/**
	 * The show animation moves the panel 200 pixels left and the hide animation 200 right, and
	 * fillAfter keeps the end frame. Each end listener then clears the animation and sets the
	 * matching AbsoluteLayout x so the real layout matches what was drawn: screenWidth - 200 when
	 * shown, screenWidth when hidden.
	 */
	private void initAnimation() {
		mShowAnimation = new TranslateAnimation(0.0f, -200f, 0.0f, 0.0f);
		mHideAnimation = new TranslateAnimation(0.0f, 200f, 0.0f, 0.0f);
		mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isRunning = true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				llPanel.clearAnimation();
				AbsoluteLayout.LayoutParams lParams = new AbsoluteLayout.LayoutParams(200,AbsoluteLayout.LayoutParams.FILL_PARENT,screenWidth,0);
				llPanel.setLayoutParams(lParams);
				isRunning = false;
			}
		});
		mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isRunning = true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				llPanel.clearAnimation();
				AbsoluteLayout.LayoutParams lParams = new AbsoluteLayout.LayoutParams(200,AbsoluteLayout.LayoutParams.FILL_PARENT,screenWidth-200,0);
				llPanel.setLayoutParams(lParams);
				isRunning = false;
			}
		});
		mShowAnimation.setDuration(500);
		mShowAnimation.setFillAfter(true);
		mHideAnimation.setDuration(500);
		mHideAnimation.setFillAfter(true);
	}
	
	/**
	 * downX carries the press position from the down event to the up event in the swipe listener
	 * below.
	 */
	private int downX;	
	private int upX;
	private boolean isRunning = false;
	
	/**
	 * A horizontal move over 100 pixels steps the gallery: right to the previous item, left to the
	 * next, wrapping at both ends. For example, a right swipe on item 0 of 5 selects 4. A shorter
	 * move selects item 0. Other actions return false.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean isTpuchEvent = true;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = (int) event.getX();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				upX = (int) event.getX();
				int index = 0;
				if (upX - downX > 100) {
					if (gallery.getSelectedItemPosition() == 0) {
						index = gallery.getCount() - 1;
					} else {
						index = (gallery.getSelectedItemPosition() - 1);
					}
				} else if (downX - upX > 100) {
					if (gallery.getSelectedItemPosition() == gallery.getCount() - 1) {
						index = 0;
					} else {
						index = (gallery.getSelectedItemPosition() + 1);
					}
				}
				gallery.setSelection(index,true);
			} else {
				isTpuchEvent = false;
			}
			return isTpuchEvent;
		}
	};

}
