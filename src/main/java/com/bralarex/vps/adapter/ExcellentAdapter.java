/*
 * Shows a class's excellent homework as one row per image, each row tagged with its student, and
 * lets the user unmark an image or open all images in a full-screen preview. getData flattens the
 * ExcellentHomework's students into answerBeens, which getView and the click handlers read by
 * position; updateData reruns it and refreshes the list. Unmarking goes through a confirm dialog
 * to setExcellent, which posts to the server and, on success, saves the change through the DAO and
 * drops the row, leaving the screen when none are left. The Context must be a BaseActivity for
 * getView and setExcellent, and an ExcellentActivity for showDialog.
 */
package com.bralarex.vps.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.ExcellentActivity;
import com.bralarex.vps.activity.PreviewImageActivity;
import com.bralarex.vps.bean.ExcellentHomework;
import com.bralarex.vps.bean.HomeworkAnswerBean;
import com.bralarex.vps.bean.StudentExcellentHomework;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExcellentAdapter extends BaseAdapter {
    Dialog builder = null;
    private Context mContext;
    /**
     * Flattened rows, one per image, filled by getData; on an empty student list the list object
     * is replaced, so nothing else should keep a reference to it.
     */
    private ArrayList<HomeworkAnswerBean> answerBeens;
    /**
     * Buffer of full image URLs, rebuilt on each image click before it goes into the preview
     * bundle.
     */
    private ArrayList<String> fullPics;
    private ExcellentHomework excellentHomework;
    private LoadingDialog mLoadingDialog;
    private BeanDao homeworkAnswerBeanDao;
    public ExcellentAdapter(Context mContext, ExcellentHomework excellentHomework) {
        this.mContext = mContext;
        this.excellentHomework = excellentHomework;
        answerBeens = new ArrayList<>();
        fullPics = new ArrayList<>();
        homeworkAnswerBeanDao = new BeanDao((mContext), HomeworkAnswerBean.class);
        // Builds the rows here so getCount is already valid before the first layout pass.
        getData();
    }

    public void updateData(ExcellentHomework excellentHomework) {
        this.excellentHomework = excellentHomework;
        getData();
        notifyDataSetChanged();
    }

    /**
     * Copies each student's answer id, name, avatar, short name and number onto every one of that
     * student's media beans, so each row carries all that getView and setExcellent need. For
     * example two students with 2 and 1 images give three rows in student order, the first two
     * sharing a student number. On a null or empty student list the rows become a fresh empty list
     * and the list shows nothing.
     */
    private void getData() {
        if (excellentHomework.getStudentExcellentHomeworks() != null && excellentHomework.getStudentExcellentHomeworks().size() != 0) {
            // Clearing first makes a repeat call from updateData replace the rows instead of
            // appending to them.
            answerBeens.clear();
            // 把每个学生的优秀作业图片展开成一个列表，并带上学生信息
            for (int i = 0; i < excellentHomework.getStudentExcellentHomeworks().size(); i++) {
                StudentExcellentHomework excellent = excellentHomework.getStudentExcellentHomeworks().get(i);
                for (int j = 0; j < excellent.getMedias().size(); j++) {
                    HomeworkAnswerBean media = excellent.getMedias().get(j);
                    media.setHomeworkAnswerId(excellent.getHomeworkAnswerId());
                    media.setStudentName(excellent.getStudentName());
                    media.setStudentHeadPortraitURL(excellent.getStudentHeadPortraitURL());
                    media.setStudentNameShort(Utils.getShortName(excellent.getStudentName()));
                    media.setStudentNum(excellent.getStudentNumber());
                    answerBeens.add(media);
                }
            }
        } else {
            answerBeens = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return answerBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return answerBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows carry their holder as the tag, set when the row was first inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_excellent, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final HomeworkAnswerBean bean = answerBeens.get(position);
        // 同一学生的连续图片只在第一张显示姓名和头像
        if (position > 0) {
            HomeworkAnswerBean previousBean = answerBeens.get(position - 1);
            if (bean.getStudentNum().equals(previousBean.getStudentNum())) {
                holder.studentName.setVisibility(View.GONE);
                holder.ranksd_image.setVisibility(View.GONE);
            } else {
                holder.studentName.setVisibility(View.VISIBLE);
                holder.ranksd_image.setVisibility(View.VISIBLE);
                holder.studentName.setText(bean.getStudentName());
                Utils.setHead(mContext, holder.ranksd_image, Constant.BASE_URL + bean.getStudentHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(0, bean.getStudentName()));

            }
        } else {

            holder.studentName.setVisibility(View.VISIBLE);
            holder.ranksd_image.setVisibility(View.VISIBLE);
            holder.studentName.setText(bean.getStudentName());
            Utils.setHead(mContext, holder.ranksd_image, Constant.BASE_URL + bean.getStudentHeadPortraitURL(), com.zenlenix.utils.Utils.getDefaultFace2(0, bean.getStudentName()));

        }
        double windownWidth = Utils.getWindowMaxW((BaseActivity)mContext).intValue() - Utils.dp2px(mContext,40);
        // With no picture path the default logo is shown; otherwise the same logo stands in while
        // loading and on failure.
        if (TextUtils.isEmpty(bean.getPic())) {
            Picasso.with(mContext).load(R.drawable.noraml_logo).into(holder.iv_homework);
        } else {
            Picasso.with(mContext).load(Constant.BASE_URL + bean.getPic()).placeholder(R.drawable.noraml_logo).error(R.drawable.noraml_logo).into(holder.iv_homework);
        }
        // The listener captures this row's position and reads the bean again from the current list
        // at click time.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final HomeworkAnswerBean answerBean = answerBeens.get(position);
                // Not cancelable, so only the two buttons close the dialog; confirming unmarks the
                // image through setExcellent.
                builder = new AlertDialog.Builder(mContext)
                        .setMessage("确定要删除吗？")
                        .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                setExcellent(answerBean);

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();

                            }
                        }).create();

                // builder is a non-null Dialog at this point, so the else branch is the one taken
                // and hands it to VdsAgent.showDialog.
                if (!(builder instanceof Dialog)) {
                    builder.show();
                } else {
                    VdsAgent.showDialog(builder);
                }
            }
        });
        holder.iv_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Every row's picture becomes a full URL, so the preview receives the whole list
                // and this row's position; these values and the rows themselves go into the
                // activity's sendBundle before PreviewImageActivity is opened.
                fullPics.clear();
                for (HomeworkAnswerBean bean : answerBeens) {
                    fullPics.add(Constant.BASE_URL + bean.getPic());
                }
                ((BaseActivity) mContext).sendBundle.putStringArrayList("pics", fullPics);
                ((BaseActivity) mContext).sendBundle.putInt("postion", position);
                ((BaseActivity) mContext).sendBundle.putString("growth", "growth");
                ((BaseActivity) mContext).sendBundle.putParcelableArrayList("answers", answerBeens);
                ((BaseActivity) mContext).pullInActivity(PreviewImageActivity.class);
            }
        });

        return convertView;
    }


    /**
     * Shows or hides one shared loading dialog on the UI thread, so it can be called from any
     * thread. Showing creates the dialog once and skips it when already visible; hiding does
     * nothing if it was never created or is not showing.
     */
    public void showDialog(boolean isShow) {
        if (isShow) {
            ((ExcellentActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = new LoadingDialog(mContext);
                        }
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }
                }
            });

        } else {
            ((ExcellentActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }

                }
            });
        }
    }

    /**
     * Asks the server to clear the excellent flag (isExcellent "0") for one image. Only a result
     * code of 1 changes anything: the bean is marked "0", saved locally, removed from the rows,
     * and the screen closes through pullOutActivity(-1) when it was the last row. Other codes and
     * request errors leave the list as it was with no message.
     */
    public void setExcellent(final HomeworkAnswerBean answerBean) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mediaId", answerBean.getMediaId());
        params.put("homeworkAnswerId", answerBean.getHomeworkAnswerId());
        params.put("isExcellent", "0");
        HttpUtil.post(mContext, null, Constant.HOMEWORK_SETEXCELLENT, params,
                new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object o) {

                    }

                    @Override
                    public void onServerDataCallBack(int code, String msg, Object o) {
                        if (code == 1) {
                            ToastUtil.getInstance().showMyToast("取消成功");
                            answerBean.setIsExcellentHomework("0");
                            homeworkAnswerBeanDao.createOrUpdate(answerBean);
                            // Removal shifts later rows down one position; notifyDataSetChanged
                            // below rebinds them so their click handlers capture the new
                            // positions.
                            answerBeens.remove(answerBean);
                            if (answerBeens.size() == 0) {
                                ((BaseActivity) mContext).pullOutActivity(-1);
                            }
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int errorCode, String errorMsg) {

                    }
                });


    }

    /**
     * Holds one row's views; ButterKnife.bind fills the annotated fields through the generated
     * ExcellentAdapter$ViewHolder$$ViewBinder.
     */
    class ViewHolder {
        @Bind(R.id.ranksd_image)
        CircleImageView ranksd_image;
        @Bind(R.id.tv_studentName)
        TextView studentName;
        @Bind(R.id.iv_homework)
        ImageView iv_homework;
        @Bind(R.id.tv_delete)
        TextView delete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
