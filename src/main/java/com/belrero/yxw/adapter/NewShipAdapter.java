/*
 * Adapts a list of ShipData entries into Android list rows, one row per entry. Each row shows a
 * time, fixed start and end labels, and three groups of three prices, each group with a ticket
 * count. getView inflates the row layout only when no recycled view is passed, and caches its
 * TextViews in a ViewHolder stored as the view's tag. On every call it reads the entry's
 * class-type list to fill in texts and colors. The first, second and third class-type entries feed
 * the numpu/pprice1/xprice2/lprice3, numtou/tprice and numte/teprice views, in that order.
 */
package com.belrero.yxw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.ShipData;

import java.util.List;

/**
 * Positions from the list view map directly to indexes in shipDatas; the adapter adds no filtering
 * or sorting of its own.
 */
public class NewShipAdapter extends BaseAdapter{

	/**
	 * Backing list; the constructor stores the caller's reference, so later changes to that same
	 * list show up once notifyDataSetChanged is called.
	 */
	List<ShipData> shipDatas;
	Context context;
	/**
	 * Start and end label texts, the same for every row; they never change after construction.
	 */
	private String tvstart;
	private String tvend;

	
	/**
	 * Stores all four arguments as given, without checks; getCount and getView call methods on the
	 * list, so it must not be null.
	 */
	public NewShipAdapter(List<ShipData> shipDatas, Context context,String tvstart,String tvend) {
		this.shipDatas=shipDatas;
		this.context=context;
		this.tvstart=tvstart;
		this.tvend=tvend;
	}
	
	@Override
	public int getCount() {
		// Row count equals the list size, so an empty list shows no rows and getView is never
		// called.
		return shipDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the ShipData entry itself; position must lie in 0 to getCount() - 1 or the list
		// throws.
		return shipDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an id stays tied to an entry only while the list order
		// does not change.
		return position;
	}

	/**
	 * SuppressLint only silences the lint check for newer-API calls in this method; it has no
	 * effect at run time.
	 */
	@SuppressLint("NewApi") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no row is available for reuse. The layout is inflated with
		// attachToRoot false because the list view attaches the row itself. Every TextView is
		// looked up once and kept in a ViewHolder, so later reuses of this view skip findViewById.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.newshipadapter_item, parent,false);
			TextView tvtime=(TextView) convertView.findViewById(R.id.tvtime);
			TextView tvstart=(TextView) convertView.findViewById(R.id.tvstart);
			TextView tvend=(TextView) convertView.findViewById(R.id.tvend);
			TextView pprice1=(TextView) convertView.findViewById(R.id.pprice1);
			TextView xprice2=(TextView) convertView.findViewById(R.id.xprice2);
			TextView lprice3=(TextView) convertView.findViewById(R.id.lprice3);
			TextView teprice1=(TextView) convertView.findViewById(R.id.teprice1);
			TextView teprice2=(TextView) convertView.findViewById(R.id.teprice2);
			TextView teprice3=(TextView) convertView.findViewById(R.id.teprice3);
			TextView tprice1=(TextView) convertView.findViewById(R.id.tprice1);
			TextView tprice2=(TextView) convertView.findViewById(R.id.tprice2);
			TextView tprice3=(TextView) convertView.findViewById(R.id.tprice3);
			
			TextView class1=(TextView) convertView.findViewById(R.id.class1);
			TextView class2=(TextView) convertView.findViewById(R.id.class2);
			TextView class3=(TextView) convertView.findViewById(R.id.class3);
			TextView class4=(TextView) convertView.findViewById(R.id.class4);
			TextView class5=(TextView) convertView.findViewById(R.id.class5);
			TextView class6=(TextView) convertView.findViewById(R.id.class6);
			TextView class7=(TextView) convertView.findViewById(R.id.class7);
			TextView class8=(TextView) convertView.findViewById(R.id.class8);
			TextView class9=(TextView) convertView.findViewById(R.id.class9);
			TextView class10=(TextView) convertView.findViewById(R.id.class10);
			TextView class11=(TextView) convertView.findViewById(R.id.class11);
			TextView class12=(TextView) convertView.findViewById(R.id.class12);
			
