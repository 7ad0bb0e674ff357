/*
 * Builds camera list rows for a ListView: getCount reports the size of the item list given to the
 * constructor, and getView inflates a row layout once, keeps its three child views in a ViewHolder
 * stored as the row's tag, then chooses the icons from the item's dataType and cameraType and
 * shows its text. The list of playing IDs is stored by the constructor but not read by any of the
 * shown methods.
 */
package com.velvimex.cameralist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.yxw.R;

import java.util.List;

/**
 * 摄像机列表适配器. 配合List展示摄像机列表.
 *
 */
public class CameraListViewAdapter extends BaseAdapter {
    
    private List<CameraListItemData> mItemDataList= null;
    private List<String> mPlayingIdList = null;
    private LayoutInflater mListContainer = null;
    
    /** 构造函数.
     * @param context 应用上下文
     * @param listData 摄像机列表数据
     * @param playingList 正在播放的摄像机
     */
    public CameraListViewAdapter(Context context, 
        List<CameraListItemData> listData, List<String> playingList) 
    {
        // Only the reference is kept, so changes the caller makes to this list show up once the
        // list view refreshes.
        mItemDataList = listData;
        mPlayingIdList = playingList;
        mListContainer = LayoutInflater.from(context);
    }
    
    /**
     * 获取摄像机列表大小。
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        // A null list gives zero rows.
        return (null!= mItemDataList ? mItemDataList.size() : 0);
    }
    
    /** 
     * 获取摄像机列表对象。
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the camera item.
        return position;
    }
    
    /**
     * 获取摄像机列表的indxe。
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        // The row ID is simply the position.
        return position;
    }
    
    /**
     * 摄像机列表ListView的项目结构. 每个摄像机对应一个
     * ImageView(显示图标)、TextView(显示摄像机名称)、ImageView(摄像机正在播放的图标).
     *
     */
    public final class ViewHolder {
        public ImageView icon;
        public TextView text;
        public ImageView statusIcon;
    }

    /**
     * 获取摄像机列表项目。
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when the list has no recycled view to hand back.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mListContainer.inflate(
                R.layout.activity_base_stop_board, null);
            holder.icon = (ImageView) convertView.findViewById(
                R.string.framework_page_pagecontroller_loading_string);
            holder.text = (TextView)convertView.findViewById(
                R.string.framework_page_pagecontroller_noMoreData_string);
            holder.statusIcon = (ImageView)convertView.findViewById(
                R.string.common_layout_topbarlayout_backbtn_text);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list calls this only for positions below getCount, so the index is in range.
        CameraListItemData data = mItemDataList.get(position);
        // For a null item nothing is set, so a recycled row keeps whatever it showed before.
        if (null != data) {
            // 按数据类型和摄像机类型设置图标
            if (1 == data.dataType) {
                holder.icon.setBackgroundResource(R.drawable.actionbar_title);
                holder.statusIcon.setBackgroundResource(R.drawable.airlines_cz);
            } else if (2 
                == data.dataType) {
                holder.icon.setBackgroundResource(R.drawable.airlines_mf);
                holder.statusIcon.setBackgroundResource(R.drawable.airlines_cz);
            } else if (3 
                == data.dataType) {
                // Camera type 1 or 2 gets its own icon; every other value falls back to a default.
                if (1 == data.cameraType) {
                    holder.icon.setBackgroundResource(
                        R.drawable.activity_main_new_tab);
                } else if (2 
                    == data.cameraType) {
                    holder.icon.setBackgroundResource(R.drawable.addbt_down);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.accident);
                }
            }
            holder.text.setText(data.text);
        }
        return convertView;
    }

}
