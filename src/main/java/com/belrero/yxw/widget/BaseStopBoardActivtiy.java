/*
 * Activity base that wraps each subclass layout in a shared shell with a title bar, a back area, a
 * text view with id ditu, a right-hand button and a function area. setContentView builds the shell
 * and finds those views, so the title, visibility and click setters below only work after it has
 * run. Clicking the back area calls the backClick hook and then finishes the activity.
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

public class BaseStopBoardActivtiy extends BaseInputActivity {

    private RelativeLayout rlBack;

    private FrameLayout flContent;

    private TextView tvTitle;
    protected TextView btnditu;
    public Button btStick;
    private RelativeLayout rlFun;
    private ImageView btnHome1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView(int layoutResID) {
        // The given layout is not set directly: the shell goes in first, then the given layout is
        // inflated with the inherited layoutInflater and no parent and added to the rlContent
        // frame, so layout attributes on its root are not applied.
        super.setContentView(R.layout.activity_base_stop_board);
        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        flContent = (FrameLayout) findViewById(R.id.rlContent);
        rlBack.setOnClickListener(new BackClick());
        btnditu = (TextView) findViewById(R.id.ditu);
        btStick = (Button) findViewById(R.id.btStick);
        rlFun = (RelativeLayout) findViewById(R.id.rlFun);
        btnHome1 = (ImageView) findViewById(R.id.btnHome1);
        View contentView = layoutInflater.inflate(layoutResID, null);
        flContent.addView(contentView);
    }

    /**
     * The ditu view gets no listener in setContentView; this is the only place one is attached.
     */
    public void DiTuClick(android.view.View.OnClickListener OnClickListener) {
        btnditu.setOnClickListener(OnClickListener);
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
     * Empty hook run just before finish when the back area is clicked; subclasses can override it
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

        // Looked up on each call, so the bar is only found after setContentView has installed the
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
            // The hook runs first, so an override acts before finish is requested.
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
        // Hides the ditu view; the image view btnHome1 is hidden by setHideImgHome.
        btnditu.setVisibility(View.GONE);
    }

    public void setHideImgHome() {
        btnHome1.setVisibility(View.GONE);
    }

    // 1.设置功能框是否可见
    public void setRlFunctionIsVisable(int view) {

        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        rlFun.setVisibility(view);

    }

    // 2.设置功能框事件点击
    public void setRlFunctionClick(View.OnClickListener btnFunClick) {

        rlFun.setOnClickListener(btnFunClick);
    }
}
