/*
 * EditText that rejects inserted text containing characters outside the ranges isEmojiCharacter
 * accepts, and swaps certain symbols. beforeTextChanged saves the text and the edit start.
 * onTextChanged, when the newly inserted part holds such a character, restores the saved text,
 * moves the cursor to the end and shows a toast. The resetText flag marks that restore, so the
 * change it causes passes through once and the flag then clears. Key events that arrive before the
 * input method are handed to an optional listener.
 */
package com.bralarex.vps.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.bralarex.vps.utils.ToastUtil;

/**
 * 描述:限制输入表情字符
 */
public class EmojiEditText extends EditText {

    private OnMyEditTextKeyDownListener onMyEditTextKeyDownListener;
    private Context mContext;
    /**
     * The start of the edit marks where the newly inserted text begins.
     */
    private int cursorPos;
    private String inputAfterText;
    private boolean resetText;

    public interface OnMyEditTextKeyDownListener {
        boolean onMyEditTextKeyDown(int keyCode, KeyEvent event);
    }

    public EmojiEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initEditText();
    }

    private void initEditText() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Skipped during a restore, so the saved text stays the text from before the
                // rejected input.
                if (!resetText) {
                    cursorPos = start;
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // Only insertions of two or more characters are checked. The range runs from
                    // the edit start to the end, so text after the edit is checked as well.
                    if (count >= 2 && cursorPos < s.length()) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(cursorPos, s.length());
                        if (containsEmoji(input.toString())) {
                            // Set before setText, because setText fires this watcher again. That
                            // nested pass sees the flag, skips the check and clears the flag.
                            resetText = true;
                            ToastUtil.getInstance().showMyToast("暂不支持输入表情符号");
                            setText(inputAfterText);
                            CharSequence text = getText();
                            // Moves the cursor after the restored text instead of leaving it at
                            // position 0.
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every change, restores included, and removes only the first ☺ it finds.
                if (editable.toString().contains("☺")) {
                    ToastUtil.getInstance().showMyToast("暂不支持输入表情符号");
                    int smileIndex = editable.toString().indexOf("☺");
                    editable.delete(smileIndex, smileIndex + 1);
                }
                if (editable.toString().contains("&")) {
                    // 将半角&替换为全角＆
                    int ampIndex = editable.toString().indexOf("&");
                    editable.replace(ampIndex, ampIndex + 1, "＆");
                }
            }

        });
    }

    /**
     * 检测是否有emoji表情
     *
     * @param source
     * @return
     */
    public static boolean containsEmoji(String source) {
        // Scans UTF-16 units one at a time. A surrogate half (0xD800–0xDFFF) lies outside every
        // accepted range, so any character beyond U+FFFF, stored as a surrogate pair, makes this
        // return true. So does any control character other than tab, LF or CR.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是非Emoji的普通字符
     *
     * @param codePoint 比较的单个字符
     * @return
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // True for NUL, tab, LF, CR and the ranges 0x20–0xD7FF and 0xE000–0xFFFD.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // When a listener is set, the superclass handling is skipped entirely. The listener's
        // return value alone decides whether the key is consumed before the input method sees it.
        if (onMyEditTextKeyDownListener != null) {
            return onMyEditTextKeyDownListener.onMyEditTextKeyDown(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnMyEditTextKeyDownListener(OnMyEditTextKeyDownListener onMyEditTextKeyDownListener) {
        this.onMyEditTextKeyDownListener = onMyEditTextKeyDownListener;
    }

}
