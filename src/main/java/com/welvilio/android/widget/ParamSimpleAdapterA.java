/*
 * Holds the settings SimpleAdapterA reads while building rows: the row layout resource, the ids of
 * three ImageViews and two TextViews inside that layout, and a list of click listeners for the
 * right image. Every field is a plain getter and setter pair with no checks, so unset ids stay 0
 * and the listener list stays null until it is set.
 */
package com.welvilio.android.widget;

import android.view.View;

import java.util.List;

/**
 * @see SimpleAdapterA
 */
public class ParamSimpleAdapterA {

    private int itemResourceId;

    private int itemImageLeftId;

    private int itemImageRightId;

    private int itemImageContentId;

    private int itemTextTitleId;

    private int itemTextSubTitleId;

    /**
     * Indexed by row position in SimpleAdapterA.getView, so it needs one entry for each row of
     * that adapter's data.
     */
    private List<View.OnClickListener> imgRightListeners;

    public int getItemResourceId() {
        return itemResourceId;
    }

    public void setItemResourceId(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public int getItemImageLeftId() {
        return itemImageLeftId;
    }

    public void setItemImageLeftId(int itemImageLeftId) {
        this.itemImageLeftId = itemImageLeftId;
    }

    public int getItemImageRightId() {
        return itemImageRightId;
    }

    public void setItemImageRightId(int itemImageRightId) {
        this.itemImageRightId = itemImageRightId;
    }

    public int getItemImageContentId() {
        return itemImageContentId;
    }

    public void setItemImageContentId(int itemImageContentId) {
        this.itemImageContentId = itemImageContentId;
    }

    public int getItemTextTitleId() {
        return itemTextTitleId;
    }

    public void setItemTextTitleId(int itemTextTitleId) {
        this.itemTextTitleId = itemTextTitleId;
    }

    public int getItemTextSubTitleId() {
        return itemTextSubTitleId;
    }

    public void setItemTextSubTitleId(int itemTextSubTitleId) {
        this.itemTextSubTitleId = itemTextSubTitleId;
    }

    public List<View.OnClickListener> getImgRightListeners() {
        return imgRightListeners;
    }

    public void setImgRightListeners(List<View.OnClickListener> imgRightListeners) {
        this.imgRightListeners = imgRightListeners;
    }



}
