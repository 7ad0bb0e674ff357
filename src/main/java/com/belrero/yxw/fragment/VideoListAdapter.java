/*
 * Lists road entries by their number-name in single-line rows, and a tap opens
 * VideoTrafficActivity with that entry's road name. A full list kept through setmData can be
 * restored with Revert after searchData has replaced the shown items with a subset. Each row's
 * holder records the position it currently shows, and the shared click listener reads it back to
 * find the item. Section indexing maps uppercase first letters A to Z onto sections 0 to 25 and
 * every other character onto 26.
 */
package com.belrero.yxw.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belrero.yxw.bean.RoadMDL;
import com.belrero.yxw.fragment.activity.VideoTrafficActivity;

import java.util.List;

public class VideoListAdapter extends ArrayAdapter<RoadMDL> implements SectionIndexer {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Full list held apart from the adapter's shown items; Revert reloads from it, so setmData
     * must be called before Revert.
     */
    private List<RoadMDL> mData;

    /**
     * Drops every shown item, then adds roadList in its own order.
     */
    public void searchData(List<RoadMDL> roadList) {
        clear();
        addAll(roadList);
    }

    public void Revert() {
        searchData(mData);
    }

    public List<RoadMDL> getRevert() {
        return mData;
    }

    public void setmData(List<RoadMDL> mData) {
        this.mData = mData;
    }

    public VideoListAdapter(Context context, int resource) {
        super(context, resource);
        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHoder h;
        if (convertView == null) {
            h = new ViewHoder();
            convertView = mInflater.inflate(
                    android.R.layout.simple_list_item_activated_1, parent,
                    false);
            // Attached once per inflated row, not per position; at click time it resolves the item
            // through the holder's tag, so a recycled row opens the item it shows now.
            convertView.setOnClickListener(new onClick());
            // The built-in layout's root view is itself a TextView, so the row view is cast
            // directly.
            h.Name = (TextView) convertView;
            h.Name.setTextSize(16);
            convertView.setTag(h);
        } else {
            h = (ViewHoder) convertView.getTag();
        }
        // Reset on every bind because a recycled row may now show another position.
        h.tag = position;
        h.Name.setText(getItem(position).getNumName());
        return convertView;

    }

    class onClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            ViewHoder h = (ViewHoder) v.getTag();
            Intent intent = new Intent(mContext, VideoTrafficActivity.class);
            intent.putExtra("roadName", getItem(h.tag).getRoadName());
            mContext.startActivity(intent);

        }

    }

    class ViewHoder {
        TextView Name;
        int tag;
    }

    @Override
    public int getPositionForSection(int section) {
        // Section 0 gives 'A' and section 2 gives 'C'; the first item with that first letter is
        // returned, or -1 when no item matches.
        char firstChar = (char) (section + 'A');
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getFirstLetter() == firstChar) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        char firstChar = getItem(position).getFirstLetter();
        // 'C' gives 2; lowercase letters, digits and other characters all land in section 26,
        // which getPositionForSection turns back into the character after 'Z'.
        return (firstChar >= 'A' && firstChar <= 'Z') ? firstChar - 'A' : 26;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
