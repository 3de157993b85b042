/*
 * Base list adapter that tracks the row whose AnimationFrameLayout was last opened, storing its
 * position in mPrePosition, where -1 means none. Subclasses supply the data and call toggle on
 * taps. The frame layout reports back through the ResizeListener callbacks: these hide the
 * previously open row, clear the position when it closes, and block toggles while an animation
 * runs.
 */
package com.velvovik.cloud.animation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velvovik.cloud.R;

public class AnimationItemAdapter extends BaseAdapter implements AnimationFrameLayout.ResizeListener {

    private static final int INIT_POSITION = -1;

    protected int mPrePosition = INIT_POSITION;
    protected ListView mListView;
    private boolean isAnimation;

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled views are synced without animation: the remembered row is shown and any other
        // open row is closed. convertView must already contain animation_frame_layout whenever a
        // position is remembered.
        if (mPrePosition != INIT_POSITION) {//说明至少有个地方已经打开了
            AnimationFrameLayout mAnimationFrameLayout = (AnimationFrameLayout) convertView.findViewById(R.id.animation_frame_layout);
            if (mPrePosition == position) {//直接显示
                mAnimationFrameLayout.show(false);
            } else if (mAnimationFrameLayout.isShow()) {//直接关闭
                mAnimationFrameLayout.hide(false, false);
            }
        }

        return convertView;
    }

    /**
     * 当点击item中的动画icon时，判断是否有其他地方已经打开菜单
     */
    @Override
    public void willShow(AnimationFrameLayout currentView) {
        if (mPrePosition != INIT_POSITION) {
            hidePreShowView(true);
        }
    }

    @Override
    public void closed() {
        mPrePosition = INIT_POSITION;
    }

    @Override
    public void animationStart() {
        this.isAnimation = true;
    }

    @Override
    public void animationEnd() {
        this.isAnimation = false;
    }

    protected void toggle(AnimationFrameLayout mAnimationFrameLayout, int position) {
        // Taps during an animation are ignored. Hiding does not clear mPrePosition here, because
        // the closed callback does that.
        if (isAnimation) {//如果正在播放动画直接返回
            return;
        }

        if (mAnimationFrameLayout.isShow()) {
            mAnimationFrameLayout.hide();
        } else {
            mAnimationFrameLayout.show();
            mPrePosition = position;
        }
    }

    public void hidePreShowView(boolean animation) {
        // mListView must be set before this runs. A remembered row that has scrolled out of view
        // is simply forgotten. Otherwise its child index is its offset from the first visible row,
        // so position 7 with first visible 5 gives child 2.
        int first = mListView.getFirstVisiblePosition();
        int last = mListView.getLastVisiblePosition();

        if (mPrePosition < first || mPrePosition > last) {
            mPrePosition = INIT_POSITION;
            return;
        }

        int targetIndex = mPrePosition - first;
        View itemView = mListView.getChildAt(targetIndex);
        AnimationFrameLayout targetFrameLayout = (AnimationFrameLayout) itemView.findViewById(R.id.animation_frame_layout);
        if (targetFrameLayout.isShow()) {
            targetFrameLayout.hide(animation, true);
        }
    }

    public boolean hasShowed() {
        return mPrePosition != INIT_POSITION;
    }
}
