/*
 * Lets the user pick members of an organisation and returns their names as mentions. The member
 * list for the org_id extra is loaded on a background task through MemberDataManager and shown
 * with a MemberListAdapter; each tap toggles that member's selected flag. The OK button, enabled
 * only while selectedCount is above zero, joins the selected names and returns them under
 * "remind_persons" with RESULT_OK, while Cancel just closes. The title comes from the "name"
 * extra, and finish is overridden so closing through it plays the fade-out transition.
 */
package com.velvovik.cloud.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.MemberListAdapter;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.imageutils.AsyncTask;
import com.velvovik.library.net.MemberDataManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class RemindMemberListActivity extends Activity implements View.OnClickListener {
    private ListView mLV_Members;
    private TextView mTV_EmptyView;

    private MemberListAdapter mRemindPersonAdapter;
    /**
     * Kept so onDestroy can cancel the load if the screen closes first.
     */
    private AsyncTask mTask;
    /**
     * Number of rows currently selected, tracked from taps; it drives whether OK is enabled.
     */
    private int selectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.abc_fade_in, R.anim.hold);
        setContentView(R.layout.select_person_view_layout);
        mLV_Members = (ListView) findViewById(R.id.list);
        View emptyView = findViewById(R.id.empty_ll);
        mTV_EmptyView = (TextView) findViewById(R.id.empty);
        // The empty view shows a loading tip until the load finishes, then the no-person tip, so
        // an empty result ends on that tip.
        mTV_EmptyView.setText(R.string.tip_is_loading);
        mLV_Members.setEmptyView(emptyView);
        String libName = getIntent().getStringExtra("name");
        TextView tvTitle = (TextView) findViewById(R.id.select_person_title_tv);
        tvTitle.setText(libName);

        // Missing extras default to 0.
        final int orgId = getIntent().getIntExtra("org_id", 0);
        final int entId = getIntent().getIntExtra("ent_id", 0);
        mTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                return MemberDataManager.getInstance().getMemberDataList(orgId, false, 0);
            }

            @Override
            protected void onPostExecute(Object o) {
                // Unchecked cast: the loader's result must be an ArrayList of GroupAndMemberData.
                ArrayList<GroupAndMemberData> membersList = (ArrayList<GroupAndMemberData>) o;
                mRemindPersonAdapter = new MemberListAdapter(RemindMemberListActivity.this, membersList, 1,
                        entId);
                mLV_Members.setAdapter(mRemindPersonAdapter);
                mTV_EmptyView.setText(R.string.tip_no_person_to_remind);
            }
        }.execute();


        findViewById(R.id.select_person_cancel_btn).setOnClickListener(this);
        final Button finishBtn = (Button) findViewById(R.id.select_person_ok_btn);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //将选中的人的信息传回

                ArrayList<GroupAndMemberData> mRemindList = mRemindPersonAdapter.getList();
                // Each selected name becomes "@name " in list order; selecting A and B gives "@A
                // @B " with a trailing space, and no selection gives an empty string.
                String remindPersons = "";
                for (GroupAndMemberData remindPerson : mRemindList) {
                    if (remindPerson.isSelected()) {
                        remindPersons = remindPersons + "@" + remindPerson.getName() + " ";
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("remind_persons", remindPersons);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Disabled until a row is selected; rows appear only after the load sets the adapter, so
        // OK can never read a missing adapter.
        finishBtn.setEnabled(false);
        mLV_Members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                GroupAndMemberData oneDataItem = (GroupAndMemberData) parent.getAdapter().getItem(position);
                // The count follows the new state: selecting adds one, deselecting subtracts one.
                oneDataItem.setSelected(!oneDataItem.isSelected());

                if (oneDataItem.isSelected())
                    selectedCount++;
                else
                    selectedCount--;

                if (selectedCount > 0) {
                    finishBtn.setEnabled(true);
                } else {
                    finishBtn.setEnabled(false);
                }
                // Redraws the rows so the toggled state shows.
                mRemindPersonAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set after super.finish so it applies to this close.
        overridePendingTransition(R.anim.hold, R.anim.abc_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int viewId = v.getId();

        // Only the cancel button is wired to this listener.
        if (viewId == R.id.select_person_cancel_btn) {
            finish();
        }
    }

}
