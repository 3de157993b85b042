/*
 * Builds a custom Android alert dialog from one inflated layout. The layout holds a title, a body
 * and up to two bottom buttons; the body is either a message text or a view the caller supplies,
 * such as a list or an input field. Setters only record state and return the builder for chaining.
 * create() then reads those flags, adds the body to the content layout, shows or hides the buttons
 * and divider, and attaches the layout to the Dialog made in the constructor. Button and list
 * clicks go through shared listeners, which may dismiss the dialog and then call the caller's
 * callback, so all setters are expected to run before create().
 */
package com.velvovik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.library.R;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CustomAlertDialogCreater {
	private Context mContext;
	
	private LayoutInflater mInflater;
	private View mDialogView;
	private View mView;
	private LinearLayout mLl_Content;
	private Button mPositive;
	private Button mNegative;
	private TextView mTitle;
	private View mBtnView;
	private String mTitleStr;
	private String mMessage;
	/**
	 * Defaults to true, so back-press and outside-touch cancel work unless setCancelAble(false) is
	 * called.
	 */
	private boolean mDialogCancelAble = true;
	private boolean isTitleEnable;
	private boolean isOkEnable;
	private boolean isCancelEnable;
	private boolean isListEnable;
	/**
	 * Set by setView and by every method that calls it; when true, create() shows mView instead of
	 * the message text.
	 */
	private boolean isSpecail;
	private Dialog mDialog;
	/**
	 * Controls dismissal for the positive button and list items only; the negative button
	 * dismisses regardless.
	 */
	private boolean isAutoDismiss = true;
	private boolean isMessageScrollable;
	private int messagefontSize;
	private DialogBtnListener mPositiveListner;
	private DialogBtnListener mNegtiveListener;
	private AdapterView.OnItemClickListener mListItemClickListner;
	private ItemClickListener mItemClickListener;
	private DialogInterface.OnDismissListener mOnDismissListener;
	private DialogInterface.OnKeyListener mKeyListener;
	private DialogInterface.OnCancelListener mCancelListner;
	
	public static CustomAlertDialogCreater build(Context context) {
		return new CustomAlertDialogCreater(context);
	}

	/**
	 * Inflates the layout and wires the button listeners at once, so getPositiveButton(),
	 * getNegativeButton() and getDialog() already work before create(), though the dialog has no
	 * content yet.
	 */
	public CustomAlertDialogCreater(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDialogView = mInflater.inflate(R.layout.alert_dialog, null);
		mLl_Content = (LinearLayout) mDialogView.findViewById(R.id.alert_dialog_content_ll);
		
		mBtnView = mDialogView.findViewById(R.id.dialog_button_view);
		mPositive = (Button) mBtnView.findViewById(R.id.alert_dialog_ok);
		mPositive.setOnClickListener(positive);
		mNegative = (Button) mBtnView.findViewById(R.id.alert_dialog_cancel);
		mNegative.setOnClickListener(negtive);
		
		mTitle = (TextView) mDialogView.findViewById(R.id.dialog_title_tv);
		mDialog = new Dialog(context, R.style.AlertDialog);
	}

	/**
	 * Applies every recorded setting in one pass and returns the same Dialog instance that
	 * getDialog() returns.
	 */
	public Dialog create() {
		mDialog.setOnDismissListener(mOnDismissListener);
		mDialog.setOnCancelListener(mCancelListner);
		mDialog.setOnKeyListener(mKeyListener);
		// When a custom view was set, mMessage is ignored even if setMessage was called.
		if (isSpecail) {
			if (isListEnable) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// Lists get 20dp side margins converted to pixels for the screen density.
				params.setMargins(Util.dip2px(mContext, 20), 0, Util.dip2px(mContext, 20), 0);
				mLl_Content.setLayoutParams(params);
			}
			mLl_Content.addView(mView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			TextView textMessage = (TextView) mInflater.inflate(
					R.layout.alert_dialog_message, null);
			mLl_Content.addView(textMessage,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// A scrollable message is also left-aligned, overriding whatever gravity the message
			// layout sets.
			if(isMessageScrollable) {
				textMessage.setMovementMethod(new ScrollingMovementMethod());
				textMessage.setGravity(Gravity.LEFT);
			}
			// A size of 0 or less keeps the layout's own text size; a positive value is applied in
			// sp.
			if(messagefontSize > 0){
				textMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, messagefontSize);
			}
			textMessage.setText(mMessage);
		}
		// findViewById also matches the view it is called on, so a ListView that is itself mView
		// with id list is found.
		if(isListEnable) {
			ListView list = (ListView) mView.findViewById(R.id.list);
			list.setOnItemClickListener(listItem);
		}

		// The bar shows if either button is enabled, but the divider only when both are; for
		// example, with only a positive listener set, the bar is visible, the divider is gone and
		// the positive button gets the fully rounded background.
		mBtnView.setVisibility(isCancelEnable || isOkEnable ? View.VISIBLE
				: View.GONE);
		mDialogView.findViewById(R.id.item_dialog_divider).setVisibility(
				isCancelEnable && isOkEnable ? View.VISIBLE : View.GONE);
		mPositive.setVisibility(isOkEnable ? View.VISIBLE : View.GONE);
		mNegative.setVisibility(isCancelEnable ? View.VISIBLE : View.GONE);
		if (isCancelEnable && isOkEnable) {
			mPositive.setBackgroundResource(R.drawable.bottom_left_corner_round);
			mNegative.setBackgroundResource(R.drawable.bottom_right_corner_round);
		} else if (isOkEnable) {
			mPositive.setBackgroundResource(R.drawable.bottom_corner_round);
		} else if(isCancelEnable){
			mNegative.setBackgroundResource(R.drawable.bottom_corner_round);
		}
		// The title is hidden unless setTitle was called; its text is still set below, possibly to
		// null.
		if (!isTitleEnable){
			mTitle.setVisibility(View.GONE);
		}
		TextView dialog_title_tv = (TextView) mDialogView.findViewById(R.id.dialog_title_tv);
		dialog_title_tv.setText(mTitleStr);
		mDialog.setContentView(mDialogView);
		mDialog.setCancelable(mDialogCancelAble);
		return mDialog;
	}

	/**
	 * setView runs before the null check, so the list replaces the message body even when no array
	 * is found, but item clicks are wired only once an adapter is set.
	 */
	public CustomAlertDialogCreater setList(int arrResId) {
		ListView list = (ListView) mInflater.inflate(R.layout.alert_dialog_listview, null);
		setView(list);
		String[] arr = mContext.getResources().getStringArray(arrResId);
		if (arr != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
					android.R.layout.simple_list_item_1, arr);
			list.setAdapter(adapter);
			isListEnable = true;
		}
		return this;
	}
	
	public CustomAlertDialogCreater setList(String[] arr) {
		ListView list = (ListView) mInflater.inflate(R.layout.alert_dialog_listview, null);
		setView(list);
		if (arr != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
					android.R.layout.simple_list_item_1, arr);
			list.setAdapter(adapter);
			isListEnable = true;
		}
		return this;
	}



	public CustomAlertDialogCreater setAdapter(ArrayAdapter arrayAdapter) {
		ListView list = (ListView) mInflater.inflate(R.layout.alert_dialog_listview, null);
		setView(list);
		if (arrayAdapter != null) {
			list.setAdapter(arrayAdapter);
			isListEnable = true;
		}
		return this;
	}

	public CustomAlertDialogCreater setMessage(String message) {
		mMessage = message;
		return this;
	}

	/**
	 * Replaces any earlier body view; isListEnable is not reset here, so after an earlier list
	 * call create() still looks up R.id.list inside this view.
	 */
	public CustomAlertDialogCreater setView(View view) {
		mView = view;
		isSpecail = true;
		return this;
	}

	public CustomAlertDialogCreater setCancelAble(boolean isCancelAble) {
		mDialogCancelAble = isCancelAble;
		return this;
	}

	/**
	 * Returns the same button held in mPositive, looked up again by id.
	 */
	public Button getPositiveButton() {
		return (Button) mDialogView.findViewById(R.id.alert_dialog_ok);
	}

	public Button getNegativeButton() {
		return (Button) mDialogView.findViewById(R.id.alert_dialog_cancel);
	}

	public CustomAlertDialogCreater setTitle(String title) {
		mTitleStr = title;
		isTitleEnable = true;
		return this;
	}

	/**
	 * With auto-dismiss on, the dialog is dismissed before the callback runs; with it off, the
	 * callback must dismiss it itself.
	 */
	View.OnClickListener positive = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			if (mDialog != null) {
				if(isAutoDismiss)
					mDialog.dismiss();
				if (mPositiveListner != null)
					mPositiveListner.onClick(mDialog);
			}
		}
	};

	/**
	 * Always dismisses first, then notifies the callback if one is set.
	 */
	View.OnClickListener negtive = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			if (mDialog != null) {
				mDialog.dismiss();
				if (mNegtiveListener != null)
					mNegtiveListener.onClick(mDialog);
			}
		}
	};
	/**
	 * Passes only the position to the caller; the callback fires only if setListItemClickListener
	 * was called.
	 */
	AdapterView.OnItemClickListener listItem = new AdapterView.OnItemClickListener() {
		@Override
		@Instrumented
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			VdsAgent.onItemClick(this, parent, view, position, id);
			if (mDialog != null) {
				if(isAutoDismiss)
					mDialog.dismiss();
				if (mItemClickListener != null)
					mItemClickListener.onItemClick(position);
			}
		}
	};

	/**
	 * Calling this, even with a null listener, is what makes the positive button visible.
	 */
	public CustomAlertDialogCreater setOnPositiveListener(DialogBtnListener listener) {
		mPositiveListner = listener;
		isOkEnable = true;
		return this;
	}

	/**
	 * Calling this, even with a null listener, is what makes the negative button visible.
	 */
	public CustomAlertDialogCreater setOnNegativeListener(DialogBtnListener listener) {
		mNegtiveListener = listener;
		isCancelEnable = true;
		return this;
	}

	public CustomAlertDialogCreater setListItemClickListener(ItemClickListener itemClickListener) {
		mItemClickListener = itemClickListener;
		return this;
	}
	
	public CustomAlertDialogCreater setOnDismissListener(DialogInterface.OnDismissListener listener){
		this.mOnDismissListener = listener;
		return this;
	}
	
	public CustomAlertDialogCreater setOnKeyListener(DialogInterface.OnKeyListener listener){
		this.mKeyListener = listener;
		return this;
	}
	
	public CustomAlertDialogCreater setOnCancelListener(DialogInterface.OnCancelListener listener){
		this.mCancelListner = listener;
		return this;
	}

    public Dialog getDialog(){
        return mDialog;
    }

	public interface DialogBtnListener {
		void onClick(Dialog dlg);
	}

	public interface ItemClickListener {
		void onItemClick(int position);
	}

	public boolean isAutoDismiss() {
		return isAutoDismiss;
	}

	public CustomAlertDialogCreater setAutoDismiss(boolean isAutoDismiss) {
		this.isAutoDismiss = isAutoDismiss;
		return this;
	}

	public CustomAlertDialogCreater setMessageScrollable(boolean isMessageScrollable) {
		this.isMessageScrollable = isMessageScrollable;
		return this;
	}

	public CustomAlertDialogCreater setMessagefontSize(int messagefontSize) {
		this.messagefontSize = messagefontSize;
		return this;
	}

	/**
	 * Uses an input field as the body and keeps the positive button enabled only while the text is
	 * non-blank and within lengthLimit.
	 */
	public CustomAlertDialogCreater getInputAreaView(final int lengthLimit, String initContent, String hintContent, boolean isCursorFirstOfAll) {
		EditText contentEt = (EditText) mInflater.inflate(R.layout.alert_dialog_input_area, null);
		contentEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// For example, with limit 10, the input "   " disables the button because trimming
				// leaves it empty, while "abc" enables it.
				getPositiveButton().setEnabled(s.length() > 0
						&& !TextUtils.isEmpty(s.toString().trim())
						&& s.length() <= lengthLimit);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Cuts overflow back to the limit: with limit 5, pasting 8 characters shows the
				// toast and deletes positions 5 to 8. That edit fires onTextChanged again with 5
				// characters, so the button state follows the trimmed text.
				if (s.length() > lengthLimit) {
					UtilDialog.showTopToast(mContext, String.format(mContext.getString(R.string.tip_content_limit), lengthLimit));
					s.delete(lengthLimit, s.length());
				}

			}
		});
		// The button starts enabled only when lengthLimit is 0; setText on the next lines can run
		// the watcher, which may change this again.
		getPositiveButton().setEnabled(lengthLimit == 0);
		contentEt.setHint(hintContent);
		contentEt.setText(initContent);
		setView(contentEt);
		// Focuses the field and moves the cursor before any initial text rather than after it.
		if(isCursorFirstOfAll){
			contentEt.requestFocus();
			contentEt.setSelection(0);
		}
		return this;
	}
}
