/*
 * Shows feedback entries, each with its question and at most one reply. A row is inflated once and
 * its six text views are stored in a ViewHolder. Every bind then writes all six text views, so a
 * recycled row is fully overwritten, including clearing the reply when there is none. The question
 * and reply times have every "T" replaced by a space, so a date-time string like "dateTtime" reads
 * "date time".
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.FeedBacks;

import java.util.List;

public class FeedBackAdapter extends BaseAdapter {
	
	/**
	 * Read directly by getCount, getItem and getView, so positions match this list.
	 */
	List<FeedBacks.FeedBack> dataList = null;
	Context context;
	
	public FeedBackAdapter(List<FeedBacks.FeedBack> dataList, Context context) {
		super();
		this.dataList = dataList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the FeedBack object itself, not a row view.
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		FeedBacks.FeedBack feedBack = dataList.get(position);
		// The row is inflated into arg2 without attaching it, so the parent's layout params apply.
		// The holder is built only once per row.
		if(view==null){
			view=LayoutInflater.from(context).inflate(R.layout.feed_back_item,arg2,false);
			TextView tvQuesTitle = (TextView)view.findViewById(R.id.tvQuesTitle);
			TextView tvQuesContent = (TextView)view.findViewById(R.id.tvQuesContent);
			TextView tvQuesTime = (TextView)view.findViewById(R.id.tvQuesTime);
			TextView tvAnsTitle = (TextView)view.findViewById(R.id.tvAnsTitle);
			TextView tvAnsContent = (TextView)view.findViewById(R.id.tvAnsContent);
			TextView tvAnsTime = (TextView)view.findViewById(R.id.tvAnsTime);
			ViewHolder holder = new ViewHolder();
			holder.setTvAnsContent(tvAnsContent);
			holder.setTvAnsTime(tvAnsTime);
			holder.setTvAnsTitle(tvAnsTitle);
			holder.setTvQuesContent(tvQuesContent);
			holder.setTvQuesTime(tvQuesTime);
			holder.setTvQuesTitle(tvQuesTitle);
			view.setTag(holder);
		}
		// Reused rows get here without the block above and rely on the holder saved in the tag.
		ViewHolder holder = (ViewHolder)view.getTag();
		List<FeedBacks.FeedBack.FbReply> fbReply = feedBack.getFbReply();
		// Only the first reply is shown. With a null or empty reply list, the answer content and
		// time are cleared here.
		if(fbReply!=null && fbReply.size()>0){
			String ansTime = fbReply.get(0).getReplyTime();
			// Calls contains on the reply time, so a reply must carry a non-null time.
			ansTime = ansTime.contains("T")?ansTime.replace("T", " "):ansTime;
			holder.getTvAnsContent().setText(fbReply.get(0).getContent());
			holder.getTvAnsTime().setText(ansTime);
		}else{
			holder.getTvAnsContent().setText("");
			holder.getTvAnsTime().setText("");
		}
		// The fixed labels and their blue color are written on every bind, not only when the row
		// is first inflated.
		holder.getTvAnsTitle().setText("回复内容:");
		holder.getTvAnsTitle().setTextColor(Color.parseColor("#0080DA"));
		// getCreatetime must not return null, because contains is called on the result.
		String quesTime = feedBack.getCreatetime();
		quesTime = quesTime.contains("T")?quesTime.replace("T", " "):quesTime;
		holder.getTvQuesContent().setText(feedBack.getContent());
		holder.getTvQuesTime().setText(quesTime);
		holder.getTvQuesTitle().setText("建议内容:");
		holder.getTvQuesTitle().setTextColor(Color.parseColor("#0080DA"));
		return view;
	}
	
	/**
	 * Plain holder for the six text views of one row.
	 */
	private class ViewHolder{
		TextView tvQuesTitle;
		TextView tvQuesContent;
		TextView tvQuesTime;
		TextView tvAnsTitle;
		TextView tvAnsContent;
		TextView tvAnsTime;
		public TextView getTvQuesTitle() {
			return tvQuesTitle;
		}
		public void setTvQuesTitle(TextView tvQuesTitle) {
			this.tvQuesTitle = tvQuesTitle;
		}
		public TextView getTvQuesContent() {
			return tvQuesContent;
		}
		public void setTvQuesContent(TextView tvQuesContent) {
			this.tvQuesContent = tvQuesContent;
		}
		public TextView getTvQuesTime() {
			return tvQuesTime;
		}
		public void setTvQuesTime(TextView tvQuesTime) {
			this.tvQuesTime = tvQuesTime;
		}
		public TextView getTvAnsTitle() {
			return tvAnsTitle;
		}
		public void setTvAnsTitle(TextView tvAnsTitle) {
			this.tvAnsTitle = tvAnsTitle;
		}
		public TextView getTvAnsContent() {
			return tvAnsContent;
		}
		public void setTvAnsContent(TextView tvAnsContent) {
			this.tvAnsContent = tvAnsContent;
		}
		public TextView getTvAnsTime() {
			return tvAnsTime;
		}
		public void setTvAnsTime(TextView tvAnsTime) {
			this.tvAnsTime = tvAnsTime;
		}
	}

}
