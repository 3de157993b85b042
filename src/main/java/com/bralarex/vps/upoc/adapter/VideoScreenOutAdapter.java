/*
 * Serves a grade-selection grid from two parallel arrays, grade names and icon resource ids,
 * indexed by the same position. Each cell plays a scale-up animation every time it is bound.
 */
package com.bralarex.vps.upoc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.upoc.utils.UIUtils;

/**
 * 年级选择
 */

public class VideoScreenOutAdapter extends BaseAdapter {
    private String[] gradeArr;
    /**
     * Indexed by the same position as gradeArr, so it needs at least gradeArr.length entries or
     * getView throws ArrayIndexOutOfBoundsException.
     */
    private int[] gradeArrIcon;
    /**
     * One animation instance, built in the constructor and started on every returned cell.
     */
    private ScaleAnimation mAnimation;

    public VideoScreenOutAdapter(String[] gradeArr, int[] gradeIconArr) {
        super();
        this.gradeArr = gradeArr;
        this.gradeArrIcon = gradeIconArr;
        initAnimation();
    }
    /**
     * Caches a cell's icon and name views in the cell's tag so recycled cells skip findViewById.
     */
    class ItemViewTag {
        protected TextView mName;
        protected ImageView mIcon;
        public ItemViewTag(ImageView icon,TextView name) {
            this.mName = name;
            this.mIcon = icon;
        }
    }
    @Override
    public int getCount() {
        // The name array alone sets the cell count.
        return gradeArr.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must index gradeArr by position themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ItemViewTag viewTag;
        if (convertView == null) {
            // Inflated through UIUtils without a parent view.
            convertView = UIUtils.inflate(R.layout.item_gridview_upoc);

            viewTag = new ItemViewTag(
                    (ImageView) convertView.findViewById(R.id.iv_xueke),
                    (TextView) convertView.findViewById(R.id.tv_xueke)
            );

            convertView.setTag(viewTag);
        } else {
            viewTag = (ItemViewTag) convertView.getTag();
        }
        viewTag.mName.setText(gradeArr[position]);
        viewTag.mIcon.setImageResource(gradeArrIcon[position]);
        // Starts on every bind, new or recycled, so cells animate again when they are scrolled
        // back into view.
        convertView.startAnimation(mAnimation);
        return convertView;
    }
    private void initAnimation() {
        // Scales from 0.2 to 1.2 of the view's size around its center. For example, a 100 px cell
        // grows from 20 px to 120 px over 300 ms.
        mAnimation = new ScaleAnimation(0.2f, 1.2f, 0.2f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // With fill-after off, the view returns to its normal size when the animation ends instead
        // of staying at 1.2.
        mAnimation.setFillAfter(false);
        mAnimation.setDuration(300);
        mAnimation.setRepeatCount(0);
    }
}
