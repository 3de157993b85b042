/*
 * Shows one class's posted statuses as a paged list with pull-to-refresh and load-more. onCreate
 * reads the class, date and type from the incoming bundle, then builds the title bar, the list and
 * the refresh layout, and starts loading page 1 at once. getStateList posts classCode, schoolId, a
 * page size of 10, pageNum and updateTime. Its callback either replaces the list (page 1) or
 * appends to it, and a footer row is shown while a later page loads. Scrolling to the bottom while
 * idle and online works out the next page number from the list size. The inner ItemAdapter draws
 * each status by its stateType and shares the activity's list, so its deletions and the activity's
 * loads change the same data.
 */
package com.bralarex.vps.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.adapter.StateListGridImageAdapter;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.MyWorkBean;
import com.bralarex.vps.bean.MyworkPhotoBean;
import com.bralarex.vps.bean.MyworkStudentBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.play.MediaPlayActivity;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.MyGridView;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.JsonUtil;
import com.bralarex.vps.utils.NetWorkUtil;
import com.bralarex.vps.utils.PullToRefreshUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.bralarex.vps.yunpan.YunPanWebViewActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级状态列表
 */
public class ClassStatusListActivity extends BaseActivity {

    /**
     * Request code for PublishActivity. onActivityResult checks it to reload after a post is
     * published.
     */
    public static final int REQUEST_REFRESHACTIVITY = 11;
    /**
     * Kept as a field so that initRefresh and onActivityResult run the same page-1 reload path.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    @Bind(R.id.listview_statelist)
    ListView mLv;
    private ItemAdapter mAdapter;
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    @Bind(R.id.empty)
    FrameLayout emptyLayout;

    /**
     * The single list behind the adapter. After initData it is only cleared and appended to, never
     * reassigned, because ItemAdapter holds this same reference.
     */
    private ArrayList<MyWorkBean> myWordsBeans = null;
    private int type;
    private String dateString;//上个界面传递的日期
    private ClassBean classBean;//上个界面传递的班级
    /**
     * 1-based page that the next request sends. A refresh resets it to 1, and a scroll to the
     * bottom recomputes it from the list size.
     */
    private int mPageNumber = 1;
    /**
     * Total page count read from the page-1 response. It stays 0 until a page-1 load succeeds.
     */
    private int mTotalPage = 0;
    /**
     * updateTime of the first item in the latest non-empty page-1 result. Every later page request
     * sends it, and page 1 sends an empty value.
     */
    private String updateTime = "";
    /**
     * Loading row, attached only while a later-page request is in flight. The scroll listener
     * treats its presence as "a load is already running".
     */
    private View mFootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData must run first because initTitle and getStateList read
        // classBean, and initView must come before initRefresh because the first load's callback
        // uses mAdapter and mLv.
        setContentLayout(R.layout.activity_class_status);
        initData();
        initTitle();
        initView();
        initRefresh();
        initAction();
    }

    /**
     * 列表滚动监听，滚动到底部时加载下一页
     */
    private void initAction() {
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Flinging pauses Picasso requests tagged with this activity, and idle or touch
                // scrolling resumes them, which keeps image loading out of fast scrolls.
                Picasso picasso = Picasso.with(ClassStatusListActivity.this);
                if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState
                        || AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    picasso.resumeTag(ClassStatusListActivity.this);
                } else {
                    picasso.pauseTag(ClassStatusListActivity.this);
                }
                if (NetWorkUtil.isNetworkConnected(ClassStatusListActivity.this)) {
                    // 滚动到底部
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // Loads more only when the last row (the footer included) is visible and
                        // no footer is attached. A present footer means a page request has not
                        // returned yet, so this prevents duplicate requests.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1) && mLv.getFooterViewsCount() == 0) {
                            // Example: with mTotalPage 3 and mPageNumber 3 this shows "no more".
                            // Page 1 is excluded, so after only the first page the else branch
                            // still asks for page 2 and relies on the empty-result message in the
                            // callback.
                            if (mPageNumber >= mTotalPage && mPageNumber != 1) {
                                alert("没有更多了！");
                                if (mLv.getFooterViewsCount() > 0)
                                    mLv.removeFooterView(mFootView);
                            } else {
                                // Next page derived from the items held at 10 per page. Examples:
                                // 10 items gives page 2, 20 gives 20/10+1 = 3, and 25 also gives
                                // 3, so a partial last page is requested again.
                                if (mPageNumber == 1 && myWordsBeans.size() <= 10) {
                                    mPageNumber = 2;
                                } else {
                                    mPageNumber = myWordsBeans.size() / 10 + 1;
                                }
                                getStateList();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initRefresh() {
        // PullToRefreshUtil gets the layout for its setup before the listener is attached below.
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);

        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 获取数据
                mPageNumber = 1;
                getStateList();
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);

        // The spinner is turned on through post so that it is applied once the layout has been
        // attached. The load itself starts synchronously below.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // Initial load, which goes through the same listener a pull gesture would trigger.
        mRefreshListener.onRefresh();
    }

    private void initData() {
        // receiveBundle carries the caller's arguments. classBean must be present because the
        // title and every request read it, and type is only forwarded to PublishActivity.
        dateString = receiveBundle.getString("dateString");
        type = receiveBundle.getInt("type");
        classBean = (ClassBean) receiveBundle.getParcelable("classBean");
        myWordsBeans = new ArrayList<>();
    }


    private void initView() {
        // Inflated without a parent; the list supplies layout params when the view is added as a
        // footer.
        mFootView = LayoutInflater.from(this).inflate(R.layout.listview_lodemore_footer, null);
        mAdapter = new ItemAdapter(this, myWordsBeans);
        // Adding a footer before setAdapter makes ListView wrap the adapter so that footers can be
        // added and removed later, which older platform versions require. The footer is then
        // removed at once, so the list starts without it.
        mLv.addFooterView(mFootView);
        mLv.setAdapter(mAdapter);
        if (mLv.getFooterViewsCount() > 0)
            mLv.removeFooterView(mFootView);
    }

    /**
     * 设置标题
     */
    public void initTitle() {
        // The title is the class name. Left back leaves the screen, and the right "新建" text opens
        // PublishActivity when the class has students.
        new CommonTitleBar(this)
                .setMidTitle(classBean.getClassName())
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                })
                .setRightText("新建")
                .setRightTextColor(getResources().getColor(R.color.white))
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        MobclickAgent.onEvent(ClassStatusListActivity.this, "classContent_click_publish");
                        // Records an analytics event with the stored user_id and the class code
                        // before the student check below.
                        Utils.statistics(ClassStatusListActivity.this, new StatisticBean("classToPublishStatus", SharePrefUtil.getStr("user_id"), classBean.getClassCode(), ""));
                        // A continuing student count of zero or less blocks publishing with an
                        // alert instead of opening the editor.
                        if (Integer.parseInt(classBean.getContinueTotalCount()) <= 0) {
                            alert("此班级无学员，不能发送状态");
                        } else {
                            SharePrefUtil.setStr("sendState", "ClassListActivityPublishActivity");
                            MobclickAgent.onEvent(ClassStatusListActivity.this, "topublishStatu");
                            // Forwards the original dateString, the class, type and fixed markers.
                            // The request code below brings RESULT_OK back to onActivityResult.
                            sendBundle.putString("dateString", receiveBundle.getString("dateString"));
                            sendBundle.putParcelable("classBean", classBean);
                            sendBundle.putSerializable("from", "root");
                            sendBundle.putString("isStatues", "1");
                            sendBundle.putInt("type", type);
                            pullInActivity(PublishActivity.class, REQUEST_REFRESHACTIVITY);
                        }
                    }
                });
    }

    /**
     * 网络数据加载
     */
    private void getStateList() {
        // Fixed page size of 10. The load-more arithmetic in initAction assumes the same value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("classCode", classBean.getClassCode());
        params.put("schoolId", classBean.getSchoolId());
        params.put("size", "10");
        params.put("pageNum", mPageNumber + "");

        // Page 1 sends an empty updateTime. Later pages show the footer as a loading row and send
        // the stored updateTime.
        if (mPageNumber == 1) {
            params.put("updateTime", "");
        } else {
            mLv.addFooterView(mFootView);
            params.put("updateTime", updateTime);
        }
        HttpUtil.post(this, mPullLayout, Constant.CLASS_STATUS, params, new IDataCallBack() {

            @Override
            public void onServerDataCallBack(int variable, String success, Object object) {
                // Every callback path removes the loading footer first, so the scroll listener can
                // trigger the next load again.
                if (mLv.getFooterViewsCount() > 0)
                    mLv.removeFooterView(mFootView);
                // A variable of 0 means failure: the server message is shown, or a default text
                // when it is empty, and the list is left as it was.
                if (variable == 0) {
                    alert(TextUtils.isEmpty(success) ? "刷新失敗！" : success);
                } else if (object != null) {
                    JSONObject mjSONObject = (JSONObject) object;
                    ArrayList<MyWorkBean> mydatas = new ArrayList<>();
                    try {
                        // totalPage is read only for page 1. If the key is missing, the
                        // JSONException leaves the previous mTotalPage in place and parsing
                        // continues.
                        if (mPageNumber == 1) {
                            String totalPage = mjSONObject.getString("totalPage");
                            mTotalPage = Integer.parseInt(totalPage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mydatas.addAll(JsonUtil.parseJson2List((JSONObject) object, MyWorkBean.class));

                    // Only a page-1 result replaces the list. Because clearing happens after the
                    // new data has been parsed, the old rows stay visible until the response
                    // arrives.
                    if (mPageNumber == 1) {
                        if (mydatas.size() != 0) {
                            // An empty page 1 keeps the old updateTime.
                            updateTime = mydatas.get(0).getUpdateTime();
                        }
                        myWordsBeans.clear();
                    }
                    // An empty later page only shows "no more". mPageNumber stays at that page, so
                    // the next scroll recomputes the same value from the list size.
                    if (mydatas != null && mydatas.size() == 0) {
                        if (mPageNumber != 1)
                            alert("没有更多了！");
                    }
                    myWordsBeans.addAll(mydatas);
                    if (myWordsBeans != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mPageNumber == 1) {
                        // The empty placeholder is only recalculated on page 1, so appending later
                        // pages never hides or shows it.
                        emptyLayout.setVisibility(Utils.collectionIsEmpty(myWordsBeans) ? View.VISIBLE : View.GONE);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int returnCode, String error) {
                // Error and cached-data callbacks only drop the footer and leave the list and page
                // number unchanged.
                if (mLv.getFooterViewsCount() > 0)
                    mLv.removeFooterView(mFootView);
            }

            @Override
            public void onDBDataCallBack(Object object) {
                if (mLv.getFooterViewsCount() > 0)
                    mLv.removeFooterView(mFootView);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //发表内容回来后自动刷新
        if (resultCode == RESULT_OK && requestCode == REQUEST_REFRESHACTIVITY) {
            // Reloads page 1 500 ms after a successful publish. This calls the listener directly,
            // so the spinner is not switched on.
            mLv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshListener.onRefresh();
                }
            }, 500);

        }
    }

    /**
     * listview adapter
     */
    public class ItemAdapter extends BaseAdapter {

        /**
         * The activity's myWordsBeans, not a copy. The activity's clear/addAll and deleteOneItem's
         * remove both change what this adapter shows.
         */
        private ArrayList<MyWorkBean> myWorkBeans = null;
        private Context mContext;
        /**
         * Reused buffer of full-size picture paths. Each image click clears and rebuilds it from
         * that row's photos before handing it to PreviewImageActivity.
         */
        private ArrayList<String> fullPics = null;

        public ItemAdapter(Context mContext, ArrayList<MyWorkBean> myWorkBeans) {
            this.mContext = mContext;
            this.myWorkBeans = myWorkBeans;
            fullPics = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return myWorkBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return myWorkBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as its id, since items carry no stable numeric id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Standard holder pattern: the views are looked up once per inflated row and cached in
            // the tag, and recycled rows reuse them.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_statelist, null);
                viewHolder = new ViewHolder();
                viewHolder.teacherName = (TextView) convertView.findViewById(R.id.teacherName);
                viewHolder.allDelete = (TextView) convertView.findViewById(R.id.allDelete);
                viewHolder.gridView = (MyGridView) convertView.findViewById(R.id.gv_only_images);
                viewHolder.yunpanTv = (TextView) convertView.findViewById(R.id.tv_yunpan);
                viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.text = (TextView) convertView.findViewById(R.id.text);
                viewHolder.fulltext = (TextView) convertView.findViewById(R.id.fulltext);
                viewHolder.oneImage = (ImageView) convertView.findViewById(R.id.one_image);
                viewHolder.stuNumTV = (TextView) convertView.findViewById(R.id.tv_stuNum);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final MyWorkBean myWorkBean = myWorkBeans.get(position);

            viewHolder.teacherName.setText(myWorkBean.getTeacherName());
            // DateStrUtil formats the item's updateTime for display.
            viewHolder.timeTv.setText(DateStrUtil.getMyworkTime2(myWorkBean.getUpdateTime()));
            final String content = myWorkBean.getContent();
            final ArrayList<MyworkPhotoBean> myworkPhotoBeans = myWorkBean.getPhoto();
            final ArrayList<MyworkStudentBean> students= myWorkBean.getStudents();
            // Empty content hides the text view; setText still runs so a recycled row never keeps
            // old text.
            viewHolder.text.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            viewHolder.text.setText(content);

            // Reset on every bind because a recycled row may have shown a single image. Only the
            // one-photo image-text branch shows it again.
            viewHolder.oneImage.setVisibility(View.GONE);

            // Shows "阅读全文" when the text is wider than three lines of the row width less 30 dp.
            // Example: 1080 px wide at density 3 gives (1080 - 90) * 3 = 2970 px, so content that
            // measures more than 2970 px gets the toggle.
            if (viewHolder.text.getPaint().measureText(content) > (Utils.getWindowMaxW((BaseActivity) mContext) - Utils
                    .getDensity((BaseActivity) mContext) * 30) * 3)
                viewHolder.fulltext.setVisibility(View.VISIBLE);
            else
                viewHolder.fulltext.setVisibility(View.GONE);
            final ViewHolder finalViewHolder1 = viewHolder;
            // The toggle keeps its text view in its tag, so the click handler can change that
            // view's line limit.
            viewHolder.fulltext.setTag(viewHolder.text);

            viewHolder.fulltext.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    TextView contentTv = (TextView) finalViewHolder1.fulltext.getTag();
                    // Switches between 3 lines and unlimited and flips the label to match.
                    // getMaxLines needs API 16, hence the TargetApi mark.
                    if (contentTv.getMaxLines() == 3) {
                        contentTv.setMaxLines(Integer.MAX_VALUE);
                        finalViewHolder1.fulltext.setText("收起");
                    } else {
                        contentTv.setMaxLines(3);
                        finalViewHolder1.fulltext.setText("阅读全文");
                    }
                }
            });

            // stateType "2" is a file, "1" is plain text, and any other value is treated as mixed
            // text and images.
            if ("2".equals(myWorkBean.getStateType())) {// 文件状态

                viewHolder.yunpanTv.setVisibility(View.VISIBLE);
                viewHolder.gridView.setVisibility(View.GONE);
                // Expects the first photo's fullPic as "name|link". path[0] is the shown name and
                // path[1] is the link the click handler opens.
                final String[] path = myworkPhotoBeans.get(0).getFullPic().split("\\|");
                final String title = path[0];
                int size = mContext.getResources().getDimensionPixelSize(R.dimen.dp40);
                // A name without a dot gets the folder icon; otherwise the icon comes from the
                // extension. Bounds are set to a 40 dp square because setCompoundDrawables uses
                // the drawable's own bounds.
                if (!title.contains(".")) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_dir_g);
                    drawable.setBounds(0, 0, size, size);
                    viewHolder.yunpanTv.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(Utils.getExtensionIcon(mContext, title));
                    drawable.setBounds(0, 0, size, size);
                    viewHolder.yunpanTv.setCompoundDrawables(drawable, null, null, null);
                }
                viewHolder.yunpanTv.setText(title);
                // 打开文件
                viewHolder.yunpanTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(final View v) {
                        VdsAgent.onClick(this, v);
                        // No ccId opens the link in YunPanWebViewActivity. With a ccId, status "0"
                        // still opens the web view with isChanged false, and any other status
                        // plays the video by ccId in MediaPlayActivity.
                        if(TextUtils.isEmpty(myworkPhotoBeans.get(0).getCcId())) {
                            MobclickAgent.onEvent(mContext, "myworkyunpanyulan");
                            Intent intent = new Intent(mContext, YunPanWebViewActivity.class);
                            intent.putExtra("linkPath", path[1]);
                            intent.putExtra("filename", title);
                            mContext.startActivity(intent);
                        }else {//视频类型
                            if("0".equals(myworkPhotoBeans.get(0).getStatus())) {//未编码
                                Intent intent = new Intent(mContext, YunPanWebViewActivity.class);
                                intent.putExtra("linkPath", path[1]);
                                intent.putExtra("filename", title);
                                intent.putExtra("isChanged", false);
                                mContext.startActivity(intent);
                            }else {
                                Intent intent = new Intent(mContext, MediaPlayActivity.class);
                                intent.putExtra("videoId", myworkPhotoBeans.get(0).getCcId());
                                intent.putExtra("videoName",title);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });

            } else if ("1".equals(myWorkBean.getStateType())) {//纯文本
                viewHolder.yunpanTv.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.GONE);
            } else { // 图文混合
                viewHolder.yunpanTv.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.VISIBLE);
                // A null or empty photo list hides both the grid and the single image (else branch
                // below).
                if (!Utils.collectionIsEmpty(myworkPhotoBeans)) {
                    // One photo is shown as a single large image instead of a one-cell grid, and
                    // only when it has a thumbnail or a fullPic.
                    if (myworkPhotoBeans.size() == 1) {
                        viewHolder.gridView.setVisibility(View.GONE);
                        if (!(TextUtils.isEmpty(myworkPhotoBeans.get(0).getThumbnail()) && TextUtils.isEmpty(myworkPhotoBeans.get(0).getFullPic()))) {
                            viewHolder.oneImage.setVisibility(View.VISIBLE);

                            // The thumbnail is preferred, and fullPic is used when it is empty.
                            String path = myworkPhotoBeans.get(0).getThumbnail();
                            if (TextUtils.isEmpty(path))
                                path = myworkPhotoBeans.get(0).getFullPic();
                            if (path.contains("mnt") || path.contains("storage")) {
                                path = "file://" + path.replace(Constant.BASE_URL, "");
                            }
                            final String finalPath = path;

                            if (TextUtils.isEmpty(finalPath)) {
                                Picasso.with(mContext).load(R.drawable.default_lodimage).into(viewHolder.oneImage);
                            } else {
                                Picasso.with(mContext).load(finalPath).placeholder(R.drawable.default_lodimage).
                                        transform(Utils.getTransformation(viewHolder.oneImage)).into(viewHolder.oneImage);
                            }
                        }
                    } else {
                        viewHolder.gridView.setVisibility(View.VISIBLE);
                        viewHolder.oneImage.setVisibility(View.GONE);
                        // A new grid adapter is built on every bind, because each row has its own
                        // photo list.
                        StateListGridImageAdapter mImageAdapter = new StateListGridImageAdapter(
                                myworkPhotoBeans, mContext);
                        viewHolder.gridView.setAdapter(mImageAdapter);
                        viewHolder.gridView
                                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    @Instrumented
                                    public void onItemClick(AdapterView<?> adapterView,
                                                            View itemView, int itemPosition, long itemId) {
                                        VdsAgent.onItemClick(this, adapterView, itemView, itemPosition, itemId);
                                        // The preview opens at the tapped cell, with the row's
                                        // full-size paths under "pics" and the index under
                                        // "postion".
                                        fullPics.clear();
                                        for (MyworkPhotoBean myworkPhotoBean : myworkPhotoBeans)
                                            fullPics.add(myworkPhotoBean.getFullPic());
                                        ((BaseActivity) mContext).sendBundle.putStringArrayList("pics", fullPics);
                                        ((BaseActivity) mContext).sendBundle.putInt("postion", itemPosition);
                                        ((BaseActivity) mContext).sendBundle.putString("growth", "growth");
                                        ((BaseActivity) mContext).pullInActivity(PreviewImageActivity.class);
                                    }
                                });
                    }
                } else {
                    viewHolder.gridView.setVisibility(View.GONE);
                    viewHolder.oneImage.setVisibility(View.GONE);
                }

            }

            // 删除按钮是否显示
            if ("1".equals(myWorkBean.getIsShowDetele())) {
                viewHolder.allDelete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.allDelete.setVisibility(View.GONE);
            }
            //删除一条的操作
            viewHolder.allDelete.setTag(myWorkBean);
            // The bean is stored in the button's tag and read back from the clicked view in the
            // dialog, so the confirm handler deletes that row's item.
            viewHolder.allDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(final View v) {
                    VdsAgent.onClick(this, v);
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setMessage("您要删除本条记录吗？")
                            .setTitle("提示")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {

                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    // v is the delete button, so its tag is the MyWorkBean set for
                                    // this row when it was last bound.
                                    MyWorkBean myworkBean = (MyWorkBean) v.getTag();
                                    deleteOneItem(myworkBean, mContext);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int whichButton) {
                            VdsAgent.onClick(this, dialog, whichButton);
                            dialog.dismiss();
                        }
                    }).create();
                    // dialog is an AlertDialog, so display goes through VdsAgent.showDialog, which
                    // receives the dialog to show.
                    if (!(dialog instanceof AlertDialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog(dialog);
                    }
                }
            });
            //一张大图
            viewHolder.oneImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The single image always opens the preview at position 0 with all of the
                    // row's full-size paths.
                    fullPics.clear();
                    for (MyworkPhotoBean myworkPhotoBean : myworkPhotoBeans)
                        fullPics.add(myworkPhotoBean.getFullPic());
                    ((BaseActivity) mContext).sendBundle.putStringArrayList("pics", fullPics);
                    ((BaseActivity) mContext).sendBundle.putInt("postion", 0);
                    ((BaseActivity) mContext).sendBundle.putString("growth", "growth");
                    ((BaseActivity) mContext).pullInActivity(PreviewImageActivity.class);
                }
            });
            //可见学生
            if ("1".equals(myWorkBean.getIsAllStudents().trim())) {
                // Plain-text statuses (stateType "1") use the short labels, and other types add
                // "可见".
                viewHolder.stuNumTV.setText("1".equals(myWorkBean.getStateType()) ? "全班" : "全班可见");
                viewHolder.stuNumTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mywork_stu, 0, 0, 0);
            } else if (Utils.collectionIsEmpty(students)) {
                viewHolder.stuNumTV.setText("1".equals(myWorkBean.getStateType()) ? "0人" : "0人可见");
                viewHolder.stuNumTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mywork_stu, 0, 0, 0);
            } else if (students.size() > 1) {
                // Example: students [A, B, C] shows "A等3人" with the arrow drawable on the right.
                // It signals that tapping opens the list, and only this case is clickable below.
                viewHolder.stuNumTV.setText(students.get(0).getStudentName() + "等" + students.size() + "人");
                viewHolder.stuNumTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mywork_stu, 0, R.drawable.mywork_low, 0);
            } else {
                viewHolder.stuNumTV.setText(students.get(0).getStudentName());
                viewHolder.stuNumTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mywork_stu, 0, 0, 0);
            }

            viewHolder.stuNumTV.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Opens the student list only when there are two or more students. Each entry
                    // is copied into a new bean with name, number, short name and icon before
                    // being put in the bundle.
                    if (!Utils.collectionIsEmpty(students) && students.size() > 1) {
                        ArrayList<MyworkStudentBean> myworkStudentBeans = new ArrayList<MyworkStudentBean>();
                        for (MyworkStudentBean studentBean : students) {
                            MyworkStudentBean myworkStudentBean= new MyworkStudentBean();
                            myworkStudentBean.setStudentName(studentBean.getStudentName());
                            myworkStudentBean.setStudentNum(studentBean.getStudentNum());
                            myworkStudentBean.setStudentNameShort(studentBean.getStudentNameShort());
                            myworkStudentBean.setStudentIcon(studentBean.getStudentIcon());
                            myworkStudentBeans.add(myworkStudentBean);
                        }
                        MobclickAgent.onEvent(mContext,"myworkSeeStu");
                        ((BaseActivity) mContext).sendBundle.putSerializable("myworkStudentBeans", myworkStudentBeans);
                        ((BaseActivity) mContext).pullInActivity(MyworkStuActivity.class);
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches one row's views. It is stored as the row's tag and fetched again in getView for
         * recycled rows.
         */
        class ViewHolder {
            private TextView teacherName;
            public TextView allDelete, fulltext;
            private TextView classNameTV;
            private TextView timeTv;
            private TextView yunpanTv;
            private TextView classTimeTV;
            private TextView stuNumTV;
            private TextView text;
            private MyGridView gridView;
            private ImageView oneImage;
        }

        /**
         * 删除一条记录
         */
        private void deleteOneItem(final MyWorkBean bean,
                                   final Context context) {
            // The server deletes by sendBatch together with the class code and school id taken
            // from the activity's classBean.
            Map<String, String> params = new HashMap<String, String>();
            params.put("sendBatch", bean.getSendBatch());
            params.put("classCode", classBean.getClassCode());
            params.put("schoolId", classBean.getSchoolId());

            HttpUtil.postWait(context, null,
                    Constant.DELDTE_GROWTH,
                    params, new IDataCallBack() {

                        @Override
                        public void onServerDataCallBack(int variable,
                                                         String success, Object object) {
                            // Non-zero means success. The item is removed from the shared list, so
                            // the activity's list shrinks too and the row disappears after
                            // notifyDataSetChanged.
                            if (variable != 0) {
                                if (mLv != null) {
                                    if (mLv.getFooterViewsCount() > 0)
                                        mLv.removeFooterView(mFootView);
                                }
                                myWorkBeans.remove(bean);
                                notifyDataSetChanged();
                            }
                        }

                        // On a server error or cached-data callback the row stays in place and no
                        // message is shown.
                        @Override
                        public void onServerDataErrorCallBack(int returnCode,
                                                              String error) {

                        }

                        @Override
                        public void onDBDataCallBack(Object object) {

                        }
                    });

        }
    }
}
