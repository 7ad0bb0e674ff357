/*
 * Gallery item that shows one camera snapshot with its road name below it. FinalBitmap loads the
 * image from the given URL, showing a loading drawable meanwhile and falling back to a no-data
 * drawable.
 */
package com.belrero.yxw.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.belrero.yxw.R;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("ResourceAsColor")
public class CctvGalleryView extends LinearLayout {

    private SmartImageView imageView;
    private TextView tvName;
    private String roadName;
    private String roadUrl;
    private Context mContext;
    private FinalBitmap fb;

    public CctvGalleryView(Context context, String cctvUrl,String roadName) {
        super(context);
        this.mContext = context;
        this.roadName=roadName;
        this.roadUrl=cctvUrl;
        fb = FinalBitmap.create(mContext);
        // Any exception while inflating or binding is swallowed, which can leave the item partly
        // or wholly unbound.
        try {
            init();
        } catch (Exception e) {
        }
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.gallerytest, this, true);
        imageView = (SmartImageView) findViewById(R.id.my_image);
        tvName = (TextView) findViewById(R.id.cctvgallerytvname);
        // The two drawables are the placeholder while loading and the image used if loading fails.
        fb.display(imageView, roadUrl, R.drawable.img_loading, R.drawable.img_nodata);
        tvName.setText(roadName);
    }

}
