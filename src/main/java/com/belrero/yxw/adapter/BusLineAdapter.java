/*
 * Shows a list of followed bus lines, each row with its line name, a "start - end" station label
 * and a delete button. getView inflates a recycled row once and tags it with a ViewHolder, then
 * stores the row position on the delete button at every bind. Both the row click and the delete
 * flow read that position back. Delete asks for confirmation in an AlertDialog, then removes the
 * item from the adapter, resizes the ListView and, while cityName is true, deletes the line
 * through elseDb. A row click opens the line detail screen with the line's fields and the city
 * passed to the constructor.
 */
package com.belrero.yxw.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.belrero.yxw.LineDetailActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.ConcernedBusLine;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.fragment.ElseDatabaseManager;
import com.belrero.yxw.util.ViewUtil;

public class BusLineAdapter extends BaseArrayAdapter<ConcernedBusLine> {

    private final ElseDatabaseManager elseDb = ElseDatabaseManager.getInstance();
    /**
     * Starts true and gates both the database delete and the detail-screen navigation.
     */
    private boolean cityName = true;
    private SwitchCityList city;
    /**
     * Kept so the delete flow can re-measure this ListView after a row is removed.
     */
    private final ListView listView;

    public BusLineAdapter(Context context, int resource, ListView listView, SwitchCityList city) {
        super(context, resource);
        this.city = city;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Listeners and the holder are attached only on first inflation and stay with a recycled
        // view, so the bind below only updates content.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listview_bus_line_item, parent, false);

            TextView tvLineName = (TextView) convertView.findViewById(R.id.tvLineName);
            TextView tvStation = (TextView) convertView.findViewById(R.id.tvStation);
            ImageButton ibDelete = (ImageButton) convertView.findViewById(R.id.ibDelete);

            ibDelete.setOnClickListener(new DeleteClick());

            ViewHolder holder = new ViewHolder();
            holder.setTvLineName(tvLineName).setTvStation(tvStation).setIbDelete(ibDelete);
            convertView.setTag(holder);

            convertView.setOnClickListener(new ItemClick());
        }

        ConcernedBusLine concernedBusLine = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.getTvLineName().setText(concernedBusLine.getLineName());
        // For start "A" and end "B" the label reads "A - B".
        String station = String.format("%s - %s", concernedBusLine.getStartStation(), concernedBusLine.getEndStation());
        holder.getTvStation().setText(station);
        // Set at every bind because a recycled row may now show a different position; both
        // ItemClick and DeleteClick read this tag.
        holder.getIbDelete().setTag(position);

        return convertView;
    }

    private class ViewHolder {
        private TextView tvLineName;
        private TextView tvStation;
        private ImageButton ibDelete;

        public ImageButton getIbDelete() {
            return ibDelete;
        }

        public ViewHolder setIbDelete(ImageButton ibDelete) {
            this.ibDelete = ibDelete;
            return this;
        }

        public TextView getTvLineName() {
            return tvLineName;
        }

        public ViewHolder setTvLineName(TextView tvLineName) {
            this.tvLineName = tvLineName;
            return this;
        }

        public TextView getTvStation() {
            return tvStation;
        }

        public ViewHolder setTvStation(TextView tvStation) {
            this.tvStation = tvStation;
            return this;
        }
    }

    private class DeleteClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reads the position that getView last wrote for the row this button currently shows.
            int position = (Integer) v.getTag();
            AlertDialog dialog = new AlertDialog.Builder(context).setMessage(R.string.delete_item_or_not).setPositiveButton(R.string.confirm, new PositiveButtonClick(position)).setNegativeButton(R.string.cancel, new NegativeButtonClick()).create();
            dialog.show();
        }
    }

    private class PositiveButtonClick implements DialogInterface.OnClickListener {
        /**
         * Holds the position captured when the dialog opened, not the position at the time it is
         * confirmed.
         */
        private int position = -1;

        public PositiveButtonClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ConcernedBusLine concernedBusLine = getItem(position);
            remove(concernedBusLine);
            // The ListView height is recomputed from its remaining children so it shrinks by the
            // removed row.
            ViewUtil.setListViewHeightBasedOnChildren(listView);
            if (cityName) {
                elseDb.removeConcernedBusLine(concernedBusLine.getLineId());
            }
            dialog.dismiss();
        }
    }

    private class NegativeButtonClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    private class ItemClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            
        	// The row's own tag is its holder, while the position lives on the holder's delete
        	// button, so this depends on getView having tagged both.
        	ViewHolder holder = (ViewHolder) v.getTag();
            int position = (Integer) holder.getIbDelete().getTag();
            ConcernedBusLine concernedBusLine = getItem(position);
            
            if (cityName) {

                Intent intent = LineDetailActivity_.intent(context).get();
                intent.putExtra("lineId", concernedBusLine.getLineId());
                intent.putExtra("cityName", concernedBusLine.getCityName());
                intent.putExtra("waitingStation", concernedBusLine.getWaitingStation());
                intent.putExtra("lineName", concernedBusLine.getLineName());
                intent.putExtra("Order", concernedBusLine.getOrders());
                intent.putExtra("city", city);
                context.startActivity(intent);
            }
        }
    }
}
