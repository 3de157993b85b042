/*
 * Backs a timeline-style list of PublishBean entries, building one row per entry with a date
 * header, a cloud-file link or a scaled photo, the text content and an owner/delete footer.
 * getView compares each entry with its neighbours: the previous entry's send date decides whether
 * the date header and dot show, and the next entry's send batch decides whether the content and
 * footer show. It also works out a pixel height for the vertical line view by summing estimated
 * heights of the image, text and footer. Deleting marks the bean locally, posts to the server and
 * reports the removed bean to the owning screen's Handler with what = 2; the list itself is not
 * modified here.
 */
package com.bralarex.vps.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.PreviewImageActivity;
import com.bralarex.vps.bean.PublishBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.ImageUp;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.bralarex.vps.yunpan.YunPanWebViewActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrowthFragment2Adapter extends BaseAdapter
{

    /**
     * Used as a BaseActivity in several places (casts in getView), so the adapter must be created
     * with an activity of that type.
     */
    private Context context;
    /**
     * Stored as given and read on every getCount/getView call, so changes to the caller's list
     * show up on the next refresh.
     */
    private List<PublishBean> publishBeans;
    private String classCode;
    /**
     * Photo paths handed to the preview screen; the clicked image's index is looked up in this
     * list.
     */
    private List<String> mPath;
    /**
     * Receives a message with what = 2 and the bean as obj after a delete is accepted.
     */
    private Handler mHandler;
    /**
     * Created on the first delete and reused for later ones.
     */
    private LoadingDialog mDialog = null;

    public GrowthFragment2Adapter(Context context, Handler handler, String classCode, List<PublishBean> beans, List<String> path)
    {
        this.context = context;
        mHandler = handler;
        this.classCode = classCode;
        publishBeans = beans;
        mPath = path;
    }

    @Override
    public int getCount()
    {
        return publishBeans.size();
    }

    @Override
    public Object getItem(int position)
    {
        return publishBeans.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable if the list order changes.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        // Recycled rows carry their holder in the tag; new rows are inflated and tagged once, so
        // every field set below must be set on each call to overwrite values left from a previous
        // position.
        if (convertView != null)
        {
            holder = (ViewHolder) convertView.getTag();
        }
        else
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.growth_item_item, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }

        PublishBean publishBean = publishBeans.get(position);
        // These layout params are changed in place: the left margin for the content column and the
        // height of the vertical line.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.lineLayout.getLayoutParams();
        RelativeLayout.LayoutParams paramsLine = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
        // The first row always shows the date header and dot, with the content column indented
        // 12dp.
        if (position == 0)
        {
            params.leftMargin = (int) (Utils.getDensity((BaseActivity) context) * 12);
            holder.date_layout.setVisibility(View.VISIBLE);
            holder.dot.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(publishBean.getSendDate()))
            {
                holder.weekTv.setText("周" + DateStrUtil.getWeek(publishBean.getSendDate()));
                // The send date is split on "-": index 2 is passed to Utils.getDay for the day
                // text and index 1 is used directly as the month, so a value shaped A-B-C shows C
                // (after getDay) and B.
                holder.dayTv.setText(Utils.getDay(publishBean.getSendDate().split("-")[2]) + "日");
                holder.monthTv.setText(publishBean.getSendDate().split("-")[1] + "月");
            }
            else
            {
                holder.weekTv.setText("");
                holder.dayTv.setText("");
                holder.monthTv.setText("");
            }

        }
        else
        {
            // A row whose trimmed send date equals the previous row's hides the header and dot and
            // shifts content to 80dp, so only the first entry of each day shows the date.
            if (publishBean.getSendDate().toString().trim().equals(publishBeans.get(position - 1).getSendDate().toString().trim()))
            {
                holder.date_layout.setVisibility(View.GONE);
                params.leftMargin = (int) (Utils.getDensity((BaseActivity) context) * 80);
                holder.dot.setVisibility(View.GONE);
            }
            else
            {
                params.leftMargin = (int) (Utils.getDensity((BaseActivity) context) * 12);
                holder.date_layout.setVisibility(View.VISIBLE);
                holder.dot.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(publishBean.getSendDate()))
                {
                    holder.weekTv.setText("周" + DateStrUtil.getWeek(publishBean.getSendDate()));
                    holder.dayTv.setText(Utils.getDay(publishBean.getSendDate().split("-")[2]) + "日");
                    holder.monthTv.setText(publishBean.getSendDate().split("-")[1] + "月");
                }
                else
                {
                    holder.weekTv.setText("");
                    holder.dayTv.setText("");
                    holder.monthTv.setText("");
                }

            }
        }

        String content = publishBean.getContent();

        // These three parts are summed at the end to size the vertical line; each stays 0 when its
        // section is hidden.
        int bottomHeight=0;
        int contentHeight = 0;
        int imageHeight = 0;


        // Hidden by default so a recycled row never keeps an image from its previous position;
        // only the photo branch shows it again.
        holder.growthImg.setVisibility(View.GONE);
        // 云盘文件
        if ("2".equals(publishBean.getStatusType()))
        {
            holder.yunpanTv.setVisibility(View.VISIBLE);
            holder.growthImg.setVisibility(View.GONE);
            // path[0] is the displayed title and path[1] the link opened on click; both are final
            // for the listener below.
            final String[] path = publishBean.getPhoto().split("\\|");
            final String title = path[0];
            int width = context.getResources().getDimensionPixelSize(R.dimen.dp40);
            // A title without a dot is treated as a folder and gets the folder icon; otherwise the
            // icon comes from the file extension. Both icons are sized to dp40 square.
            if (!title.contains("."))// 是否是文件夹
            {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_dir_g);
                drawable.setBounds(0, 0, width, width);
                holder.yunpanTv.setCompoundDrawables(drawable, null, null, null);
            }
            else
            {
                Drawable drawable = context.getResources().getDrawable(Utils.getExtensionIcon(context, title));
                drawable.setBounds(0, 0, width, width);
                holder.yunpanTv.setCompoundDrawables(drawable, null, null, null);
            }

            holder.yunpanTv.setText(title.trim());
            holder.yunpanTv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(context, "growthyunpanyulan");
                    Intent intent = new Intent(context, YunPanWebViewActivity.class);
                    intent.putExtra("linkPath", path[1]);
                    intent.putExtra("filename", title);
                    context.startActivity(intent);
                }
            });

            // Before the view is laid out getLineCount is 0, so lines are estimated from the text
            // width over the screen width minus 172dp. Example: text 500px, room 400px; 500 % 400
            // = 100 > 0, so lineCount = 500 / 400 + 1 = 2.25.
            float lineCount = 0f;

            if (holder.yunpanTv.getLineCount() == 0)
            {
                Paint paint = holder.yunpanTv.getPaint();
                //string宽度
                float strWidth = paint.measureText(title);
                if (strWidth % (Utils.getWindowMaxW((BaseActivity) context).intValue() - Utils.dp2px(context, 172)) > 0)
                {
                    lineCount = (strWidth / (Utils.getWindowMaxW((BaseActivity) context).intValue() - Utils.dp2px(context, 172)) + 1);
                }
                else
                {
                    lineCount = (strWidth / (Utils.getWindowMaxW((BaseActivity) context).intValue() - Utils.dp2px(context, 172)));
                }
            }
            else
            {
                lineCount = holder.yunpanTv.getLineCount();
            }

            // One line uses a fixed dp48; otherwise dp30 plus dp14 per line, e.g. 2.25 lines gives
            // dp30 + 2.25 × dp14.
            if (lineCount <= 1)
            {
                imageHeight = context.getResources().getDimensionPixelSize(R.dimen.dp48);
            }
            else
            {
                imageHeight = (int) (context.getResources().getDimensionPixelSize(R.dimen.dp30) + context.getResources().getDimensionPixelSize(R.dimen.dp14) * lineCount);

            }
        }
        else
        {
            holder.yunpanTv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(publishBean.getPhoto()))
            {
                holder.growthImg.setVisibility(View.VISIBLE);
                // The image fills 73% of the window width and keeps its aspect ratio: window
                // 1000px gives width 730; an 800×400 image has ratio 2, so height 365.
                double width = Utils.getWindowMaxW((BaseActivity) context).intValue() * 0.73;
                imageHeight = (int) (width / (Float.valueOf(publishBean.getImageWidth()) / Float.valueOf(publishBean.getImageHeight())));
                holder.growthImg.getLayoutParams().height = imageHeight;

                // The rotation from ImageUp.readPictureDegree is passed on to ImageUp.loadImg;
                // Picasso is used only when loadImg returns true.
                int mDegreePerson = ImageUp.readPictureDegree(publishBean.getPhoto());

                if (ImageUp.loadImg(holder.growthImg, publishBean.getPhoto(), mDegreePerson))
                {
                    String pathUrl = Constant.BASE_URL + publishBean.getPhoto();
                    if (pathUrl.contains("mnt") || pathUrl.contains("storage"))
                    {
                        pathUrl = "file://" + pathUrl.replace(Constant.BASE_URL, "");
                    }
                    // This tag only feeds the Picasso load right below; it is replaced further
                    // down by the path used for preview clicks.
                    holder.growthImg.setTag(pathUrl);
                    if (TextUtils.isEmpty((String) holder.growthImg.getTag()))
                    {
                        Picasso.with(context).load(R.drawable.default_lodimage).into(holder.growthImg);
                    }
                    else
                    {
                        Picasso.with(context).load((String) holder.growthImg.getTag()).into(holder.growthImg);
                    }
                }
            }
        }


        // If the next row has the same send batch, this row hides its text and footer, so a
        // batch's text and footer appear only on its last row.
        if (position < getCount() - 1)
        {
            if (publishBean.getSendBatch().toString().trim().equals(publishBeans.get(position + 1).getSendBatch().toString().trim()))
            {
                holder.content.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
            }
            else
            {
                holder.content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                holder.content.setText(content);
                Paint measurePaint = holder.content.getPaint();
                // The measured width feeds the content height estimate below; an empty content
                // measures as 0.
                float strWidth = measurePaint.measureText(TextUtils.isEmpty(publishBean.getContent()) ? "" : publishBean.getContent());
                convertView.getMeasuredWidth();
                if (!TextUtils.isEmpty(content))
                {
                    // fl is the text width divided by the screen width minus 132dp. With any
                    // remainder, the height is font height × (1 + fl), plus fl/30 of dp8, plus 2 ×
                    // dp8. Example: fl = 1.5 gives 2.5 line heights plus small padding.
                    float fl = strWidth / (Utils.getWindowMaxW((BaseActivity) context).intValue() - Utils.dp2px(context, 132));
                    if (strWidth % (Utils.getWindowMaxW((BaseActivity) context).intValue() - Utils.dp2px(context, 132)) > 0)
                    {
                        contentHeight = (int) ((int) ((measurePaint.getFontMetrics().descent - measurePaint.getFontMetrics().ascent) * (1 + fl)) + (fl / 30 * context.getResources().getDimensionPixelSize(R.dimen.dp8)) + context.getResources().getDimensionPixelSize(R.dimen.dp8) * 2);
                    }
                    else
                    {
                        contentHeight = (int) ((int) ((measurePaint.getFontMetrics().descent - measurePaint.getFontMetrics().ascent) * (fl)) + (fl / 30 * context.getResources().getDimensionPixelSize(R.dimen.dp8)) + context.getResources().getDimensionPixelSize(R.dimen.dp8) * 2);
                    }

                }
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.contentfrom.setVisibility(TextUtils.isEmpty(publishBean.getOwnerName()) ? View.GONE : View.VISIBLE);
                holder.contentfrom.setText("来自 " + Utils.getFromName(publishBean.getOwnerName(), publishBean.getUserType()));
                // The delete button shows only when the bean's delete flag is "1".
                holder.growthdelete.setVisibility("1".equals(publishBean.getIsShowDetele()) ? View.VISIBLE : View.GONE);
                Paint measurePaint1 = holder.contentfrom.getPaint();
                // The footer height is one line of the from-text font plus 3 × dp8.
                bottomHeight = context.getResources().getDimensionPixelSize(R.dimen.dp8) * 3 + (int) (measurePaint1.getFontMetrics().descent - measurePaint1.getFontMetrics().ascent);
            }

        }
        else
        {
            holder.content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            holder.content.setText(content);
            Paint measurePaint = holder.content.getPaint();
            float strWidth = measurePaint.measureText(TextUtils.isEmpty(publishBean.getContent()) ? "" : publishBean.getContent());
            convertView.getMeasuredWidth();
            if (!TextUtils.isEmpty(content))
            {
                float fl = strWidth / (Utils.getWindowMaxW((BaseActivity) context).intValue() - Utils.dp2px(context, 132));
                if (strWidth % (Utils.getWindowMaxW((BaseActivity) context).intValue() - Utils.dp2px(context, 132)) > 0)
                {
                    contentHeight = (int) ((int) ((measurePaint.getFontMetrics().descent - measurePaint.getFontMetrics().ascent) * (1 + fl)) + (fl / 30 * context.getResources().getDimensionPixelSize(R.dimen.dp8)) + context.getResources().getDimensionPixelSize(R.dimen.dp8) * 2);
                }
                else
                {
                    contentHeight = (int) ((int) ((measurePaint.getFontMetrics().descent - measurePaint.getFontMetrics().ascent) * (fl)) + (fl / 30 * context.getResources().getDimensionPixelSize(R.dimen.dp8)) + context.getResources().getDimensionPixelSize(R.dimen.dp8) * 2);
                }

            }
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.contentfrom.setVisibility(TextUtils.isEmpty(publishBean.getOwnerName()) ? View.GONE : View.VISIBLE);
            holder.contentfrom.setText("来自 " + Utils.getFromName(publishBean.getOwnerName(), publishBean.getUserType()));
            holder.growthdelete.setVisibility("1".equals(publishBean.getIsShowDetele()) ? View.VISIBLE : View.GONE);
            Paint measurePaint1 = holder.contentfrom.getPaint();
            bottomHeight = context.getResources().getDimensionPixelSize(R.dimen.dp8) * 3 + (int) (measurePaint1.getFontMetrics().descent - measurePaint1.getFontMetrics().ascent);
        }

        // The line height is the sum of the sections plus 2 × dp8 padding, raised below to at
        // least ddiy90 so short rows still get a visible line.
        if (contentHeight > 0)
            paramsLine.height = contentHeight + imageHeight + bottomHeight + context.getResources().getDimensionPixelSize(R.dimen.dp8) * 2;
        else
            paramsLine.height = imageHeight + bottomHeight + context.getResources().getDimensionPixelSize(R.dimen.dp8) * 2;
        if (paramsLine.height < context.getResources().getDimensionPixelSize(R.dimen.ddiy90))
        {
            paramsLine.height = context.getResources().getDimensionPixelSize(R.dimen.ddiy90);
        }

        // The bean is kept on the button's tag so the confirm dialog deletes the bean of the row
        // as last bound, not one captured earlier.
        holder.growthdelete.setTag(publishBean);
        holder.growthdelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(final View v)
            {
                VdsAgent.onClick(this, v);
                AlertDialog deleteDia = new AlertDialog.Builder(context)
                        .setMessage("您要删除本条记录吗？")
                        .setTitle("提示")
                        .setPositiveButton("是", new DialogInterface.OnClickListener()
                        {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which)
                            {
                                VdsAgent.onClick(this, dialog, which);
                                // Read from the clicked view's tag at confirm time.
                                PublishBean publishBean = (PublishBean) v.getTag();
                                deleteOneItem(publishBean);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener()
                        {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                VdsAgent.onClick(this, dialog, whichButton);
                                dialog.dismiss();
                            }
                        })
                        .create();
                VdsAgent.showDialog(deleteDia);

            }
        });

        // Replaces the earlier load URL with the path from Utils.getPicPath so the click handler
        // can find it in mPath.
        holder.growthImg.setTag(Utils.getPicPath(publishBean.getPhoto(), publishBean.getImageWidth(), publishBean.getImageHeight()));
        holder.growthImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                // indexOf compares with equals, so the tag must match an mPath entry exactly; if
                // it is absent the index is -1. The whole mPath list goes to the preview screen
                // through the activity's sendBundle.
                int posiptn = mPath.indexOf(holder.growthImg.getTag());
                ((BaseActivity) context).sendBundle.putStringArrayList("pics", (ArrayList<String>) mPath);
                ((BaseActivity) context).sendBundle.putString("growth", "growth");
                ((BaseActivity) context).sendBundle.putInt("postion", posiptn);
                ((BaseActivity) context).pullInActivity(PreviewImageActivity.class);
            }
        });
        // The same row view is returned, now fully rebound for this position.
        return convertView;
    }

    static class ViewHolder
    {
        @Bind(R.id.week_tv)
        TextView weekTv;
        @Bind(R.id.day_tv)
        TextView dayTv;
        @Bind(R.id.month_tv)
        TextView monthTv;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.contentfrom)
        TextView contentfrom;
        @Bind(R.id.growthImg)
        ImageView growthImg;
        @Bind(R.id.growthdelete)
        TextView growthdelete;
        @Bind(R.id.tv_yunpan)
        TextView yunpanTv;
        @Bind(R.id.green_line)
        View line;
        @Bind(R.id.dot)
        View dot;
        @Bind(R.id.date_layout)
        LinearLayout date_layout;
        @Bind(R.id.in_layout)
        LinearLayout in_layout;
        @Bind(R.id.bottom_layout)
        RelativeLayout bottomLayout;
        @Bind(R.id.growth_top_layout)
        RelativeLayout topLayout;
        @Bind(R.id.line)
        RelativeLayout lineLayout;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shows a loading dialog, marks the bean as deleted and unsynced in the local database, then
     * posts userId, sendBatch and studentNumber to the delete endpoint. The Handler is told only
     * on a non-zero server code or on error status -1.
     */
    private void deleteOneItem(final PublishBean publishBean)
    {
        // The dialog is made once and reused; it is only shown again if it is not already showing.
        if (mDialog == null)
        {
            mDialog = new LoadingDialog(context);
            mDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
        }
        else if (mDialog.isShowing() == false)
        {
            mDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
        }
        // Setting flag "d" and isSyn "0" before the request keeps a local record of the pending
        // delete even if the server call fails.
        publishBean.setLiftFlag("d");
        publishBean.setIsSyn("0");
        final BeanDao publishDao = new BeanDao(context, PublishBean.class);
        publishDao.createOrUpdate(publishBean);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", SharePrefUtil.getStr("user_id"));
        params.put("sendBatch", publishBean.getSendBatch());
        params.put("studentNumber", publishBean.getStudentNumber());
        HttpUtil.post(context, null, Constant.DELDTE_GROWTH, params, new IDataCallBack()
        {

            @Override
            public void onDBDataCallBack(Object data)
            {

            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object data)
            {
                // The dialog is dismissed on both reply paths so it never stays up after a
                // response.
                if (mDialog != null && mDialog.isShowing())
                {
                    mDialog.dismiss();
                }
                ToastUtil.getInstance().showMyToast(msg);
                // Code 0 only shows the message. Code 1 also removes the local row, and any other
                // non-zero code keeps it but still notifies the Handler.
                if (0 != code)
                {
                    if (1 == code)
                        publishDao.delete(publishBean);
                    Message message = new Message();
                    message.what = 2;
                    message.obj = publishBean;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String errorMsg)
            {
                if (mDialog != null && mDialog.isShowing())
                {
                    mDialog.dismiss();
                }

                switch (statusCode)
                {
                    // Status -1 is handled like a success: a success toast, and the Handler gets
                    // the same what = 2 message; other statuses only close the dialog.
                    case -1:
                        ToastUtil.getInstance().showMyToast("删除成功");
                        Message message = new Message();
                        message.what = 2;
                        message.obj = publishBean;
                        mHandler.sendMessage(message);
                        break;
                }

            }
        });

    }

}
