/*
 * Grid adapter that shows one image per list element, where elements may be any of several bean
 * types or plain path strings. getView picks each element's thumbnail address, falling back to its
 * full address, turns it into a loadable URL and hands it to Picasso; for HomeworkAnswerBean
 * elements it also shows or hides the excellent badge. setExcellent flips that bean's excellent
 * flag on the server and, on success, locally, then refreshes the grid so the badge follows.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bralarex.vps.R;
import com.bralarex.vps.bean.HomeworkAnswerBean;
import com.bralarex.vps.bean.HomeworkImagesBean;
import com.bralarex.vps.bean.MyworkPhotoBean;
import com.bralarex.vps.bean.SubmitMedia;
import com.bralarex.vps.bean.TaskRespondMedia;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:网格适配器，按数据类型取缩略图或原图地址并显示图片
 */
public class GridImageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is kept by reference, not copied, so changes the caller makes show up
     * after notifyDataSetChanged.
     */
    private ArrayList<? extends Object> imagePaths = null;

    public GridImageAdapter(ArrayList<? extends Object> imagePaths, Context mContext) {
        this.imagePaths = imagePaths;
        this.mContext = mContext;
    }

    public int getCount() {
        return imagePaths.size();
    }

    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView==null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView =  (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.iv_homework_good =  (ImageView) convertView.findViewById(R.id.iv_homework_good);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // MyGridView 测量时跳过图片加载
        if (!(parent instanceof MyGridView) || !((MyGridView) parent).isOnMeasure()){
            String path = "";
            // With an empty list or an element of none of the listed types, path stays empty.
            if (!Utils.collectionIsEmpty(imagePaths)) {
                Object object = imagePaths.get(position);
                if (object instanceof MyworkPhotoBean) {
                    path =((MyworkPhotoBean) object).getThumbnail();
                    if (TextUtils.isEmpty(path)) {
                        path =((MyworkPhotoBean) object).getFullPic();
                    }
                } else if (object instanceof HomeworkImagesBean) {
                    path =((HomeworkImagesBean) object).getThumbnailPic();
                    if (TextUtils.isEmpty(path)) {
                        path =((HomeworkImagesBean) object).getPic();
                    }
                } else if (object instanceof HomeworkAnswerBean) {
                    HomeworkAnswerBean myworkPhotoBean = (HomeworkAnswerBean) object;
                    path = myworkPhotoBean.getThumbnailPic();
                    if (TextUtils.isEmpty(path)) {
                        path =myworkPhotoBean.getPic();
                    }
                    // Only HomeworkAnswerBean rows set the badge: "1" shows it and any other value
                    // hides it.
                    if(myworkPhotoBean.getIsExcellentHomework().equals("1")){
                        viewHolder.iv_homework_good.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.iv_homework_good.setVisibility(View.GONE);
                    }
                } else if (object instanceof SubmitMedia) {
                    path =((SubmitMedia) object).getThumbnailAddress();
                    if (TextUtils.isEmpty(path)) {
                        path =((SubmitMedia) object).getMediaAddress();
                    }
                } else if (object instanceof TaskRespondMedia) {
                    path =((TaskRespondMedia) object).getThumbnailAddress();
                    if (TextUtils.isEmpty(path)) {
                        path =((TaskRespondMedia) object).getMediaAddress();
                    }
                } else if (object instanceof String) {
                    path = (String)object;
                }
            }
            // 相对路径补上服务器地址，本地文件路径改为 file:// 形式
            if (!path.contains(Constant.BASE_GROUP_URL)) {
                path = Constant.BASE_URL + path;
                LogUtil.d("tag","path===" + path);
                if (path.contains("mnt")|| path.contains("storage")){
                    path = "file://" + path.replace(Constant.BASE_URL,"");
                }
            }
            // An empty path shows the logo; otherwise the image is scaled by the view's
            // transformation, with the logo as placeholder and error image.
            if (TextUtils.isEmpty(path)) {
                Picasso.with(mContext).load(R.drawable.noraml_logo).into(viewHolder.imageView);
            } else
                Picasso.with(mContext).load(path).transform(Utils.getTransformation(viewHolder.imageView)).placeholder(R.drawable.noraml_logo)
                    .error(R.drawable.noraml_logo).into(viewHolder.imageView);
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView imageView;
        public ImageView iv_homework_good;

    }
    /**
     * Sends the opposite of the bean's current flag: "1" asks for "0" and any other value asks for
     * "1". The server message is toasted for every reply, but the bean is flipped only on code 1,
     * after which the grid redraws its badge; request errors change nothing.
     */
    public void setExcellent(final HomeworkAnswerBean answerBean) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mediaId", answerBean.getMediaId());
        params.put("homeworkAnswerId", answerBean.getHomeworkAnswerId());
        if (answerBean.getIsExcellentHomework().equals("1")) {
            params.put("isExcellent", "0");
        } else {
            params.put("isExcellent", "1");
        }
        HttpUtil.post(mContext, null, Constant.HOMEWORK_SETEXCELLENT, params,
                new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object o) {

                    }

                    @Override
                    public void onServerDataCallBack(int code, String msg, Object o) {
                        ToastUtil.getInstance().showMyToast(msg);
                        if (code == 1) {
                            if (answerBean.getIsExcellentHomework().equals("1")) {
                                answerBean.setIsExcellentHomework("0");
                            } else {
                                answerBean.setIsExcellentHomework("1");
                            }
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int errorCode, String errorMsg) {

                    }
                });


    }

}
