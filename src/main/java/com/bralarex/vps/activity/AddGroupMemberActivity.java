/*
 * Lets the user look up one account by a typed keyword and add it to a group. Pressing the
 * keyboard's search action posts the keyword. A successful reply fills the name, the avatar and a
 * result row, and stores the account identifier in email. Tapping that row posts the identifier
 * with the group id from the received NewGroupBean. Both requests go through HttpUtil.post, whose
 * callback treats code 0 as failure and shows the server message in either case.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.CircleImageView;
import com.bralarex.vps.ui.RippleView;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import java.util.Map;
import java.util.HashMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AddGroupMemberActivity extends BaseActivity {
    @Bind(R.id.head_name)
    TextView mHeadName;//昵称
    @Bind(R.id.add_user)
    TextView mAddUser;//加入群
    @Bind(R.id.head_iv)
    CircleImageView mHeadImg;//头像
    @Bind(R.id.search_et)
    EditText searchText;
    @Bind(R.id.left_back_rv)
    RippleView rvBack;
    @Bind(R.id.rl_search_results)
    RelativeLayout mSearchResult;

    /**
     * Built in intitData and reused for every avatar drawn by the search callback.
     */
    private DisplayImageOptions mOptions;

    private ChooseAdminBean mChooseAdminBean;
    private NewGroupBean mGroupBean;
    /**
     * Identifier sent by addMember: the found account's email, or its phone when the email is
     * empty; it stays empty until a search succeeds.
     */
    private String email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_group_addmember);
        intitData();
        initAction();
    }

    private void intitData() {
        // Supplies the groupId that addMember sends.
        mGroupBean = receiveBundle.getParcelable("newGroupBean");
        // The default avatar shows when the URL is empty or loading fails, and loaded images are
        // cached in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar).cacheInMemory(true)
                .cacheOnDisk(true).build();
        showSoftInput(searchText);
    }

    private void initAction() {
        rvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only for the search action consumes it; any other editor action
                // returns false and keeps its default handling.
                boolean isDone = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    searchEmail();
                    isDone = true;
                }
                return isDone;
            }
        });

        mSearchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The screen closes with RESULT_OK once the server accepts the add request.
                addMember(mGroupBean, email);
            }
        });

    }


    /**
     * 添加群成员
     *
     * @param bean
     * @param emails
     */
    private void addMember(NewGroupBean bean, String emails) {
        Map<String, String> params = new HashMap<>();
        params.put("email", emails);
        params.put("groupId", bean.getGroupId());
        HttpUtil.post(this, null, Constant.GET_GROUP_ADD_MEMBER, params, new IDataCallBack() {

            @Override
            public void onServerDataCallBack(int code, String msg, Object object) {
                // Code 0 means the request failed: the message is shown and the screen stays open;
                // any other code counts as success.
                if (code == 0) {
                    alert(msg);
                    return;
                }
                alert(msg);
                // The empty intent carries no data, so the caller learns only that the result is
                // RESULT_OK.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                pullOutActivity();
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }

            @Override
            public void onDBDataCallBack(Object object) {

            }
        });
    }

    /**
     * 查询用户
     */
    private void searchEmail() {
        Map<String, String> params = new HashMap<>();
        String keyword = searchText.getText().toString().trim();
        // Each ASCII ampersand is swapped for the full-width one before sending, e.g. "a&b" is
        // posted as "a＆b".
        params.put("email", "" + keyword.replace("&", "＆"));
        HttpUtil.post(this, null, Constant.GET_GROUP_SEARCH_EMAIL, params, new IDataCallBack() {

            @Override
            public void onServerDataCallBack(int code, String msg, Object object) {
                if (code == 0) {
                    alert(msg);
                    return;
                }
                // For this endpoint the reply object is cast to ChooseAdminBean.
                mChooseAdminBean = (ChooseAdminBean) object;
                // Example: with an empty email and a set phone, the phone becomes the identifier
                // addMember sends; otherwise the email is used.
                if (TextUtils.isEmpty(mChooseAdminBean.getEmail())) {
                    email = mChooseAdminBean.getPhone();
                    mHeadName.setText(mChooseAdminBean.getPhone());
                } else {
                    email = mChooseAdminBean.getEmail();
                    mHeadName.setText(mChooseAdminBean.getNickname());
                }
                // This overwrites the text set in either branch, so the row shows the nickname in
                // both cases.
                mHeadName.setText(mChooseAdminBean.getNickname());
                Utils.setHead(imageLoader, mOptions, mHeadImg, mChooseAdminBean.getTeacherHeadPortraitURL(), Utils.getShortName(mChooseAdminBean.getNickname()));
                // Showing the row after email is set means a click on it sends this search's
                // identifier.
                mSearchResult.setVisibility(View.VISIBLE);
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }

            @Override
            public void onDBDataCallBack(Object object) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        pullOutActivity();
    }

}
