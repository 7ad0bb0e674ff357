/*
 * Builds a three-tab aviation screen inside a TabActivity. The radio buttons at the top act as the
 * tab bar: checking one switches the TabHost to the tab with the matching tag and sets the title
 * text. The first tab embeds NewHangKongDongTaiActivity. The other two embed AviationActivity_
 * with type 4, and the two differ only in the id in their url extra. initResource must run before
 * init, because init uses tabhost and density from it.
 */
package com.belrero.yxw;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrero.yxw.intercity.AviationActivity_;

/**
 * 航空动态
 */
public class NewAviationActivity extends TabActivity {
	private RelativeLayout rlBack;
	private RadioGroup rg_aviation;
	private RadioButton rb_aviation_hangbanchaxun, rb_aviation_hangkongdongtai,
			rb_aviation_jichanggonglue;
	private TextView tv_aviation_Title;

	public static TabHost tabhost;
	private float density;

	private String dongtai = "航班动态";
	private String chaxun = "航班查询";
	private String gonglue = "机场攻略";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout has to be set before getTabHost is called, so TabActivity finds the layout's
		// TabHost instead of building a default one.
		setContentView(R.layout.activity_new_aviation);

		initResource();
		init();
	}

	public void initResource() {
		// The field is public static, so other classes can reach the host without an instance.
		// Each onCreate overwrites it with the newest activity's host.
		tabhost = this.getTabHost();
		// Used only by getDrawable_2 to scale the icon bounds from dp to pixels.
		density = getResources().getDisplayMetrics().density;
	}

	public void init() {
		rlBack = (RelativeLayout) findViewById(R.id.rlBack);
		rlBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});

		rb_aviation_hangbanchaxun = (RadioButton) findViewById(R.id.rb_aviation_hangbanchaxun);
		rb_aviation_hangkongdongtai = (RadioButton) findViewById(R.id.rb_aviation_hangkongdongtai);
		rb_aviation_jichanggonglue = (RadioButton) findViewById(R.id.rb_aviation_jichanggonglue);
		tv_aviation_Title = (TextView) findViewById(R.id.tv_aviation_Title);

		// 顶部菜单添加图片
		Drawable hangkongdongtaieDrawable = getDrawable_2(R.drawable.state_aviation_hangkongdongtai);
		Drawable hangbanchaxunDrawable = getDrawable_2(R.drawable.state_aviation_hangbanchaxun);
		Drawable hangbangonglueDrawable = getDrawable_2(R.drawable.state_avation_hangbangonglue);
		rb_aviation_hangbanchaxun.setCompoundDrawables(null,
				hangbanchaxunDrawable, null, null);
		rb_aviation_hangkongdongtai.setCompoundDrawables(null,
				hangkongdongtaieDrawable, null, null);
		rb_aviation_jichanggonglue.setCompoundDrawables(null,
				hangbangonglueDrawable, null, null);
		// The button tags equal the tab spec tags, so a button and its tab share one identifier
		// string.
		rb_aviation_hangbanchaxun.setTag(chaxun);
		rb_aviation_hangkongdongtai.setTag(dongtai);
		rb_aviation_jichanggonglue.setTag(gonglue);

		rg_aviation = (RadioGroup) findViewById(R.id.rg_aviation);
		rg_aviation
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// Each branch pairs a button id with a tab tag and a title. A new tab
						// needs a button, a case here and an addTab call below.
						switch (checkId) {
						case R.id.rb_aviation_hangkongdongtai:
							tabhost.setCurrentTabByTag(dongtai);
							tv_aviation_Title.setText("航空动态");
							break;
						case R.id.rb_aviation_hangbanchaxun:
							tabhost.setCurrentTabByTag(chaxun);
							tv_aviation_Title.setText("航班查询");
							break;
						case R.id.rb_aviation_jichanggonglue:
							tabhost.setCurrentTabByTag(gonglue);
							tv_aviation_Title.setText("机场攻略");
							break;
						}
					}
				});

		// TabHost shows the first tab added, so the dongtai tab is what appears on entry. The
		// order of these addTab calls fixes the tab indices.
		tabhost.addTab(tabhost
				.newTabSpec(dongtai)
				.setIndicator(dongtai)
				.setContent(new Intent(this, NewHangKongDongTaiActivity.class)));
		// The chaxun and gonglue tabs launch the same activity with type 4. Only the id query
		// value in the url differs (1 versus 3).
		tabhost.addTab(tabhost
				.newTabSpec(chaxun)
				.setIndicator(chaxun)
				.setContent(
						new Intent(this, AviationActivity_.class).putExtra(
								"type", 4).putExtra("url",
								"http://portal.example//more/航空出行/Default.aspx?id=1")));
		tabhost.addTab(tabhost
				.newTabSpec(gonglue)
				.setIndicator(gonglue)
				.setContent(
						new Intent(this, AviationActivity_.class).putExtra(
								"type", 4).putExtra("url",
								"http://portal.example//more/航空出行/Default.aspx?id=3")));
		tabhost.setOnTabChangedListener(onTabChangeListener);
	}

	TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			switch (tabhost.getCurrentTab()) {
			default:
				break;
			}
		}
	};
	/**
	 * Loads a drawable and gives it fixed bounds of 32×28 dp, which setCompoundDrawables needs
	 * because it does not measure the drawable. For example, density 2.0 gives 64×56 pixels and
	 * density 1.5 gives 48×42.
	 */
	private Drawable getDrawable_2(int drawableId) {
		Drawable drawable = getResources().getDrawable(
				drawableId);
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, (int) (32 * density),
				(int) (28 * density));
		return drawable;
	}
}
