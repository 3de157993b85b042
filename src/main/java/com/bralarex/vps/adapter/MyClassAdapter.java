/*
 * Shows a list of class beans as rows with name, time and a continuation arc, and opens the class
 * detail screen on tap. getView reuses rows through the holder stored as the row's tag, rebuilds
 * each row's arc area from a cache of arc views keyed by bean, and hides the task and divider
 * views. The click handler logs statistics according to the search flag, puts the bean, the date
 * string and the type into the hosting activity's send bundle, and then starts the detail
 * activity. The two update methods replace the list and request a redraw.
 */
package com.bralarex.vps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.activity.ClassContentActivity;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.ui.HomeArc;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyClassAdapter extends BaseAdapter {
	private ArrayList<ClassBean> classBeans;
	private Context context;
	/**
	 * Arc views already built, keyed by the bean's toString value: beans with equal strings share
	 * one arc view, and the cache is emptied whenever the shared-preference flag checked in
	 * getView is set.
	 */
	private Map<String, HomeArc> arcCaches = new HashMap<String, HomeArc>();
	private int type;
	private String dateString;
	/**
	 * Chooses the statistics event on click: "0" and "1" each log one event, and any other value,
	 * including this default "3", logs none.
	 */
	private String isClassSearch = "3";

	public MyClassAdapter(Context context, ArrayList<ClassBean> classBeans, int type, String isClassSearch) {
		super();
		this.context = context;
		this.classBeans = classBeans;
		this.type = type;
		this.isClassSearch=isClassSearch;
	}

	/**
	 * 更新数据源
	 *
	 */
	public void updateAdapter(ArrayList<ClassBean> classBeans) {
		this.classBeans = classBeans;
		notifyDataSetChanged();
	}
	/**
	 * 更新数据源
	 *
	 */
	public void updateAdapter(ArrayList<ClassBean> classBeans,String dateString) {
		this.classBeans = classBeans;
		notifyDataSetChanged();
		// Stored after the redraw request, but the click listeners read this field only when
		// tapped, so every row uses the latest value.
		this.dateString=dateString;
	}
	@Override
	public int getCount() {
		return classBeans != null ? classBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With no list this returns the position boxed as an Integer rather than a bean.
		return classBeans != null ? classBeans.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        // A reused row already carries its holder as tag, and a new row is inflated once with its
        // holder attached, so later reuse skips the id lookups.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.class_list_item2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
		final ClassBean classBean = classBeans.get(position);
		holder.nameTv.setText(classBean.getClassName().trim());
		holder.dateTv.setText(classBean.getTime().trim());

        // A reused row may still show the arc of its former position, so the area is emptied
        // before an arc is added.
        holder.rateLayout.removeAllViews();
        // The first row that sees the flag clears it and empties the cache, so every row rebuilds
        // its arc.
        if (SharePrefUtil.getBoolean("isContinueColorChange")) {
            SharePrefUtil.setBoolean("isContinueColorChange", false);
            arcCaches.clear();
        }
        if (!arcCaches.containsKey(classBean.toString())) {
            HomeArc arc = new HomeArc(context, holder.rateLayout, Integer.valueOf(classBean.getContinueCount()),
                    Integer.valueOf(classBean.getContinueTotalCount()), "\u7eed\u73ed\u60c5\u51b5", Utils.getArcColor(context, classBean));
            holder.rateLayout.addView(arc);
            arcCaches.put(classBean.toString(), arc);
        } else {
            // A view can have only one parent, so if the cached arc is still attached to another
            // row, addView throws IllegalStateException and a fresh arc replaces the cache entry.
            try {
                holder.rateLayout.addView(arcCaches.get(classBean.toString()));
            }
            catch(IllegalStateException ise) {
                // 缓存的视图仍挂在其他父布局上时重新创建
                holder.rateLayout.removeAllViews();
                HomeArc arc = new HomeArc(context, holder.rateLayout, Integer.valueOf(classBean.getContinueCount()),
                        Integer.valueOf(classBean.getContinueTotalCount()), "\u7eed\u73ed\u60c5\u51b5", Utils.getArcColor(context, classBean));
                holder.rateLayout.addView(arc);
                arcCaches.put(classBean.toString(), arc);
            }
        }

		holder.v_line.setVisibility(View.GONE);
		holder.rl_task.setVisibility(View.GONE);

		// A new listener is set on every bind and captures this position's bean, so a reused row
		// never opens the bean it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if ("0".equals(isClassSearch)) {
					Utils.statistics((BaseActivity)context, new StatisticBean("hpSearchToClassDetail", SharePrefUtil.getStr("user_id"), classBean.getClassCode(), ""));
				}
				if ("1".equals(isClassSearch)) {
					Utils.statistics((BaseActivity)context, new StatisticBean("hpToClassDetail", SharePrefUtil.getStr("user_id"), classBean.getClassCode(), ""));
				}

				// The context is cast to BaseActivity, so the adapter must be created with such an
				// activity or a tap fails with ClassCastException.
				MobclickAgent.onEvent((BaseActivity)context, "classFragment_click_classContent");
			    ((BaseActivity)context).sendBundle.putParcelable("classBean", classBean);
				if (dateString !=null) {
					((BaseActivity)context).sendBundle.putString("dateString", dateString);
					LogUtil.d("tag", "dateString=="+dateString);
				}
				((BaseActivity)context).sendBundle.putInt("type", type);
				((BaseActivity)context).pullInActivity(ClassContentActivity.class);
			}
		});
		return convertView;
	}

	  //以下是使用ButterKnife框架
    class ViewHolder {
        @Bind(R.id.rate_layout)
        LinearLayout rateLayout;
        @Bind(R.id.tv_item_classname)
        TextView nameTv;


        @Bind(R.id.tv_item_date)
        TextView dateTv;
        @Bind(R.id.iv_item_task)
        ImageView iv_task;
        @Bind(R.id.tv_item_task)
        TextView tv_task;
        @Bind(R.id.rl_task)
        RelativeLayout rl_task;
        @Bind(R.id.v_line)
        View v_line;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