			TextView numte=(TextView) convertView.findViewById(R.id.numte);
			TextView numtou=(TextView) convertView.findViewById(R.id.numtou);
			TextView numpu=(TextView) convertView.findViewById(R.id.numpu);
			ViewHolder holder=new ViewHolder();
			holder.setNumpu(numpu);
			holder.setNumte(numte);
			holder.setNumtou(numtou);
			holder.setTvtime(tvtime);
			holder.setTvstart(tvstart);
			holder.setTvend(tvend);
			holder.setLprice3(lprice3);
			holder.setPprice1(pprice1);
			holder.setXprice2(xprice2);
			holder.setTeprice1(teprice1);
			holder.setTeprice2(teprice2);
			holder.setTeprice3(teprice3);
			holder.setTprice1(tprice1);
			holder.setTprice2(tprice2);
			holder.setTprice3(tprice3);
			
			holder.setClass1(class1);
			holder.setClass2(class2);
			holder.setClass3(class3);
			holder.setClass4(class4);
			holder.setClass5(class5);
			holder.setClass6(class6);
			holder.setClass7(class7);
			holder.setClass8(class8);
			holder.setClass9(class9);
			holder.setClass10(class10);
			holder.setClass11(class11);
			holder.setClass12(class12);
			
			// The holder travels with the view as its tag; both branches below read it back with
			// getTag, so this must happen before any data is bound.
			convertView.setTag(holder);
		}
		// Binding runs on every call, for new and recycled views alike; the time is read first
		// because both branches below show it.
		String time=shipDatas.get(position).getTime();
		
		// With three or more class types only the first three entries are used and any extras are
		// ignored. With zero or one entry neither branch runs, and the row keeps whatever texts
		// and colors the view already had: the layout's when freshly inflated, or an earlier row's
		// when recycled.
		if(shipDatas.get(position).getClassTypes().size()>=3){
			// Ticket counts come from entries 0, 1 and 2 in that order; the local names numpu,
			// numtou and numte match the TextViews they end up in.
			String numpu=shipDatas.get(position).getClassTypes().get(0).getTicketnum();
			String numtou=shipDatas.get(position).getClassTypes().get(1).getTicketnum();
			String numte=shipDatas.get(position).getClassTypes().get(2).getTicketnum();
			
			// Each class type supplies three price strings. For entry 0 they go to pprice1,
			// xprice2 and lprice3; for entries 1 and 2 they go to the matching 1, 2, 3 views.
			String pprice1=shipDatas.get(position).getClassTypes().get(0).getPrice1();
			String pprice2=shipDatas.get(position).getClassTypes().get(0).getPrice2();
			String pprice3=shipDatas.get(position).getClassTypes().get(0).getPrice3();
			// Only a third price of exactly "0" is swapped for "--", so the display step can leave
			// off the currency suffix; text such as "0.0" or "00" does not match and is shown as a
			// price.
			if("0".equals(pprice3)){
				pprice3="--";
			}
			String tprice1=shipDatas.get(position).getClassTypes().get(1).getPrice1();
			String tprice2=shipDatas.get(position).getClassTypes().get(1).getPrice2();
			String tprice3=shipDatas.get(position).getClassTypes().get(1).getPrice3();
			if("0".equals(tprice3)){
				tprice3="--";
			}
			String teprice1=shipDatas.get(position).getClassTypes().get(2).getPrice1();
			String teprice2=shipDatas.get(position).getClassTypes().get(2).getPrice2();
			String teprice3=shipDatas.get(position).getClassTypes().get(2).getPrice3();
			if("0".equals(teprice3)){
				teprice3="--";
			}
			// The cast holds for views tagged with a ViewHolder in the inflate step above; the
			// strings are all prepared before any view is touched.
			ViewHolder holder=(ViewHolder) convertView.getTag();
			// The labels come from the constructor fields, not from ShipData, so every row shows
			// the same start and end text.
			holder.getTvstart().setText(this.tvstart);//出发
			holder.getTvend().setText(this.tvend);//终点
			holder.getTvtime().setText(time);
			// Count rule: null or empty shows "--". Otherwise the string is parsed, values up to 9
			// are shown as written with 张 appended, and larger ones show ">9张". For example "3"
			// gives "3张" and "12" gives ">9张", while "07" gives "07张" because the original string,
			// not the parsed number, is displayed.
			if(numpu!=null&&numpu.length()>0){
				// Integer.parseInt throws NumberFormatException for any non-integer text such as
				// "5.0" or " 3", and nothing here catches it.
				int np=Integer.parseInt(numpu);
				// Negative counts also pass this test, so "-1" shows as "-1张".
				if(np<=9){
					holder.getNumpu().setText(numpu+"张");
				}else{
					holder.getNumpu().setText(">9张");
				}
			}else{
				holder.getNumpu().setText("--");
			}
			
			if(numtou!=null&&numtou.length()>0){
				int np=Integer.parseInt(numtou);
				if(np<=9){
					holder.getNumtou().setText(numtou+"张");
				}else{
					holder.getNumtou().setText(">9张");
				}
			}else{
				holder.getNumtou().setText("--");
			}
			
			if(numte!=null&&numte.length()>0){
				int np=Integer.parseInt(numte);
				if(np<=9){
					holder.getNumte().setText(numte+"张");
				}else{
					holder.getNumte().setText(">9张");
				}
			}else{
				holder.getNumte().setText("--");
			}
			
			// The first two prices always get 元 appended without a check; a null price would read
			// "null元", since Java string concatenation turns null into "null".
			holder.getPprice1().setText(pprice1+"元");
			holder.getXprice2().setText(pprice2+"元");
			// Only the third price can be "--" at this point, so only it needs the check that
			// leaves the suffix off.
			if("--".equals(pprice3)){
				holder.getLprice3().setText(pprice3);
			}else{
				holder.getLprice3().setText(pprice3+"元");
			}
			holder.getTprice1().setText(tprice1+"元");
			holder.getTprice2().setText(tprice2+"元");
			if("--".equals(tprice3)){
				holder.getTprice3().setText(tprice3);
			}else{
				holder.getTprice3().setText(tprice3+"元");
			}
			holder.getTeprice1().setText(teprice1+"元");
			holder.getTeprice2().setText(teprice2+"元");
			if("--".equals(teprice3)){
				holder.getTeprice3().setText(teprice3);
			}else{
				holder.getTeprice3().setText(teprice3+"元");
			}
			// An isovertime of 1 grays every text view in the row, labels included; any other
			// value restores the normal colors. Both arms set all twenty-seven views because a
			// recycled row keeps the colors of the row it showed before, so skipping one would
			// carry gray or black over from another row.
			if(shipDatas.get(position).getIsovertime()==1){
				holder.getLprice3().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getNumpu().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getNumte().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getNumtou().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getPprice1().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTeprice1().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTeprice2().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTeprice3().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTprice1().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTprice2().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTprice3().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTvend().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTvstart().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTvtime().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getXprice2().setTextColor(Color.parseColor("#BCBCBC"));
				
				holder.getClass1().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass2().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass3().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass4().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass5().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass6().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass7().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass8().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass9().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass10().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass11().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass12().setTextColor(Color.parseColor("#BCBCBC"));
			}else{
				// In the normal state prices, labels and class texts are black, while the three
				// ticket counts are red.
				holder.getLprice3().setTextColor(Color.parseColor("#000000"));
				holder.getNumpu().setTextColor(Color.parseColor("#ff0000"));
				holder.getNumte().setTextColor(Color.parseColor("#ff0000"));
				holder.getNumtou().setTextColor(Color.parseColor("#ff0000"));
				holder.getPprice1().setTextColor(Color.parseColor("#000000"));
				holder.getTeprice1().setTextColor(Color.parseColor("#000000"));
				holder.getTeprice2().setTextColor(Color.parseColor("#000000"));
				holder.getTeprice3().setTextColor(Color.parseColor("#000000"));
				holder.getTprice1().setTextColor(Color.parseColor("#000000"));
				holder.getTprice2().setTextColor(Color.parseColor("#000000"));
				holder.getTprice3().setTextColor(Color.parseColor("#000000"));
				holder.getTvend().setTextColor(Color.parseColor("#000000"));
				holder.getTvstart().setTextColor(Color.parseColor("#000000"));
				holder.getTvtime().setTextColor(Color.parseColor("#000000"));
				holder.getXprice2().setTextColor(Color.parseColor("#000000"));
				
				holder.getClass1().setTextColor(Color.parseColor("#000000"));
				holder.getClass2().setTextColor(Color.parseColor("#000000"));
				holder.getClass3().setTextColor(Color.parseColor("#000000"));
				holder.getClass4().setTextColor(Color.parseColor("#000000"));
				holder.getClass5().setTextColor(Color.parseColor("#000000"));
				holder.getClass6().setTextColor(Color.parseColor("#000000"));
				holder.getClass7().setTextColor(Color.parseColor("#000000"));
				holder.getClass8().setTextColor(Color.parseColor("#000000"));
				holder.getClass9().setTextColor(Color.parseColor("#000000"));
				holder.getClass10().setTextColor(Color.parseColor("#000000"));
				holder.getClass11().setTextColor(Color.parseColor("#000000"));
				holder.getClass12().setTextColor(Color.parseColor("#000000"));
			}
		}
		// This branch and the one above never both run, since their size tests exclude each other.
		// The third group's count and prices are set to "--" rather than left alone, so a recycled
		// row cannot keep showing an earlier row's third-group values.
		if(shipDatas.get(position).getClassTypes().size()==2){//只有客运和头等没有特等
			String numpu=shipDatas.get(position).getClassTypes().get(0).getTicketnum();
			String numtou=shipDatas.get(position).getClassTypes().get(1).getTicketnum();
			
			String pprice1=shipDatas.get(position).getClassTypes().get(0).getPrice1();
			String pprice2=shipDatas.get(position).getClassTypes().get(0).getPrice2();
			String pprice3=shipDatas.get(position).getClassTypes().get(0).getPrice3();
			if("0".equals(pprice3)){
				pprice3="--";
			}
			String tprice1=shipDatas.get(position).getClassTypes().get(1).getPrice1();
			String tprice2=shipDatas.get(position).getClassTypes().get(1).getPrice2();
			String tprice3=shipDatas.get(position).getClassTypes().get(1).getPrice3();
			if("0".equals(tprice3)){
				tprice3="--";
			}
			ViewHolder holder=(ViewHolder) convertView.getTag();
			holder.getTvstart().setText(this.tvstart);//出发
			holder.getTvend().setText(this.tvend);//终点
			holder.getTvtime().setText(time);
			if(numpu!=null&&numpu.length()>0){
				int np=Integer.parseInt(numpu);
				if(np<=9){
					holder.getNumpu().setText(numpu+"张");
				}else{
					holder.getNumpu().setText(">9张");
				}
			}else{
				holder.getNumpu().setText("--");
			}
			
			if(numtou!=null&&numtou.length()>0){
				int np=Integer.parseInt(numtou);
				if(np<=9){
					holder.getNumtou().setText(numtou+"张");
				}else{
					holder.getNumtou().setText(">9张");
				}
			}else{
				holder.getNumtou().setText("--");
			}
			// Placeholder count for the group with no data; numte still gets the red or gray color
			// below like the other counts.
			holder.getNumte().setText("--");
			
			holder.getPprice1().setText(pprice1+"元");
			holder.getXprice2().setText(pprice2+"元");
			if("--".equals(pprice3)){
				holder.getLprice3().setText(pprice3);
			}else{
				holder.getLprice3().setText(pprice3+"元");
			}
			holder.getTprice1().setText(tprice1+"元");
			holder.getTprice2().setText(tprice2+"元");
			if("--".equals(tprice3)){
				holder.getTprice3().setText(tprice3);
			}else{
				holder.getTprice3().setText(tprice3+"元");
			}
			// The three third-group prices show "--" with no 元 suffix, matching how a zero third
			// price is shown elsewhere.
			holder.getTeprice1().setText("--");
			holder.getTeprice2().setText("--");
			holder.getTeprice3().setText("--");
			// Same coloring as the three-entry branch, so the "--" placeholders are grayed or
			// blackened along with the rest of the row.
			if(shipDatas.get(position).getIsovertime()==1){
				holder.getLprice3().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getNumpu().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getNumte().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getNumtou().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getPprice1().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTeprice1().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTeprice2().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTeprice3().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTprice1().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTprice2().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTprice3().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTvend().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTvstart().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getTvtime().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getXprice2().setTextColor(Color.parseColor("#BCBCBC"));
				
				holder.getClass1().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass2().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass3().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass4().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass5().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass6().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass7().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass8().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass9().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass10().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass11().setTextColor(Color.parseColor("#BCBCBC"));
				holder.getClass12().setTextColor(Color.parseColor("#BCBCBC"));
			}else{
				holder.getLprice3().setTextColor(Color.parseColor("#000000"));
				holder.getNumpu().setTextColor(Color.parseColor("#ff0000"));
				holder.getNumte().setTextColor(Color.parseColor("#ff0000"));
				holder.getNumtou().setTextColor(Color.parseColor("#ff0000"));
				holder.getPprice1().setTextColor(Color.parseColor("#000000"));
				holder.getTeprice1().setTextColor(Color.parseColor("#000000"));
				holder.getTeprice2().setTextColor(Color.parseColor("#000000"));
				holder.getTeprice3().setTextColor(Color.parseColor("#000000"));
				holder.getTprice1().setTextColor(Color.parseColor("#000000"));
				holder.getTprice2().setTextColor(Color.parseColor("#000000"));
				holder.getTprice3().setTextColor(Color.parseColor("#000000"));
				holder.getTvend().setTextColor(Color.parseColor("#000000"));
				holder.getTvstart().setTextColor(Color.parseColor("#000000"));
				holder.getTvtime().setTextColor(Color.parseColor("#000000"));
				holder.getXprice2().setTextColor(Color.parseColor("#000000"));
				
				holder.getClass1().setTextColor(Color.parseColor("#000000"));
				holder.getClass2().setTextColor(Color.parseColor("#000000"));
				holder.getClass3().setTextColor(Color.parseColor("#000000"));
				holder.getClass4().setTextColor(Color.parseColor("#000000"));
				holder.getClass5().setTextColor(Color.parseColor("#000000"));
				holder.getClass6().setTextColor(Color.parseColor("#000000"));
				holder.getClass7().setTextColor(Color.parseColor("#000000"));
				holder.getClass8().setTextColor(Color.parseColor("#000000"));
				holder.getClass9().setTextColor(Color.parseColor("#000000"));
				holder.getClass10().setTextColor(Color.parseColor("#000000"));
				holder.getClass11().setTextColor(Color.parseColor("#000000"));
				holder.getClass12().setTextColor(Color.parseColor("#000000"));
			}
			
		}
		// Returned for both new and recycled rows; when neither branch ran, it is returned with no
		// data bound by this call.
		return convertView;
	}

	/**
	 * Holds the row's twenty-seven TextViews. It is filled once per inflated view through its
	 * setters, read through its getters on each bind, and has no logic of its own.
	 */
	private class ViewHolder{
		private TextView  tvtime;
		private TextView  tvstart;
		private TextView  tvend;
		private TextView  pprice1;
		private TextView  xprice2;
		private TextView  lprice3;
		
		
		private TextView  tprice1;
		private TextView  tprice2;
		private TextView  tprice3;
		private TextView  teprice1;
		private TextView  teprice2;
		private TextView  teprice3;
		private TextView  numpu;
		private TextView  numtou;
		private TextView  numte;
		
		
		/**
		 * The twelve class views only ever get a text color from getView, never text, so whatever
		 * text they show is not set by this adapter.
		 */
		private TextView  class1;
		private TextView  class2;
		private TextView  class3;
		private TextView  class4;
		private TextView  class5;
		private TextView  class6;
		private TextView  class7;
		private TextView  class8;
		private TextView  class9;
		private TextView  class10;
		private TextView  class11;
		private TextView  class12;
		
		
		/**
		 * Each view is set once in the inflate step of getView and never replaced, so a getter
		 * returns the same view for the life of the row view.
		 */
		public TextView getClass1() {
			return class1;
		}
		public void setClass1(TextView class1) {
			this.class1 = class1;
		}
		public TextView getClass2() {
			return class2;
		}
		public void setClass2(TextView class2) {
			this.class2 = class2;
		}
		public TextView getClass3() {
			return class3;
		}
		public void setClass3(TextView class3) {
			this.class3 = class3;
		}
		public TextView getClass4() {
			return class4;
		}
		public void setClass4(TextView class4) {
			this.class4 = class4;
		}
		public TextView getClass5() {
			return class5;
		}
		public void setClass5(TextView class5) {
			this.class5 = class5;
		}
		public TextView getClass6() {
			return class6;
		}
		public void setClass6(TextView class6) {
			this.class6 = class6;
		}
		public TextView getClass7() {
			return class7;
		}
		public void setClass7(TextView class7) {
			this.class7 = class7;
		}
		public TextView getClass8() {
			return class8;
		}
		public void setClass8(TextView class8) {
			this.class8 = class8;
		}
		public TextView getClass9() {
			return class9;
		}
		public void setClass9(TextView class9) {
			this.class9 = class9;
		}
		public TextView getClass10() {
			return class10;
		}
		public void setClass10(TextView class10) {
			this.class10 = class10;
		}
		public TextView getClass11() {
			return class11;
		}
		public void setClass11(TextView class11) {
			this.class11 = class11;
		}
		public TextView getClass12() {
			return class12;
		}
		public void setClass12(TextView class12) {
			this.class12 = class12;
		}
		public TextView getTvtime() {
			return tvtime;
		}
		public void setTvtime(TextView tvtime) {
			this.tvtime = tvtime;
		}
		public TextView getTvstart() {
			return tvstart;
		}
		public void setTvstart(TextView tvstart) {
			this.tvstart = tvstart;
		}
		public TextView getTvend() {
			return tvend;
		}
		public void setTvend(TextView tvend) {
			this.tvend = tvend;
		}
		public TextView getPprice1() {
			return pprice1;
		}
		public void setPprice1(TextView pprice1) {
			this.pprice1 = pprice1;
		}
		public TextView getXprice2() {
			return xprice2;
		}
		public void setXprice2(TextView xprice2) {
			this.xprice2 = xprice2;
		}
		public TextView getLprice3() {
			return lprice3;
		}
		public void setLprice3(TextView lprice3) {
			this.lprice3 = lprice3;
		}
		public TextView getTprice1() {
			return tprice1;
		}
		public void setTprice1(TextView tprice1) {
			this.tprice1 = tprice1;
		}
		public TextView getTprice2() {
			return tprice2;
		}
		public void setTprice2(TextView tprice2) {
			this.tprice2 = tprice2;
		}
		public TextView getTprice3() {
			return tprice3;
		}
		public void setTprice3(TextView tprice3) {
			this.tprice3 = tprice3;
		}
		public TextView getTeprice1() {
			return teprice1;
		}
		public void setTeprice1(TextView teprice1) {
			this.teprice1 = teprice1;
		}
		public TextView getTeprice2() {
			return teprice2;
		}
		public void setTeprice2(TextView teprice2) {
			this.teprice2 = teprice2;
		}
		public TextView getTeprice3() {
			return teprice3;
		}
		public void setTeprice3(TextView teprice3) {
			this.teprice3 = teprice3;
		}
		public TextView getNumte() {
			return numte;
		}
		public void setNumte(TextView numte) {
			this.numte = numte;
		}
		public TextView getNumtou() {
			return numtou;
		}
		public void setNumtou(TextView numtou) {
			this.numtou = numtou;
		}
		public TextView getNumpu() {
			return numpu;
		}
		public void setNumpu(TextView numpu) {
			this.numpu = numpu;
		}
	}
}
