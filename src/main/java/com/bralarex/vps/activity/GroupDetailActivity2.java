/*
 * Shows a member-management screen for one group. onCreate sets the title and status bar, fills
 * the group-name label, and connects pull-to-refresh to a member request that it also starts
 * straight away. The later steps use the annotated view fields, so they run only after the content
 * layout is set. The request's success callback writes the member-count label. The inner adapter
 * turns a list of ChooseAdminBean items into rows, each with a nickname and an avatar loaded
 * through the base activity's image loader.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.StatusBarUtil;
import com.bralarex.vps.utils.Utils;
import java.util.Map;
import java.util.HashMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 成员管理
 */
public class GroupDetailActivity2 extends BaseActivity {

    /**
     * The generated ViewBinder assigns these annotated fields directly, so they stay non-private.
     */
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    @Bind(R.id.lv_member)
    ListView mLv;
    @Bind(R.id.tv_group_name)
    TextView mGroupName;//组名称

    @Bind(R.id.tv_group_sum)
    TextView mGroupSum;//组人数


    private CommonTitleBar mTitleBar;
    private ArrayList<ChooseAdminBean> memberList = new ArrayList<>();
    /**
     * The listener is kept in a field so the first load can call it by hand as well as on a pull
     * gesture.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_groupdetail2);
        initTitle();
        intitData();
        initRefrsh();
        initAction();


    }

    /**
     * 描述：初始化title
     */
    private void initTitle() {
        mTitleBar = new CommonTitleBar(this)
                .setMidTitle("成员管理");
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 0);
        mTitleBar.getBackground(255);
    }

    private void initRefrsh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMembers();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        // Posting the call delays the spinner until the layout has been attached, so it shows
        // during the first load.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // setRefreshing(true) does not call onRefresh, so the listener is called directly to fetch
        // members on entry.
        mRefreshListener.onRefresh();

    }


    /**
     * 获取成员
     */
    private void getMembers() {
        String url = "";
        HttpUtil.post(this, mPullLayout, url, new HashMap<String, String>(), new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int type, String dataVersion, Object object) {
                // Only a callback type of 1 updates the member-count label.
                if (type == 1) {
                    mGroupSum.setText("");
                }

            }

            @Override
            public void onServerDataErrorCallBack(int errorcode, String errormessage) {
            }

            @Override
            public void onDBDataCallBack(Object object) {
                if (!NetWorkUtil.isNetworkConnected(GroupDetailActivity2.this)) {

                }
            }
        });
    }

    private void initAction() {

    }

    private void intitData() {
        mGroupName.setText("");
    }

    /**
     * Binds ChooseAdminBean rows to the item layout. It reads the list it was given by reference,
     * so the list has to be non-null before any count or row is asked for.
     */
    class GroupDetail2Adapter extends BaseAdapter {


        private Context mContext;
        private ArrayList<ChooseAdminBean> beens = null;
        private DisplayImageOptions mOptions;

        public GroupDetail2Adapter(ArrayList<ChooseAdminBean> beens, Context context) {
            this.beens = beens;
            this.mContext = context;
            // The default avatar covers an empty URL, a failed load and the loading state. Loaded
            // images are cached both in memory and on disk.
            this.mOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.default_avatar)
                    .showImageOnFail(R.drawable.default_avatar)
                    .showImageOnLoading(R.drawable.default_avatar)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }

        @Override
        public int getCount() {
            return beens.size();
        }

        @Override
        public Object getItem(int i) {
            return beens.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is simply the row position.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is inflated for the first time.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_groupdetail2, null);
                viewHolder = new ViewHolder();
                viewHolder.memberHeadImg = (CircleImageView) convertView.findViewById(R.id.head_iv);
                viewHolder.name = (TextView) convertView.findViewById(R.id.member_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ChooseAdminBean bean = beens.get(position);
            viewHolder.name.setText(bean.getNickname());
            // mContext must be a BaseActivity, because its imageLoader is read through a cast. The
            // short form of the nickname is passed along with the avatar URL.
            Utils.setHead(((BaseActivity) mContext).imageLoader, mOptions, viewHolder.memberHeadImg, bean.getTeacherHeadPortraitURL(), Utils.getShortName(bean.getNickname()));
            return convertView;
        }

        /**
         * Keeps a row's child views so that a recycled row does not look them up again.
         */
        class ViewHolder {
            public TextView name;
            public CircleImageView memberHeadImg;
        }
    }
}
