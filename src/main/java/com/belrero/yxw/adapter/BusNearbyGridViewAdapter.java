/*
 * Binds grid cells that each show a title and a logo image taken from an item. The child views are
 * looked up once when a cell is first inflated and kept in a ViewHolder tag. Later binds of a
 * recycled cell only set the text and the image resource.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.BusNearbyGridViewItem;

public class BusNearbyGridViewAdapter extends BaseArrayAdapter<BusNearbyGridViewItem> {
    public BusNearbyGridViewAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.gridview_nearby_item, parent, false);

            TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            ImageView ivLogo = (ImageView) convertView.findViewById(R.id.ivLogo);

            ViewHolder holder = new ViewHolder();
            // The setters return the holder, so both views are stored in one chained call.
            holder.setIvLogo(ivLogo).setTvTitle(tvTitle);
            convertView.setTag(holder);
        }

        BusNearbyGridViewItem item = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.getTvTitle().setText(item.getTitle());
        // The item supplies a drawable resource id, not a bitmap.
        holder.getIvLogo().setImageResource(item.getLogoResId());

        return convertView;
    }

    private class ViewHolder {
        private TextView tvTitle;

        private ImageView ivLogo;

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
    }
}
