/*
 * Wraps a shared title bar layout found by the id common_tile, either in an Activity or in a
 * parent View. It offers setters for the middle title, the left back, text and icon slots, and two
 * right slots. initView looks up every child view once. Each setter then acts on those cached
 * views and returns this, so calls can be chained, for example
 * setMidTitle(text).setLeftBackVisible(). Setters that put content into a slot also make that slot
 * visible, while most click setters only attach a listener. The layout must already be inflated
 * when a constructor runs, or the lookups find nothing.
 */
package com.bralarex.vps.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarex.vps.R;

/**
 * 描述：通用标题栏的封装
 */
public class CommonTitleBar {

    /**
     * Root of the title bar; the child lookups and the whole-bar visibility, background and alpha
     * calls all go through it.
     */
    private View mViewTitle;
    private TextView mMidTextTv;
    private RippleView mLeftBackRv;
    /**
     * The Rv fields are the clickable RippleView containers, and visibility and listeners are set
     * on them. The Iv and Tv fields inside them hold the icon or the text.
     */
    private RippleView mLeftIconRv, mLeftTextRv;
    private ImageView mLeftIconIv;
    private TextView mLeftTextTv;
    private ImageView mRightIconIv;
    private TextView mRightTextTv;
    private RippleView mRightTextRv, mRightIconRv;

    private RippleView mRightTextRv2, mRightIconRv2;
    private ImageView mRightIconIv2;
    private TextView mRightTextTv2;
    private ImageView mJiaoIv;
    /**
     * Read only by setRightIcon2, to turn the dp dimension resources into pixels for its layout
     * params.
     */
    private Context mContext;
    private RelativeLayout mRightLayout2;
    private RelativeLayout mRightLayout;
    private RelativeLayout mMidTitleRl;

    /**
     * Call after setContentView, because the lookup searches the Activity's current view tree.
     */
    public CommonTitleBar(Activity context) {
        mContext = context;
        mViewTitle = context.findViewById(R.id.common_tile);
        initView(mViewTitle);
    }

    /**
     * Takes any view whose subtree contains the title bar, such as an inflated fragment root.
     */
    public CommonTitleBar(View context) {
        mContext = context.getContext();
        mViewTitle = context.findViewById(R.id.common_tile);
        initView(mViewTitle);
    }

    /**
     * A view missing from the layout comes back null, and any setter that uses it then fails.
     */
    private void initView(View mViewTitle) {
        mMidTextTv = (TextView) mViewTitle.findViewById(R.id.title_mid_text_tv);

        // 左边部分
        mLeftBackRv = (RippleView) mViewTitle.findViewById(R.id.left_back_rv);
        mLeftIconRv = (RippleView) mViewTitle.findViewById(R.id.left_icon_rv);
        mLeftTextRv = (RippleView) mViewTitle.findViewById(R.id.left_text_rv);
        mLeftIconIv = (ImageView) mViewTitle.findViewById(R.id.title_left_icon_iv);
        mLeftTextTv = (TextView) mViewTitle.findViewById(R.id.title_left_text_tv);

        // 右边部分
        mRightTextRv = (RippleView) mViewTitle.findViewById(R.id.right_text_rv);
        mRightIconRv = (RippleView) mViewTitle.findViewById(R.id.right_icon_rv);
        mRightTextTv = (TextView) mViewTitle.findViewById(R.id.right_tv);
        mRightIconIv = (ImageView) mViewTitle.findViewById(R.id.right_icon_iv);

        mRightTextRv2 = (RippleView) mViewTitle.findViewById(R.id.right_text_rv2);
        mRightIconRv2 = (RippleView) mViewTitle.findViewById(R.id.right_icon_rv2);
        mRightTextTv2 = (TextView) mViewTitle.findViewById(R.id.right_tv2);
        mRightIconIv2 = (ImageView) mViewTitle.findViewById(R.id.right_icon_iv2);
        mJiaoIv = (ImageView) mViewTitle.findViewById(R.id.jiao_iv);

        mRightLayout2 = (RelativeLayout) mViewTitle.findViewById(R.id.title_right_all_layout2);
        mRightLayout = (RelativeLayout) mViewTitle.findViewById(R.id.title_right_all_layout);
        mMidTitleRl = (RelativeLayout) mViewTitle.findViewById(R.id.mid_title_rl);
    }

