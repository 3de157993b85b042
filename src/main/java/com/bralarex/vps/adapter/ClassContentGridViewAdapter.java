/*
 * Fills the class home-page grid from one string array split into two halves. The first half holds
 * image resource IDs as decimal strings, the second half the labels at the same offsets. Per-cell
 * counters come from classBean: cell 0 shows continued/total counts and cell 2 the homework
 * percentage. Taps are not handled here: each cell posts a message with its position to the
 * caller's Handler.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 班级首页GridView的适配器
 */
public class ClassContentGridViewAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Length must be even: index i is an image resource ID and index length/2 + i is its label.
     */
    private String[] images;
    private Handler mHandler;
    private int imageSize = 0;

    private ClassBean classBean;

    public ClassContentGridViewAdapter(Context mContext, String[] images, Handler mHandler, int imageSize, ClassBean classBean) {
        this.mContext = mContext;
        this.images = images;
        this.mHandler = mHandler;
        this.imageSize = imageSize;
        this.classBean = classBean;

    }

    @Override
    public int getCount() {
        // Only the first half counts as items; with 8 entries the grid shows 4 cells.
        return this.images.length / 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource-ID string, not the label.
        return this.images[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;

        // Rows are inflated without a parent and reused through the tag-held ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(
                    R.layout.item_classcontentgridview, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = ((ImageView) convertView.findViewById(R.id.photobtn));
            viewHolder.imageViewName = ((TextView) convertView.findViewById(R.id.photobtnName));
            viewHolder.coutinueClass = ((TextView) convertView.findViewById(R.id.coutinue_class_tv));
            viewHolder.photoLayout = ((LinearLayout) convertView.findViewById(R.id.photoLayout));
            viewHolder.photobtnLine = convertView.findViewById(R.id.photobtnLine);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // When imageSize is 8 every divider is hidden; otherwise only positions 0 to 3 show it, so
        // position 4 and later do not.
        if (this.imageSize == 8) {
            viewHolder.photobtnLine.setVisibility(View.GONE);
        } else {
            viewHolder.photobtnLine.setVisibility((position > 3) ? View.GONE : View.VISIBLE);
        }

        // Empty counts fall back to "0": a null continue count with a total of "10" shows "0/10".
        if (position == 0) {
            String continuCount, totalCount;

            if (TextUtils.isEmpty(classBean.getContinueCount())) {
                continuCount = "0";
            } else {
                continuCount = classBean.getContinueCount();
            }
            if (TextUtils.isEmpty(classBean.getContinueTotalCount())) {
                totalCount = "0";
            } else {
                totalCount = classBean.getContinueTotalCount();
            }
            viewHolder.coutinueClass.setText(continuCount + "/" + totalCount);


        } else if (2 != position) {
            viewHolder.coutinueClass.setText("");
        } else {
            viewHolder.coutinueClass.setText(classBean.getHomeworkPercent() + "%");
        }


        // Throws NumberFormatException if the first-half entry is not an integer string.
        viewHolder.imageView.setImageResource(Integer.parseInt(this.images[position]));
        // With 8 entries, position 1 takes its label from index 4 + 1 = 5.
        viewHolder.imageViewName.setText(this.images[(this.images.length / 2 + position)]);

        viewHolder.photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // what = 1 marks a cell tap and arg1 carries the tapped position for the Handler.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                ClassContentGridViewAdapter.this.mHandler.sendMessage(msg);
            }
        });
        return convertView;
    }


    class ViewHolder {
        public ImageView imageView;
        public TextView imageViewName;
        public TextView coutinueClass;
        public LinearLayout photoLayout;
        public View photobtnLine;

    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

}
