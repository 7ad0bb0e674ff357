/*
 * Adapter that binds each row map to a row with three images and two texts. Layout and view ids
 * come from a ParamSimpleAdapterA. Each new view's child views are looked up once and kept in a
 * ViewHolderItem set as its tag, and a recycled view reuses that holder because this adapter has a
 * single row type. Each call then reads the keys "imgLeft", "imgRight", "imgContent", "title" and
 * "subTitle" from the row map, and takes the right image's click listener from the param's list at
 * the same position.
 */
package com.welvilio.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * @Description 尽量避免SimpleAdapter，如果性能上要求高   建议继承BaseAdapter来提高性能
 * 建议使用静态类ViewHolder与listView绑定来提高性能
 */
public class SimpleAdapterA extends BaseAdapter {

    private LayoutInflater                  mInflater;                             //得到一个LayoutInfalter对象用来导入布局
    private List<Map<String, Object>>       listData;                              // 列表需要展示的数据
    /**
     * Ids are read from here only when a view is inflated; the listener list is read on every
     * getView.
     */
    private ParamSimpleAdapterA             param;


    public SimpleAdapterA(Context context, List<Map<String, Object>> listData, ParamSimpleAdapterA param) {
        this.mInflater = LayoutInflater.from(context);
        this.listData = listData;
        this.param = param;
    }

    public int getCount() {
        return listData.size();
    }

    public Object getItem(int position) {
        return listData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem holderItem = null;
        // 判断页面是刷新还是新绘制
        if (convertView == null) {
            convertView = mInflater.inflate(param.getItemResourceId(), null);
            holderItem = new ViewHolderItem();
            holderItem.imgLeft = (ImageView) convertView.findViewById(param.getItemImageLeftId());
            holderItem.imgRight = (ImageView) convertView.findViewById(param.getItemImageRightId());
            holderItem.imgContent = (ImageView) convertView.findViewById(param.getItemImageContentId());
            holderItem.textTitle = (TextView) convertView.findViewById(param.getItemTextTitleId());
            holderItem.textSubTitle = (TextView) convertView.findViewById(param.getItemTextSubTitleId());
            convertView.setTag(holderItem);
        } else {
            holderItem = (ViewHolderItem) convertView.getTag();
        }
        // Image entries must be Integer drawable resource ids; a missing entry unboxes null and
        // throws NullPointerException.
        holderItem.imgLeft.setImageDrawable(convertView.getResources().getDrawable((Integer) listData.get(position).get("imgLeft")));
        holderItem.imgRight.setImageDrawable(convertView.getResources().getDrawable((Integer) listData.get(position).get("imgRight")));
        holderItem.imgContent.setImageDrawable(convertView.getResources().getDrawable((Integer) listData.get(position).get("imgContent")));
        // String.valueOf turns a missing entry into the text "null" rather than failing.
        holderItem.textTitle.setText(String.valueOf(listData.get(position).get("title")));
        holderItem.textSubTitle.setText(String.valueOf(listData.get(position).get("subTitle")));
        // Set on every bind, so a recycled row drops the listener of the position it showed
        // before; the list must hold an entry at this position, or get throws
        // IndexOutOfBoundsException.
        holderItem.imgRight.setOnClickListener(param.getImgRightListeners().get(position));

        return convertView;
    }

    static class ViewHolderItem {
        ImageView imgLeft;
        ImageView imgRight;
        ImageView imgContent;
        TextView textTitle;
        TextView textSubTitle;
    }
}
