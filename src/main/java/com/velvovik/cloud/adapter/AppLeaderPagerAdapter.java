/*
 * Three-page guide pager that pairs each page's image, top and bottom captions and background
 * colour by index. The constructor inflates one view per drawable and caches them. instantiateItem
 * re-binds and re-attaches the cached view for its position, and destroyItem only detaches it, so
 * the same instances are reused. The last page shows a button that finishes the hosting Activity.
 */
package com.velvovik.cloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * Description：
 * 课程指南
 */
public class AppLeaderPagerAdapter extends PagerAdapter {
    private ArrayList<View> mViewList = new ArrayList<View>();
    private Context mContext;
    private String[] mDescribeTopRes;
    private String[] mDescribeBottomRes;
    /**
     * The page count comes from this array. The colour array and both string arrays need at least
     * as many entries, or instantiateItem throws for the later positions.
     */
    private int[] mdrawableRes = new int[]{R.drawable.course_1, R.drawable.course_2, R.drawable.course_3};
    private int[] mColorRes = new int[]{R.color.lead_bg_color_red, R.color.lead_bg_color_blue, R.color.lead_bg_color_green};

    public AppLeaderPagerAdapter(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mContext = context;

        for (int i = 0; i < mdrawableRes.length; i++) {
            // Inflated without a parent because the pager attaches each view itself in
            // instantiateItem.
            mViewList.add(inflater.inflate(R.layout.lead_page_item_view, null));
        }

        mDescribeTopRes = mContext.getResources().getStringArray(R.array.course_top_description_array);
        mDescribeBottomRes = mContext.getResources().getStringArray(R.array.course_bottom_description_array);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View mView = mViewList.get(position);
        container.addView(mView, 0);
        ImageView mImage = (ImageView) mView.findViewById(R.id.image);

        mImage.setImageResource(mdrawableRes[position]);

        TextView mCourseDescriptionTop = (TextView) mView.findViewById(R.id.course_title_bottom_tv);
        mCourseDescriptionTop.setText(mDescribeTopRes[position]);

        TextView mCourseDescriptionBottom = (TextView) mView.findViewById(R.id.course_desc_bottom_tv);
        mCourseDescriptionBottom.setText(mDescribeBottomRes[position]);

        View llBackground = mView.findViewById(R.id.pager_bg_ll);
        llBackground.setBackgroundResource(mColorRes[position]);

        // Only the last position, index 2 with three drawables, makes the button visible and
        // attaches the listener.
        if (position == mdrawableRes.length - 1) {
            Button mOtherViewButton = (Button) mView.findViewById(R.id.begin_velvovik_btn);
            mOtherViewButton.setVisibility(View.VISIBLE);

            // The adapter must have been built with an Activity context, or the cast in this
            // listener fails.
            mOtherViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ((Activity) mContext).finish();
                }
            });

            return mView;
        } else {
            return mView;
        }
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Matching by identity works because instantiateItem returns the cached view itself as the
        // key.
        return arg0 == arg1;
    }

}
