/*
 * Feeds a grid of media items, each shown as an image with a delete control. An item of type "2"
 * whose content is DRAWABLE_HEAD acts as the add placeholder. getView binds each ReasonMediaBean
 * to a recycled ViewHolder and chooses how to load the image from the item's type and content. The
 * delete handler edits the shared photoPaths list in place and then calls notifyDataSetChanged to
 * redraw, so the list handed to the constructor sees every removal and re-added placeholder.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.ReasonMediaBean;
import com.bralarex.vps.ui.NoScrollGridView;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PicAdatper2 extends BaseAdapter {

    private Context context;
    private ArrayList<ReasonMediaBean> photoPaths = new ArrayList<>();
    private ArrayList<Bitmap> bitmapList;

    private int flag = 1;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Content marker for the add placeholder. It is compared by equals against an item's content
     * and is also the content given to a re-added placeholder.
     */
    public static final String DRAWABLE_HEAD = "drawable://";
    public static final String FILE_HAED = "file://";

    public PicAdatper2(Context context, ArrayList<ReasonMediaBean> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
        bitmapList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.publish_item3, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // skip binding while the grid is only measuring
        if (parent instanceof NoScrollGridView && ((NoScrollGridView) parent).isOnMeasure()) {

        } else {
            // Binding happens only outside a NoScrollGridView measure pass. While measuring, the
            // cell is returned as inflated or recycled, without loading images or attaching a
            // listener.
            ReasonMediaBean mediaBean = photoPaths.get(position);
            // Type "0" content goes straight to Picasso. Any other type has its rotation read from
            // the content path and goes through ImageUp.loadImg, and the fallbacks below run only
            // when that call returns true: the placeholder marker shows the add button, empty
            // content shows the default logo, and anything else is loaded through Picasso with
            // FILE_HAED prepended.
            if ("0".equals(mediaBean.getImageType())) {
                Picasso.with(context).load(mediaBean.getContent())
                        .transform(com.bralarex.vps.utils.Utils.getTransformation(holder.picIv)).into(holder.picIv);
            } else {
                int degree = ImageUp.readPictureDegree(mediaBean.getContent());
                if (ImageUp.loadImg(holder.picIv, mediaBean.getContent(), degree)) {
                    if (DRAWABLE_HEAD.equals(mediaBean.getContent())) {
                        holder.picIv.setImageResource(R.drawable.reson_add_btn);
                    } else if (TextUtils.isEmpty(mediaBean.getContent())) {
                        holder.picIv.setImageResource(R.drawable.noraml_logo);
                    } else {
                        Picasso.with(context).load(FILE_HAED + mediaBean.getContent())
                                .transform(com.bralarex.vps.utils.Utils.getTransformation(holder.picIv))
                                .into(holder.picIv);
                    }
                }
            }
            // The add placeholder of type "2" gets no delete control.
            if ("2".equals(mediaBean.getImageType())) {
                holder.deleteIv.setVisibility(View.GONE);
            } else {
                holder.deleteIv.setVisibility(View.VISIBLE);
            }
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    photoPaths.remove(position);
                    // re-append the "add" placeholder if there is room for it
                    final ReasonMediaBean mediaBean = new ReasonMediaBean();
                    mediaBean.setImageType("2");
                    mediaBean.setContent(DRAWABLE_HEAD);
                    // Removing an item may free a slot. With 9 items, deleting one leaves 8, so a
                    // placeholder is appended unless the list already contains one by
                    // ReasonMediaBean.equals. The limit of 9 keeps the placeholder out once the
                    // grid is full.
                    if (photoPaths.size() < 9 && !photoPaths.contains(mediaBean)) {
                        photoPaths.add(mediaBean);
                    }
                    notifyDataSetChanged();

                }

            });
        }


        return convertView;

    }

    /**
     * Recycles each bitmap in bitmapList that is non-null and not yet recycled, then asks the VM
     * to collect. The recycled bitmaps must not be drawn afterwards.
     */
    public void setBitmapNull() {
        int size = bitmapList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = bitmapList.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        System.gc();
    }


    class ViewHolder {

        @Bind(R.id.pic_iv)
        ImageView picIv;
        @Bind(R.id.deleteiv)
        RelativeLayout deleteIv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
