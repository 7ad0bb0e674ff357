/*
 * Shows the details of one repair shop, taken from GlobalData.nearRepaire, which must be set
 * before launch. AndroidAnnotations binds the layout and the @ViewById fields by name and then
 * calls init() after the views are bound. init fills the text fields and builds a ViewPager of the
 * shop's photos with a row of dot indicators. onPageSelected keeps the dots in step with the
 * current page. Click handlers open street view or navigation using the shop's coordinates. Those
 * coordinates are stored as integer micro-degrees and divided by 1E6.
 */
package com.belrero.yxw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.image.VCTouchImageView;
import com.belrero.yxw.adapter.ImageAdapter;
import com.belrero.yxw.bean.NearRepaire;
import com.belrero.yxw.bean.RepairePic;
import com.belrero.yxw.bean.Xykh;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.util.StreetViewHelper;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_near_repaire)
@SuppressLint("NewApi")
public class NearRepaireActivity extends BaseTitleActivity implements ViewPager.OnPageChangeListener {
    @ViewById
    protected TextView tvName;
    @ViewById
    protected TextView tvAddr;
    @ViewById
    protected LinearLayout llToHere;
    @ViewById
    protected TextView tvServerPhone;
    @ViewById
    protected TextView tvRescuePhone;
    @ViewById
    protected TextView tvStatus;

    @ViewById
    protected TextView tvBusinessLicenseNumber;
    @ViewById
    protected TextView tvMainType;
    @ViewById
    protected TextView tvAllowDate;
    @ViewById
    protected TextView tvCompanyLevel1;
    @ViewById
    protected TextView tvFilingDate1;
    @ViewById
    protected TextView tvCompanyLevel2;
    @ViewById
    protected TextView tvFilingDate2;
    @ViewById
    protected TextView tvCompanyLevel3;
    @ViewById
    protected TextView tvFilingDate3;
    @ViewById
    protected TextView tvService;
    @ViewById
    protected TextView tvPrice;
    @ViewById
    protected TextView tvQuality;
    @ViewById
    protected TextView tvIssecondRepaire;
    @ViewById
    protected ImageButton ibArrow;

    protected NearRepaire nearRepaire;
    protected ImageAdapter imageAdapter;
    String imageUrl1;
    private ViewPager mvp;
    private LinearLayout ll;
    private ImageView iv;
    /**
     * One indicator dot per pager page, in the same order as imageViews.
     */
    private ImageView[] images;
    private RepairePic repairePic;
    List<String> imageUrlList = new ArrayList<String>();
    /**
     * The pager's pages; the adapter below serves these exact View objects.
     */
    private final ArrayList<View> imageViews = new ArrayList<View>();
    private List<Xykh> xykhs = new ArrayList<Xykh>();

