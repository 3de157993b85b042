/*
 * Lets the user choose which group members can see something: every member, marked by mSelect1Iv,
 * or a subset picked in a grid, marked by mSelect2Iv. The choice is returned to the caller.
 * onCreate runs initTitle, initData and initAction in that order. initData reads the group id and
 * any preselected members from receiveBundle, requests the member list and attaches the adapter.
 * Grid taps move members in and out of mTempMembers, and mShowWho is refilled from it. The adapter
 * holds that same mShowWho list and uses it to colour the chosen cells. When the user confirms,
 * the visible mark decides the result list.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择可见成员
 */

public class SelectMemberActivity extends BaseActivity {

    /**
     * Two tappable circles, each paired with a mark: circle1 with mSelect1Iv for all members,
     * circle2 with mSelect2Iv for a chosen subset. setResultMembers reads which mark is shown.
     */
    @Bind(R.id.circle1_iv)
    ImageView mCircle1Iv;
    @Bind(R.id.circle2_iv)
    ImageView mCircle2Iv;
    @Bind(R.id.select1_iv)
    ImageView mSelect1Iv;
    @Bind(R.id.select2_iv)
    ImageView mSelect2Iv;
    /**
     * Grid of member cells. Every path that shows the all-members mark also hides it.
     */
    @Bind(R.id.grid)
    GridView mGrid;

