/*
 * Edits one text item. It loads content and position from receiveBundle into an EditText, puts the
 * cursor at the end, shows the keyboard, and limits further input to 1000 characters. Done returns
 * the trimmed text and the same position with RESULT_OK and hides the keyboard; Cancel leaves
 * through pullOutActivity without calling setResult. initDate runs before initAction, so the
 * filter applies only to later edits and does not cut the text loaded at start.
 */
package com.bralarex.vps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MockContentActivity extends BaseActivity
{

    @Bind(R.id.content_et)
    EditText mContentEt;

    private int mPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mock_content);
        initTitle();
        initDate();
        initAction();

    }


    private void initAction()
    {

        mContentEt.setFilters(new InputFilter[]{
                new InputFilter()
                {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend)
                    {
                        // keep is the room left after this edit: 1000 minus the current length,
                        // with the replaced span not counted. With 995 characters and nothing
                        // selected, keep is 5. Typing 3 characters passes unchanged (null),
                        // pasting 8 is cut to the first 5, and at 1000 characters any insertion is
                        // dropped (empty string).
                        int keep = 1000 - (dest.length() - (dend - dstart));   //  剩余可输入的字符数
                        if (keep <= 0)
                        {
                            alert("最多输入1000个字符!");

                            return "";
                        } else if (keep >= end - start)
                        {
                            return null; // keep original
                        } else
                        {

                            // When the input would be cut and it contains emoji, all of it is
                            // dropped rather than shortened.
                            if (EmojiEditText.containsEmoji(source.toString()))
                            {
                                alert("最多输入1000个字符!");

                                return "";
                            }
                            alert("最多输入1000个字符!");

                            return source.subSequence(start, start + keep);// 截取
                        }
                    }
                }
        });

    }

    private void initDate()
    {

        // The caller must supply position and content. position is only stored so it can be sent
        // back on Done.
        mPosition = receiveBundle.getInt("position");
        String content = receiveBundle.getString("content");

        mContentEt.setText(content);
        // Places the cursor after the last loaded character.
        mContentEt.setSelection(mContentEt.getText().toString().length());
        Utils.showSoftInput(mContentEt, MockContentActivity.this);

    }

    private void initTitle()
    {
        new CommonTitleBar(MockContentActivity.this).setMidTitle("磨课内容").setLeftBackGone()

                .setLeftText("取消").setLeftTextColor(getResources().getColor(R.color.white)).setLeftTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                })
                .setRightText("完成")
                .setRightTextColor(getResources().getColor(R.color.white)).setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The text is trimmed, so surrounding spaces are not returned. position
                        // lets the caller tell which item was edited.
                        bundle.putString("content", mContentEt.getText().toString().trim());
                        bundle.putInt("position", mPosition);
                        intent.putExtras(bundle);
                        MockContentActivity.this.setResult(RESULT_OK, intent);
                        Utils.hideKeyboard(mContentEt, MockContentActivity.this);
                        finish();
                    }
                });

    }


}
