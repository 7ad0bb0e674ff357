/*
 * Shows road events from its own RoadEvent list while extending SimpleAdapter only for its base
 * behaviour. Rows are inflated anew on each getView call and show the road name, the message
 * content and a happen time reformatted by FormatDateTime.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.entity.RoadEvent;

import java.util.List;
import java.util.Map;

public class EventListAdapter extends SimpleAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private List<RoadEvent> eventList;


    public EventListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to, List<RoadEvent> dataList) {
        // The data argument is ignored and SimpleAdapter receives null, so the count and items
        // must come from the overridden methods backed by eventList.
        super(context, null, resource, from, to);
        this.mContext = context;
        this.eventList = dataList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return eventList.size();
    }

    @Override
    public Object getItem(int position) {
        return eventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // SimpleAdapter returns the position itself as the id.
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RoadEvent roadEvent = eventList.get(position);
        convertView = inflater.inflate(R.layout.item_highway_event, null);

        ViewHolder holder = new ViewHolder();
        holder.imageView = (ImageView) convertView.findViewById(R.id.eventlistroadpic);
        holder.eventRoad = (TextView) convertView.findViewById(R.id.eventlistroadname);
        holder.eventContent = (TextView) convertView.findViewById(R.id.eventlistcontent);
        holder.eventDate = (TextView) convertView.findViewById(R.id.eventlistdate);

        roadEvent.getRoadCode();

        holder.eventRoad.setText(roadEvent.getRoadName());
        holder.eventContent.setText(roadEvent.getMessageContent());

        // The happen time must have the date-space-time shape that FormatDateTime splits, or
        // binding this row throws.
        String time = FormatDateTime(roadEvent.getHappenTime());
        holder.eventDate.setText(time);

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView eventRoad;
        TextView eventContent;
        TextView eventDate;
    }

    /**
     * Same conversion as in AlarmListAdapter: input shaped Y-M-D h:m:s becomes M月D日 followed by
     * the first five characters of the time.
     */
    public static String FormatDateTime(String datestr) {
		String[] array = datestr.split(" ");
		String date = array[0];
		String time = array[1];
		String[] arraydate = date.split("-");
		String strdate = arraydate[1] + "月" + arraydate[2] + "日";
		String strTime = time.substring(0, 5);
		return  strdate + " " + strTime;
    }

}
