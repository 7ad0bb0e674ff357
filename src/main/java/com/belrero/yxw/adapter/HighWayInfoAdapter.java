/*
 * Highway information list over string maps, reusing rows through a VHCommon holder stored as the
 * view tag. Each bind fills the date, the title and two copies of the content via
 * JsonUtil.GetString, and clicking either content view swaps which one is visible. Any exception
 * during a bind is logged under tag "abc", and the current convertView is returned as it stands.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class HighWayInfoAdapter extends SimpleAdapter {

    private LayoutInflater inflater;
    List<Map<String, String>> dataList;
    Context thisContext;

    public HighWayInfoAdapter(Context context, List<Map<String, String>> data, int resource, String[] from, int[] to) {
        // SimpleAdapter gets the same list that dataList holds, so the base class and these
        // overrides read one source.
        super(context, data, resource, from, to);
        thisContext = context;
        dataList = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            final VHCommon vh;
            Map<String, String> map = dataList.get(position);
            // Views are inflated and looked up only when there is no recycled row; recycled rows
            // reuse the holder from their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.highwayinfo_row, null);
                vh = new VHCommon();
                vh.tvContent = (TextView) convertView.findViewById(R.id.tvcontent_highwayinfo);
                vh.tvContent1 = (TextView) convertView.findViewById(R.id.tvcontent_highwayinfo1);
                vh.tvdate = (TextView) convertView.findViewById(R.id.tvtime_highwayinfo);
                vh.tvtittle = (TextView) convertView.findViewById(R.id.tvtitle_highwayinfo);
                convertView.setTag(vh);
            } else {
                vh = (VHCommon) convertView.getTag();
            }

            setReportData(vh, map);

        } catch (Exception ex) {
            String message = ex.getMessage();
            Log.e("abc", message);
        }
        return convertView;
    }

    /**
     * Only text and listeners are set here; the visibility of the two content views carries over
     * from whatever the recycled row last showed.
     */
    private void setReportData(final VHCommon vh, Map<String, String> map) {
        vh.tvdate.setText(JsonUtil.GetString(map, "addTime"));
        String titleString = JsonUtil.GetString(map, "eventTitle");
        vh.tvtittle.setText(titleString);

        vh.tvContent.setText(JsonUtil.GetString(map, "eventcontent"));
        vh.tvContent1.setText(JsonUtil.GetString(map, "eventcontent"));

        // Clicking one content view hides it and shows the other
        vh.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) v).setVisibility(View.GONE);
                vh.tvContent1.setVisibility(View.VISIBLE);
            }
        });

        vh.tvContent1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView) v).setVisibility(View.GONE);
                vh.tvContent.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class VHCommon {
        TextView tvdate;
        TextView tvtittle;
        TextView tvContent;
        TextView tvContent1;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing; a negative position still
        // throws.
        return dataList.size() > position ? dataList.get(position) : null;
    }


}
