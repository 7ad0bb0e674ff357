/*
 * Offers sharing of a caller-supplied message by SMS or Sina Weibo. The caller sets the text with
 * setShareMsg before a row is tapped; otherwise the empty default is sent. getData defines two
 * rows whose positions the click listener switches on. The Weibo path gets every plain-text
 * ACTION_SEND handler through getShareTargets and keeps those whose package name contains the
 * Weibo package string. It shows them in a chooser, or shows an install notice if none match.
 */
package com.belrero.yxw.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.belrero.yxw.R;
import com.belrero.yxw.util.DialogHelper;
import com.weibo.sdk.android.Weibo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialog2 extends Dialog {

	ListView lvShare;
	Weibo mWeibo;
	
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			switch (arg2) {
			case 0:{
				Uri uri = Uri.parse("smsto:");
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				// sharemsg is read when the row is tapped, so setShareMsg can be called at any
				// point before the tap.
				intent.putExtra("sms_body", sharemsg);
				try{
					parent.startActivity(intent);
				}catch( ActivityNotFoundException e ){
					Toast.makeText(parent, "Can't find share component to share", Toast.LENGTH_SHORT).show();
				}
				
				ShareDialog2.this.dismiss();
				break;
			}
			case 1:{
				Intent intent = new Intent(Intent.ACTION_SEND);  
			    intent.setType("text/plain");  
			    
			    List<ResolveInfo> resInfo = getShareTargets();
			    // If no app at all accepts plain text, nothing is started and the dialog just
			    // closes.
			    if( !resInfo.isEmpty() ){
			        List<Intent> tLst = new ArrayList<Intent>();
			        String pName = "";
			        for( ResolveInfo rInfo : resInfo ){
			            // create a text share intent limited to the Sina Weibo package
			            Intent tIntent = new Intent(Intent.ACTION_SEND);
			            tIntent.setType("text/plain");
			            ActivityInfo aInfo = rInfo.activityInfo;
			            pName = aInfo.packageName;
			            // The check uses contains rather than equals, so any package whose name
			            // includes this string qualifies.
			            if(pName.contains("com.sina.weibo")){
				            tIntent.putExtra(Intent.EXTRA_TEXT, sharemsg);
				            tIntent.setPackage(aInfo.packageName);
				            // add the created intent to the list of target shares
				            tLst.add(tIntent);
			            }
			        }
			        // With no matching package, a notice is shown and the dialog closes. The break
			        // leaves the switch, so the later dismiss is skipped.
			        if( tLst.size() == 0 ){
			        	DialogHelper.showTost(ShareDialog2.this.parent, "请先安装新浪微博");
			        	ShareDialog2.this.dismiss();
			        	break;
			        }
			        // The first matching intent becomes the chooser's main target. remove(0) takes
			        // it out of the list so the extras hold only the rest; for example, two
			        // matches give one main intent and one initial intent.
			        Intent openInChooser = Intent.createChooser(tLst.remove(0), "Select app to share");
			        if( openInChooser == null )
			            break;
			        // offer the remaining share targets as extra choices in the chooser
			        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, tLst.toArray(new Parcelable[0]));
			        try{
			            parent.startActivity(openInChooser);
			        }catch( ActivityNotFoundException e ){
			            Toast.makeText(parent, "Can't find share component to share", Toast.LENGTH_SHORT).show();
			        }
			    }
				ShareDialog2.this.dismiss();
				break;
			}
			default:
				break;
			}
		}
	};

	Context parent;
	private String sharemsg = "";

	public ShareDialog2(Context context) {
		super(context);
		this.parent = context;
	}

	public ShareDialog2(Context context, int theme) {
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
		
		mWeibo = Weibo.getInstance(parent.getString(R.string.weibo_appkey), parent.getString(R.string.weibo_rediecturl));
	}

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> shareList = new ArrayList<Map<String, Object>>();

		Map<String, Object> shareByMsg = new HashMap<String, Object>();
		shareByMsg.put("icon", R.drawable.ic_message);
		shareByMsg.put("method", "发送短信");
		shareList.add(shareByMsg);

		Map<String, Object> shareByWeibo = new HashMap<String, Object>();
		shareByWeibo.put("icon", R.drawable.ic_weibo);
		shareByWeibo.put("method", "新浪微博");
		shareList.add(shareByWeibo);

		return shareList;
	}
	
	/**
	 * Sets the text that both share paths send. Call it before the user taps a row.
	 */
	public void setShareMsg(String msg) {
		sharemsg = msg;
	}
	
	/**
	 * Queries activities in the default category that accept ACTION_SEND with text/plain. Flags of
	 * 0 add no extra filtering, and the result is an empty list when nothing matches.
	 */
	private List<ResolveInfo> getShareTargets() {
	    Intent intent = new Intent(Intent.ACTION_SEND, null);
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    intent.setType("text/plain");
	    return parent.getPackageManager().queryIntentActivities(intent, 0);
	}
}