    private MyAdapter mAdapter;
    /**
     * Every member of the group, appended from the server reply in getMember. The adapter draws
     * one cell per entry, and tapped grid positions index into this list.
     */
    private List<ChooseAdminBean> memberBeans = new ArrayList<>();
    /**
     * Read from receiveBundle in initData and sent as the only request parameter in getMember.
     */
    private String groupId;
    /**
     * 选中的成员
     */
    private List<ChooseAdminBean> mTempMembers = new ArrayList<>();
    /**
     * 可见的成员
     */
    private List<ChooseAdminBean> mShowWho = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_show_who);

        initTitle();
        initData();
        initAction();
    }

    private void initAction() {
        // Circle 1 toggles the all-members mark and hides the subset mark and the grid, so after
        // this tap at most the all-members mark is visible.
        mCircle1Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // isShown is read before the change, so a shown mark is hidden and a hidden one
                // shown. isShown is true only when the view and all its ancestors are visible.
                mSelect1Iv.setVisibility(mSelect1Iv.isShown() ? View.GONE : View.VISIBLE);
                mSelect2Iv.setVisibility(View.GONE);
                mGrid.setVisibility(View.GONE);

            }
        });
        // Circle 2 toggles the subset mark. The grid's visibility is then read from that mark
        // after the toggle, so grid and mark appear or vanish together. The refresh recolours the
        // cells from mShowWho.
        mCircle2Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mSelect2Iv.setVisibility(mSelect2Iv.isShown() ? View.GONE : View.VISIBLE);
                mGrid.setVisibility(mSelect2Iv.isShown() ? View.VISIBLE : View.GONE);
                mSelect1Iv.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();

            }
        });
        // A cell tap flips that member's selection. The current state is read back from the cell's
        // first-name text colour, with white meaning chosen. getView applies the same colour rule
        // from mShowWho, so a cell's look and the lists stay in step.
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Any tap first switches to the subset choice; the count checks below may still
                // override both marks.
                mSelect2Iv.setVisibility(View.VISIBLE);
                mSelect1Iv.setVisibility(View.GONE);
                TextView first = (TextView) view.findViewById(R.id.first_name_tv);
                ChooseAdminBean member = memberBeans.get(position);
                if (first.getCurrentTextColor() == getResources().getColor(android.R.color.white)) {
                    first.setTextColor(getResources().getColor(R.color.tv_blue_bg));
                    first.setBackgroundResource(R.drawable.tv_white_bg);
                    // Removing only when present and adding only when absent keeps each member in
                    // mTempMembers at most once. That way the size comparison below counts
                    // distinct members.
                    if (mTempMembers.contains(member)) {
                        mTempMembers.remove(member);
                    }

                } else {
                    first.setTextColor(getResources().getColor(android.R.color.white));
                    first.setBackgroundResource(R.drawable.tv_blue_bg);

                    if (!mTempMembers.contains(member)) {
                        mTempMembers.add(member);
                    }
                }
                // Selecting every member collapses into the all-members choice. With 4 members,
                // tapping the fourth unchosen cell makes the size 4 equal 4. Mark 1 is then shown,
                // the grid hidden and both lists emptied, so reopening the subset grid shows no
                // cells chosen.
                if (mTempMembers.size() == memberBeans.size()) {
                    mSelect1Iv.setVisibility(View.VISIBLE);
                    mSelect2Iv.setVisibility(View.GONE);
                    mGrid.setVisibility(View.GONE);
                    mTempMembers.clear();
                    mShowWho.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Deselecting the last chosen member hides the subset mark and leaves neither
                    // mark shown, which setResultMembers refuses. The grid stays open. mShowWho is
                    // refilled from mTempMembers so getView's colours match the selection.
                    mSelect2Iv.setVisibility(mTempMembers.size() == 0 ? View.GONE : View.VISIBLE);
                    mShowWho.clear();
                    mShowWho.addAll(mTempMembers);
                    mAdapter.notifyDataSetChanged();

                }

            }
        });
    }


    /**
     * Preselected members arrive under "selectMember". An empty list starts in the all-members
     * state with the grid hidden. A non-empty list shows the grid with those members coloured. It
     * also seeds mTempMembers, so later taps edit the existing choice rather than starting over.
     */
    private void initData() {
        groupId = receiveBundle.getString("groupId");
        mShowWho.clear();
        ArrayList<ChooseAdminBean> tempList = receiveBundle.getParcelableArrayList("selectMember");
        mShowWho.addAll(tempList);

        mGrid.setVisibility(0 == mShowWho.size() ? View.GONE : View.VISIBLE);
        mSelect1Iv.setVisibility(0 == mShowWho.size() ? View.VISIBLE : View.GONE);
        mTempMembers.addAll(mShowWho);
        // memberBeans is filled only from getMember's reply callback, which also calls
        // mAdapter.notifyDataSetChanged. The comparison below uses memberBeans as it stands when
        // this call returns.
        getMember();
        // The adapter receives memberBeans and mShowWho by reference, so later changes to either
        // list appear after notifyDataSetChanged without rebuilding it.
        mAdapter = new MyAdapter(SelectMemberActivity.this, memberBeans, mShowWho);
        mGrid.setAdapter(mAdapter);
        // With a preselection, mark 1 was hidden above. It is shown again when the preselection is
        // as large as memberBeans; otherwise mark 2 is shown.
        if (mShowWho.size() > 0) {
            if (mShowWho.size() == memberBeans.size()) {
                mSelect1Iv.setVisibility(View.VISIBLE);
            } else {
                mSelect2Iv.setVisibility(View.VISIBLE);

            }
        }
        // A fully transparent ColorDrawable as the selector removes the grid's press highlight, so
        // only the colours set in getView and the tap handler mark a cell.
        mGrid.setSelector(new ColorDrawable(0));

    }


    private void initTitle() {

        // The left title text closes the screen without setting a result; the right one builds and
        // returns the selection through setResultMembers.
        new CommonTitleBar(this).setLeftText("取消").setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        }).setRightText("完成").setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setResultMembers();
            }
        });

    }

    /**
     * Posts groupId to the group member-list endpoint. A statusCode of 0 shows the server message.
     * Any other code casts obj to a collection of ChooseAdminBean and appends it to memberBeans
     * before refreshing the grid. The error and local-data callbacks do nothing, so on failure the
     * grid stays empty.
     */
    public void getMember() {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        HttpUtil.post(SelectMemberActivity.this, null, Constant.GROUP_LISTUSER, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (0 == statusCode) {
                    alert(message);
                } else {
                    memberBeans.addAll((Collection<? extends ChooseAdminBean>) obj);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * 设置返回成员数据
     */
    private void setResultMembers() {
        // The result follows the marks, not the lists. Mark 1 alone returns every entry of
        // memberBeans; otherwise mark 2 is shown and mTempMembers is returned. With neither mark
        // shown, an alert appears and the screen stays open.
        if (mSelect1Iv.isShown() || mSelect2Iv.isShown()) {
            mShowWho.clear();
            if (mSelect1Iv.isShown() && !mSelect2Iv.isShown()) {
                mShowWho.addAll(memberBeans);
            } else {
                mShowWho.addAll(mTempMembers);
            }
            // mShowWho is created as an ArrayList, so this cast holds. The list goes back under
            // "memberList" with RESULT_OK just before the screen closes.
            setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("memberList", (ArrayList<? extends Parcelable>) mShowWho));
            pullOutActivity();
        } else {
            alert("请选择可见的成员");
        }
    }

    /**
     * Draws one cell per member in studentBeans. Its only construction passes the activity's
     * memberBeans and mShowWho themselves, so it keeps no copies and reflects their changes on
     * notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<ChooseAdminBean> studentBeans;
        private List<ChooseAdminBean> showWho;

        public MyAdapter(Context context, List<ChooseAdminBean> studentBeans, List<ChooseAdminBean> showWho) {
            this.context = context;
            this.studentBeans = studentBeans;
            this.showWho = showWho;

        }

        @Override
        public int getCount() {
            return studentBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the member; the tap handler fetches the member with
            // memberBeans.get(position) instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell reuses the ViewHolder kept in its tag; a new cell is inflated, bound
            // and tagged once.
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.entry_test_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            // The cell layout's score field is always hidden in this grid.
            holder.score.setVisibility(View.GONE);
            ChooseAdminBean bean = studentBeans.get(position);
            // Membership in showWho decides the colours: white text on the blue background when
            // chosen, blue text on the white background otherwise. The tap handler reads this text
            // colour back to learn the state.
            if (showWho.contains(bean)) {
                holder.firstName.setTextColor(context.getResources().getColor(android.R.color.white));
                holder.firstName.setBackgroundResource(R.drawable.tv_blue_bg);

            } else {
                holder.firstName.setTextColor(context.getResources().getColor(R.color.tv_blue_bg));
                holder.firstName.setBackgroundResource(R.drawable.tv_white_bg);

            }
            // The first-name field gets the nickname's first character, for example "A" for
            // "Anna". The full-name field gets Utils.initName of the same nickname.
            holder.firstName.setText(bean.getNickname().substring(0, 1));
            holder.fullName.setText(Utils.initName(bean.getNickname()));
            return convertView;
        }

        /**
         * Holds one cell's three text views, bound once per inflated cell view.
         */
        class ViewHolder {
            @Bind(R.id.first_name_tv)
            TextView firstName;
            @Bind(R.id.full_name_tv)
            TextView fullName;
            @Bind(R.id.score_tv)
            TextView score;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);

            }
        }
    }
}
