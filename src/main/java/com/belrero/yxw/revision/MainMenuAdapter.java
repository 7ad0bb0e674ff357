/*
 * Shows a six-cell grid of function icons with captions, and turns a tap on an icon into starting
 * OtherDetailActivity with a "url" and "title" extra. getView tags each icon with its position and
 * attaches the shared touch listener. On touch-down the icon is dimmed with a color filter; on
 * touch-up it is restored, and the stored position picks the page in doAction. Position 5 reuses
 * the previous drawable, but gets an empty caption and a hidden icon, so it acts as a blank cell
 * with no case in doAction.
 */
package com.belrero.yxw.revision;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.yxw.R;

public class MainMenuAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater inflater;
	
	 /**
	  * Drawables in grid order. The array length sets getCount, and each index is also the
	  * position switched on in getView and doAction, so adding a cell means extending all three.
	  */
	 private Integer[] mFunctionPics = {
		      R.drawable.main_menu_szt, R.drawable.main_menu_train,
		      R.drawable.main_menu_weibo, R.drawable.main_menu_kuaidi,
		      R.drawable.main_menu_peixun, R.drawable.main_menu_peixun
		  };

	 public MainMenuAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mFunctionPics.length;
	}
	

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than a data object.
		return position;
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	} 

	  /**
	   * A view is inflated only when no recycled view is passed in, and the holder stored as its
	   * tag avoids repeated findViewById calls on reuse. The touch listener is attached once per
	   * inflated view, but the position tag is rewritten on every bind so that a recycled icon
	   * reports its new position.
	   */
	  public View getView(int position, View convertView, ViewGroup parent) {
		  GirdHolder temp;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.activity_main_grid_view_item, null);
			 temp = new GirdHolder();
			 temp.phone_function_pic = (ImageView) convertView.findViewById(R.id.function_view);
			 convertView.setTag(temp);
			 temp.name = (TextView)convertView.findViewById(R.id.name);
			 temp.phone_function_pic.setOnTouchListener(onTouchListener);
		}else{
			temp = (GirdHolder) convertView.getTag();
		}

		// Read back by onTouchListener on ACTION_UP to choose which page to open.
		temp.phone_function_pic.setTag(position);
		temp.phone_function_pic.setImageResource(mFunctionPics[position]);
		switch (position) {
		case 0:
			temp.name.setText("深圳通");
			break;
		case 1:
			temp.name.setText("火车票");
			break;
		case 2:
			temp.name.setText("交委微博");
			break;
		case 3:
			temp.name.setText("快递查询");
			break;
		case 4:
			temp.name.setText("驾驶培训");
			break;
		case 5:
			temp.name.setText("");
			temp.phone_function_pic.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		return convertView;
	}
	    
	  private class GirdHolder {
			ImageView phone_function_pic;
			TextView name;
	    }

	  /**
	   * Returning true consumes ACTION_DOWN, which the view needs in order to receive the later UP
	   * or CANCEL of the same gesture.
	   */
	  @SuppressLint("ClickableViewAccessibility")
	  public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	      switch (event.getAction()) {
	      case MotionEvent.ACTION_DOWN:
	    	  // An offset of -80 darkens the icon as pressed feedback until the gesture ends.
	    	  changeLight((ImageView) v, -80);
	    	break;
	      case MotionEvent.ACTION_UP:
	    	  changeLight((ImageView) v, 0);
	    	  doAction((Integer)v.getTag());
	    	  break;
	      case MotionEvent.ACTION_MOVE:
	       
	        break;
	      // A cancelled gesture only restores brightness and opens nothing.
	      case MotionEvent.ACTION_CANCEL:
	    	  changeLight((ImageView) v, 0);
	        break;
	      default:
	        break;
	      }
	      return true;
	    }
	  };
	  
	  /**
	   * Positions 0 to 4 each start OtherDetailActivity with their own url and title; position 5
	   * and any other value fall to default and do nothing.
	   */
	  private void doAction(int position){
			switch (position) {
			case 0://深圳通
				Intent shenzhentong = new Intent(mContext,OtherDetailActivity.class);
				shenzhentong.putExtra("url",
						"http://transit-info.example/more/深圳通/DefaultWeb.aspx");
				shenzhentong.putExtra("title", "深圳通");
				mContext.startActivity(shenzhentong);
				break;
			case 1://火车票
				Intent railwayintent = new Intent(mContext,OtherDetailActivity.class);
				railwayintent.putExtra("url",
						"http://transit-info.example/more/railway/");
				railwayintent.putExtra("title", "火车票");
				mContext.startActivity(railwayintent);
				break;
			case 2://微博
				Intent gfjyw = new Intent(mContext,OtherDetailActivity.class);
				gfjyw.putExtra("url",
						"http://m.weibo.cn/u/1000000001");
				gfjyw.putExtra("title", "微博");
				mContext.startActivity(gfjyw);
				break;
			case 3://快递
				Intent scjyw = new Intent(mContext,OtherDetailActivity.class);
				scjyw.putExtra("url",
						"http://transit-info.example/more/快递100/DefaultWeb.aspx");
				scjyw.putExtra("title", "快递");
				mContext.startActivity(scjyw);
				break;
			case 4://驾驶培训
				Intent qjcyw = new Intent(mContext,OtherDetailActivity.class);
				qjcyw.putExtra("url",
						"http://transit-info.example/more/驾驶培训/DefaultWeb.aspx");
				qjcyw.putExtra("title", "驾驶培训");
				mContext.startActivity(qjcyw);
				break;
			
			default:
				break;
			}
	  }
	  
	  /**
	   * The 4x5 matrix adds brightness to red, green and blue and leaves alpha alone. For example,
	   * a channel of 200 with -80 becomes 120, and results are clamped to 0..255. Passing 0 gives
	   * the identity matrix, which restores the original look.
	   */
	  private void changeLight(ImageView imageview, int brightness) {
		  ColorMatrix matrix = new ColorMatrix();
		  matrix.set(new float[] { 
				  1, 0, 0, 0, brightness,
				  0, 1, 0, 0, brightness, 
				  0, 0, 1, 0, brightness, 
				  0, 0, 0, 1, 0 
				}
		   );
		  imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
	  } 
}
