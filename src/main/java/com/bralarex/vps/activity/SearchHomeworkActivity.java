/*
 * Lists stored homework matching the "content" text received from the previous screen, under a
 * title bar with a back button. initData runs one BeanDao query on the name field with that text,
 * fills homeworkHistoryBeans and attaches MyAdapter over the same list. Tapping a row sends that
 * HomeworkListBean to SubmitRankActivity. The list is filled once in onCreate and not requeried
 * later in the activity's shown code.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.HomeworkListBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.ui.CommonTitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SearchHomeworkActivity extends BaseActivity {
    @Bind(R.id.lv)
    ListView mListView;
    private ArrayList<HomeworkListBean> homeworkHistoryBeans = new ArrayList<HomeworkListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_searchnotice);
        initData();
        initTitle();
    }

    /**
     * The back button closes this screen through pullOutActivity.
     */
    public void initTitle() {
        new CommonTitleBar(this).setMidTitle("练习")
                .setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });
    }

    private void initData() {
        BeanDao homeworkDao = new BeanDao(this, HomeworkListBean.class);
        // Clearing first means a second call would replace the results rather than append to them.
        homeworkHistoryBeans.clear();
        homeworkHistoryBeans.addAll(homeworkDao.queryNotice("createTime", "name", receiveBundle.getString("content")));
        // The adapter gets this same list object, so the positions the click listener receives
        // index homeworkHistoryBeans directly.
        mListView.setAdapter(new MyAdapter(this, homeworkHistoryBeans,receiveBundle.getString("content")));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                MobclickAgent.onEvent(SearchHomeworkActivity.this,"historytoissubmit");
                HomeworkListBean homeworkBean = homeworkHistoryBeans.get(position);
                sendBundle.putSerializable("homeworklistbean", homeworkBean);
                pullInActivity(SubmitRankActivity.class);
            }
        });
    }


    /**
     * Builds homework rows from child_homeworklist, reusing recycled row views through a
     * ViewHolder kept in each view's tag.
     */
    public
    class MyAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<HomeworkListBean> homeworkHistoryBeans;
        private String content;

        public MyAdapter(Context context, ArrayList<HomeworkListBean> homeworkHistoryBeans,String content) {
            this.context = context;
            this.homeworkHistoryBeans = homeworkHistoryBeans;
            this.content = content;
        }

        @Override
        public int getCount() {
            return homeworkHistoryBeans.size();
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled view already carries its holder in its tag; a new view is inflated once
            // and its child lookups cached in a fresh holder, so findViewById runs only for new
            // rows.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.child_homeworklist,
                        null);
                holder = new ViewHolder();
                holder.chutiren = (TextView) convertView
                        .findViewById(R.id.chutiren);

                holder.homeworkScale = (TextView) convertView
                        .findViewById(R.id.homeworkScale);
                holder.text = (TextView) convertView.findViewById(R.id.childto);

                holder.redImage = (ImageView) convertView
                        .findViewById(R.id.homeworknoNet);

                holder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
                convertView.setTag(holder);
            }
            HomeworkListBean homeworkHistoryBean = homeworkHistoryBeans.get(position);
            // The image and progress bar are hidden on every row, including recycled ones, since
            // this list never shows them.
            holder.redImage.setVisibility(View.GONE);
            holder.pb.setVisibility(View.GONE);
            holder.chutiren.setText("(出题人："
                    + homeworkHistoryBean.getTeacherName() + "老师)");
            // Shows handed-in count over class total, e.g. 12 of 30 reads "12/30".
            holder.homeworkScale.setText(homeworkHistoryBean
                    .getHandWorkCount()
                    + "/"
                    + homeworkHistoryBean.getStudentTotalCount());
            // Picks color_3eb when the two counts are equal by equals, color_fc3949 otherwise: 30
            // and 30 give the first colour, 12 and 30 the second.
            holder.homeworkScale.setTextColor(homeworkHistoryBean
                    .getHandWorkCount().equals(
                            homeworkHistoryBean.getStudentTotalCount()) ? context
                    .getResources().getColor(R.color.color_3eb) : context
                    .getResources().getColor(R.color.color_fc3949));
            holder.text.setText(homeworkHistoryBean.getName());

            return convertView;
        }

        /**
         * Holds the row's child views so getView can fill them without looking them up again.
         */
        class ViewHolder {

            ProgressBar pb;
            TextView homeworkScale;
            ImageView redImage;
            TextView chutiren;
            TextView text;
        }
    }

}
