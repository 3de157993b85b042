/*
 * Runs a class search screen. The user types a key into searchText and then either taps rightText
 * or presses the keyboard's search action; both hide the keyboard and call geClassList. That
 * method posts the key, together with the stored user's tokens and school id, to the class search
 * endpoint and shows a loading dialog while it waits. Results replace the contents of mClassBeans
 * in place, which is the same list the adapter was built with, and the adapter is then refreshed.
 * The loading dialog is opened and closed only through showDialog, which hands its work to
 * runOnUiThread.
 */
package com.bralarex.vps.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.MyClassAdapter;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.RippleView;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.yunpan.LoadingDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import java.util.Map;
import java.util.HashMap;

import java.util.ArrayList;

public class ClassSearch2Activity extends BaseActivity {

    @Bind(R.id.lv)
    ListView mLv;
    @Bind(R.id.search_et)
    EditText searchText;
    @Bind(R.id.search_rv)
    TextView rightText;
    @Bind(R.id.left_back_rv)
    RippleView rvBack;


    private MyClassAdapter myAdapter;
    /**
     * Owned by this activity and shared with myAdapter from construction. It is only ever cleared
     * and refilled, never reassigned, so the adapter keeps seeing the same list.
     */
    private ArrayList<ClassBean> mClassBeans = new ArrayList<ClassBean>();
    private UserBean userBean;
    /**
     * Passed as-is to MyClassAdapter, along with the 1, in initData; nothing here changes it.
     */
    private String isClassSearch = "0";
    /**
     * Created lazily by showDialog(true), and replaced whenever the previous one is no longer
     * showing.
     */
    private LoadingDialog mLoadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData and initAction use the @Bind views, so they must run after the content layout
        // is set.
        setContentLayout(R.layout.activity_class_search2);
        initData();
        initAction();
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
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideKeyboard();  //  隐藏键盘
                geClassList();   //  查询数据
            }
        });
        // Only IME_ACTION_SEARCH is consumed, by returning true; any other action returns false so
        // the EditText's default handling still runs.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isExecute = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    geClassList();
                    return isExecute = true;
                }
                return isExecute;
            }
        });
    }

    private void initData() {
        // userBean is read once here and supplies the tokens and school id for every later search.
        userBean = new BeanDao<UserBean>(this, UserBean.class).queryUser();
        myAdapter = new MyClassAdapter(this, mClassBeans, 1, isClassSearch);
        mLv.setAdapter(myAdapter);
        // A transparent selector removes the highlight on tapped rows.
        mLv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // The keyboard opens at once so the user can type the search key.
        showSoftInput(searchText);

    }

    private void geClassList() {
        // An empty key sends no request; it only calls showNoData with the current list and
        // refreshes the adapter.
        if (TextUtils.isEmpty(searchText.getText().toString())) {
            showNoData(mClassBeans, "");
            myAdapter.notifyDataSetChanged();
        } else {
            // The dialog opens before the request, and every server callback below closes it
            // except onDBDataCallBack, which does nothing.
            showDialog(true);
            Map<String, String> params = new HashMap<>();
            params.put("accessToken", userBean.getAccessToken());
            params.put("schoolId", userBean.getSchoolId());
            // The key is sent exactly as typed, with no trimming.
            params.put("searchKey", ""+searchText.getText().toString());
            params.put("vpsToken", userBean.getVpsToken());
            HttpUtil.post(this, null, Constant.SEARCH_CLASS_V3, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {

                }

                @Override
                public void onServerDataCallBack(final int statusCode, final String msg, final Object obj) {

                    // A zero status closes the dialog and shows the server message, and the list
                    // keeps its previous results.
                    if (statusCode == 0) {
                        showDialog(false);
                        alert(msg);
                    } else {
                        // A non-zero status updates the list on the UI thread. A null result
                        // only closes the dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (obj != null) { //查询结果不为空
                                    alert(msg);
                                    notifyAdapter((ArrayList<ClassBean>) obj);
                                    showNoData(mClassBeans, "");
                                }
                                showDialog(false);
                            }
                        });
                    }
                }

                // A transport or server error only closes the dialog; no message is shown and the
                // list is unchanged.
                @Override
                public void onServerDataErrorCallBack(int statusCode, final String responseString) {
                    showDialog(false);

                }
            });
        }
    }

    /**
     * Copies obj into mClassBeans rather than swapping the reference, then hands that same list to
     * updateAdapter. showNoData runs here on the old contents and runs again in the caller on the
     * new ones.
     */
    private void notifyAdapter(ArrayList<ClassBean> obj) {
        showNoData(mClassBeans, "");
        // Clearing first means a result of 0 items leaves the list empty instead of still holding
        // the previous search.
        mClassBeans.clear();
        mClassBeans.addAll(obj);
        LogUtil.d("tag", "mClassBeans.size()====" + mClassBeans.size());
        myAdapter.updateAdapter(mClassBeans);
    }


    /**
     * 在主线程中显示或关闭加载框
     *
     * @param show true 显示，false 关闭
     */
    public void showDialog(final boolean show) {
        // Opening is guarded: if a dialog is already showing, a second search reuses it rather
        // than stacking another. A new LoadingDialog is created only when none exists or the last
        // one was dismissed.
        if (show) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        mLoadingDialog = new LoadingDialog(ClassSearch2Activity.this);
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dismisses whichever dialog the show branch created last.
                    mLoadingDialog.dismiss();
                }
            });

        }

    }
}
