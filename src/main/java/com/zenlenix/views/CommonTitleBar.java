/*
 * Title bar widget that inflates a shared layout into itself and looks up its back, close and
 * right-side buttons, its badge and its marquee title. By default back and close finish the
 * hosting Activity. Callers configure it after construction through setters that each return this,
 * so calls chain, as in setTitleText(t).setRightButtonVisable().setRightButtonListener(l). The
 * visibility setters only ever show a view; to hide or further style a child, callers use the
 * getters. Every constructor runs initView, so the Context passed in must be an Activity.
 */
package com.zenlenix.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baselibry.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CommonTitleBar extends RelativeLayout {

    private TextView titleBackBtn;
    private TextView titleCloseBtn;
    private TextView rightButton;
    private ImageView rightButton2;
    private ImageView rightButton3;
    private MarqueeTextView titleText;
    private TextView redPoint;
    /**
     * The hosting Activity, cast in initView; the default back and close clicks call finish() on
     * it.
     */
    private Activity context;

    private RelativeLayout common_title_bar_background;

    public CommonTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The constructors call this exactly once. A further call would inflate and add another copy
     * of the layout and repoint every field at the newest one. A Context that is not an Activity
     * throws ClassCastException on the first line.
     */
    public void initView(Context context) {

        this.context = (Activity)context;
        // With a null parent the layout root's own layout_ attributes are not applied, so addView
        // gives it default params from this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.common_title_bar_layout, null);
        addView(view);

        titleBackBtn = (TextView) view.findViewById(R.id.title_back_btn);
        rightButton = (TextView) view.findViewById(R.id.title_right_btn);
        titleCloseBtn = (TextView) view.findViewById(R.id.title_close);
        redPoint = (TextView) view.findViewById(R.id.red_point);
        titleText = (MarqueeTextView) view.findViewById(R.id.tv_title);
        rightButton2 = (ImageView) view.findViewById(R.id.title_right_btn2);
        rightButton3 = (ImageView) view.findViewById(R.id.title_right_btn3);
        common_title_bar_background = (RelativeLayout) view.findViewById(R.id.common_title_bar_background);

        // 设置左键默认点击事件为返回
        titleBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Hands the click to the imported analytics agent before the default action runs.
                VdsAgent.onClick(this, v);
                // A view keeps only one click listener, so a listener passed to
                // setLeftButtonListener replaces this finish() call.
                CommonTitleBar.this.context.finish();
            }
        });


        // 设置关闭键默认点击事件为关闭页面
        titleCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CommonTitleBar.this.context.finish();
            }
        });
    }


    // 设置左键可见
    public CommonTitleBar setLeftButtonVisable() {
        titleBackBtn.setVisibility(View.VISIBLE);
        return this;
    }

    //设置左边关闭键可见
    public CommonTitleBar setLeftCloseButtonVisable() {
        titleCloseBtn.setVisibility(View.VISIBLE);
        return this;
    }

    // 设置右键可见
    public CommonTitleBar setRightButtonVisable() {
        rightButton.setVisibility(View.VISIBLE);
        return this;
    }

    // 设置右键可见
    public CommonTitleBar setRightButton2Visable() {
        rightButton2.setVisibility(View.VISIBLE);
        return this;
    }

    // 设置左键事件监听
    public CommonTitleBar setLeftButtonListener(OnClickListener listener) {

        // Replaces the default finish() behaviour set in initView rather than adding to it.
        titleBackBtn.setOnClickListener(listener);
        return this;
    }

    //设置左边关闭键事件监听
    public CommonTitleBar setLeftCloseButtonListener(OnClickListener listener) {

        // Likewise replaces the default finish() listener on the close button.
        titleCloseBtn.setOnClickListener(listener);
        return this;
    }

    // 设置右键事件监听
    public CommonTitleBar setRightButtonListener(OnClickListener listener) {

        rightButton.setOnClickListener(listener);
        return this;
    }

    // 设置右键事件监听
    public CommonTitleBar setRightButton2Listener(OnClickListener listener) {
        rightButton2.setOnClickListener(listener);
        return this;
    }

    //设置标题自动匹配
    public CommonTitleBar setTitleText(String text) {

        // A null or empty title skips the layout change and only sets the text.
        if (!TextUtils.isEmpty(text)) {

            // Titles counting over 25 units get a fixed width. For example 13 Chinese characters
            // count 26 and get the fixed width, while 12 count 24 and keep wrap-content.
            if (getWordCount(text) > 25) {
                // LayoutParams take raw pixels, so 495 is not scaled by screen density. New params
                // drop any rules from the layout file, which is why both branches add centring
                // again.
                RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(495, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ll.addRule(RelativeLayout.CENTER_IN_PARENT);
                titleText.setLayoutParams(ll);
            } else {
                RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ll.addRule(RelativeLayout.CENTER_IN_PARENT);
                titleText.setLayoutParams(ll);
            }
        }
        titleText.setText(text);
        return this;
    }

    //计算字符长度
    public static int getWordCount(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            // Code points 0 to 255 count 1 and all others 2. The loop steps by char, so a
            // character outside the basic plane is counted twice: at its high surrogate
            // codePointAt returns the full code point, and at the next index it returns the lone
            // low surrogate, adding 4 in total. A null string throws.
            int ascii = Character.codePointAt(s, i);
            if (ascii >= 0 && ascii <= 255)
                length++;
            else
                length += 2;
        }
        return length;
    }

    // 设置左键Icon
    public CommonTitleBar setLeftButtonIcon(int resId) {

        // The drawable goes left of the text; passing 0 for the other sides clears any top, right
        // or bottom drawable.
        titleBackBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    // 设置左键Icon与标题
    public CommonTitleBar setLeftButtonIcon(int resId, String text) {

        titleBackBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        titleBackBtn.setText(text);
        return this;
    }

    // 设置右键Icon
    public CommonTitleBar setRightButtonIcon(int resId) {

        rightButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    // 设置右键Icon
    public CommonTitleBar setRight2ButtonIcon(int resId) {

        rightButton2.setImageResource(resId);
        return this;
    }

    // 设置右键Icon
    public CommonTitleBar setRight3ButtonIcon(int resId) {

        // Unlike setRight2ButtonIcon, this sets the background, so the drawable is stretched to
        // the view's bounds instead of drawn as its image.
        rightButton3.setBackgroundResource(resId);
        return this;
    }

    //设置右边按钮文字
    public CommonTitleBar setRightButtonText(String text) {

        rightButton.setText(text);
        return this;
    }

    //设置气泡消息文字
    public CommonTitleBar setRedPointText(String text){
        // Only the text changes; the badge's visibility stays as the layout or the caller left it.
        redPoint.setText(text);
        return this;
    }


    // 获取左键
    public TextView getLeftButton() {
        return titleBackBtn;
    }

    //获取关闭按钮
    public TextView getLeftCloseButton() {
        return titleCloseBtn;
    }

    //获取标题
    public TextView getTitleText() {
        return titleText;
    }

    // 获取右键
    public TextView getRightButton() {
        return rightButton;
    }

    // 获取右键
    public ImageView getRightButton2() {
        return rightButton2;
    }

    // 获取右键
    public ImageView getRightButton3() {
        return rightButton3;
    }


    //设置右键可见
    public CommonTitleBar setRigheButtonVisable() {
        rightButton.setVisibility(View.VISIBLE);
        return this;
    }

    //设置右边可否点击
    public CommonTitleBar setRigheButtonEnable(boolean enable) {
        // A disabled button keeps its listener but does not fire it on clicks.
        rightButton.setEnabled(enable);
        return this;
    }


    //设置右键2可见
    public CommonTitleBar setRigheButton2Visable() {
        rightButton2.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The int parameter makes this an overload of View.setBackground(Drawable) rather than an
     * override. It paints the inner layout root, not this view.
     */
    public CommonTitleBar setBackground(int resId){
        common_title_bar_background.setBackgroundResource(resId);
        return this;
    }
    public CommonTitleBar setMidTitleTextColor(int resId){
        // The int goes straight to setTextColor as an ARGB colour, such as 0xFFFFFFFF for opaque
        // white, and is not looked up as a resource.
        titleText.setTextColor(resId);
        return this;
    }
}
