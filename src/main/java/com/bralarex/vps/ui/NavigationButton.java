/*
 * Inflates view_tab_indicator into itself and keeps its icon, title and dot views. init sets the
 * icon, the title and the fragment class, and getTag returns that class's name. The fragment
 * reference is only stored and returned through setFragment and getFragment, without any logic
 * here.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.vps.R;

/**
 * One button of the bottom navigation: an icon over a title, with a red dot for unread items. It
 * holds the fragment class it opens and, once created, the fragment itself; its tag (the class
 * name) is the fragment's tag. Being selected is passed on to the icon and the title.
 */
public class NavigationButton extends FrameLayout {
    private Fragment mFragment;
    private Class<?> mClx;
    private String mTag;
    private final ImageView mIconView;
    private final TextView mTitleView;
    private final View mDot;

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_tab_indicator, this, true);
        mIconView = (ImageView) findViewById(R.id.iv_tab);
        mTitleView = (TextView) findViewById(R.id.tv_tab);
        mDot = findViewById(R.id.nav_iv_dot);
    }

    public void init(int resIcon, int resTitle, Class<?> clx) {
        mIconView.setImageResource(resIcon);
        mTitleView.setText(resTitle);
        mClx = clx;
        // A null class leaves the tag null; otherwise the tag is the class's fully qualified name,
        // so two buttons for the same class share a tag.
        mTag = clx == null ? null : clx.getName();
    }

    public void showRedDot(int count) {
        // Any positive count shows the dot; zero or a negative count hides it with GONE, which
        // also removes it from the layout.
        mDot.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public Class<?> getClx() {
        return mClx;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * This overrides View.getTag, so a value set with setTag is never what this returns.
     */
    @Override
    public String getTag() {
        return mTag;
    }
}
