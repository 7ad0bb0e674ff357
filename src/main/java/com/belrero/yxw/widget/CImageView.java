/*
 * Custom view that shows an image, with a progress bar while it loads. bindUrl looks the URL up in
 * the shared BitmapCache; on a miss it starts a DownloadTask that fetches and decodes the image
 * off the main thread, caches it, and shows it only if the view has not been rebound to another
 * URL in the meantime. bindBigImageCache first tries a file under the app cache's image folder and
 * falls back to bindUrl. The other bind methods set an image directly and hide the progress bar.
 */
package com.belrero.yxw.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belrero.yxw.R;
import com.belrero.yxw.common.BitmapCache;
import com.belrero.yxw.common.FileHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 自定义图片组件
 */
public class CImageView extends RelativeLayout {

	private static final String LOG_TAG = "URLImageView";
	private final Context context;

	private ProgressBar progressBar;
	private ImageView imageView;
	/**
	 * Most recently bound URL; onPostExecute compares against it to drop stale downloads.
	 */
	private URL url;
	/**
	 * Last bitmap decoded from a file or a download, returned by getBitmap; a cache hit in bindUrl
	 * does not update it.
	 */
	private Bitmap bitmap;
	/**
	 * Only the latest task is kept; cancelDownLoadTask acts on this reference.
	 */
	DownloadTask task;
	public ImageView getImageView() {
		return imageView;
	}

	public CImageView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	/**
	 * 初始化
	 */
	public void init() {
		LayoutInflater.from(context).inflate(R.layout.cimageview, this, true);
		imageView = (ImageView) findViewById(R.id.touchImageViewZoom1);
		progressBar = (ProgressBar) findViewById(R.id.cProgressBar);
	}
	/**
	 * 设置Url
	 * @param urlStr
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public void bindUrl(final String urlStr) throws MalformedURLException,
			IOException {
		bindUrl(new URL(urlStr));
	}
	/**
	 * 绑定Bitmap
	 * @param bitmap
	 */
	public void bindBitmap(Bitmap bitmap) {
		progressBar.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * 设置图片资源
	 * @param resId
	 */
	public void bindImageResource(int resId) {
		progressBar.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(resId);
	}
	/**
	 * 取消下载任务
	 */
	public void cancelDownLoadTask() {
		// Cancels with interruption only while the task is RUNNING; a pending or finished task is
		// left alone.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
	}

	public void bindUrl(final URL url) throws IOException {
		Log.v(LOG_TAG, "bindURL...");
		this.url = url;
		// The key is the full URL string, the same key DownloadTask stores under.
		Bitmap bitmap = BitmapCache.getInstance().getBitmap(url.toString());
		if (bitmap == null) {
			// A new task replaces the reference to any earlier task without cancelling it; the URL
			// check in onPostExecute keeps an older result from overwriting the view.
			task=new DownloadTask();
			task.execute(url);
		} else {
			setImageViewBitmap(bitmap);
		}
	}

	public void bindBigImageCache(String url) {
		try {
			// The spinner stays up until one of the bind paths below replaces it.
			setImageViewLoading();
			String fileName = FileHelper.getFileName(url);
			// The file name comes from the URL through FileHelper, and the same cache-dir
			// "/image/" folder is used for both the check and the decode.
			if (FileHelper.exists(context.getCacheDir().getPath() + "/image/",
					fileName)) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				bitmap = BitmapFactory.decodeFile(context.getCacheDir()
						+ "/image/" + fileName, options);
				bindBitmap(bitmap);
			} else {
				bindUrl(url);
			}
		} catch (Exception e) {
			// Any failure, such as a malformed URL from bindUrl, is only printed and leaves the
			// spinner showing.
			e.printStackTrace();
		}
	}

	public void setImageViewBitmap(Bitmap bitmap) {
		progressBar.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// A null bitmap shows the nodata drawable as the background.
			imageView.setBackgroundResource(R.drawable.nodata);
		}
	}

	public Bitmap getBitmap(){
		return bitmap;
	}
	
	public void setImageViewLoading() {
		progressBar.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.INVISIBLE);
		imageView.setImageBitmap(null);
	}

	class DownloadTask extends AsyncTask<URL, Long, Bitmap> {
		private URL target;

		@Override
		protected Bitmap doInBackground(URL... params) {
			// Stored so onPostExecute can compare it with the view's current url.
			target = params[0];
			Bitmap result;
			try {
				// Reads params[0], not the url field, so a later bindUrl call does not change
				// what is fetched.
				HttpURLConnection conn = (HttpURLConnection) target
						.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				// TODO 下载大图片的时候是否这样,需要进一步验证
				result = BitmapFactory.decodeStream(is);
				bitmap = result;
				BitmapCache.getInstance().addBitmap(result, target.toString());
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				// On an I/O failure the nodata drawable is returned instead, so a network error
				// still shows a placeholder; this fallback is not put in the cache.
				result = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.nodata);
				bitmap = result;
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			setImageViewLoading();
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// Drops the result when bindUrl has since been called with a different URL; binding A
			// and then B shows only B, even if A finishes last.
			if (!target.toString().equals(url.toString())) {
				return;
			}
			setImageViewBitmap(bitmap);
		}
	}
}
