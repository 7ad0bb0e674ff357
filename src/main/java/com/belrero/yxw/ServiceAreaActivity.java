/*
 * Shows one service area's details from a JSON string passed in the extras under "jsonString".
 * readData loads two comma-separated raw resources that are parallel lists of ids and names;
 * loadData finds the area's name among them, uses the matching id to ask FileHelper for a picture,
 * and falls back to the nodata drawable when none is found. Text fields show phone, address, a
 * status label, details and mobile info, and serviceInfo is split into coded entries that reveal
 * facility rows. The bitmap is kept in a field so onDestroy can recycle it.
 */
package com.belrero.yxw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.yxw.util.FileHelper;
import com.belrero.yxw.util.PhotoUtil;
import com.belrero.yxw.util.StringUtil;

import java.io.InputStream;

import org.json.JSONObject;

public class ServiceAreaActivity extends HighwayInfoBaseActivity
{
	private ImageView imgPic;
	private Bitmap bitmap;
	private String[]ids;
	private String[]names;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.servicearea);
		init();
	}
	
	private void init()
	{
		JSONObject jsonObject = null;
		try
		{
			// Missing extras or bad JSON are swallowed here, leaving jsonObject null so that
			// loadData is skipped.
			String data = this.getIntent().getExtras().getString("jsonString");
			jsonObject = new JSONObject(data);
		} catch (Exception e)
		{

		}
		// Must run before loadData, which walks names and ids.
		readData();
		if(jsonObject!=null){
			loadData(jsonObject);
		}
	}
	
	private void readData()
	{
		try
		{
			InputStream is = getResources().openRawResource(R.raw.serverareaid);
			String str = FileHelper.GetStringByStream(is);
			// ids[i] belongs to names[i]; the two resources must list their entries in the same
			// order.
			ids = str.split(",");
			is = getResources().openRawResource(R.raw.serverarea);
			str = FileHelper.GetStringByStream(is);
			names = str.split(",");
		} 
		catch (Exception e)
		{
			// On failure this logs, and ids and names stay null.
			Log.e("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u53d6",
					"\u951f\u776b\u51e4\u62f7\u951f\u65a4\u62f7\u53d6\u951f\u4fa5\u7877\u62f7 \u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u7247\u951f\u776b\u51e4\u62f7\u951f\u65a4\u62f7\u793a");
		}
	}
	
	private void loadData(JSONObject serviceArea)
	{
		if (serviceArea != null)
		{
			imgPic = (ImageView) findViewById(R.id.imgPic);
			TextView tvTel = (TextView) findViewById(R.id.tvTel);
			TextView tvAddr = (TextView) findViewById(R.id.tvAddr);
			TextView tvStatus = (TextView) findViewById(R.id.tvStatus);
			TextView tvDetail = (TextView) findViewById(R.id.tvDetail);
			TextView tvWifi = (TextView) findViewById(R.id.tvWifi);
			LinearLayout llFood=(LinearLayout) findViewById(R.id.llFood);
			TextView tvFood = (TextView) findViewById(R.id.tvFood);
			LinearLayout llGas=(LinearLayout) findViewById(R.id.llGas);
			TextView tvGas = (TextView) findViewById(R.id.tvGas);
			LinearLayout llFit=(LinearLayout) findViewById(R.id.llFit);
			TextView tvFit = (TextView) findViewById(R.id.tvFit);
			LinearLayout llStore=(LinearLayout) findViewById(R.id.llStore);
			TextView tvStore = (TextView) findViewById(R.id.tvStore);
			LinearLayout llCard=(LinearLayout) findViewById(R.id.llCard);
			TextView tvCard = (TextView) findViewById(R.id.tvCard);
			String name=StringUtil.GetString(serviceArea, "name");
			this.setTitle(name);
			String id="";
			// Names are trimmed and compared ignoring case, and the first match wins; with no
			// match, id stays empty.
			for (int i = 0; i < names.length; i++)
			{
				if (names[i].trim().equalsIgnoreCase(name.trim()))
				{
					id=ids[i];
					break;
				}
			}
			bitmap = FileHelper.GetBitmapByFileName(this, "a"+id);
			if(bitmap!=null){
				// The found picture is scaled and cropped to 430 by 350.
				bitmap = PhotoUtil.createScaledBitmap(bitmap, 430, 350,PhotoUtil.ScalingLogic.CROP);
			}
			else{
				bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.nodata);
			}
			imgPic.setImageBitmap(bitmap);
			String tempString=StringUtil.GetString(serviceArea, "telphone");
			// An empty field shows the placeholder text instead.
			if(tempString.equals("")){
				tempString="暂无数据...";
			}
			tvTel.setText(tempString);
			tempString=StringUtil.GetString(serviceArea, "address");
			if(tempString.equals("")){
				tempString="暂无数据...";
			}
			tvAddr.setText(tempString);
			// "0" means open, "1" means under maintenance, and any other value, including an empty
			// one, means closed.
			if(StringUtil.GetString(serviceArea, "serviceStatus").equalsIgnoreCase("0")){
				tempString="正常开放";
			}else if(StringUtil.GetString(serviceArea, "serviceStatus").equalsIgnoreCase("1")){
				tempString="维护中";
			}else{
				tempString="关闭";
			}
			tvStatus.setText(tempString);
			tvDetail.setText(StringUtil.GetString(serviceArea, "detail"));
			tvWifi.setText(StringUtil.GetString(serviceArea, "mobileInfo"));
			tempString=StringUtil.GetString(serviceArea, "serviceInfo");
			if(!tempString.equals("")){
				// Entries are separated by ';', each starting with a 4-character code and carrying
				// its value in parentheses: "1001(92#)" shows the gas row with "92#". Code 1004
				// shows fixed text, and unknown codes are ignored.
				String[] serviceInfos=tempString.split(";");
				try
				{
					for(String item:serviceInfos){
						String info=item.substring(0, 4);
						if(info.equalsIgnoreCase("1000")){
							llFood.setVisibility(View.VISIBLE);
							tvFood.setText(item.substring(item.indexOf("(")+1, item.indexOf(")")));
						}else if(info.equalsIgnoreCase("1001")){
							llGas.setVisibility(View.VISIBLE);
							tvGas.setText(item.substring(item.indexOf("(")+1, item.indexOf(")")));
						}else if(info.equalsIgnoreCase("1002")){
							llFit.setVisibility(View.VISIBLE);
							tvFit.setText(item.substring(item.indexOf("(")+1, item.indexOf(")")));
						}else if(info.equalsIgnoreCase("1003")){
							llStore.setVisibility(View.VISIBLE);
							tvStore.setText(item.substring(item.indexOf("(")+1, item.indexOf(")")));
						}else if(info.equalsIgnoreCase("1004")){
							llCard.setVisibility(View.VISIBLE);
							tvCard.setText("粤通卡充值");
						}
					}
				} catch (Exception e)
				{
					// An entry shorter than 4 characters or without parentheses lands here; the
					// raw serviceInfo is shown in the food row with its first child hidden, and
					// rows revealed earlier in the loop stay visible.
					Toast.makeText(ServiceAreaActivity.this, "解析数据失败...", 5000).show();
					llFood.setVisibility(View.VISIBLE);
					llFood.getChildAt(0).setVisibility(View.GONE);
					tvFood.setText(tempString);
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// The bitmap is recycled before super.onDestroy, and only if it exists and has not been
		// recycled already.
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
		}
		super.onDestroy();
	}
}
