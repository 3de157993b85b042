/*
 * Lists the students tied to one piece of work, taken from a serialized student list in the start
 * bundle. onCreate reads that list under the key myworkStudentBeans and hands it to MyAdapter. The
 * adapter renders each student into a reused student row that shows the name, number and avatar,
 * with the score, call and background parts hidden. The back arrow leaves through pullOutActivity.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenlenix.utils.Utils;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.MyworkStudentBean;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class MyworkStuActivity extends BaseActivity {
    private ArrayList<MyworkStudentBean> myworkStudentBeans = null;
    @Bind(R.id.lv)
    ListView mLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_myworkstu);
        // The bundle must hold this list. The adapter calls size() on it, so a missing entry fails
        // when the list first asks for its count.
        myworkStudentBeans = (ArrayList<MyworkStudentBean>) receiveBundle.getSerializable("myworkStudentBeans");
        // The adapter keeps this same list, so any later change to it shows only after a data-set
        // change notification.
        MyAdapter myAdapter = new MyAdapter(this, myworkStudentBeans);
        mLv.setAdapter(myAdapter);
        initTitle();
    }

    private void initTitle() {
        new CommonTitleBar(this).setMidTitle("可见学员").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });
    }

    /**
     * Static, so it keeps no hidden reference to the activity. It needs the context only to
     * inflate rows and load avatars.
     */
    public static class MyAdapter extends BaseAdapter {
        private ArrayList<MyworkStudentBean> myworkStudentBeans;
        private Context context;

        public MyAdapter(Context context, ArrayList<MyworkStudentBean> myworkStudentBeans) {
            this.context = context;
            this.myworkStudentBeans = myworkStudentBeans;
        }

        @Override
        public int getCount() {
            return myworkStudentBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the student, because getView reads the bean
            // straight from the list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already carries its ViewHolder in its tag. A new row is inflated,
            // bound once, then tagged for later reuse.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.ss_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            MyworkStudentBean myworkStudentBean = myworkStudentBeans.get(position);
            // Every visibility and background is set on each call, because a recycled row may come
            // from any earlier position and carry its settings.
            holder.idTv.setVisibility(View.VISIBLE);
            holder.scoreTv.setVisibility(View.GONE);
            holder.nameTv.setText(myworkStudentBean.getStudentName());
            holder.idTv.setText(myworkStudentBean.getStudentNum());
            holder.itemLayout.setBackgroundResource(R.drawable.shadow_white_bg);
            holder.callLayout.setVisibility(View.GONE);
            holder.bgIv.setVisibility(View.GONE);
            String headName = myworkStudentBean.getStudentNameShort();
            if (TextUtils.isEmpty(headName)) {
            }
            // Passes setHead the student's icon and a default face built from the name by
            // getDefaultFace2. Two Utils classes are involved: the app's, named in full, and the
            // imported one that supplies the default face.
            com.bralarex.vps.utils.Utils.setHead(context, holder.headIv, myworkStudentBean.getStudentIcon(), Utils.getDefaultFace2(0, myworkStudentBean.getStudentName()));
            return convertView;
        }

        /**
         * Binding happens in the constructor, so each holder's views are ready as soon as it is
         * created for a new row.
         */
        static class ViewHolder {
            @Bind(R.id.ss_item_iv_bg)
            ImageView bgIv;
            @Bind(R.id.head_iv)
            CircleImageView headIv;
            @Bind(R.id.head_name)
            TextView nameTv;
            @Bind(R.id.id_tv)
            TextView idTv;
            @Bind(R.id.score_tv)
            TextView scoreTv;
            @Bind(R.id.ss_item_layout)
            RelativeLayout itemLayout;
            @Bind(R.id.call_layout)
            LinearLayout callLayout;
            
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