    /**
     * 设置标题栏的title
     *
     * @param title 标题字符串
     */
    public CommonTitleBar setMidTitle(String title) {
        mMidTextTv.setText(title);
        return this;
    }

    /**
     * 设置标题字体的大小
     *
     * @param size 字体尺寸
     * @return this
     */
    public CommonTitleBar setMidTitleSize(int size) {
        // The single-int setTextSize treats the value as scaled pixels (sp).
        mMidTextTv.setTextSize(size);
        return this;
    }

    /**
     * 获取标题
     *
     * @return
     */
    public String getMidTitleText() {
        // Trimmed, so a title padded with spaces returns only its visible text.
        return mMidTextTv.getText().toString().trim();
    }

    /**
     * 设置标题栏的title点击事件
     *
     * @param listener
     * @return
     */
    public CommonTitleBar setMidTitleOnClickListener(View.OnClickListener listener) {
        mMidTextTv.setOnClickListener(listener);
        return this;
    }

    /**
     * Listens on the whole middle container, so taps beside the text count too, unlike
     * setMidTitleOnClickListener.
     */
    public CommonTitleBar setMidTitleLayoutOnClickListener(View.OnClickListener listener) {
        mMidTitleRl.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置标题的背景
     *
     * @param resId 背景资源id
     * @return
     */
    public CommonTitleBar setMidTitleBackGroud(int resId) {
        mMidTextTv.setBackgroundResource(resId);
        return this;
    }

    /**
     * 设置标题字体颜色
     *
     * @param resId
     * @return
     */
    public CommonTitleBar setMidTitleTextColor(int resId) {
        // setTextColor(int) takes a resolved ARGB color value, so a color resource must be turned
        // into its value before it is passed.
        mMidTextTv.setTextColor(resId);
        return this;
    }

    /**
     * 显示默认的返回标题
     */
    public CommonTitleBar setLeftBackVisible() {
        mLeftBackRv.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonTitleBar setLeftBackGone() {
        mLeftBackRv.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置默认返回标题按钮点击事件
     *
     * @param listener
     * @return
     */
    public CommonTitleBar setLeftBackOnClickListener(View.OnClickListener listener) {
        mLeftBackRv.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置左边的文字标题
     *
     * @param text
     */
    public CommonTitleBar setLeftText(String text) {
        // Shows the container before setting the text, so one call both fills and reveals the
        // slot.
        mLeftTextRv.setVisibility(View.VISIBLE);
        mLeftTextTv.setText(text);
        return this;
    }

    public CommonTitleBar setLeftTextGone() {
        mLeftTextRv.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置文字标题左边的点击事件
     *
     * @param listener
     * @return
     */
    public CommonTitleBar setLeftTextOnClickListener(View.OnClickListener listener) {
        mLeftTextRv.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置左边的图片的标题
     *
     * @param resId ：图片的id
     * @return this
     */
    public CommonTitleBar setLeftIcon(int resId) {
        mLeftIconRv.setVisibility(View.VISIBLE);
        mLeftIconIv.setImageResource(resId);
        return this;
    }

    /**
     * 设置左边的图标的点击事件
     *
     * @param listener
     * @return
     */
    public CommonTitleBar setLeftIconOnClickListener(View.OnClickListener listener) {
        mLeftIconRv.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置右边的标题
     *
     * @param text 文字
     * @return this
     */
    public CommonTitleBar setRightText(String text) {
        mRightTextRv.setVisibility(View.VISIBLE);
        mRightTextTv.setText(text);
        return this;
    }

    /**
     * 设置右标题的颜色
     *
     * @param color
     * @return
     */
    public CommonTitleBar setRightTextColor(int color) {
        // Like the other color setters, this expects a resolved color value.
        mRightTextTv.setTextColor(color);
        return this;

    }

    public CommonTitleBar setLeftTextColor(int color) {
        mLeftTextTv.setTextColor(color);
        return this;
    }

    /**
     * 设置右边的文字标题的点击事件
     *
     * @param listener
     * @return
     */
    public CommonTitleBar setRightTextOnClickListener(View.OnClickListener listener) {
        mRightTextRv.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置右边的图标
     *
     * @param resId 图片id
     * @return this
     */
    public CommonTitleBar setRightIcon(int resId) {
        mRightIconRv.setVisibility(View.VISIBLE);
        mRightIconIv.setImageResource(resId);
        return this;
    }

    /**
     * 设置右边图标的点击事件
     *
     * @param listener
     * @return
     */
    public CommonTitleBar setRightIconOnClickListener(View.OnClickListener listener) {
        mRightIconRv.setOnClickListener(listener);
        return this;
    }

    // 第二个右边栏的文字标题
    public CommonTitleBar setRightText2(String text) {
        // The second right slot sits in its own outer layout, which is shown together with the
        // inner text container.
        mRightLayout2.setVisibility(View.VISIBLE);
        mRightTextRv2.setVisibility(View.VISIBLE);
        mRightTextTv2.setText(text);
        return this;
    }

    public CommonTitleBar setRightText2Color(int color) {
        mRightTextTv2.setTextColor(color);
        return this;
    }

    public CommonTitleBar setRightTextOnClickListener2(View.OnClickListener listener) {
        // This also reveals the outer layout, so attaching a listener alone makes the second slot
        // visible and tappable.
        mRightLayout2.setVisibility(View.VISIBLE);
        mRightTextRv2.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置第二个右边栏的对应右标题图标
     *
     * @param resId 图片id
     * @return this
     */
    public CommonTitleBar setRightIcon2(int resId) {
        // Besides showing the slot, this call rearranges both right layouts so the second icon
        // sits next to the first.
        mRightLayout2.setVisibility(View.VISIBLE);
        mRightIconRv2.setVisibility(View.VISIBLE);
        //设置布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.dp50), ViewGroup.LayoutParams.MATCH_PARENT);
        // The first right layout is fixed at 50dp wide and full height against the parent's right
        // edge, replacing whatever params the layout file gave it.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//父容器的右边
        mRightLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.dp50), ViewGroup.LayoutParams.MATCH_PARENT);
        // The second layout is also 50dp and is placed left of the first. Its negative 10dp right
        // margin pulls it over the first, so the two slots overlap by 10dp.
        layoutParams2.addRule(RelativeLayout.LEFT_OF, R.id.title_right_all_layout);//位于给定ID的左边
        layoutParams2.rightMargin = -mContext.getResources().getDimensionPixelOffset(R.dimen.dp10);
        mRightLayout2.setLayoutParams(layoutParams2);

        mRightIconIv2.setImageResource(resId);
        return this;
    }

    public CommonTitleBar setRightIconOnClickListener2(View.OnClickListener listener) {
        mRightLayout2.setVisibility(View.VISIBLE);
        mRightIconRv2.setOnClickListener(listener);
        return this;
    }

    public CommonTitleBar setJiaoVisible(int visible) {
        // Takes a View visibility constant directly: VISIBLE, INVISIBLE or GONE.
        mJiaoIv.setVisibility(visible);
        return this;

    }


    /**
     * 设置标题栏是否可见
     *
     * @param visible 为0显示，其他为隐藏
     * @return
     */
    public CommonTitleBar setVisible(int visible) {
        // Any value other than VISIBLE, INVISIBLE included, hides the bar with GONE, so it also
        // gives up its space.
        if (visible == View.VISIBLE) {
            mViewTitle.setVisibility(View.VISIBLE);
        } else {
            mViewTitle.setVisibility(View.GONE);
        }
        return this;
    }

    public View getmViewTitle() {
        return mViewTitle;
    }

    public void setBackground(int resId) {
        mViewTitle.setBackgroundResource(resId);
    }

    /**
     * Sets the alpha of the bar's current background drawable, from 0 (transparent) to 255
     * (opaque). A background must be present, because getBackground returns null when there is
     * none.
     */
    public void getBackground(int resId) {
        mViewTitle.getBackground().setAlpha(resId);
    }


    /**
     * 设置标题栏右边的文本标题的可见性
     *
     * @param visible 为0显示，其他为隐藏
     * @return
     */
    public CommonTitleBar setRightTextVisible(int visible) {
        // Passes the value straight through, so unlike setVisible, INVISIBLE keeps the slot's
        // space.
        mRightTextRv.setVisibility(visible);
        return this;
    }

    /**
     * 设置标题栏右边的图标标题的可见性
     *
     * @param visible 为0显示，其他为隐藏
     * @return
     */
    public CommonTitleBar setRightIconVisible(int visible) {
        // Passes the value straight through, as setRightTextVisible does.
        mRightIconRv.setVisibility(visible);
        return this;
    }
}
