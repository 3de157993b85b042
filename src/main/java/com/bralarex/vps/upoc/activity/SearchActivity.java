/*
 * A search screen that returns its input to the caller through setResult: a text and a type index
 * into R.array.class_resource_type. Starting text, type and the visibility of the type row come
 * from Intent extras. The chosen type lives only as tvType's text, and onback turns it back into
 * an index by matching it against searchTypeArray. isClearType gives backspace two steps: a DEL on
 * an empty field arms it, and the next DEL resets the type to entry 0. Every exit goes through
 * onback, which always returns RESULT_OK with the RESULT_IS_SEARCH flag.
 */
package com.bralarex.vps.upoc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.upoc.utils.UIUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {
    /**
     * 回调搜索内容
     */
    public final static int REQUEST_CODE = 100;
    /**
     * 搜索内容
     */
    public final static String RESULT_TEXT = "searchText";
    /**
     * 搜索类型
     */
    public final static String RESULT_TYPE = "searchType";
    /**
     * 是否搜索关闭
     */
    public final static String RESULT_IS_SEARCH = "isCancel";

    /**
     * intent拿到的是否显示搜索类型的标签参数
     */
    public final static String SHOW_TYPE = "showType";

    private EditText etSearch;
    private ImageView ivDelete;
    private TextView tvType;
    private LinearLayout layoutSearchType;
    private TextView tvZiliao;
    private TextView tvShipin;
    private TextView tvCeshi;
    /**
     * 搜索类型
     */
    private int searchType = 0;

    private String searchText;
    /**
     * 是否显示搜索类型
     */
    private boolean isShowType = false;

    /**
     * Loaded in initData. Entry 0 is the default that delete and backspace restore, and the three
     * option taps set entries 1, 2 and 3.
     */
    private String[] searchTypeArray;
    /**
     * 是否清除搜索类型（类型在"输入文字"退格至0时调用）
     */
    private boolean isClearType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        etSearch = (EditText) findViewById(R.id.et_search);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        tvType = (TextView) findViewById(R.id.tv_type);
        layoutSearchType = (LinearLayout) findViewById(R.id.layout_search_type);
        tvZiliao = (TextView) findViewById(R.id.tv_ziliao);
        tvShipin = (TextView) findViewById(R.id.tv_shipin);
        tvCeshi = (TextView) findViewById(R.id.tv_ceshi);
        Intent intent = getIntent();
        // Used directly as an array index in initData, so the extra must be within the type
        // array's bounds.
        searchType = intent.getIntExtra(RESULT_TYPE, 0);
        searchText = intent.getStringExtra(RESULT_TEXT);
        //是否显示头部筛选框
        isShowType = intent.getBooleanExtra(SHOW_TYPE, false);
        if (isShowType)
            layoutSearchType.setVisibility(View.VISIBLE);
        else
            layoutSearchType.setVisibility(View.GONE);

        initData();
        initEvent();
    }

    private void initData() {
        searchTypeArray = UIUtils.getResources().getStringArray(R.array.class_resource_type);
        tvType.setText(searchTypeArray[searchType]);
        etSearch.setText(searchText);
        //光标移至尾部
        final Editable content = etSearch.getText();
        // Moves the cursor to the end of the prefilled text, e.g. after "abc" the cursor sits at
        // 3.
        if (content instanceof Spannable) {
            final Spannable spanText = (Spannable) content;
            Selection.setSelection(spanText, content.length());
        }
        //输入框和类型都为空时隐藏删除按钮
        if (etSearch.length() == 0 && tvType.length() == 0)
            ivDelete.setVisibility(View.GONE);
        else
            ivDelete.setVisibility(View.VISIBLE);
    }

    private void initEvent() {
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etSearch.length() == 0 && tvType.length() == 0)
                    ivDelete.setVisibility(View.GONE);
                else
                    ivDelete.setVisibility(View.VISIBLE);
                // Typing any character disarms a pending type reset from backspace.
                if (s.length() > 0)
                    isClearType = false;
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cancel and the backdrop pass true only when the trimmed text is empty, e.g. "  "
                // gives true and "abc" gives false. Enter and Back always pass true.
                onback(TextUtils.isEmpty(etSearch.getText().toString().trim()));
            }
        });
        findViewById(R.id.view_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onback(TextUtils.isEmpty(etSearch.getText().toString().trim()));
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With blank text, one tap resets the type to entry 0 and clears the field. With
                // text present, only the text is cleared, so a second tap resets the type.
                if (etSearch.getText().toString().trim().length() == 0)
                    tvType.setText(searchTypeArray[0]);
                etSearch.setText("");
            }
        });
        //资料
        tvZiliao.setOnClickListener(new View.OnClickListener() {// 选项
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                tvType.setText(searchTypeArray[1]);
                ivDelete.setVisibility(View.VISIBLE);
            }
        });

        //视频
        tvShipin.setOnClickListener(new View.OnClickListener() {// 选项
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                tvType.setText(searchTypeArray[2]);
                ivDelete.setVisibility(View.VISIBLE);
            }
        });
        //测试
        tvCeshi.setOnClickListener(new View.OnClickListener() {// 选项
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                tvType.setText(searchTypeArray[3]);
                ivDelete.setVisibility(View.VISIBLE);
            }
        });
        //软键盘
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open when the screen starts, so the user can type at once.
        if (inputManager.isActive()) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // This runs before the focused EditText handles the key, so the checks see the text before
        // a deletion. With "a" in the field, the first DEL finds length 1 and leaves the flag off.
        // The next DEL finds it empty and arms the flag, and a third resets the type.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:// 回车键
                // Enter and Back both finish with isSearch true, and the event is still passed on
                // to super afterwards.
                onback(true);
                break;
            case KeyEvent.KEYCODE_DEL:
                if (isClearType) {
                    tvType.setText(searchTypeArray[0]);
                    isClearType = false;
                }
                if (etSearch.getText().toString().trim().length() == 0)
                    isClearType = true;
                else
                    isClearType = false;
                break;
            case KeyEvent.KEYCODE_BACK:
                onback(true);
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    private void onback(boolean isSearch) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        // Reset first, so a label matching no array entry reports index 0.
        searchType = 0;
        searchText = etSearch.getText().toString().trim();
        String searchTypeStr = tvType.getText().toString().trim();
        // The trimmed label is compared with each entry for an exact match, and the first match
        // gives the index.
        for (int i = 0; i < searchTypeArray.length; i++) {
            String item = searchTypeArray[i];
            if (searchTypeStr.equals(item)) {
                searchType = i;
                break;
            }
        }
        Intent data = new Intent();
        data.putExtra(RESULT_IS_SEARCH, isSearch);
        data.putExtra(RESULT_TEXT, searchText);
        data.putExtra(RESULT_TYPE, searchType);
        // Always RESULT_OK, so the caller must read RESULT_IS_SEARCH to tell the exits apart.
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