    @SuppressWarnings("static-access")
    @AfterViews
    protected void init() {
        setTitle("维修厂详情");
        // Without a shop, imageUrlList and xykhs stay empty, so only the placeholder page is shown
        // and the rating rows are left as laid out.
        if (GlobalData.nearRepaire != null) {
            nearRepaire = GlobalData.nearRepaire;
            tvName.setText(nearRepaire.getName());
            tvAddr.setText(nearRepaire.getAddress());
            tvServerPhone.setText(nearRepaire.getPhone());
            tvStatus.setText(nearRepaire.getStatus());

            tvBusinessLicenseNumber.setText(nearRepaire.getCode());
            tvMainType.setText(nearRepaire.getMain_type());
            tvAllowDate.setText(nearRepaire.getXkdate());
            tvIssecondRepaire.setText(nearRepaire.getIssecond());
            repairePic = nearRepaire.getRepairePic();
            imageUrlList = getImageUrl();
            xykhs = nearRepaire.getXykhs();
        }

        // Each photo URL becomes a zoomable page with repair_nodate as its fallback image. With no
        // URLs, a single placeholder page is added so the pager and dots always have at least one
        // entry.
        if (imageUrlList.size() != 0) {
            for (int i = 0; i < imageUrlList.size(); i++) {
                VCTouchImageView vi = new VCTouchImageView(context);
                vi.setImageUrl(imageUrlList.get(i).toString(),
                        R.drawable.repair_nodate);
                imageViews.add(vi);
            }
        } else {
            VCTouchImageView vi = new VCTouchImageView(context);
            vi.setBackgroundResource(R.drawable.repair_nodate);
            imageViews.add(vi);
        }
        // Only the first three entries fill the three level/date rows; later entries are ignored.
        // A null entry leaves its row unchanged without shifting the rest.
        if (xykhs != null && xykhs.size() != 0) {
            for (int i = 0; i < xykhs.size(); i++) {
                Xykh xykh = xykhs.get(i);
                if (xykh != null) {
                    if (i == 0) {
                        tvCompanyLevel1.setText(xykh.getCompanyLevel());
                        tvFilingDate1.setText(xykh.getFilingDate());

                    } else if (i == 1) {
                        tvCompanyLevel2.setText(xykh.getCompanyLevel());
                        tvFilingDate2.setText(xykh.getFilingDate());

                    } else if (i == 2) {
                        tvCompanyLevel3.setText(xykh.getCompanyLevel());
                        tvFilingDate3.setText(xykh.getFilingDate());
                    }
                }

            }
        }

        mvp = (ViewPager) findViewById(R.id.viewpager);
        ll = (LinearLayout) findViewById(R.id.group);
        // Sized after imageViews is final, so the dot count matches the page count; the first dot
        // starts focused because the pager opens on page 0.
        images = new ImageView[imageViews.size()];
        for (int i = 0; i < images.length; i++) {
            iv = new ImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            iv.setPadding(20, 0, 20, 0);
            if (i == 0) {
                iv.setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                iv.setBackgroundResource(R.drawable.page_indicator);
            }
            images[i] = iv;
            ll.addView(images[i]);
        }

        mvp.setAdapter(pa);
        mvp.setOnPageChangeListener(this);

    }

    /**
     * Appends to the imageUrlList field and returns that same list, so callers get the field
     * itself. Up to three URLs come from repairePic in a fixed order, and null or empty strings
     * are skipped. For example, if only the second one is non-empty, the list holds one URL.
     */
    private List<String> getImageUrl() {
        if (repairePic.getKhxxs() != null
                && !repairePic.getKhxxs().toString().equals("")) {
            imageUrlList.add(repairePic.getKhxxs());

        }
        if (repairePic.getQyzmqm() != null
                && !repairePic.getQyzmqm().toString().equals("")) {
            imageUrlList.add(repairePic.getQyzmqm());
        }
        if (repairePic.getTccqm() != null
                && !repairePic.getTccqm().toString().equals("")) {
            imageUrlList.add(repairePic.getTccqm());
        }
        return imageUrlList;

    }

    /**
     * Uses the older View-based PagerAdapter callbacks, which take the container as a View.
     */
    PagerAdapter pa = new PagerAdapter() {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViews.get(position), 0);

            return imageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    };

    @Click(R.id.llRoadStreetView)
    protected void showStreetView() {
        if (nearRepaire != null && nearRepaire.getCoor() != null) {
            // The integer coordinates are converted to degrees, e.g. longitude 120150000 becomes
            // 120.15.
            StreetViewHelper.show(context, nearRepaire.getCoor().getLongitudeE6()
                    / 1E6, nearRepaire.getCoor().getLatitudeE6() / 1E6);
        }
    }

    @Click(R.id.llToHere)
    protected void llToHere() {
        Intent intent = new Intent(context, NavigatieActivity.class);
        // If coordinates are missing, NavigatieActivity is still started, but without endlat,
        // endlon and destination extras; only a missing shop shows the failure text.
        if (nearRepaire != null) {
            if (nearRepaire.getCoor() != null) {
                // Coordinates are passed as strings in degrees, not as the E6 integers.
                intent.putExtra("endlat",
                        String.valueOf(nearRepaire.getCoor().getLatitudeE6()
                                / 1E6));
                intent.putExtra("endlon",
                        String.valueOf(nearRepaire.getCoor().getLongitudeE6()
                                / 1E6));
                intent.putExtra("destination", nearRepaire.getName());
            }
            startActivity(intent);
        } else
            showText("导航失败");

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Exactly one dot, the one at the selected index, gets the focused drawable.
        for (int i = 0; i < images.length; i++) {
            if (i == arg0) {
                images[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                images[i].setBackgroundResource(R.drawable.page_indicator);
            }
        }

    }
}
