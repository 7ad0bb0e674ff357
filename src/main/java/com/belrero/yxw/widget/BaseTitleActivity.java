/*
 * Activity base that places each subclass layout inside a shared title shell and wires its back
 * control and two home controls. setContentView installs the shell, finds the views and attaches
 * the listeners, so every setter here needs it to have run first. Clicking the back area runs
 * backClick and then finishes. Clicking either home control goes through one shared listener that
 * opens the home screen through ActivityUtil.
 */
package com.belrero.yxw.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvalix.lxy.app.BaseInputActivity;

import com.belrero.yxw.R;
import com.belrero.yxw.util.ActivityUtil;

public class BaseTitleActivity extends BaseInputActivity {


    private RelativeLayout rlBack;

    private FrameLayout flContent;

    private TextView tvTitle;
    protected TextView btnHome;
    public Button btStick;
    private RelativeLayout rlFun;
    private ImageView btnHome1;
    /**
     * Shared by both home controls and chosen by view id; any other id does nothing. It uses the
     * inherited context field.
     */
    final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnHome1:
                    ActivityUtil.startActivityHome(context);
                    break;
                case R.id.btnHome:
                    ActivityUtil.startActivityHome(context);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView(int layoutResID) {
        // Order: shell, view lookups, listeners, then the caller's layout inflated without a
        // parent and added to rlContent, so layout attributes on that layout's root are not
        // applied.
        super.setContentView(R.layout.activity_base_title);
        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        flContent = (FrameLayout) findViewById(R.id.rlContent);
        rlBack.setOnClickListener(new BackClick());
        btnHome = (TextView) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(onClickListener);
        btnHome1 = (ImageView) findViewById(R.id.btnHome1);
        btnHome1.setOnClickListener(onClickListener);
        // btStick and rlFun get no listener here; callers add behavior through setRlFunctionClick
        // or the public btStick field.
        btStick = (Button) findViewById(R.id.btStick);
        rlFun = (RelativeLayout) findViewById(R.id.rlFun);
        View contentView = layoutInflater.inflate(layoutResID, null);
        flContent.addView(contentView);
    }

    public void setBtVisility() {
        btStick.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        tvTitle.setText(titleId);
    }

    /**
     * Empty hook called just before finish when the back area is clicked; subclasses override it
     * to act before the activity closes.
     */
    protected void backClick(View view) {

    }


    /**
     * Starts the given activity class with an explicit intent carrying no extras.
     */
    public void startActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    public void setTitleVisibility(int visibility) {

        // Fetched on each call, so it only finds the bar after setContentView has installed the
        // shell.
        RelativeLayout rlTitleBar = (RelativeLayout) findViewById(R.id.rlTitleBar);
        rlTitleBar.setVisibility(visibility);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private class BackClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The hook runs before finish, so an override acts while the activity is still open.
            backClick(v);
            finish();
        }
    }

    public void setRightText(String name) {
        btStick.setText(name);

    }

    /**
     * 隐藏右侧提交按钮时调用
     */
    public void setHideStick() {
        btStick.setVisibility(View.GONE);
    }

    public void setHideBack() {
        rlBack.setVisibility(View.GONE);
    }

    public void setHideHome() {
        // Hides the text home control only; the image one has its own setter, setHideImgHome.
        btnHome.setVisibility(View.GONE);
    }

    public void setHideImgHome() {
        btnHome1.setVisibility(View.GONE);
    }

    // 1.设置功能框是否可见
    public void setRlFunctionIsVisable(int view) {

        // Takes a View visibility constant such as View.VISIBLE or View.GONE, not a view.
        rlFun.setVisibility(view);

    }

    // 2.设置功能框事件点击
    public void setRlFunctionClick(View.OnClickListener btnFunClick) {

        rlFun.setOnClickListener(btnFunClick);
    }
}
