/*
 * Lists stored push messages that match the text passed in through receiveBundle under "content",
 * and opens a detail screen when a row is tapped. onCreate sets the layout, then initData queries
 * BeanDao, fills messageBeanLists, attaches MyAdapter and installs the click listener; initTitle
 * then adds a title bar whose back button leaves the screen. The adapter and the listener share
 * messageBeanLists as one list object, so a row position is also an index into that list. The
 * listener chooses its target screen from the message's type string and writes that screen's
 * arguments into sendBundle before calling pullInActivity.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenlenix.utils.Utils;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchNoticeActivity extends BaseActivity {

    /**
     * Must already be bound when initData runs, because initData sets its adapter right after
     * setContentLayout.
     */
    @Bind(R.id.lv)
    ListView mListView;

    /**
     * Refilled in place, never replaced, because MyAdapter keeps a reference to this same list.
     */
    private List<PushMessageBean> messageBeanLists = new ArrayList<>();
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_searchnotice);
        // Kept so the anonymous click listener can pass the activity to MobclickAgent, since
        // `this` inside the listener is the listener.
        mContext = this;

        // initData reads receiveBundle and uses mListView, so it depends on both being ready once
        // setContentLayout has returned.
        initData();
        initTitle();
    }

    public void initTitle(){
        new CommonTitleBar(this).
        setMidTitle("消息").
        setLeftBackVisible().
        setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });
    }

    private void initData() {
        BeanDao pushMessageDao = new BeanDao(this,PushMessageBean.class);
        messageBeanLists.clear();
        // The search text is read from receiveBundle here for the query and again on the next line
        // for the adapter.
        messageBeanLists.addAll(pushMessageDao.queryNotice("pushTime", "content", receiveBundle.getString("content")));
        mListView.setAdapter(new MyAdapter(this, messageBeanLists, receiveBundle.getString("content")));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);

                // Indexes the shared list directly, so the tapped row and the bean are the same
                // entry.
                PushMessageBean messageBean = messageBeanLists.get(position);
                final String type = messageBean.getType();

                // Comparing the constant against the value means a null type matches no branch and
                // the tap does nothing. Types "11" and "12", and any type not listed, also do
                // nothing.
                if ("8".equals(type) || "7".equals(type)) {
                    MobclickAgent.onEvent(mContext, "searchtohomeworkdetail");
                    final SubmitRankBean finalCurrentStudent = new SubmitRankBean();

                    finalCurrentStudent.setStudentName(messageBean.getStudentName());
                    finalCurrentStudent.setClassCode(messageBean.getClassCode());
                    finalCurrentStudent.setStudentNumber(messageBean.getStudentNumber());
                    finalCurrentStudent.setHomeworkId(messageBean.getHomeworkId());
                    finalCurrentStudent.setHomeworkName(messageBean.getHomeworkName());

                    // The student's portrait for the detail screen is taken from the message's
                    // image name.
                    finalCurrentStudent.setStudentHeadPortraitURL(messageBean.getImageName());

                    // The position is sent as the string "0", not as an int.
                    sendBundle.putString("position", "0");
                    sendBundle.putSerializable("submitRankBean", finalCurrentStudent);
                    pullInActivity(HomeworkDetailActivity.class);
                } else if ("12".equals(type) || "11".equals(type)) {
                } else if ("16".equals(type) || "17".equals(type)||"15".equals(type)) {
                    // Only a task type of exactly "0" opens CheckInDetailActivity with date and
                    // taskId. Any other value, null included, opens MokeCheckInDetailActivity with
                    // taskId and orderNum.
                    if ("0".equals(messageBean.getTaskType())) {
                        sendBundle.putString("date", messageBean.getDate());
                        sendBundle.putSerializable("taskId", messageBean.getTaskId());
                        pullInActivity(CheckInDetailActivity.class);
                    } else {
                        sendBundle.putString("taskId", messageBean.getTaskId());
                        sendBundle.putSerializable("orderNum", messageBean.getOrderNum());
                        pullInActivity(MokeCheckInDetailActivity.class);
                    }

                } else if ("10".equals(type)) {
                    sendBundle.putString("groupId", messageBean.getGroupId());
                    pullInActivity(MemberGroupDetailActivity.class);
                }

            }
        });
    }


    /**
     * Draws one message row per list entry; getCount follows the size of the shared list, so it
     * reflects any refill once the list view is notified.
     */
    public class MyAdapter extends BaseAdapter {


        private String searchContent;
        private Context context;
        private List<PushMessageBean> pushMessageBeens;


        public MyAdapter(Context context, List<PushMessageBean> pushMessageBean,
                         String content) {
            this.context = context;
            this.pushMessageBeens = pushMessageBean;
            this.searchContent = content;
        }

        @Override
        public int getCount() {
            return pushMessageBeens.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed, not the bean, so callers must index the list themselves
            // to get the message.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row carries its ViewHolder in its tag, which saves a new inflate and bind
            // for every row.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_mymessage, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            PushMessageBean messageBean = pushMessageBeens.get(position);

            String type = messageBean.getType();
            // Reset on every bind, so a recycled row never keeps an earlier background.
            holder.redImage.setBackgroundResource(R.drawable.little_white_dot);


            holder.nameTv.setText(messageBean.getContent());

            holder.timeTv.setText(messageBean.getPushTime());
            holder.classnameTv.setText(messageBean.getClassName());

            // A messageId of "0" hides the time and shows the launcher icon with empty text. Any
            // other messageId shows the time and picks a head by type: students (first argument 0)
            // for "7"/"8", teachers (1) for "10", "11", "15", "16" and "17". Other types leave the
            // icon as it was on the row's earlier use.
            if ("0".equals(messageBean.getMessageId())) {
                holder.timeTv.setVisibility(View.GONE);
                holder.iconImg.setText("");
                holder.iconImg.setImageResource(R.mipmap.ic_launcher);
            } else {
                // Set back to visible explicitly because the recycled view may come from a "0" row
                // that hid it.
                holder.timeTv.setVisibility(View.VISIBLE);
                if ("7".equals(type) || "8".equals(type)) {
                    com.bralarex.vps.utils.Utils.setHead(context, holder.iconImg, messageBean.getImageName(), Utils.getDefaultFace2(0, messageBean.getStudentName()));
                } else if ("10".equals(type) || "11".equals(type) || "15".equals(type) || "16".equals(type) || "17".equals(type)) {
                    com.bralarex.vps.utils.Utils.setHead(context, holder.iconImg, messageBean.getImageName(), Utils.getDefaultFace2(1, messageBean.getTeacherName()));
                }
            }


            return convertView;
        }

        /**
         * Its fields are filled by ButterKnife.bind in the constructor, so they are ready as soon
         * as the holder exists.
         */
        class ViewHolder {

            @Bind(R.id.head_iv)
            CircleImageView iconImg;
            @Bind(R.id.head_name)
            TextView nameTv;
            @Bind(R.id.time_tv)
            TextView timeTv;
            @Bind(R.id.classname_tv)
            TextView classnameTv;
            @Bind(R.id.iv_little_reddot)
            ImageView redImage;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
