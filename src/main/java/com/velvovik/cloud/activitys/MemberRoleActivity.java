/*
 * Lets the user choose a role for a member and send an invitation with it. Role names come from
 * the enterprise's role list when "ent_id" is above 0, otherwise from the member-type resource
 * array at the indices in memberRoles. Tapping the role row opens RoleSelectedActivity with those
 * names, and the index it returns is kept in mSelectedIndex and later mapped back to an enterprise
 * role id or a member type. The add button sends the invitation, and onReceivedData adds the
 * returned member to the shared store, refreshes the member list and finishes on success.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.fragmentitem.MemberFragment;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.EntRoleData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class MemberRoleActivity extends BaseActionBarActivity implements HttpEngine.DataListener,
        View.OnClickListener {
    private GroupAndMemberData mMemberData;
    private TextView mTV_memberRole;
    private int mOrgId;
    /**
     * Member-type indices offered when there is no enterprise; mRoleNames is built in this order,
     * so a selected position maps straight back to an entry here.
     */
    private int[] memberRoles = {1, 2, 4, 5};
    private int mEntId;
    private ArrayList<EntRoleData> mEntRoles;
    private ArrayList<String> mRoleNames;
    private AsyncTask mTask;
    /**
     * Stays -1 until a role is picked; afterwards it indexes mRoleNames and whichever list built
     * it.
     */
    private int mSelectedIndex = -1;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();
        setTitle(R.string.choose_member_role);
        setContentView(R.layout.member_role_layout);
        findViewById(R.id.member_role_ll).setOnClickListener(this);
        findViewById(R.id.member_role_add_btn).setOnClickListener(this);

        Intent intent = getIntent();
        // "member_data" is required: a missing extra gives null and getLogUrl below throws
        // NullPointerException.
        mMemberData = (GroupAndMemberData) intent.getSerializableExtra("member_data");
        mOrgId = intent.getIntExtra("org_id", 0);
        mEntId = intent.getIntExtra("ent_id", 0);
        TextView titleTV = (TextView) findViewById(R.id.member_role_name_tv);
        ImageView imageView = (ImageView) findViewById(R.id.member_role_avatar_img);
        String logUrl = mMemberData.getLogUrl();
        if (!TextUtils.isEmpty(logUrl)) {
        }
        titleTV.setText(mMemberData.getName());
        mTV_memberRole = (TextView) findViewById(R.id.member_role_hint_tv);
        mRoleNames = new ArrayList<String>();
        // An enterprise id above 0 selects the enterprise roles; mEntRoles is only filled in this
        // branch, and later code touches it only when mEntId is above 0.
        if (mEntId > 0) {
            mEntRoles = CompareMananger.getRoleDatasFromEnt(mEntId);
            for (int i = 0; i < mEntRoles.size(); i++) {
                String itemName = mEntRoles.get(i).getName();
                mRoleNames.add(itemName);
            }
        } else {
            String[] array = getResources().getStringArray(R.array.member_type_array_items);
            // Picks array entries 1, 2, 4 and 5, so choosing position 2 later gives member type 4.
            for (int i = 0; i < memberRoles.length; i++) {
                String itemName = array[memberRoles[i]];
                mRoleNames.add(itemName);
            }
        }
    }

    @Instrumented
    @Override
    public void onClick( View view ) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.member_role_ll) {
            Intent intent = new Intent(this, RoleSelectedActivity.class);
            intent.putExtra("role_names", mRoleNames);
            // Request code 1015 is the one onActivityResult matches to read the chosen position.
            startActivityForResult(intent, 1015);
        } else if (id == R.id.member_role_add_btn) {
            // Without a chosen role no request is sent, only a hint toast.
            if (mSelectedIndex == -1) {
                UtilDialog.showNormalToast(R.string.tip_select_a_role);
            } else {
                int roleId = 0;
                int memberType = 0;
                // Only one of roleId and memberType is set, the other stays 0; the request sends
                // roleId for an enterprise and memberType otherwise, while the member data records
                // both.
                if (mEntId == 0) {
                    memberType = memberRoles[mSelectedIndex];
                } else {
                    roleId = mEntRoles.get(mSelectedIndex).getId();
                }
                mMemberData.setMemberType(memberType);
                // Stores the single role id as text; for a non-enterprise invite this is "0".
                mMemberData.setRoleIds("" + roleId);
                mTask = YKHttpEngine.getInstance().inviteMember(this, this, mOrgId, mMemberData.getEmail(), mMemberData.getMemberId(), mEntId  > 0 ? roleId : memberType, mMemberData, mEntId);
                // Shown with the request just started, so cancelling the dialog cancels it. Without
                // a network no request starts (null) and the answer has already come.
                if (mTask != null) {
                    UtilDialog.showDialogLoading(this, getString(R.string.sending), mTask);
                }
            }
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1015:
                if (resultCode == RESULT_OK) {
                    // A missing extra gives -1, which is ignored so an earlier choice is kept.
                    int position = data.getIntExtra("role_selected_item", -1);
                    if (position != -1) {
                        mSelectedIndex = position;
                        mTV_memberRole.setText(mRoleNames.get(position));
                        // The description row is shown only for enterprise roles, since the plain
                        // member-type names have no description.
                        if (mEntId > 0) {
                            findViewById(R.id.member_role_description_ll).setVisibility(View.VISIBLE);
                            TextView descriptionTV = (TextView) findViewById(R.id.member_role_description_tv);
                            descriptionTV.setText(mEntRoles.get(mSelectedIndex).getDescription());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceivedData( int apiId, Object object, int errorId ) {
        // The loading dialog is dismissed before the outcome is checked, whatever the answer.
        UtilDialog.dismissLoadingDialog(this);
        if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
            // 网络不可用
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
        } else if (apiId == YKHttpEngine.API_ID_INVITE) {
            if (object != null) {
                BaseData baseData = (BaseData) object;// code != 200表示不成功
                // Code 200 means the invitation was sent: the returned member is added to the
                // store for mOrgId, the member list is refreshed and the screen closes; any other
                // code shows the server's message.
                if (baseData.getCode() == 200) {
                    UtilDialog.showNormalToast(R.string.invitation_send);
                    MemberDataManager.getInstance().addMember(mOrgId, (GroupAndMemberData) baseData.getObj());
                    MemberFragment.notifyToMemberView();
                    finish();
                } else {
                    UtilDialog.showNormalToast(baseData.getErrorMsg());
                }
            } else {
                // A null result with no network error is reported as a failed server connection.
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        }
    }
}
