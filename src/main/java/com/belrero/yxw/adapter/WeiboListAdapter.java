/*
 * Displays WeiBoMessageMDL posts with the user name, time and text, an optional picture, and an
 * optional reposted post with its own picture. Pictures load through AsyncImageLoader. A cached
 * bitmap shows at once; otherwise a placeholder shows until a callback finds the ImageView by its
 * tag inside the PullToRefreshListView. Each picture view's tag holds "thumbnail,original", and
 * both that callback and the shared click listener depend on it. Tapping a picture opens
 * LoadURLImageActivity with the original URL.
 */
package com.belrero.yxw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.yxw.LoadURLImageActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.common.ImageCallback;
import com.belrero.yxw.model.WeiBoMessageMDL;
import com.belrero.yxw.util.AsyncImageLoader;
import com.belrero.yxw.util.ObjectUtil;

import java.util.List;

public class WeiboListAdapter extends ArrayAdapter<WeiBoMessageMDL> {

	private LayoutInflater inflater;
	private AsyncImageLoader asyncImageLoader;
	private List<WeiBoMessageMDL> messages;
	private PullToRefreshListView listView;
	private Context mContext;
	/**
	 * One listener serves both picture views in every row. It reads the URL from the clicked
	 * view's tag, not from a position.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// For a tag "t.jpg,o.jpg" the second comma-separated part, "o.jpg", is sent as a
				// one-element array. A tag without a comma throws, and the catch drops that tap.
				String urls = ((String) v.getTag()).split(",")[1];
				String[] imgs = new String[] { urls };
				Intent intent = new Intent(mContext, LoadURLImageActivity.class);
				intent.putExtra("IMAGES_URL", imgs);
				mContext.startActivity(intent);
			} catch (Exception e) {
			}
		}
	};

	public WeiboListAdapter(Activity context,
			List<WeiBoMessageMDL> objects, PullToRefreshListView lv) {
		// The resource id is 0 because getView inflates its own layout and never uses
		// ArrayAdapter's default view.
		super(context, 0, objects);
		mContext = context;
		messages = objects;
		listView = lv;

		inflater = LayoutInflater.from(mContext);
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			Holder holder = null;
			// Views are looked up once per inflated row and kept in a Holder in the tag. A
			// recycled row reads them back, so every field below is reset for each position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.weibo_listitem_template, null);
				holder = new Holder();
				holder.imgRetweetedPic = (ImageView) convertView.findViewById(R.id.imgRetweetedPic);
				holder.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
				holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
				holder.tvCreateTime = (TextView) convertView.findViewById(R.id.tvCreateTime);
				holder.tvText = (TextView) convertView.findViewById(R.id.tvText);
				holder.tvRetweetedText = (TextView) convertView.findViewById(R.id.tvRetweetedText);
				holder.llRetweeted = (LinearLayout)convertView.findViewById(R.id.llRetweeted);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Listeners are attached on every bind. What a tap opens depends on the tag set
			// afterwards.
			holder.imgRetweetedPic.setOnClickListener(onClickListener);
			holder.imgPic.setOnClickListener(onClickListener);

			holder.tvUserName.setText(messages.get(position).getUser().getName());
			// The pattern shows month, day, hour and minute, with no year.
			holder.tvCreateTime.setText(ObjectUtil.Convert2String(messages.get(position).getCreated_at(), "MM-dd HH:mm"));
			holder.tvText.setText(messages.get(position).getText());

			/*中图*/
			if (messages.get(position).getThumbnail_pic() == null|| messages.get(position).getThumbnail_pic().equals("")) {
				// A null or empty thumbnail hides the picture, which also hides a picture left
				// over in a recycled row.
				holder.imgPic.setVisibility(View.GONE);
			} else {
				holder.imgPic.setVisibility(View.VISIBLE);
				final String picTag = messages.get(position).getThumbnail_pic()+ ","+ messages.get(position).getOriginal_pic();
				// The tag is set before loading because the callback finds the view by this
				// string. A recycled view now bound to another row carries a different tag and
				// does not receive this row's picture.
				holder.imgPic.setTag(picTag);
				Bitmap cachedImage = asyncImageLoader.loadBitmap(
						messages.get(position).getThumbnail_pic(),
						new ImageCallback() {
							public void imageLoaded(Bitmap imageDrawable,
									String imageUrl) {
								// Only a view found by a tag equal to this row's tag is updated; a
								// missing view or a null bitmap leaves the row unchanged.
								ImageView imageViewByTag = (ImageView) listView
										.findViewWithTag(picTag);
								if (imageViewByTag != null && imageDrawable!=null) {
									imageViewByTag.setImageBitmap(imageDrawable);
								}
							}
						});
				// A null return means the bitmap is not ready yet, so the nodata placeholder shows
				// until the callback sets the real image.
				if (cachedImage == null) {
					holder.imgPic.setImageResource(R.drawable.nodata);
				} else {
					holder.imgPic.setImageBitmap(cachedImage);
				}
			}

			/*转发的数据*/
			if(messages.get(position).getRetweeted_status() == null){
				// Without a reposted status the whole repost block is hidden. Otherwise its text
				// is shown, and its picture follows the same tag, cache and placeholder rules as
				// the main picture.
				holder.llRetweeted.setVisibility(View.GONE);
			}else{
				holder.llRetweeted.setVisibility(View.VISIBLE);
				holder.tvRetweetedText.setText(messages.get(position).getRetweeted_status().getText());
				/*中图*/
				if (messages.get(position).getRetweeted_status().getThumbnail_pic() == null|| messages.get(position).getRetweeted_status().getThumbnail_pic().equals("")) {
					holder.imgRetweetedPic.setVisibility(View.GONE);
				} else {
					holder.imgRetweetedPic.setVisibility(View.VISIBLE);
					// This tag is also read by the shared click listener, so tapping the repost
					// picture opens its original picture.
					final String retweetedTag = messages.get(position).getRetweeted_status().getThumbnail_pic()+ ","+ messages.get(position).getRetweeted_status().getOriginal_pic();
					holder.imgRetweetedPic.setTag(retweetedTag);
					Bitmap cachedImage = asyncImageLoader.loadBitmap(
							messages.get(position).getRetweeted_status().getThumbnail_pic(),
							new ImageCallback() {
								public void imageLoaded(Bitmap imageDrawable,
										String imageUrl) {
									ImageView imageViewByTag = (ImageView) listView
											.findViewWithTag(retweetedTag);
									if (imageViewByTag != null && imageDrawable!=null) {
										imageViewByTag.setImageBitmap(imageDrawable);
									}
								}
							});
					if (cachedImage == null) {
						holder.imgRetweetedPic.setImageResource(R.drawable.nodata);
					} else {
						holder.imgRetweetedPic.setImageBitmap(cachedImage);
					}
				}
			}
			
			
		} catch (Exception e) {
			// Any exception while binding is logged, and the row is returned partly filled.
			Log.e("getView", "" + e);
		}
		return convertView;
	}

	static class Holder {
		ImageView imgPic,imgRetweetedPic;
		TextView tvUserName, tvCreateTime,tvText,tvRetweetedText;
		LinearLayout llRetweeted;
	}

}
