/*
 * Shows a paged, pull-to-refresh list of one class's resources fetched from the server, with an
 * optional search filter. Each request sends the stored user's school id, the class code, the
 * current page, a page size of 20 and the search text. Pulling down resets to page 1, and pulling
 * up moves to the next page. Replies come either through the inline callback in getNetDate or
 * through the onNetSuccess/onNetErr overrides, and both update the shared dataList, pageIndex,
 * title count and no-data panel the same way. Tapping the list header slides the layout up and
 * opens SearchActivity; its result sets the filter and reloads from page 1.
 */
package com.bralarex.vps.upoc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlenix.views.CommonTitleBar;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.upoc.adapter.ClassResourcesAdapter;
import com.bralarex.vps.upoc.bean.ReSourceAllList;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

  /**
   * The click listener and item-click listener are both registered, but their handlers below do
   * nothing, so list taps have no effect here.
   */
  public class ClassResourcesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
      /** 标题 **/
      private CommonTitleBar commonTitleBar;

      private Context mContext;
      private LayoutInflater inflater;

      private PullToRefreshListView lv_re_subsrciption;
      private List<ReSourceAllList.ResourceItem> dataList = new ArrayList<ReSourceAllList.ResourceItem>();
      private ListView listView;
      /**
       * Request ids passed to getNetDate and matched as request codes in the reply handlers: a
       * full load, a next page, and a search load.
       */
      private final int ALL_DATE = 101;
      private final int MORE_DATE = 102;
      private final int KEY_DATE = 103;
      /**
       * One-based page number sent with each request; callers set it before calling getNetDate,
       * and it is moved back when a next-page request brings nothing.
       */
      private int pageIndex = 1;
      private ClassResourcesAdapter dataAdapter;

      /**
       * Current search text, sent as searchValue; an empty string means the list is not filtered.
       */
      private String filename = "";
      /**
       * Index of the chosen resource type, used to pick a label from the class_resource_type
       * string array.
       */
      private int filetype = 0;

      /**
       * Both are filled from the launching intent's extras in onCreate.
       */
      private String classCode = "";
      private String className = "";

      private PopupWindow window;

      private ImageView ivSearch;
      private LinearLayout rl_activity;

      private ImageView iv_search;
      private RelativeLayout searchLayout;

      private LinearLayout layoutAll;

      private LinearLayout layoutSearch;
      private TextView tvType;
      private TextView tvSearch;

      private RelativeLayout layoutNoData;
      /**
       * Top of the window's visible frame, refreshed by getBarHeight before each resize of the
       * no-data panel.
       */
      int statusBarHeight = 0;

      @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_mydata);
          mContext = this;
          // Extras are read before initViews because the title uses className and the adapter is
          // given classCode.
          classCode = getIntent().getStringExtra("classCode");
          className = getIntent().getStringExtra("className");
          initViews();
          initData();
      }

      @Override
      protected void onResume() {
          super.onResume();
      }

      /**
       * 初始化view,在onCreate 中调用
       */
      private void initViews() {
          setScorl2back(false);
          commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
          searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
          commonTitleBar.setTitleText(className);
          rl_activity = (LinearLayout) findViewById(R.id.rl_activity);
          // rl_activity and layoutAll point to the same view; layoutAll is the one the search
          // slide animation moves.
          layoutAll = (LinearLayout) findViewById(R.id.rl_activity);
          lv_re_subsrciption = (PullToRefreshListView) findViewById(R.id.lv_re_subsrciption);
          // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
          // onPullUpToRefresh through the listener set next.
          lv_re_subsrciption.setMode(PullToRefreshBase.Mode.BOTH);
          lv_re_subsrciption.setOnRefreshListener(this);
          commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  onBackPressed();
              }
          });
          listView = lv_re_subsrciption.getRefreshableView();
          // The header is added before the adapter is set, which older ListView versions require
          // for headers to show.
          initHeader();
          // The adapter holds dataList itself, so later clear/addAll calls on that list show up
          // after notifyDataSetChanged.
          dataAdapter = new ClassResourcesAdapter(context, dataList);
          dataAdapter.setClassCode(classCode);
          lv_re_subsrciption.setAdapter(dataAdapter);
          lv_re_subsrciption.setOnItemClickListener(this);
          // The separate search bar stays hidden; search is reached only by tapping the list
          // header.
          searchLayout.setVisibility(View.GONE);
      }

      private void initHeader() {
          LayoutInflater inflater = LayoutInflater.from(this);
          // The header carries the search icon, the active-filter row (type and text) and the
          // no-data panel, so all of them scroll with the list.
          View headerView = inflater.inflate(R.layout.item_search_image, null);
          ivSearch = (ImageView) headerView.findViewById(R.id.iv_search);
          ((TextView) headerView.findViewById(R.id.default_txt)).setText("暂无班级资料");
          layoutSearch = (LinearLayout) headerView.findViewById(R.id.layout_search);
          layoutNoData = (RelativeLayout) headerView.findViewById(R.id.layout_no_data);
          tvType = (TextView) headerView.findViewById(R.id.tv_type);
          tvSearch = (TextView) headerView.findViewById(R.id.tv_search);
          listView.addHeaderView(headerView);
          headerView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Moves the whole layout up by the title bar's height over 500 ms; fillAfter
                  // keeps it there until onActivityResult plays the reverse slide.
                  TranslateAnimation a =  new  TranslateAnimation(0.0f, 0.0f, 0.0f,-commonTitleBar.getHeight());
                  a.setDuration(500);
                 a.setFillAfter( true );
                 a.setAnimationListener(new Animation.AnimationListener() {
                     @Override
                     public void onAnimationStart(Animation animation) {

                     }

                     @Override
                     public void onAnimationEnd(Animation animation) {
                         // SearchActivity opens only once the slide ends. The later searchType
                         // extra replaces the first, so the activity receives filetype along with
                         // the current text.
                         Intent intent = new Intent(context, SearchActivity.class);
                         intent.putExtra("searchType", 0);
                         intent.putExtra("searchText", filename);
                         intent.putExtra("searchType", filetype);
                         intent.putExtra("showType", false);
                         // The result comes back to onActivityResult under
                         // SearchActivity.REQUEST_CODE.
                         UIUtils.startActivityForResoult(intent, SearchActivity.REQUEST_CODE);
                         // Turns off the window transition so the slide is the only visible
                         // movement.
                         overridePendingTransition(0, 0);
                     }

                     @Override
                     public void onAnimationRepeat(Animation animation) {

                     }
                 });
                  layoutAll.startAnimation(a);
              }
          });
      }

      private void  initData() {
          getNetDate(ALL_DATE);
      }

      /**
       * requestId decides how the reply changes dataList; the school id is looked up from the
       * stored user on every call.
       */
      private void getNetDate(final int requestId) {
          Map<String, String> maps = new HashMap<String, String>();
          maps.put("schoolId", new BeanDao(ClassResourcesActivity.this, UserBean.class).queryUser().getSchoolId());
          maps.put("classCode", classCode);
          maps.put("pageIndex", pageIndex + "");
          maps.put("pageSize", "20");
          maps.put("searchValue", filename);
          HttpUtil.postWait(this, null, Constant.UPOC_GET_CLASS_RESOURCE_VIEW,
                  maps, new IDataCallBack() {
                      @Override
                      public void onDBDataCallBack(Object obj) {

                      }

                      @Override
                      public void onServerDataCallBack(int resQesCode,
                                                       String url, Object obj) {
                          // The reply is handled only when the result code is non-zero and a body
                          // is present.
                          if (resQesCode != 0
                                  && (obj != null)) {
                              dismissLoadingDialog();
                              ReSourceAllList reSourceAllList = JSON
                                      .parseObject(obj.toString(),
                                              ReSourceAllList.class);
                              switch (requestId) {
                                  default:
                                      break;
                                  case ALL_DATE:
                                  case KEY_DATE:
                                      // A non-empty successful page replaces the list on page 1
                                      // and is appended otherwise; an empty full load keeps
                                      // whatever was shown before.
                                      if (reSourceAllList.getStatus() == 1
                                              && reSourceAllList.getData().size() > 0) {
                                          if (pageIndex == 1) {
                                              dataList.clear();
                                          }
                                          dataList.addAll(reSourceAllList.getData());
                                          lv_re_subsrciption.setVisibility(View.VISIBLE);
                                          dataAdapter.notifyDataSetChanged();
                                      }
                                      // For a search, an empty successful reply clears the list so
                                      // earlier results are not left visible; the no-data panel is
                                      // shown only when no loading dialog is up and the list is
                                      // empty.
                                      if (KEY_DATE == requestId) {
                                          if (reSourceAllList.getStatus() == 1 && reSourceAllList.getData().size() < 1) {
                                              dataList.clear();
                                              dataAdapter.notifyDataSetChanged();
                                          }
                                          if (!isShowLoading() && (dataList == null || dataList.size() == 0)) {
                                              layoutNoData.setVisibility(View.VISIBLE);
                                          }
                                          else {
                                              layoutNoData.setVisibility(View.GONE);
                                          }
                                      }
                                      break;
                                  case MORE_DATE:
                                      // A non-empty next page is appended; otherwise the page
                                      // number goes back. Example: on page 2 a pull-up asks for
                                      // page 3, an empty reply sets it back to 2, and the next
                                      // pull-up asks for page 3 again.
                                      if (reSourceAllList.getStatus() == 1
                                              && reSourceAllList.getData().size() > 0) {
                                          dataList.addAll(reSourceAllList.getData());
                                          dataAdapter.notifyDataSetChanged();
                                      } else {
                                          pageIndex--;
                                      }
                                      // The "no more resources" toast appears when the next page's
                                      // data is null or empty.
                                      if (reSourceAllList.getData() == null || reSourceAllList.getData().size() == 0) {
                                          UIUtils.showToastSafe("暂无更多班级资料");
                                      }
                                      break;

                              }
                              if (reSourceAllList != null) {
                                  // The title shows the class name with the server's total count,
                                  // e.g. a class name followed by "(45)".
                                  commonTitleBar.setTitleText(className + "(" + reSourceAllList.getDataCount() + ")");
                              }
                              // Ends the pull indicator, then setDefultShow updates and resizes
                              // the no-data panel for the new list size.
                              lv_re_subsrciption.onRefreshComplete();
                              setDefultShow();
                          }
                      }

                      @Override
                      public void onServerDataErrorCallBack(int resCode,
                                                            String errString) {
                          // On error a full load only ends the refresh, a next page also steps
                          // pageIndex back, and a search load only has its dialog dismissed.
                          dismissLoadingDialog();
                          switch (requestId) {
                              default:
                                  break;
                              case ALL_DATE:
                                  lv_re_subsrciption.onRefreshComplete();
                                  break;
                              case MORE_DATE:
                                  pageIndex--;
                                  lv_re_subsrciption.onRefreshComplete();
                                  break;
                          }
                          setDefultShow();
                      }
                  });
      }

      /**
       * Handles replies that arrive by request code in the same way as the inline callback,
       * parsing the raw result string instead.
       */
      @Override
      protected void onNetSuccess(int requestCode, String result, Object obj) {
          super.onNetSuccess(requestCode, result, obj);
          dismissLoadingDialog();
          ReSourceAllList reSourceAllList = JSON.parseObject(result, ReSourceAllList.class);
          switch (requestCode) {
              default:
                  break;
              case ALL_DATE:
              case KEY_DATE:
                  if (reSourceAllList.getStatus() == 1 && reSourceAllList.getData().size() > 0) {
                      if (pageIndex == 1) {
                          dataList.clear();
                      }
                      dataList.addAll(reSourceAllList.getData());
                      lv_re_subsrciption.setVisibility(View.VISIBLE);
                      dataAdapter.notifyDataSetChanged();
                  }
                  if (KEY_DATE == requestCode) {
                      if (reSourceAllList.getStatus() == 1 && reSourceAllList.getData().size() < 1) {
                          dataList.clear();
                          dataAdapter.notifyDataSetChanged();
                      }
                      if (!isShowLoading() && (dataList == null || dataList.size() == 0)) {
                          layoutNoData.setVisibility(View.VISIBLE);
                      }
                      else {
                          layoutNoData.setVisibility(View.GONE);
                      }
                  }
                  break;
              case MORE_DATE:
                  if (reSourceAllList.getStatus() == 1 && reSourceAllList.getData().size() > 0) {
                      dataList.addAll(reSourceAllList.getData());
                      dataAdapter.notifyDataSetChanged();
                  } else {
                      pageIndex--;
                  }
                  if (reSourceAllList.getData() == null || reSourceAllList.getData().size() == 0) {
                      UIUtils.showToastSafe("暂无更多班级资料");
                  }
                  break;
          }
          if (reSourceAllList != null) {
              commonTitleBar.setTitleText(className + "(" + reSourceAllList.getDataCount() + ")");
          }
          lv_re_subsrciption.onRefreshComplete();
          setDefultShow();
      }

      /**
       * Same error handling as the inline callback, but without dismissing the loading dialog
       * here.
       */
      @Override
      protected void onNetErr(int requestCode, String msg, Object obj) {
          super.onNetErr(requestCode, msg, obj);
          switch (requestCode) {
              default:
                  break;
              case ALL_DATE:
                  lv_re_subsrciption.onRefreshComplete();
                  break;
              case MORE_DATE:
                  pageIndex--;
                  lv_re_subsrciption.onRefreshComplete();
                  break;
          }
          setDefultShow();
      }


      @Override
      public void onPullDownToRefresh(
              PullToRefreshBase refreshView) {
          // Resetting to page 1 makes the full-load reply replace the list instead of appending to
          // it.
          pageIndex = 1;
          getNetDate(ALL_DATE);
      }


      @Override
      public void onPullUpToRefresh(PullToRefreshBase refreshView) {
          // Incremented before the request; the reply handlers undo it when the page is empty or
          // the request fails.
          pageIndex++;
          getNetDate(MORE_DATE);
      }

      @Override
      public void onClick(View v) {
          switch (v.getId()) {
              default:
                  break;
          }
      }



      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          // Nothing is handled without result data or without RESULT_OK.
          if (data == null) {
              return;
          }
          if(resultCode != Activity.RESULT_OK) {
                return;
          }
          switch (requestCode) {
              default:
                  break;
              // Updates one row's comment count; position indexes dataList directly and the count
              // comes from the "size" extra, with 0 when it is missing.
              case 400:
                  int nowSize = data.getIntExtra("size", 0);
                  int position = data.getIntExtra("position", 0);
                  dataList.get(position).setCommentedCount(nowSize + "");
                  dataAdapter.notifyDataSetChanged();
                  break;
              case SearchActivity.REQUEST_CODE:
                  // Slides the layout back down from minus the title bar height to its normal
                  // place, undoing the slide made before opening search.
                  TranslateAnimation a =  new  TranslateAnimation(0.0f, 0.0f,-commonTitleBar.getHeight(),0.0f);
                  a.setDuration(500);
                  a.setFillAfter( true );
                  layoutAll.startAnimation(a);
                  String searchText = data.getStringExtra("searchText");
                  // The type is taken from the result even when no new search is run.
                  filetype = data.getIntExtra("searchType", 0);
                  // Reloads when there is new text or an existing filter, so clearing a filter
                  // also reloads. Example: filename "a" and empty searchText give a true test,
                  // filename becomes empty and the full list is requested from page 1. The
                  // isCancel extra must be true, and it defaults to true.
                  if ((!TextUtils.isEmpty(searchText) || !TextUtils.isEmpty(filename))
                          && data.getBooleanExtra("isCancel", true)) {
                      filename = searchText;
                      showLoadingDialog();
                      pageIndex = 1;
                      getNetDate(KEY_DATE);
                  }
                  // With no filter the header shows only the search icon; otherwise it shows the
                  // type label and text, so filetype has to index within the class_resource_type
                  // array.
                  if (TextUtils.isEmpty(filename)) {
                      layoutSearch.setVisibility(View.GONE);
                      ivSearch.setVisibility(View.VISIBLE);
                  } else {
                      layoutSearch.setVisibility(View.VISIBLE);
                      ivSearch.setVisibility(View.INVISIBLE);
                      String[] typeNames = UIUtils.getResources().getStringArray(
                              R.array.class_resource_type);
                      tvType.setText(typeNames[filetype]);
                      tvSearch.setText(filename);
                  }
                  break;
          }
      }




      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {

      }

      /**
       * Makes the no-data panel fill the screen below the status bar and title bar. Example: a
       * 1920 display with a 72 status bar and 144 title bar gives 1704. The cast needs the panel's
       * parent to be a RelativeLayout.
       */
      private void setDefaultHeight() {
          getBarHeight();
          int wHeight = getWindowManager().getDefaultDisplay().getHeight();
          int topheight = commonTitleBar.getHeight();
          int nowH = wHeight - statusBarHeight - topheight;
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutNoData.getLayoutParams();
          layoutParams.height =  nowH;
          layoutNoData.setLayoutParams(layoutParams);
      }

      private void getBarHeight() {
          //获取状态栏高度
          Rect frame = new Rect();
          // The top of the visible display frame is the space taken by the status bar, read from
          // the decor view.
          this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
          statusBarHeight = frame.top;
      }

      /**
       * Runs after every reply or error: it shows the panel when dataList is empty, hides it
       * otherwise, and then recomputes the panel's height.
       */
      private void setDefultShow() {
          if (dataList.size() == 0) {
              layoutNoData.setVisibility(View.VISIBLE);
          } else {
              layoutNoData.setVisibility(View.GONE);
          }
          setDefaultHeight();
      }

  }
