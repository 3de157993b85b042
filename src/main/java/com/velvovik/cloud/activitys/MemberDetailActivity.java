/*
 * Shows one member's details, passed in as a serialized intent extra: name, role text, email and
 * phone rows, and one action button. When the email or phone is present, tapping its row opens a
 * bottom sliding menu built in bindView, whose items start an email, a call or an SMS. The action
 * button either confirms and sends a request to cancel a pending invitation, or, for a member who
 * is not just invited, opens the main view primed to mention the member and closes this screen.
 * The cancel request's answer arrives in onReceivedData, which on success removes the member from
 * the shared member store, refreshes the member list and finishes.
 */
package com.velvovik.cloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.fragmentitem.MemberFragment;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.views.ActionItem;
import com.velvovik.library.views.QuickAction;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MemberDetailActivity extends BaseActionBarActivity implements HttpEngine.DataListener,
        View.OnClickListener {

    private ImageView mIv_imagePic;
    private TextView mTv_userName;
    private TextView mTv_role;
    private LinearLayout mLl_phone;
    private TextView mTv_phone;
    private LinearLayout mLl_email;
    private TextView mTv_email;
    private ImageView mIv_phone;
    private ImageView mIv_email;
    private Button mActionButton;

    /**
     * Member shown here, read from the "member_data" extra; every part of bindView reads from it.
     */
    private GroupAndMemberData mMemberData;
    private int mOrgId;
    private int mEntId;
    private boolean isInvited;
    /**
     * Role ids as text; bindView parses each with Integer.parseInt to look up enterprise role
     * names.
     */
    private String[] mRoleIdArray;
    /**
     * Taken from the "member_type" extra, -1 when absent; only used to decide whether the
     * cancel-invitation button is visible.
     */
    private int mType;

    private QuickAction mPhoneQuickAction;
    private QuickAction mEmailQuickAction;
    /**
     * Pending invite-delete request, kept so it can be cancelled in onDestroy.
     */
    private AsyncTask mTask;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Order matters: bindView reads both the member data set by initData and the views found
        // by setupView, so swapping these calls gives null references.
        initData();
        setupView();
        bindView();
    }

    private void initData() {
        Intent intent = getIntent();
        // getSerializableExtra returns null when "member_data" is missing, and the next line then
        // throws NullPointerException, so callers must always supply it.
        mMemberData = (GroupAndMemberData) intent.getSerializableExtra("member_data");
        mRoleIdArray = mMemberData.getRoleIdsArray();
        isInvited = mMemberData.isInvited();
        mOrgId = intent.getIntExtra("org_id", 0);
        // An enterprise id of 0 makes bindView fall back to the plain member-type names instead of
        // enterprise role names.
        mEntId = CompareMananger.getEntIdFromOrgId(mOrgId);
        mType = intent.getIntExtra("member_type", -1);
    }

    private void bindView() {
        setTitle(R.string.member_info);
        mTv_userName.setText(mMemberData.getName());
        final String email = mMemberData.getEmail();
        // With no email the row gets no click listener, so mEmailQuickAction stays null and
        // onClick can never try to show it.
        if (TextUtils.isEmpty(email)) {
            mTv_email.setText(R.string.empty_info);
            mIv_email.setVisibility(View.GONE);
            mTv_email.setTextColor(getResources().getColor(R.color.color_666666));
        } else {
            mLl_email.setOnClickListener(this);
            mEmailQuickAction = new QuickAction(this, R.layout.bottom_slide_menu);
            ActionItem actionItem = new ActionItem(0, getString(R.string.email) + ":" + email, R.layout.bottom_sliding_btn);
            ActionItem cancelAction = new ActionItem(1, getString(R.string.cancel), R.layout.bottom_sliding_btn);
            actionItem.setBackgroudTyp(1);
            mEmailQuickAction.addActionItem(actionItem);
            mEmailQuickAction.addActionItem(cancelAction);
            mEmailQuickAction.setShowCover(true);
            mEmailQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    // Only position 0, the email item, acts; position 1 is the cancel item and has
                    // no case.
                    switch (pos) {
                        case 0:
                            Util.sendEmail(MemberDetailActivity.this, email, "", "");
                            break;
                    }
                }
            });

            mEmailQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            mTv_email.setText(email);
        }
        final String phone = mMemberData.getPhone();
        if (TextUtils.isEmpty(phone)) {
            mTv_phone.setText(R.string.empty_info);
            mIv_phone.setVisibility(View.GONE);
            mTv_phone.setTextColor(getResources().getColor(R.color.color_666666));
        } else {
            mLl_phone.setOnClickListener(this);
            mPhoneQuickAction = new QuickAction(this, R.layout.bottom_slide_menu);
            ActionItem callaction = new ActionItem(0, getString(R.string.call) + ":" + phone, R.layout.bottom_sliding_btn);
            ActionItem smsAction = new ActionItem(1, getString(R.string.message) + ":" + phone, R.layout.bottom_sliding_btn);
            ActionItem cancelAction = new ActionItem(1, getString(R.string.cancel), R.layout.bottom_sliding_btn);
            callaction.setBackgroudTyp(2);
            smsAction.setBackgroudTyp(4);
            mPhoneQuickAction.addActionItem(callaction);
            mPhoneQuickAction.addActionItem(smsAction);
            mPhoneQuickAction.addActionItem(cancelAction);
            mPhoneQuickAction.setShowCover(true);
            mPhoneQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, int actionId) {
                    // Items are told apart by position, not action id, because the SMS and cancel
                    // items both use id 1; position 2, cancel, has no case.
                    switch (pos) {
                        case 0:
                            Util.sendCall(MemberDetailActivity.this, phone);
                            break;
                        case 1:
                            Util.sendSmsWithNumber(MemberDetailActivity.this, phone);
                            break;
                    }

                }
            });
            mPhoneQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

            mTv_phone.setText(phone);

        }
        int memberType = mMemberData.getMemberType();
        // An invited member gets a cancel-invitation button, shown only when mType is between 0
        // and the MANAGER ordinal inclusive; a missing "member_type" (-1) hides it.
        if (isInvited) {
            mActionButton.setBackgroundResource(R.drawable.corner_round_cancel_btn_bg);
            mActionButton.setText(R.string.invitation_cancel);
            mActionButton.setVisibility(mType > -1 && mType <= CompareMount.MemberType.MANAGER.ordinal() ? View.VISIBLE : View.GONE);
        } else {
            // For a member who is not just invited, the button text is the at_thi_person format
            // filled with the member's name, and the layout's own visibility is kept.
            mActionButton.setText(String.format(getString(R.string.at_thi_person), mMemberData.getName()));
        }
        mActionButton.setOnClickListener(this);
        // Without an enterprise the role text is the member_type_array_items entry at memberType,
        // and -1 gives an empty text instead of an out-of-range index.
        if (mEntId == 0) {
            mTv_role.setText(memberType == -1 ? "" : getResources().getStringArray(R.array.member_type_array_items)[memberType]);
        } else {
            SparseArray<String> sparseArray = CompareMananger.getRoleNamesFromEnt(mEntId);
            String roleDesc = "";

            // Joins the enterprise role names with commas, skipping ids that have no name; for ids
            // {"3","7"} with names A and B the text is "A,B". Each id must be numeric text or
            // parseInt throws NumberFormatException.
            for (int i = 0; i < mRoleIdArray.length; i++) {
                String roleDecription = sparseArray.get(Integer.parseInt(mRoleIdArray[i]));
                if (!TextUtils.isEmpty(roleDecription)) {
                    roleDesc = roleDesc + roleDecription + (i ==  mRoleIdArray.length - 1 ? "" : ",");
                }
            }
            mTv_role.setText(roleDesc);
        }
        String avatar = mMemberData.getLogUrl();
        if (TextUtils.isEmpty(avatar)) {
        }
    }

    /**
     * Inflates the layout and finds every view; must run before bindView, which fills them.
     */
    private void setupView() {
        setContentView(R.layout.member_detail_layout);
        getSupportActionBar().show();
        mIv_imagePic = (ImageView) findViewById(R.id.member_detail_pic_iv);
        mTv_userName = (TextView) findViewById(R.id.member_detail_username_tv);
        mTv_role = (TextView) findViewById(R.id.member_detail_role_tv);
        mLl_phone = (LinearLayout) findViewById(R.id.member_detail_phone_ll);
        mTv_phone = (TextView) findViewById(R.id.member_detail_phone_tv);
        mIv_phone = (ImageView) findViewById(R.id.member_detail_phone_iv);
        mLl_email = (LinearLayout) findViewById(R.id.member_detail_email_ll);
        mTv_email = (TextView) findViewById(R.id.member_detail_email_tv);
        mIv_email = (ImageView) findViewById(R.id.member_detail_email_iv);
        mActionButton = (Button) findViewById(R.id.member_detail_action_button);

    }

    @Instrumented
    @Override
    public void onClick( View view ) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.member_detail_phone_ll) {
            // The menu is shown over the activity's content view; this branch is only reached when
            // a phone number exists, since only then is the row's listener set.
            mPhoneQuickAction.show(getWindow().getDecorView().findViewById(android.R.id.content), null);
        } else if (id == R.id.member_detail_email_ll) {
            mEmailQuickAction.show(getWindow().getDecorView().findViewById(android.R.id.content), null);
        } else if (id == R.id.member_detail_action_button) {
            // Invited members get a confirmation dialog; the request is only sent from its
            // positive button.
            if (isInvited) {
                CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(this).setTitle(getString(R.string.tip))
                        .setMessage(getString(R.string.are_you_sure_to_cancel))
                        .setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {

                            @Override
                            public void onClick( Dialog dialog ) {
                                // The loading dialog is shown with the request just started, so
                                // cancelling it cancels that request, and onReceivedData dismisses
                                // it whatever the outcome. Without a network no request starts
                                // (null) and the answer has already come.
                                mTask = YKHttpEngine.getInstance().inviteDelete(MemberDetailActivity.this, MemberDetailActivity.this, mOrgId, mMemberData.getGuid(),
                                        mMemberData);
                                if (mTask != null) {
                                    UtilDialog.showDialogLoading(MemberDetailActivity.this, getString(R.string.sending), mTask);
                                }
                            }
                        });
                Dialog dialog = creater.create();
                // shown through VdsAgent so GrowingIO can track the dialog
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog(dialog);
                }
            } else {
                // Opens the main view flagged for an @-mention, passing the member's name with a
                // trailing space so typing can continue after it, then closes this screen.
                Intent intent = new Intent(this, MainViewActivity.class);
                intent.putExtra("discuss_at_action", true);
                intent.putExtra("member_name", mMemberData.getName() + " ");
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onReceivedData( int apiId, Object object, int errorId ) {
        // The loading dialog is dismissed first, before any outcome is checked, so it never stays
        // up after an answer arrives.
        UtilDialog.dismissLoadingDialog(this);
        // A lost network is reported before the api id is checked, so this toast appears for any
        // request that failed that way.
        if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
            // 网络不可用
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
        } else if (apiId == YKHttpEngine.API_ID_KICK) {
            if (object != null) {
                BaseData baseData = (BaseData) object;
                // Code 200 means success: the member object returned in the response is removed
                // from the store for mOrgId, the member list is told to refresh, and this screen
                // closes; any other code shows the server's message.
                if (baseData.getCode() == 200) {
                    UtilDialog.showNormalToast(String.format(getString(R.string.action_succuss), getString(R.string.invitation_cancel)));
                    MemberDataManager.getInstance().deleteMember(mOrgId, (GroupAndMemberData) baseData.getObj());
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

    @Override
    protected void onDestroy() {
        // Cancelling with interruption stops a request still in flight when the screen goes away.
        super.onDestroy();
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

}
