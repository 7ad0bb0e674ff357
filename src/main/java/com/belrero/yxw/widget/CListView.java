/*
 * Composite view of a ListView with a progress bar and a status image over it, both hidden at
 * start. Callers switch between the loading, done and failure states. notifyDataSetChanged
 * refreshes the adapter and shows the status image when the adapter is empty, so the same image
 * serves for failure and for no data.
 */
package com.belrero.yxw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belrero.yxw.R;

/**
 * 自定义列表控件
 */
public class CListView extends RelativeLayout {
	private final Context context;

	private ProgressBar mProgressBar;
	private ImageView mImageView;
	private ListView mListView;
	private BaseAdapter mListAdapter;

	public CListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater.from(context).inflate(R.layout.clistview, this, true);
		mListView = (ListView) findViewById(R.id.listView);
		mImageView = (ImageView) findViewById(R.id.imgLoadStatu);
		mProgressBar = (ProgressBar) findViewById(R.id.cProgressBar);
		// Both indicators start hidden, so a fresh list shows neither spinner nor status image
		// until a state method is called.
		mProgressBar.setVisibility(View.GONE);
		mImageView.setVisibility(View.GONE);
	}

	/**
	 * 设置加载数据状态，加载中
	 */
	public void setLoading() {
		mProgressBar.setVisibility(View.VISIBLE);
		mImageView.setVisibility(View.GONE);
	}

	/**
	 * 设置加载数据状态，加载完
	 */
	public void setLoadEnding() {
		mProgressBar.setVisibility(View.GONE);
		mImageView.setVisibility(View.GONE);
	}

	/**
	 * 设置加载数据状态，加载失败
	 */
	public void setFailure() {
		mProgressBar.setVisibility(View.GONE);
		mImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置列表适配器
	 * 
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter) {
		// Kept so notifyDataSetChanged can refresh it and check its count.
		mListAdapter = adapter;
		mListView.setAdapter(mListAdapter);
	}

	/**
	 * setAdapter后，适配器数据需要刷新，调用此方法
	 */
	public void notifyDataSetChanged() {
		// Both indicators are reset first, so this call also ends a loading state.
		mProgressBar.setVisibility(View.GONE);
		mImageView.setVisibility(View.GONE);
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
		// A count of 0 shows the status image, for example when a refresh leaves the adapter
		// empty; with no adapter set, nothing is shown.
		if (mListAdapter != null && mListAdapter.getCount() <= 0) {
			mImageView.setVisibility(View.VISIBLE);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}
	
	/**
	 * 注册listview长按监听事件
	 * @param listener
	 */
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener){
		mListView.setOnItemLongClickListener(listener);
	}

}
