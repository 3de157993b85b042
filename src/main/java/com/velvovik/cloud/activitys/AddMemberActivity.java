/*
 * Lets a user add members to an organisation, either by searching for existing users or by sending
 * an invitation. The intent supplies the organisation and enterprise ids, both 0 when absent. With
 * enterprise id 0 the list shows invitation actions; otherwise the list is empty and shows a
 * description naming the enterprise. Typing, the Done action and the Enter key all go through
 * findMember, which ignores a repeated key and cancels the previous request. Server answers come
 * back through onReceivedData, keyed by request code: 101 for invite info and 119 for a member
 * search.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.FindMemberListAdapter;
import com.velvovik.cloud.adapter.MemberAddActionAdapter;
import com.velvovik.cloud.data.FindMemberListData;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.EntData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.data.InviteInfoData;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AddMemberActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener,
		HttpEngine.DataListener, View.OnClickListener {

	/**
	 * The three invitation constants equal the list positions 0 to 2 of the action rows and the
	 * send type returned with the invite info.
	 */
	private final static int INVITATION_SMS = 0;
	private final static int INVITATION_EMAIL = 1;
	private final static int INVITATION_WECHAT = 2;

	private ListView mLV_list;
	private EditText mET_search;
	private TextView mTV_Back;
	private TextView mTv_EmptyView;
	private int mOrgId;
	private int mEntId;
	private AsyncTask mTask;
	private FindMemberListAdapter mMemberListAdapter;
	/**
	 * The key of the latest search, used by findMember to skip a repeat. It is cleared when the
	 * field is emptied, so the same key can be searched again after that.
	 */
	private String mLastSearchContent;
	/**
	 * Invite text and link are cached after the first successful fetch, so later invitations skip
	 * the request.
	 */
	private String mSendContent;
	private String mUrl;
	private String mEntName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().show();
		setTitle(R.string.title_add_member);
		setContentView(R.layout.add_member_layout);
		mOrgId = getIntent().getIntExtra("org_id", 0);
		mEntId = getIntent().getIntExtra("ent_id", 0);
		EntData entData = CompareMananger.getEntDataFromEntId(mEntId);
		if (entData != null) {
			mEntName = entData.getEntName();
		}
		mLV_list = (ListView) findViewById(R.id.list);
		mET_search = (EditText) findViewById(R.id.add_member_search_et);
		mET_search.setOnEditorActionListener(mSearchListener);
		mET_search.setOnKeyListener(mEnterKeyListener);
		mET_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// An empty field puts back the default list, stops any running search and forgets
				// the last key.
				if (arg0 != null && arg0.length() == 0) {
					bindView();
					if (mTask != null) {
						mTask.cancel(true);
					}
					mLastSearchContent = null;
				} else if (arg0 != null) {
					findMember(arg0.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		mLV_list.setOnItemClickListener(this);
		mTv_EmptyView = (TextView) findViewById(R.id.empty);
		mTV_Back = (TextView) findViewById(R.id.add_member_back);
		mTV_Back.setOnClickListener(this);
		mLV_list.setEmptyView(findViewById(R.id.empty_ll));

		bindView();
	}

	/**
	 * With no enterprise the list shows the invitation actions. With an enterprise it shows no
	 * rows, hides the back control and fills the empty view with the enterprise name.
	 */
	private void bindView() {
		if (mEntId == 0) {
			mLV_list.setAdapter(new MemberAddActionAdapter(this));
		} else {
			mLV_list.setAdapter(null);
			mTV_Back.setVisibility(View.GONE);
			mTv_EmptyView.setText(String.format(getString(R.string.format_ent_add_member_description), mEntName));
		}
	}

	private TextView.OnEditorActionListener mSearchListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean result = false;
			// Only the Done action searches; returning true marks the action as handled.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				findMember(v.getText().toString());
				Util.hideSoftKeyBoard(AddMemberActivity.this);
				result = true;
			}
			return result;
		}
	};

	/**
	 * Typing "ab" starts a search for "ab". Pressing Enter then calls findMember with "ab" again,
	 * and that call returns at once, so one key sends only one request.
	 */
	private void findMember(String key) {
		if (mLastSearchContent != null && mLastSearchContent.equals(key)) {
			return;
		}
		mTv_EmptyView.setText(R.string.tip_is_loading);
		mLV_list.setAdapter(null);
		mTV_Back.setVisibility(View.GONE);
		if (mTask != null) {
			mTask.cancel(true);
		}
		// The activity is both the context and the listener, so the answer arrives in
		// onReceivedData with code 119.
		mTask = YKHttpEngine.getInstance().findMember(this, this, key, mOrgId);
		mLastSearchContent = key;
	}

	private View.OnKeyListener mEnterKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Reacts only on key release, so one press searches once; returning false leaves the
			// key to the field's normal handling.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				findMember(((EditText) v).getText().toString());
				Util.hideSoftKeyBoard(AddMemberActivity.this);
			}
			return false;
		}
	};

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		Object obj = parent.getItemAtPosition(position);
		// A null item marks one of the invitation action rows rather than a found member.
		if (obj == null) {
			switch (position) {
			case 0:
			case 1:
			case 2:
				if (TextUtils.isEmpty(mSendContent) || TextUtils.isEmpty(mUrl)) {
					// Passes the clicked position as the send type, so the answer can run the
					// chosen invitation without remembering the click.
					mTask = YKHttpEngine.getInstance().getInviteInfo(mOrgId, this, this, position);
					// Shown with the request just started, so cancelling the dialog cancels it.
					// Without a network no request starts (null) and the answer has already come.
					if (mTask != null) {
						UtilDialog.showDialogLoading(this,getString(R.string.tip_is_getting_link), mTask);
					}
				} else {
					doSendInvitation(position, mSendContent, mUrl);
				}
				break;

			default:
				break;
			}
			return;
		}
		GroupAndMemberData memberData = (GroupAndMemberData) obj;
		Intent memoberRoleIntent = new Intent(this, MemberRoleActivity.class);
		memoberRoleIntent.putExtra("member_data", memberData);
		memoberRoleIntent.putExtra("org_id", mOrgId);
		memoberRoleIntent.putExtra("ent_id", mEntId);
		startActivity(memoberRoleIntent);
	}

	@Override
	public void onReceivedData(int requestCode, Object result, int failCode) {
		UtilDialog.dismissLoadingDialog(this);
		// A fail code of 1 means no network; the loading dialog is already dismissed at this
		// point.
		if(failCode == 1) {
			UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
			return;
		}
		if (requestCode == 101) {
			if (result != null) {
				InviteInfoData data = (InviteInfoData) result;
				if (data.getCode() == 200) {
					mSendContent = data.getInfo();
					mUrl = data.getUrl();
					doSendInvitation(data.getSendType(), mSendContent, mUrl);
				} else {
					UtilDialog.showNormalToast(data.getErrorMsg());
				}
			} else {
				UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
			}
		} else if (requestCode == 119) {
			if (result != null) {
				FindMemberListData data = (FindMemberListData) result;
				if (data.getCode() == 200) {
					// A new adapter with the results replaces the list. The empty text now reads
					// as "member not found", and the back control lets the user leave the results.
					mMemberListAdapter = new FindMemberListAdapter(this, data.getList());
					mLV_list.setAdapter(mMemberListAdapter);
					mTv_EmptyView.setText(R.string.can_not_find_this_member);
					mTV_Back.setVisibility(View.VISIBLE);
				} else {
					UtilDialog.showNormalToast(data.getErrorMsg());
				}
			} else {
				UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
			}
		}
	}

	private void doSendInvitation(int type, String content, String url) {
		// Only the SMS and email cases hand content to another app.
		switch (type) {
		case INVITATION_SMS:
			Util.sendSmsWithMessage(this, content + mUrl);
			break;
		case INVITATION_EMAIL:
			Util.sendEmail(this, "", getString(R.string.invitation_link), content + mUrl);
			break;
		case INVITATION_WECHAT:
			// Share content is prepared but not sent anywhere
			String title = getString(R.string.invitation_link);
			Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
			break;
		default:
			break;
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.add_member_back:
			// Clearing the field fires onTextChanged with empty text, which restores the default
			// list and resets the search state.
			if (mMemberListAdapter != null) {
				mTV_Back.setVisibility(View.GONE);
				mMemberListAdapter.clearList();
				mET_search.getText().clear();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels whichever request is still running before the activity goes away.
		if (mTask != null) {
			mTask.cancel(true);
		}
		super.onDestroy();
	}
}
