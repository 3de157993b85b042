/*
 * Lets the user pick one class channel for a student and returns the pick to the caller as the
 * activity result. The student name, picture URL and current channelId come from receiveBundle.
 * The channel list is fetched once into mChannelList, and MyAdapter draws it with a check icon on
 * the row whose id equals mChannelId. Row taps set mChannelId and channelStr, drawing the matching
 * row also sets channelStr, and back() reads both to fill the result Intent.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenlenix.utils.Utils;
import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ClassChannelBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.ActivitysManager;
import com.bralarex.vps.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassChannelActivity extends BaseActivity{

    private static final String TAG = ClassChannelActivity.class.getSimpleName();

    @Bind(R.id.head_iv)
    CircleImageView mHeadIv;
    @Bind(R.id.name_tv)
    TextView mNameTv;
    @Bind(R.id.channel_lv)
    ListView mChannelLv;
    @Bind(R.id.commit_tv)
    TextView mCommitTv;
    @Bind(R.id.channel_layout)
    LinearLayout mChannelLayout;


    private List<ClassChannelBean> mChannelList = new ArrayList<>();
    private MyAdapter adapter;

    /**
     * Starts as the channelId extra, null when absent, and is replaced by each row tap.
     */
    private String mChannelId;
    private String stuHeadPortraitURL;
    private String stuName;


    /**
     * Stays null until a row is tapped or the row matching mChannelId is drawn; back() adds extras
     * only once it is set.
     */
    private String channelStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_class_channel);
        ActivitysManager.getInstance().addActivity(this);
        initTitle();
        // initData must run before initHead, which reads the name and picture URL that initData
        // stores.
        initData();
        initHead();
        getClassChannel();
        adapter = new MyAdapter();
        mChannelLv.setAdapter(adapter);
        mChannelLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChannelId = mChannelList.get(position).getChannelId();
                channelStr = mChannelList.get(position).getChannel();
                // Redrawing moves the checked icon to the tapped row.
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void initData(){

        mChannelId = receiveBundle.getString("channelId");
        stuName = receiveBundle.getString("stuName");
        stuHeadPortraitURL = receiveBundle.getString("stuHeadPortraitURL");

        mNameTv.setText(stuName);

        // Commit finishes through back(), the same path as the back key, so both return the
        // selection.
        mCommitTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void initTitle(){
        // The title bar's back arrow calls pullOutActivity without setResult here, so that exit
        // returns no channel extras.
        new CommonTitleBar(this).setMidTitle(getResources().getString(R.string.class_channel)).setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullOutActivity();
                    }
                });
    }

    private void initHead(){
        com.bralarex.vps.utils.Utils.setHead(this, mHeadIv, stuHeadPortraitURL, com.zenlenix.utils.Utils.getDefaultFace2(0,stuName));
    }

    private void getClassChannel(){

        Map<String,String> params = new HashMap<>();
        HttpUtil.postWait(this, null, Constant.CLASS_CHANNEL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                LogUtil.d(TAG,statusCode+"");
                // Status 0 means failure and only shows the server message; any other status is
                // taken as success, with obj holding the channels.
                if(statusCode == 0){
                    alert(message);
                }else {
                    mChannelLayout.setVisibility(View.VISIBLE);
                    // Appends rather than replaces; the request runs only once, from onCreate, so
                    // entries are not repeated.
                    mChannelList.addAll((Collection<? extends ClassChannelBean>) obj);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                LogUtil.d(TAG,"error:"+statusCode);
            }
        });

    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back(){
        com.bralarex.vps.utils.Utils.hideKeyboard(this);
        Intent intent = new Intent();
        // With a selected or displayed channel, both the name and channelId go into the Intent;
        // otherwise the Intent carries no extras.
        if(channelStr != null){
            intent.putExtra("channel",channelStr);
            intent.putExtra("channelId",mChannelId);
        }
        // RESULT_OK is sent whether or not a channel was chosen.
        setResult(RESULT_OK,intent);
        pullOutActivity();
    }

    public class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mChannelList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the tag, so ButterKnife binding runs only for
            // newly inflated rows.
            if(convertView != null){
                holder = (ViewHolder) convertView.getTag();
            }else {
                convertView = View.inflate(ClassChannelActivity.this, R.layout.channel_item,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.mChannelTv.setText(mChannelList.get(position).getChannel());
            if(mChannelId != null){
                if(mChannelId.equals(mChannelList.get(position).getChannelId())){
                    holder.mSelectIv.setImageResource(R.drawable.ic_checked);
                    // Drawing also records the name. For example, an incoming channelId of "3"
                    // gives channelStr once the row with id "3" is shown, and back() then returns
                    // both extras.
                    channelStr = mChannelList.get(position).getChannel();
                }else {
                    holder.mSelectIv.setImageResource(R.drawable.ic_unchecked);
                }
            }
            return convertView;
        }

        class ViewHolder {

            @Bind(R.id.select_iv)
            ImageView mSelectIv;
            @Bind(R.id.channel_tv)
            TextView mChannelTv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }


}
