/*
 * Fills each punch-list row from a VideoPunch with its title, its lesson start time reformatted
 * for display, and its sign-in percentage. The percentage view is marked selected when its text
 * contains "100".
 */
package com.bralarex.vps.upoc.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bralarex.vps.R;
import com.bralarex.vps.upoc.bean.VideoPunch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.newbie.date.DateUtil;

import java.util.List;

public class VideoPunchAdapter extends BaseQuickAdapter<VideoPunch, BaseViewHolder> {
    public VideoPunchAdapter(int layoutResId, @Nullable List<VideoPunch> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoPunch item) {
        helper.setText(R.id.item_punchall_tv_title, item.getVideoName());
        // An empty begin date shows blank text. Otherwise the value is parsed as yyyy-MM-dd
        // HH:mm:ss and shown as yyyy/MM/dd HH:mm, which drops the seconds.
        helper.setText(R.id.item_punchall_tv_time, TextUtils.isEmpty(item.getLessonBeginDate())? "":  DateUtil.getDateStr( item.getLessonBeginDate(),"yyyy-MM-dd HH:mm:ss","yyyy/MM/dd HH:mm"));
        helper.setText(R.id.item_punchall_tv_rate, item.getSigninPercentum());
        // Selection is set in both branches so a recycled row never keeps another item's state.
        // For example, "100%" is selected and "85%" is not. A null percentage throws here.
        if(item.getSigninPercentum().contains("100")){
            helper.getView(R.id.item_punchall_tv_rate).setSelected(true);
        }else{
            helper.getView(R.id.item_punchall_tv_rate).setSelected(false);
        }
    }
}
