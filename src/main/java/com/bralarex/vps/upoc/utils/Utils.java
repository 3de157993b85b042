/*
 * Groups small Android UI helpers: turning a millisecond duration into clock text, giving a
 * PagerSlidingTabStrip4 a fixed look, passing a custom event on to com.zenlenix.utils.Utils,
 * building an empty-list placeholder view, and hiding the soft keyboard. Only stringForTime uses
 * instance state, a StringBuilder that it reuses through a Formatter, so a single Utils instance
 * should not format from two threads at once.
 */
package com.bralarex.vps.upoc.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.ui.PagerSlidingTabStrip4;

import java.util.Formatter;
import java.util.Locale;

public class Utils {
    /**
     * Shared output buffer for mFormatter; it is cleared before every format so each result holds
     * only the current time.
     */
    private StringBuilder mFormatBuilder = new StringBuilder();
    private Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    public String stringForTime(int timeMs) {
        // Rounds to the nearest whole second, so 1500 ms gives 2 s. For example 3725000 ms gives
        // 3725 s, which splits into 1 h, 2 min and 5 s.
        int totalSeconds = Math.round(timeMs / 1000.0F);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        // Formatter appends to its builder, so without this reset each result would start with the
        // previous one.
        this.mFormatBuilder.setLength(0);
        // The hour field appears only when it is nonzero and is never wrapped: 65000 ms gives
        // "01:05", 3725000 ms gives "1:02:05", and 100 hours prints as "100:00:00".
        return hours > 0 ? this.mFormatter.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString() : this.mFormatter.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
    }

    public static void setTabStrip(PagerSlidingTabStrip4 tabStrip, Context context) {
        // Every size here is given in dp and converted to pixels for the context's screen density,
        // including the 16 dp text size passed to setTextSize.
        tabStrip.setUnderlineHeight(com.zenlenix.utils.DensityUtils.dp2px(context, 0.5f));
        tabStrip.setUnderlineColor(context.getResources().getColor(R.color.item_divider));
        tabStrip.setIndicatorColor(context.getResources().getColor(R.color.color_31ADFF));
        tabStrip.setIndicatorHeight(com.zenlenix.utils.DensityUtils.dp2px(context, 1.5f));
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerPadding(0);
        tabStrip.setDividerColorResource(android.R.color.transparent);
        tabStrip.setSelectTabTextColor(context.getResources().getColor(R.color.color_333333));
        tabStrip.setTextSize(com.zenlenix.utils.DensityUtils.dp2px(context, 16.0f));
        tabStrip.setTextColorResource(R.color.xiahuaxia);
    }

    /**
     * Thin static wrapper, so callers in this package can send an event id without referring to
     * the other Utils class.
     */
    public static void CustomEvent(Context context, String eventID){
        com.zenlenix.utils.Utils.CustomEvent(context, eventID);
    }

    /**
     * 空列表提示布局
     * @param context
     * @param resourcesID
     * @param promptMessage
     * @return
     */
    public static View getEmptyViewWithIcon(Context context, int resourcesID, String promptMessage){
        View view = View.inflate(context, R.layout.layout_recycle_empty, null);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.view_empty_iv_icon);
        TextView textView = (TextView) view.findViewById(R.id.view_empty_tv_prompt);
        // A resource id of 0 leaves the icon that the layout already defines.
        if(resourcesID != 0){
            iv_icon.setImageResource(resourcesID);
        }
        textView.setText(promptMessage);
        return view;
    }

    /**
     * 隐藏键盘
     * @param context
     * @param view
     */
    public static void hidenKeybaod(Context context,View view){
        InputMethodManager inputmanger = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 request a plain hide; the view's window token selects which window's keyboard
        // is hidden.
        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
