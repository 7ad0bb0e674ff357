/*
 * Offers three ways to share the app's R.string.msg text: SMS, e-mail and a system share chooser.
 * getData builds the rows of icon and label, and a SimpleAdapter maps them onto the share_row
 * views. The click listener switches on the row position, so the row order in getData must match
 * the case numbers. Each handled case starts an activity through the context passed to the
 * constructor and then dismisses the dialog.
 */
package com.belrero.yxw.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.belrero.yxw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialog extends Dialog {

	ListView lvShare;
	
	/**
	 * Position 0 opens an SMS composer, 1 an e-mail composer and 2 a chooser over plain-text
	 * ACTION_SEND targets. Any other position does nothing.
	 */
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			switch (arg2) {
			case 0:{
				Uri uri = Uri.parse("smsto:");
				// ACTION_SENDTO with a bare smsto: URI leaves the recipient to the user, and the
				// body goes in the sms_body extra. If no activity handles it, a toast is shown and
				// the dialog still closes.
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", parent.getResources().getString(R.string.msg));
				try{
					parent.startActivity(intent);
				}catch( ActivityNotFoundException e ){
					Toast.makeText(parent, "Can't find share component to share", Toast.LENGTH_SHORT).show();
				}
				
				ShareDialog.this.dismiss();
				break;
			}
			case 1:{
				Uri mail = Uri.parse("mailto:");
				Intent intent = new Intent(Intent.ACTION_SENDTO, mail);
				intent.putExtra(Intent.EXTRA_TEXT, parent.getResources().getString(R.string.msg));
				parent.startActivity(intent);
				
				ShareDialog.this.dismiss();
				break;
			}
			case 2:{
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
		        shareIntent.setType("text/plain");   
		        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        shareIntent.putExtra(Intent.EXTRA_TEXT, parent.getResources().getString(R.string.msg));
		        // createChooser wraps the plain-text intent so the user can pick any installed app
		        // that accepts it.
		        parent.startActivity(Intent.createChooser(shareIntent, "推荐应用给好友"));
		        
		        ShareDialog.this.dismiss();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Context used for the adapter, for resources and for starting activities. Both constructors
	 * set it.
	 */
	Context parent;

	public ShareDialog(Context context) {
		super(context);
		this.parent = context;
	}

	public ShareDialog(Context context, int theme) {
		super(context, theme);
		this.parent = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.share);

		lvShare = (ListView) this.findViewById(R.id.lvShare);
		SimpleAdapter adapter = new SimpleAdapter(this.parent, getData(),
				R.layout.share_row, new String[] { "icon", "method" },
				new int[] { R.id.imgShareIcon, R.id.tvShareMethod });
		lvShare.setAdapter(adapter);
		lvShare.setOnItemClickListener(clickListener);
	}

	/**
	 * Row order sets the positions the click listener switches on: message is 0, mail is 1 and
	 * weibo is 2. Icons are stored as resource ids, which SimpleAdapter binds to the image view.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> shareList = new ArrayList<Map<String, Object>>();

		Map<String, Object> shareByMsg = new HashMap<String, Object>();
		shareByMsg.put("icon", R.drawable.ic_message);
		shareByMsg.put("method", "发送短信");
		shareList.add(shareByMsg);

		Map<String, Object> shareByMail = new HashMap<String, Object>();
		shareByMail.put("icon", R.drawable.ic_mail);
		shareByMail.put("method", "发送邮件");
		shareList.add(shareByMail);

		Map<String, Object> shareByWeibo = new HashMap<String, Object>();
		shareByWeibo.put("icon", R.drawable.ic_weibo);
		shareByWeibo.put("method", "通过微博");
		shareList.add(shareByWeibo);

		return shareList;
	}
}
