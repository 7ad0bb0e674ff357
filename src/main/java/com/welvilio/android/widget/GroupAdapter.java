/*
 * Adapter that shows one flat list of row maps in which some rows act as group headers. A row is a
 * header when its map also appears in splitData, tested with List.contains and so with Map
 * equality. getItemViewType and isEnabled both use that test, so headers get the tag layout and
 * cannot be clicked, while other rows get the item layout. getView inflates or reuses a row, keeps
 * its child views in a holder stored as the view's tag, and fills the text from the row's
 * "groupTitle" entry. Both lists are held by reference and read on every call.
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

public class GroupAdapter extends BaseAdapter {

    private LayoutInflater                  mInflater;                             //得到一个LayoutInfalter对象用来导入布局
    private List<Map<String, Object>>       listData;                              // 列表需要展示的数据
    /**
     * Maps that mark header rows; a normal row whose map has the same entries as one of these is
     * also treated as a header, since contains compares with equals.
     */
    private List<Map<String, Object>>       splitData;

    /**
     * Layout ids: itemResourceId for normal rows and tagResourceId for headers; textResourceId
     * must name a TextView present in both layouts.
     */
    private int                             itemResourceId;
    private int                             tagResourceId;
    private int                             imgResourceId;
    private int                             textResourceId;
    /**
     * btnResourceId is an ImageView in the item layout and imgResourceId is its background; if
     * either is 0, no icon is set up.
     */
    private int                             btnResourceId;

    private final int                       TYPE_TAG_VIEW      = 0;
    private final int                       TYPE_ITEM_VIEW     = 1;

    public GroupAdapter(Context context, int itemResourceId, int tagResourceId, int textResourceId, int btnResourceId,
            int imgResourceId,
            List<Map<String, Object>> listData, List<Map<String, Object>> splitData) {
        this.mInflater = LayoutInflater.from(context);
        this.itemResourceId = itemResourceId;
        this.tagResourceId = tagResourceId;
        this.textResourceId = textResourceId;
        this.btnResourceId = btnResourceId;
        this.imgResourceId = imgResourceId;
        this.listData = listData;
        this.splitData = splitData;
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

    public int getItemViewType(int position) {
        // Linear scan of splitData on each call, so the cost grows with the number of headers.
        if (splitData.contains(listData.get(position))) {
            return TYPE_TAG_VIEW;
        } else {
            return TYPE_ITEM_VIEW;
        }
    }

    public boolean isEnabled(int position) {
        if (splitData.contains(listData.get(position))) {
            // Headers are disabled, so the list does not treat them as clickable; other rows keep
            // BaseAdapter's default.
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderTag holderTag = null;
        ViewHolderItem holderItem = null;
        // Decided once here; the three switches below all branch on this value.
        int type = getItemViewType(position);
        // 判断页面是刷新还是新绘制
        if (convertView == null) {
            switch (type) {
                case TYPE_TAG_VIEW:
                    convertView = mInflater.inflate(tagResourceId, null);
                    holderTag = new ViewHolderTag();
                    holderTag.textView = (TextView) convertView.findViewById(textResourceId);
                    convertView.setTag(holderTag);
                    break;
                case TYPE_ITEM_VIEW:
                    convertView = mInflater.inflate(itemResourceId, null);
                    holderItem = new ViewHolderItem();
                    holderItem.textView = (TextView) convertView.findViewById(textResourceId);
                    // The icon is made visible and given its image only when both ids are
                    // non-zero.
                    if (btnResourceId != 0 && imgResourceId != 0) {
                        holderItem.imageView = (ImageView) convertView.findViewById(btnResourceId);
                        holderItem.imageView.setVisibility(View.VISIBLE);
                        holderItem.imageView.setBackgroundResource(imgResourceId);
                    }
                    convertView.setTag(holderItem);
                    break;
            }
        } else {
            // 复用的View类型不同时重新创建
            switch (type) {
                case TYPE_TAG_VIEW:
                    try {
                        // A recycled view may carry the other type's holder; the cast then throws
                        // ClassCastException, and a fresh header view is inflated in place of the
                        // recycled one.
                        holderTag = (ViewHolderTag) convertView.getTag();
                    } catch (ClassCastException e) {
                        convertView = mInflater.inflate(tagResourceId, null);
                        holderTag = new ViewHolderTag();
                        holderTag.textView = (TextView) convertView.findViewById(textResourceId);
                        convertView.setTag(holderTag);
                        holderTag = (ViewHolderTag) convertView.getTag();
                    }
                    break;
                case TYPE_ITEM_VIEW:
                    try {
                        // Same fallback for item rows: a recycled header view fails the cast, and
                        // a new item view with its own holder replaces it.
                        holderItem = (ViewHolderItem) convertView.getTag();
                    } catch (ClassCastException e) {
                        convertView = mInflater.inflate(itemResourceId, null);
                        holderItem = new ViewHolderItem();
                        holderItem.textView = (TextView) convertView.findViewById(textResourceId);
                        if (btnResourceId != 0 && imgResourceId != 0) {
                            holderItem.imageView = (ImageView) convertView.findViewById(btnResourceId);
                            holderItem.imageView.setVisibility(View.VISIBLE);
                            holderItem.imageView.setBackgroundResource(imgResourceId);
                        }
                        convertView.setTag(holderItem);
                        holderItem = (ViewHolderItem) convertView.getTag();
                    }
                    break;
            }
        }
        switch (type) {
            case TYPE_TAG_VIEW:
                // Both row types read "groupTitle"; the value must be a CharSequence or null, and
                // any other type throws ClassCastException here.
                holderTag.textView.setText((CharSequence) listData.get(position).get("groupTitle"));
                break;
            case TYPE_ITEM_VIEW:
                holderItem.textView.setText((CharSequence) listData.get(position).get("groupTitle"));
                break;
        }

        return convertView;
    }

    /**
     * Holder for header rows, cached as the view's tag.
     */
    static class ViewHolderTag {
        TextView textView;
    }

    /**
     * Holder for item rows; imageView stays null when either icon id is 0.
     */
    static class ViewHolderItem {
        TextView textView;
        ImageView imageView;
    }
}
