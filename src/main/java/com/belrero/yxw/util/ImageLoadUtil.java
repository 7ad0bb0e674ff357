/*
 * Sets up and uses the shared Universal Image Loader singleton. A loader configuration is
 * installed either by the Context constructor or by initImageLoaderOptions, and display options
 * are built separately. The static options field is shared, so initOptions and initWeiXiuOptions
 * each overwrite it, and displayImage uses whichever of them ran last. The library's singleton
 * needs a configuration before it can load images.
 */
package com.belrero.yxw.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.telvalix.lxy.util.LogUtil;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.belrero.yxw.R;

import java.io.File;

public class ImageLoadUtil {
	/**
	 * Static and reassigned by every constructor, though each call gets the same library
	 * singleton.
	 */
	public static ImageLoader imageLoader;
	static DisplayImageOptions options;
	public Context context;

	/**
	 * The context is stored first because initImageLoader reads it to build the configuration.
	 */
	public ImageLoadUtil(Context cont) {
		context = cont;
		imageLoader = ImageLoader.getInstance();
		initImageLoader();
		initOptions();
	}

	/**
	 * Only fetches the singleton; loader configuration and options must come from an earlier
	 * setup.
	 */
	public ImageLoadUtil() {
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * The memory cache is 2*1024*1024 = 2,097,152 bytes, and the disc cache is 50*1024*1024 =
	 * 52,428,800 bytes or 400 files. LIFO order starts the most recently requested image first.
	 */
	public void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(400)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.build();

		imageLoader.init(config);
	}

	/**
	 * 显示图片
	 */
	@SuppressWarnings("deprecation")
	public void displayImage(ImageView imageView, String imageUrl) {
		// Relies on the static options field, which is null until initOptions or initWeiXiuOptions
		// has run.
		imageLoader.displayImage(imageUrl, imageView, options);
	}

	public static void initOptions() {

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading)
				.showImageForEmptyUri(R.drawable.imageloader_nodata)
				.showImageOnFail(R.drawable.imageloader_nodata)
				.cacheInMemory(true) 
				.cacheOnDisc(false) 
				.cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY) 
				.resetViewBeforeLoading(true) 
				.considerExifParams(true) 
				.build(); 
	}

	/**
	 * 加载的options
	 */
	public static DisplayImageOptions initImageOptions() {
		// Uses the same settings as initOptions but returns a new instance and leaves the shared
		// field untouched.
		DisplayImageOptions options = null;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading)
				.showImageForEmptyUri(R.drawable.imageloader_nodata)
				.showImageOnFail(R.drawable.imageloader_nodata)
				.cacheInMemory(true) 
				.cacheOnDisc(false)
				.cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY) 
				.resetViewBeforeLoading(true) 
				.considerExifParams(true) 
				.build(); 
		return options;
	}

	/**
	 * 初始化imgeloader设置
	 */
	@SuppressWarnings("deprecation")
	public static void initImageLoaderOptions(Context context) {
		// The cache directory is a named subpath that StorageUtils resolves for this context.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"bee_k77/Cache");
		LogUtil.i("cacheDir---" + cacheDir.getPath());
		// Decoded images are capped at 480x800 for memory. Threads run at NORM_PRIORITY - 2, and
		// the disk cache is 50 MB (52,428,800 bytes) or 100 files.
		ImageLoaderConfiguration.Builder ImageConfigBuilder = new ImageLoaderConfiguration.Builder(
				context).memoryCacheExtraOptions(480, 800)
				.discCacheExtraOptions(480, 800, null).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheSize(50 * 1024 * 1024)
				// 50 Mb sd卡(本地)缓存的最大值
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileCount(100)
				// 可以缓存的文件数量
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.writeDebugLogs();
		// 全局初始化此配置
		ImageLoader.getInstance().init(ImageConfigBuilder.build());
	}

	/**
	 * Replaces the shared options as well as returning them, so later displayImage calls show the
	 * repair placeholder. RGB_565 stores 2 bytes per pixel, so a 480x800 image takes 768,000
	 * bytes. Each load waits 100 ms before starting and fades in over 100 ms.
	 */
	public static DisplayImageOptions initWeiXiuOptions() {

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.imageloader__weixiu)
				.showImageForEmptyUri(R.drawable.imageloader__weixiu)
				.showImageOnFail(R.drawable.imageloader__weixiu)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.delayBeforeLoading(100) // int delayInMillis为你设置的下载前的延迟时间
				.resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(100))
				.build();
		return options;
	}

}
