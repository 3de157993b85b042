/*
 * Shows a ranked list of students. The first three positions get medal images and later positions
 * get a number, and each row shows a view count and a percentage whose source depends on the type
 * given to the constructor. Items are treated as MyStudent wherever they are read. An empty avatar
 * address falls back to a default face drawn from the student's name. onNetSuccess stores an
 * avatar address on every matching student and redraws. Tapping a row opens
 * RankStudentInfoActivity with the type and the tapped student.
 */
package com.bralarex.vps.upoc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.utils.Utils;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.upoc.activity.RankStudentActivity;
import com.bralarex.vps.upoc.activity.RankStudentInfoActivity;
import com.bralarex.vps.upoc.bean.MyStudent;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"InflateParams", "ViewHolder"}) public class ItemRankStudentAdapter<T> extends XdfBaseAdapter implements View.OnClickListener {

    // Selects the figures shown: TYPE_LEFT uses resource reads, TYPE_CENTER uses video views, and
    // TYPE_RIGHT or any other value leaves both figures at zero.
    public static final int TYPE_LEFT = -1;
    public static final int TYPE_CENTER = 0;
    public static final int TYPE_RIGHT = 1;

    private Context context;
    private LayoutInflater layoutInflater;
    // This field hides the base class field of the same name. getCount, getItem, initializeViews
    // and onNetSuccess all read this one.
    private List<T> objects = new ArrayList<T>();
    private int type;


    public ItemRankStudentAdapter(Context context, List<T> objects,  int type) {
        super(context, objects);
        this.context = context;

        layoutInflater = LayoutInflater.from(context);
        this.objects = objects;
        this.type = type;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call, but it is used only when a new row is inflated. A
        // recycled row is bound through the holder already stored in its tag.
        final ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_rank_student, null);
            viewHolder.vLineTop = convertView.findViewById(R.id.v_line_top);
            viewHolder.vLineDown = convertView.findViewById(R.id.v_line_down);
            viewHolder.vMarkBottom = convertView.findViewById(R.id.v_mark_bottom);

            viewHolder.ivRank = (ImageView) convertView.findViewById(R.id.iv_rank);
            viewHolder.tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
            viewHolder.rivIcon = (CircleImageView) convertView.findViewById(R.id.riv_icon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvChakanlv = (TextView) convertView.findViewById(R.id.tv_chakanlv);
            viewHolder.tvChakanshu = (TextView) convertView.findViewById(R.id.tv_chakanshu);
            viewHolder.layout_content = (RelativeLayout)convertView.findViewById(R.id.layout_content);

            convertView.setTag(viewHolder);
        }
        initializeViews(position, (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(final int position, final ViewHolder viewHolder) {
        final MyStudent student = (MyStudent) getItem(position);

        // Visibility is reset to the default on every bind because a recycled row keeps the
        // changes made for its last position.
        viewHolder.vLineTop.setVisibility(View.VISIBLE);
        viewHolder.vLineDown.setVisibility(View.VISIBLE);
        viewHolder.vMarkBottom.setVisibility(View.VISIBLE);
        viewHolder.tvRank.setVisibility(View.INVISIBLE);

        viewHolder.layout_content.setOnClickListener(this);
        viewHolder.layout_content.setTag(student);

        // For example, position 0 gets rank_1 and hides the top line, while position 4 shows
        // rank_n with the text "5" over it.
        switch (position) {
            case 0:
                viewHolder.vLineTop.setVisibility(View.INVISIBLE);
                viewHolder.ivRank.setImageResource(R.drawable.rank_1);
                break;
            case 1:
                viewHolder.ivRank.setImageResource(R.drawable.rank_2);
                break;
            case 2:
                viewHolder.ivRank.setImageResource(R.drawable.rank_3);
                break;
            default:
                viewHolder.tvRank.setVisibility(View.VISIBLE);
                viewHolder.tvRank.setText((position + 1) + "");
                viewHolder.ivRank.setImageResource(R.drawable.rank_n);
                break;
        }

        // The last row hides the line and mark below it, so the chain ends at the last student.
        if(position == objects.size() - 1){
            viewHolder.vLineDown.setVisibility(View.INVISIBLE);
            viewHolder.vMarkBottom.setVisibility(View.INVISIBLE);
        }

        viewHolder.tvName.setText(student.getStudentName());
        int chakanlv = 0;
        int chakanshu = 0;
        switch (type) {
            case TYPE_LEFT:
                chakanshu = student.getResReadCount();
                // For example, 3 reads out of 8 resources gives 300/8 = 37.5, which rounds to 38.
                // The division is in float, so a zero total does not throw: 0 reads out of 0 gives
                // NaN, which rounds to 0.
                chakanlv = Math.round(student.getResReadCount() * 100f / student.getResCount());

                break;
            case TYPE_CENTER:
                chakanshu = student.getVideoViewCount();
                chakanlv = Math.round(student.getVideoViewCount() * 100f / student.getVideoCount());
                break;
            // With TYPE_RIGHT, both values stay 0, so the row shows "0%" and "0".
            case TYPE_RIGHT:

                break;
            default:

                break;
        }

        viewHolder.tvChakanlv.setText(chakanlv + "%");
        viewHolder.tvChakanshu.setText(chakanshu+"");

        if(TextUtils.isEmpty(student.getStudentHeadPortraitURL())) {
            //需要获取头像
            getTouxiang(student.getUserId(), position);
            // Without an avatar address, the row shows a default face chosen from the student's
            // name.
            viewHolder.rivIcon.setImageResource(Utils.getDefaultFace(1,student.getStudentName()));
        }else {
            // Written with the full class name because a different Utils class is imported above.
            // The default face passed in is chosen from the student's name.
            com.bralarex.vps.utils.Utils.setHead(context, viewHolder.rivIcon, student.getStudentHeadPortraitURL(), Utils.getDefaultFace2(1, student.getStudentName()));
        }
    }

    private void getTouxiang(String userId, int position) {
        if(TextUtils.isEmpty(userId)){
        }
    }

    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        String userid = (String)transmitObject;
        for (int i = 0; i < objects.size(); i++) {
            if(	TextUtils.isEmpty(((MyStudent)objects.get(i)).getUserId()) == false
                    && ((MyStudent)objects.get(i)).getUserId().equals(userid)){
                ((MyStudent)objects.get(i)).setTouxiangUrl(response);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Opens the detail screen for the student stored in the row's tag during initializeViews.
        VdsAgent.onClick(this, v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.layout_content:

                Intent intent1 = new Intent(context, RankStudentInfoActivity.class);
                // The adapter's type is passed under the SELECT_TYPE key, so the detail screen
                // gets the same type as this list.
                intent1.putExtra(RankStudentActivity.SELECT_TYPE, type);
                intent1.putExtra("model", ((MyStudent)v.getTag()));
                UIUtils.startActivity(intent1);
                break;
        }
    }

    // Looked up once when a row is inflated and kept in the row's tag so later binds skip
    // findViewById.
    protected class ViewHolder {
        private View vLineTop;
        private View vLineDown;
        private View vMarkBottom;

        private ImageView ivRank;
        private TextView tvRank;
        public CircleImageView rivIcon;
        public TextView tvName;
        public TextView tvChakanlv;
        public TextView tvChakanshu;
        private RelativeLayout layout_content;
    }

}
