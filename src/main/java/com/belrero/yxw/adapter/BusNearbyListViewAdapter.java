/*
 * Binds list rows of nearby-search keyword buttons. Each row has a title, a logo, an arrow image,
 * six keyword buttons and an optional bottom strip holding four more. initView looks up the child
 * views once per inflated row, gives every button its own KeyClick and stores a ViewHolder as the
 * row's tag. getView then fills the text and tags each button with the row's item. Tapping a
 * non-empty button records the keyword in one of two recent-search histories through
 * databaseManager, then opens the nearby list screen with the keyword and this adapter's longitude
 * and latitude.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.belrero.yxw.NearbyListActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.BusNearbyListViewItem;
import com.belrero.yxw.bean.BusNearbyRecent;
import com.belrero.yxw.bean.SelfDNearRecent;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.manager.DatabaseManager;

public class BusNearbyListViewAdapter extends BaseArrayAdapter<BusNearbyListViewItem> {
    /**
     * Used only by KeyClick, to write the recent-search history entries.
     */
    private final DatabaseManager databaseManager = new DatabaseManager();
    /**
     * Integer coordinates set by the caller. They are read when a button is tapped, so the values
     * current at that moment are the ones sent.
     */
    private int longitude;
    private int latitude;

    public BusNearbyListViewAdapter(Context context, int resource) {
        super(context, resource);
    }

    public int getLongitude() {
        return longitude;
    }

    /**
     * Returns this so longitude and latitude can be set in one chained call.
     */
    public BusNearbyListViewAdapter setLongitude(int longitude) {
        this.longitude = longitude;
        return this;
    }

    public int getLatitude() {
        return latitude;
    }

    public BusNearbyListViewAdapter setLatitude(int latitude) {
        this.latitude = latitude;
        return this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // initView attaches the holder as the tag, and the getTag call below depends on it having
        // run for every fresh view.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listview_bus_nearby_item, parent, false);

            ViewHolder holder = new ViewHolder();
            initView(convertView, holder);
        }

        BusNearbyListViewItem item = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.getTvTitle().setText(item.getTitle());
        // The color is a packed color int supplied by the item, not a resource id.
        holder.getTvTitle().setTextColor(item.getTitleColor());
        holder.getIvArrows().setImageResource(item.getArrowsResId());
        holder.getIvLogo().setImageResource(item.getLogoResId());
        holder.getBtnKey1().setText(item.getKey1());
        holder.getBtnKey2().setText(item.getKey2());
        holder.getBtnKey3().setText(item.getKey3());
        holder.getBtnKey4().setText(item.getKey4());
        holder.getBtnKey5().setText(item.getKey5());
        holder.getBtnKey6().setText(item.getKey6());
        // Each button carries the row's item, so KeyClick can use the item title when the button
        // reads "其他".
        holder.getBtnKey1().setTag(item);
        holder.getBtnKey2().setTag(item);
        holder.getBtnKey3().setTag(item);
        holder.getBtnKey4().setTag(item);
        holder.getBtnKey5().setTag(item);
        holder.getBtnKey6().setTag(item);

        // Keys 7 to 10 are filled only when the strip is shown. When it is hidden they keep the
        // text and tags of an earlier bind, but those are not visible.
        if (item.isShowBottom()) {
            holder.getBtnKey7().setText(item.getKey7());
            holder.getBtnKey8().setText(item.getKey8());
            holder.getBtnKey9().setText(item.getKey9());
            holder.getBtnKey10().setText(item.getKey10());
            holder.getBtnKey7().setTag(item);
            holder.getBtnKey8().setTag(item);
            holder.getBtnKey9().setTag(item);
            holder.getBtnKey10().setTag(item);
            holder.getLlBottom().setVisibility(View.VISIBLE);
        } else {
            holder.getLlBottom().setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Called once per newly inflated row. The listeners set here stay with the view through
     * recycling, and the holder becomes the row's tag at the end.
     */
    private void initView(View convertView, ViewHolder holder) {
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        ImageView ivLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
        ImageView ivArrows = (ImageView) convertView.findViewById(R.id.ivArrows);
        Button btnKey1 = (Button) convertView.findViewById(R.id.btnKey1);
        Button btnKey2 = (Button) convertView.findViewById(R.id.btnKey2);
        Button btnKey3 = (Button) convertView.findViewById(R.id.btnKey3);
        Button btnKey4 = (Button) convertView.findViewById(R.id.btnKey4);
        Button btnKey5 = (Button) convertView.findViewById(R.id.btnKey5);
        Button btnKey6 = (Button) convertView.findViewById(R.id.btnKey6);
        Button btnKey7 = (Button) convertView.findViewById(R.id.btnKey7);
        Button btnKey8 = (Button) convertView.findViewById(R.id.btnKey8);
        Button btnKey9 = (Button) convertView.findViewById(R.id.btnKey9);
        Button btnKey10 = (Button) convertView.findViewById(R.id.btnKey10);

        // Each button gets its own KeyClick instance, but the handler keeps no state and reads
        // everything from the clicked view.
        btnKey1.setOnClickListener(new KeyClick());
        btnKey2.setOnClickListener(new KeyClick());
        btnKey3.setOnClickListener(new KeyClick());
        btnKey4.setOnClickListener(new KeyClick());
        btnKey5.setOnClickListener(new KeyClick());
        btnKey6.setOnClickListener(new KeyClick());
        btnKey7.setOnClickListener(new KeyClick());
        btnKey8.setOnClickListener(new KeyClick());
        btnKey9.setOnClickListener(new KeyClick());
        btnKey10.setOnClickListener(new KeyClick());

        LinearLayout llBottom = (LinearLayout) convertView.findViewById(R.id.llBottom);
        // The setter order has no effect, since each setter stores one view and returns the holder
        // for chaining.
        holder.setIvArrows(ivArrows).setIvLogo(ivLogo).setLlBottom(llBottom).setBtnKey1(
                btnKey1).setBtnKey10(btnKey10).setBtnKey2(btnKey2).setBtnKey3(
                btnKey3).setBtnKey4(btnKey4).setBtnKey5(btnKey5).setBtnKey6(btnKey6).setBtnKey7(
                btnKey7).setBtnKey8(btnKey8).setBtnKey9(btnKey9).setTvTitle(tvTitle);
        convertView.setTag(holder);
    }

    private class ViewHolder {
        private TextView tvTitle;
        private ImageView ivLogo, ivArrows;
        private Button btnKey1, btnKey2, btnKey3, btnKey4, btnKey5, btnKey6, btnKey7, btnKey8, btnKey9, btnKey10;
        private LinearLayout llBottom;

        public TextView getTvTitle() {
            return tvTitle;
        }

        public ViewHolder setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
            return this;
        }

        public ImageView getIvLogo() {
            return ivLogo;
        }

        public ViewHolder setIvLogo(ImageView ivLogo) {
            this.ivLogo = ivLogo;
            return this;
        }

        public ImageView getIvArrows() {
            return ivArrows;
        }

        public ViewHolder setIvArrows(ImageView ivArrows) {
            this.ivArrows = ivArrows;
            return this;
        }

        public Button getBtnKey1() {
            return btnKey1;
        }

        public ViewHolder setBtnKey1(Button btnKey1) {
            this.btnKey1 = btnKey1;
            return this;
        }

        public Button getBtnKey2() {
            return btnKey2;
        }

        public ViewHolder setBtnKey2(Button btnKey2) {
            this.btnKey2 = btnKey2;
            return this;
        }

        public Button getBtnKey3() {
            return btnKey3;
        }

        public ViewHolder setBtnKey3(Button btnKey3) {
            this.btnKey3 = btnKey3;
            return this;
        }

        public Button getBtnKey4() {
            return btnKey4;
        }

        public ViewHolder setBtnKey4(Button btnKey4) {
            this.btnKey4 = btnKey4;
            return this;
        }

        public Button getBtnKey5() {
            return btnKey5;
        }

        public ViewHolder setBtnKey5(Button btnKey5) {
            this.btnKey5 = btnKey5;
            return this;
        }

        public Button getBtnKey6() {
            return btnKey6;
        }

        public ViewHolder setBtnKey6(Button btnKey6) {
            this.btnKey6 = btnKey6;
            return this;
        }

        public Button getBtnKey7() {
            return btnKey7;
        }

        public ViewHolder setBtnKey7(Button btnKey7) {
            this.btnKey7 = btnKey7;
            return this;
        }

        public Button getBtnKey8() {
            return btnKey8;
        }

        public ViewHolder setBtnKey8(Button btnKey8) {
            this.btnKey8 = btnKey8;
            return this;
        }

        public Button getBtnKey9() {
            return btnKey9;
        }

        public ViewHolder setBtnKey9(Button btnKey9) {
            this.btnKey9 = btnKey9;
            return this;
        }

        public Button getBtnKey10() {
            return btnKey10;
        }

        public ViewHolder setBtnKey10(Button btnKey10) {
            this.btnKey10 = btnKey10;
            return this;
        }

        public LinearLayout getLlBottom() {
            return llBottom;
        }

        public ViewHolder setLlBottom(LinearLayout llBottom) {
            this.llBottom = llBottom;
            return this;
        }
    }

    private class KeyClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // KeyClick is attached only to the keyword buttons in initView, so the clicked view is
            // always a Button.
            Button btnKey = (Button) v;
            CharSequence key = btnKey.getText();
            // An empty label starts no search and adds no history entry.
            if (!TextUtils.isEmpty(key)) {
                // The label "其他" is replaced by the row title, so the search and the history use
                // that title instead of the button text.
                if ("其他".equals(key)) {
                    BusNearbyListViewItem item = (BusNearbyListViewItem) v.getTag();
                    key = item.getTitle();
                }
                if((GlobalData.NearName).equals("SelfDriver")) //从自驾游界面进入附近界面时，记入自驾游的历史记录
                {
                	SelfDNearRecent selfnear = new SelfDNearRecent();
                	// Each history record stores only the keyword text, as the POI name.
                	selfnear.setPoiName(key.toString());
                	 databaseManager.addSelfNearRecent(  selfnear );
                }
                else{//否则记入公交的历史记录
                	  BusNearbyRecent busnear = new BusNearbyRecent();
                	  busnear.setPoiName(key.toString());
                	databaseManager.addBusNearbyRecent( busnear );
                }
               
                // The keyword is passed as a CharSequence extra, together with the adapter's
                // integer coordinates.
                Intent intent = NearbyListActivity_.intent(context).get();
                intent.putExtra("keyword",  key);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                context.startActivity(intent);
            }
        }
    }
}
