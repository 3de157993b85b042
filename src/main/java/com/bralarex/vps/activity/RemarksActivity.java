/*
 * Lets the user edit a remark of at most 1000 characters, prefilled from the "remarks" extra. An
 * InputFilter on the EmojiEditText caps each edit at the remaining room and alerts when it trims
 * or rejects input. The "提交" button hides the keyboard and returns the trimmed text as the
 * "remarks" result extra with RESULT_OK; the back button leaves without setting a result.
 */
package com.bralarex.vps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.EmojiEditText;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class RemarksActivity extends BaseActivity {
    private static final String TAG = RemarksActivity.class.getSimpleName();

    private String content;
    @Bind(R.id.remarks_et_content)
    public EmojiEditText remarksEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_remarks);
        initTitle();
        initData();
    }

    private void initData() {
        content = receiveBundle.getString("remarks");
        // With no "remarks" extra the field starts empty.
        if (null != content) {
            LogUtil.d(TAG, content);
            remarksEdit.setText(content);
        }
        // setFilters replaces any filters already on the field, and because the text was set
        // above, the prefilled remark is not cut to the limit.
        remarksEdit.setFilters(new InputFilter[] { new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                // Room left after the replaced range is removed: with 998 characters present and
                // nothing selected, dindex is 1000 - 998 = 2.
                int dindex = 1000 - (dest.length() - (dend - dstart));
                if (dindex <= 0) {
                    alert("最多输入1000个字!");
                    return "";
                }

                int sindex = end - start;
                if (dindex >= sindex) {
                    // Returning null keeps the insertion unchanged.
                    return null;
                }
                // Input with emoji that does not fit is rejected whole instead of truncated.
                if (EmojiEditText.containsEmoji(source.toString())) {
                    alert("最多输入1000个字!");
                    return "";
                }

                // Keeps only what fits: pasting five plain characters with dindex 2 keeps the
                // first two.
                CharSequence temp = source.subSequence(start, start
                        + dindex);
                alert("最多输入1000个字!");
                return temp;
            }
        } });
    }

    private void initTitle() {
        new CommonTitleBar(this).setMidTitle(getResources().getString(R.string.remarks))
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                }).setRightText("提交")
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Only this submit button returns the text; the back button leaves without
                        // calling setResult.
                        back();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.hideKeyboard(this);
    }

    private void back() {
        Utils.hideKeyboard(this);
        Intent i = new Intent();
        // The text is trimmed, so input made only of spaces comes back as an empty string.
        i.putExtra("remarks", remarksEdit.getText().toString().trim());
        // The result is set before pullOutActivity so it is already in place when the screen
        // closes.
        RemarksActivity.this.setResult(Activity.RESULT_OK, i);

        pullOutActivity();
    }

}
