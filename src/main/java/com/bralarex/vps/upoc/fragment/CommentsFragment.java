/*
 * Shows a paged comment thread for one source in a pull-to-refresh list, and lets the user post,
 * reply to, copy and delete comments. onCreateViewLazy reads the settings from the fragment
 * arguments, initViews wires up the input box and the list, and initData reads the source ids from
 * the host activity's intent, loads page 1 and creates the adapter. Pulling down resets pageIndex
 * to 1 and replaces dataList; pulling up increments pageIndex and appends, and the increment is
 * undone when that request fails. Posting or deleting a comment reloads from page 1, and each
 * successful load writes the total count into the host activity's tab title.
 */
package com.bralarex.vps.upoc.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlenix.views.CommonTitleBar;
import com.bralarex.vps.R;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.HttpUtil;
import com.bralarex.vps.http.IDataCallBack;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.upoc.activity.CommentsListActivity;
import com.bralarex.vps.upoc.activity.VideoPlayerActivity;
import com.bralarex.vps.upoc.adapter.CommentsAdapter;
import com.bralarex.vps.upoc.bean.CommentList;
import com.bralarex.vps.upoc.fragment.base.LazyFragment;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.bralarex.vps.utils.ToastUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentsFragment extends LazyFragment implements View.OnClickListener,AdapterView.OnItemClickListener,
PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemLongClickListener{
	/**
	 * ALL_DATE replaces the list with page 1; MORE_DATE appends the next page and rolls pageIndex
	 * back when the request fails.
	 */
	private final int ALL_DATE = 101;
	private final int MORE_DATE = 102;
	private final int ADD_COMMENT = 103;
	private final int DELETE_COMMENT = 104;
	/**
	 * Backing list shared with commentsAdapter; it is cleared and refilled in place and never
	 * reassigned, so the adapter always sees the current data.
	 */
	private List<CommentList.Comment> dataList = new ArrayList<CommentList.Comment>();
	private CommonTitleBar commonTitleBar;
	private PullToRefreshListView ptr_comment;
	public ImageView iv_send;
	private EditText et_comment;
	private CommentsAdapter commentsAdapter;
	private CommentList mCommentList;
	private Context mContext;
	private ListView listview;
	private RelativeLayout rl_blank;
	private RelativeLayout rl_comment;
	private LinearLayout rl_activity;
	public boolean isStart = false;
	public static final String INTENT_INT_INDEX = "intent_int_index";
	private int tabIndex;
	/** 是否隐藏本页的评论输入框 */
    public boolean closeInput = false;
    /**
     * When closeInput is set and isDingyue is false, the fragment uses the host
     * VideoPlayerActivity's input box and send button instead of its own.
     */
    private boolean isDingyue = false;
    private boolean isDyData = false;
    private String classCode;
   UserBean userBean;  
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.activity_frg_comments);
		// getArguments() is dereferenced directly, so the fragment has to be created with an
		// arguments bundle.
		tabIndex = getArguments().getInt(INTENT_INT_INDEX);
		closeInput = getArguments().getBoolean("closeInput",false);
		isDingyue = getArguments().getBoolean("isDingyue",false);
		isDyData = getArguments().getBoolean("isDyData",false);
		classCode = getArguments().getString("classCode");
		userBean = new BeanDao(getActivity(), UserBean.class).queryUser();
		initViews();
		initData();
	}
	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		
	}
	
	private void initViews() {
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
		rl_blank = (RelativeLayout) findViewById(R.id.rl_blank);
		iv_send = (ImageView) findViewById(R.id.iv_send);
		et_comment = (EditText) findViewById(R.id.et_comment);
		rl_activity = (LinearLayout) findViewById(R.id.rl_activity);
		ptr_comment = (PullToRefreshListView) findViewById(R.id.ptr_comment);
		iv_send.setOnClickListener(this);
		ptr_comment.setOnItemClickListener(this);
		ptr_comment.setMode(PullToRefreshBase.Mode.BOTH);
		ptr_comment.setOnRefreshListener(this);

		listview = ptr_comment.getRefreshableView();
		// Moving a finger over the list calls hideKeyboard, which also clears the draft and the
		// reply target, gated by Utils.isFastDoubleClick(5000); returning false lets the list
		// still scroll.
		listview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (!Utils.isFastDoubleClick(5000))
						hideKeyboard();
				}
				return false;
			}
		});
		listview.setOnItemLongClickListener(this);
		// Order matters here: et_comment and iv_send are swapped for the activity's views before
		// the watcher, key listener and filter below are attached, so those apply to whichever
		// views are actually in use.
		if(closeInput){
			rl_comment.setVisibility(View.INVISIBLE);
			if(!isDingyue){
				et_comment = ((VideoPlayerActivity)getActivity()).getEt_comment();
				iv_send = ((VideoPlayerActivity)getActivity()).getIv_send();
			}
			// The body repeats the iv_send branch of onClick, with the same 2000 ms guard and the
			// same empty-content toast.
			iv_send.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (!Utils.isFastDoubleClick(2000)) {
						String content = et_comment.getText().toString().trim();
						if (!TextUtils.isEmpty(content)) {
							AddComment(content, ADD_COMMENT);
						} else {
							UIUtils.showToastSafe("内容不能为空！");
						}
					}
				}
			});
			
		}
		et_comment.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Switches the send icon between its active and idle image depending on whether
				// the box holds any text.
				if (s.length() > 0) {
					iv_send.setImageResource(R.drawable.send_select);
				} else {
					iv_send.setImageResource(R.drawable.fasong);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
			}
			@Override
			public void afterTextChanged(Editable s) {			
			}
		});
		et_comment.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter on key-down sends through onClick(iv_send); returning false still lets the
				// EditText handle the key itself.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					onClick(iv_send);
				}
				return false;
			}
		});
		InputFilter inputFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {				
				//  dest 表示原内容，source 中 [start, end) 为新输入的字符，dest 中 [dstart, dend) 为将被替换的字符
				int destLength = dest.length(); // 原字符串长度
                int sourceLength = end - start;
                // Example: with 395 characters and nothing selected, keep = 400 - (395 - 0) = 5.
                // Typing 3 characters returns null, so they are kept; pasting 7 returns only the
                // first 5. At 400 characters keep is 0, so every input is rejected.
                int keep = 400 - (destLength - (dend - dstart));	//还可输入的字符个数
                if (keep <= 0) {
                    UIUtils.showToastSafe("最多输入400个字符!");
                    return "";	//返回空串表示拒绝本次输入
                } else if (keep >= sourceLength) {
                    return null;	//返回 null 表示保留本次输入
                } else if(EmojiEditText.containsEmoji(source.toString())){
                	UIUtils.showToastSafe("最多输入400个字符!");
                	return "";
                } else {
                	UIUtils.showToastSafe("最多输入400个字符!");
                    return source.subSequence(start, start + keep);
                }
			}
		};
		et_comment.setFilters(new InputFilter[]{inputFilter});
	}
	
	

	
	private void initData() {
		// manager is assigned here and used by hideKeyboard and onItemClick, so both rely on
		// initData having run.
		isStart = true;
		manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The source identifiers come from the host activity's intent, not from the fragment
		// arguments, and are sent with every list and post request.
		sourceid = getActivity().getIntent().getStringExtra("sourceid");
		sourcetype = getActivity().getIntent().getStringExtra("sourcetype");
		sourceattr = getActivity().getIntent().getStringExtra("sourceattr");		
		getNetCommentList(ALL_DATE);		
		mContext = getActivity();
		commentsAdapter = new CommentsAdapter(mContext, dataList);	
		ptr_comment.setAdapter(commentsAdapter);
	}
	/**
	 * Returns the total from the latest successful list response; mCommentList stays null until
	 * such a response arrives.
	 */
	public int getCommentSize(){
		return mCommentList.getDataCount();
	}
	/** 获取评论 */
	private void getNetCommentList(final int requestId) {
		// Page size is fixed at 20, and the caller must already have set pageIndex (1 for a
		// reload, incremented for more); classCode is sent only when it is non-empty.
		String pageSize = "20";
		Map<String, String> params = new HashMap<>();
		params.put("parentId", "0");
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize);
		params.put("sourceAttr", sourceattr);
		params.put("sourceId", sourceid);
		params.put("sourceType", sourcetype);
		params.put("schoolId", userBean.getSchoolId());
		if(!TextUtils.isEmpty(classCode)){
			params.put("classCode", classCode);
		}
		HttpUtil.postWait(getActivity(), null, Constant.UPOC_GTECOMMENT, params, new IDataCallBack() {
			
			@Override
			public void onServerDataErrorCallBack(int statusCode, String responseString) {
				// An error undoes the increment made by onPullUpToRefresh, so the next pull-up
				// asks for the same page again; the blank view is shown only when no comments are
				// held.
				if (requestId == MORE_DATE) {
					--pageIndex;
				}
				ptr_comment.onRefreshComplete();
				if (dataList == null||dataList.size() == 0) {
					ptr_comment.setVisibility(View.GONE);
					rl_blank.setVisibility(View.VISIBLE);					
				}else {
					ptr_comment.setVisibility(View.VISIBLE);
					rl_blank.setVisibility(View.GONE);
				}
			}
			@Override
			public void onServerDataCallBack(int statusCode, String message, Object obj) {
				// statusCode 1 counts as success; obj is re-serialized through a JSONObject before
				// being bound to CommentList.
				if (statusCode == 1) {

					JSONObject object = JSON.parseObject(obj.toString());

					mCommentList = JSON.parseObject(object.toJSONString(), CommentList.class);
					if (requestId == ALL_DATE) { // 第一刷新 下拉请求
						dataList.clear();
						dataList.addAll(mCommentList.getData());
						commentsAdapter.notifyDataSetChanged();
						if (dataList.size() != 0) {
							ptr_comment.setVisibility(View.VISIBLE);
							rl_blank.setVisibility(View.GONE);
						}else {
							ptr_comment.setVisibility(View.GONE);
							rl_blank.setVisibility(View.VISIBLE);
						}

					} else { // 上拉请求更多
						// An empty next page only shows a toast; pageIndex stays incremented in
						// that case.
						if (mCommentList.getData().size() == 0) {
							UIUtils.showToastSafe("暂无更多评论");
						}
						dataList.addAll(mCommentList.getData());
						commentsAdapter.notifyDataSetChanged();
					}
					
					// The cast depends on closeInput: the code assumes a VideoPlayerActivity host
					// when it is set and a CommentsListActivity host otherwise, and tab 0 shows
					// the total as its title.
					if(closeInput){
						((VideoPlayerActivity)getActivity()).tabStrip.updateTitles(0,"评论 "+mCommentList.getDataCount());
					}else{
						((CommentsListActivity)getActivity()).tabStrip.updateTitles(0,"评论 "+mCommentList.getDataCount());
					}
				}else if(requestId == MORE_DATE){
					// A non-1 status on a pull-up rolls pageIndex back, as the error path does.
					--pageIndex;
				}
				// Runs on both the success and the non-success status path, so the pull indicator
				// stops.
				ptr_comment.onRefreshComplete();
			}

			@Override
			public void onDBDataCallBack(Object obj) {
				
			}
		});
	}
	private InputMethodManager manager;
	private void AddComment(String comment,final int requestId) {
		Map<String, String> params = new HashMap<String, String>();
		// parentId is the reply target chosen in onItemClick, or the single space that
		// hideKeyboard resets it to.
		params.put("parentId", parentId + "");
		// Ampersands are replaced by the full-width ＆ before the comment is put into the params.
		params.put("comment", comment.replace("&", "＆"));
		params.put("schoolId", userBean.getSchoolId());
		params.put("sourceAttr", sourceattr);
		params.put("sourceId", sourceid);
		params.put("sourceType", sourcetype);
		params.put("teacherCode", userBean.getTeacherCode());
		params.put("teacherName", userBean.getNickName());
		params.put("userType", userBean.getUserType());
		HttpUtil.post(mContext, null, Constant.UPOC_ADDCOMMENT, params, new IDataCallBack() {
			
			@Override
			public void onServerDataErrorCallBack(int statusCode, String responseString) {
				
			}
			@Override
			public void onServerDataCallBack(int statusCode, String message, Object obj) {
				// After a successful post, hideKeyboard clears the draft and the reply target, and
				// the list is refetched from page 1.
				if (statusCode == 1) {
					hideKeyboard();
					pageIndex = 1;
					getNetCommentList(ALL_DATE);			
				}else {
					ToastUtil.getInstance().showMyToast(message);
				}
			}

			@Override
			public void onDBDataCallBack(Object obj) {
				
			}
		});
	}

	
	
	@Override
	public void onDestroyViewLazy() {
		super.onDestroyViewLazy();
	}
	/**
	 * Handles this fragment's own send controls (iv_send and iv_send_ll): content is trimmed,
	 * posting is gated by Utils.isFastDoubleClick(2000), and empty text only shows a toast.
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {

		case R.id.iv_send_ll:
		case R.id.iv_send:

			if (!Utils.isFastDoubleClick(2000)) {
				String content = et_comment.getText().toString().trim();
				if (!TextUtils.isEmpty(content)) {
					AddComment(content, ADD_COMMENT);
				} else {
					UIUtils.showToastSafe("内容不能为空！");
				}
			
			}
			break;


		default:
			break;
		}

	}
	
	private String sourceid;
	private String sourcetype;
	private String sourceattr;

	/**
	 * Handles results that arrive through BaseFragment's network hooks: ALL_DATE replaces the list
	 * and scrolls to the top, and MORE_DATE appends a non-empty page or otherwise rolls pageIndex
	 * back.
	 */
	@Override
	protected void onNetSuccess(int requestId, String response, Object transmitObject) {
		switch (requestId) {
		case ALL_DATE: {
			dismissLoadingDialog();
			CommentList mCommentList = JSON.parseObject(response, CommentList.class);
			if (mCommentList.getState() == 1) {
				dataList.clear();
				dataList.addAll(mCommentList.getData());
				commentsAdapter.notifyDataSetChanged();
			}
			ptr_comment.getRefreshableView().setSelection(0);
			break;
		}
		case MORE_DATE: {
			CommentList moreCommentList = JSON.parseObject(response, CommentList.class);
			if (moreCommentList.getState() == 1 && moreCommentList.getData().size() > 0) {
				if (moreCommentList.getData().size() == 0) {
					UIUtils.showToastSafe("暂无更多评论");
				}
				dataList.addAll(moreCommentList.getData());
				commentsAdapter.notifyDataSetChanged();
			} else {
				--pageIndex;
			}
			break;
		}

		default:
			break;
		}
		ptr_comment.onRefreshComplete();
	}

	/**
	 * super dismisses the loading dialog; a failed pull-up rolls pageIndex back, and the empty
	 * view is set or cleared depending on whether any comments are held.
	 */
	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		super.onNetErr(requestId, err, transmitObject);
		switch (requestId) {
		
		case MORE_DATE: {
			--pageIndex;
			break;
		}

		default:
			break;
		}
		if (dataList.size() == 0) {
			UIUtils.setEmptyView(ptr_comment, R.string.no_comments);
		} else {
			UIUtils.setEmptyViewNull(ptr_comment);
		}
		ptr_comment.onRefreshComplete();
	}

	private String toOtherName ="";
	/**
	 * Sent as parentId with the next post; hideKeyboard restores this single-space value after
	 * each post and whenever a list touch triggers it.
	 */
	private String parentId =" ";
	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		VdsAgent.onItemClick(this, arg0, view, position, arg3);
		// position - 1 maps a list position to a dataList index, so position 1 is dataList index
		// 0. Tapping another user's comment makes it the reply target and opens the keyboard;
		// tapping one's own opens the delete dialog.
		CommentList.Comment selectComment = dataList.get(position -1 );	
		if (!selectComment.getUserId().equals(userBean.getUserId())) {
			toOtherName = dataList.get(position -1).getUserName();
			parentId = dataList.get(position -1).getId()+"";
			et_comment.setHint("回复"+toOtherName+":");
			manager.showSoftInput(et_comment, 0);
		}else{
			myDialog(position -1);
		}
		
    }
	private final String[] arrayDelete = new String[] {"删除评论","取消"};
	private void myDialog(final int position) {
		Dialog alertDialog = new AlertDialog.Builder(getActivity()).
			    setItems(arrayDelete, new DialogInterface.OnClickListener() {
			        @Override
			        @Instrumented
			        public void onClick(DialogInterface dialog, int which) {
			        	VdsAgent.onClick(this, dialog, which);
			        	// Item 0 deletes the comment; item 1 falls through to default and does
			        	// nothing.
			        	switch (which) {
			        	case 0:
			        		deleteComment(position);
			        		break;
			        	case 1:
			        		
			        		
			        	default:
			        			break;
			        	}
			        }
			    }).
			    create();
		VdsAgent.showDialog(alertDialog);
	}
	private final String[] arrayLong = new String[] {"复制","删除"};
	private final String[] arrayCopy = new String[] {"复制"};
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, final int position, long arg3) {
		// Uses the same position - 1 mapping as onItemClick: one's own comments get copy and
		// delete, anyone else's get copy only. Returning true consumes the long press.
		CommentList.Comment selectComment = dataList.get(position -1 );	
		if (selectComment.getUserId().equals(userBean.getUserId())) {
			myLongDialog(position -1);//copy&delete
			
		}else{
			copyDialog(position -1);//copy
		}
		return true;
	}
	private void myLongDialog(final int position) {
		Dialog alertDialog = new AlertDialog.Builder(getActivity()).
			    setItems(arrayLong, new DialogInterface.OnClickListener() {
			        @Override
			        @Instrumented
			        public void onClick(DialogInterface dialog, int which) {
			        	VdsAgent.onClick(this, dialog, which);
			        	if(which == 0){
			        		// Copies the comment text with the legacy
			        		// android.text.ClipboardManager.
			        		ClipboardManager cmb = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
			        		cmb.setText(dataList.get(position).getComment());
			        	}else{
			        		deleteComment(position);
			        	}
			        }
			    }).
			    create();
		VdsAgent.showDialog(alertDialog);
	}
	private void copyDialog(final int position) {
		Dialog alertDialog = new AlertDialog.Builder(getActivity()).
			    setItems(arrayCopy, new DialogInterface.OnClickListener() {
			        @Override
			        @Instrumented
			        public void onClick(DialogInterface dialog, int which) {
			        	VdsAgent.onClick(this, dialog, which);
			        	if(which == 0){
			        		ClipboardManager cmb = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
			        		cmb.setText(dataList.get(position).getComment());
			        	}
			        }
			    }).
			    create();
		VdsAgent.showDialog(alertDialog);
	}
	private void deleteComment(final int position) {
		Map<String, String> params = new HashMap<String, String>();
		// position is already a dataList index here; the comment id is sent as a string.
		params.put("commentId", dataList.get(position).getId() + "");
		HttpUtil.post(mContext, null, Constant.UPOC_DELETECOMMENT, params, new IDataCallBack() {
			
			@Override
			public void onServerDataErrorCallBack(int statusCode, String responseString) {
				
			}
			@Override
			public void onServerDataCallBack(int statusCode, String message, Object obj) {
				if (statusCode == 1) {
					// Success reloads page 1; failure shows the server's message.
					pageIndex = 1;
					getNetCommentList(ALL_DATE);
				}else {
					UIUtils.showToastSafe(message);
				}
			}

			@Override
			public void onDBDataCallBack(Object obj) {
				
			}
		});
	}
	/** 隐藏软键盘 */
	private void hideKeyboard() {
		// Besides hiding the keyboard, clears the draft, the hint and the reply target, so the
		// next post no longer carries the reply parentId.
		et_comment.setText("");
		et_comment.setHint("");
		toOtherName ="";
		parentId =" ";
		manager.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * Page counter shared by the loaders: reset to 1 by reloads, incremented by a pull-up and
	 * decremented when a pull-up fails.
	 */
	private int pageIndex = 1;
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		getNetCommentList(ALL_DATE);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		++pageIndex;
		getNetCommentList(MORE_DATE);
	}
}
