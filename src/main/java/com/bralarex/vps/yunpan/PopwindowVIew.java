/*
 * A focusable popup list backed by the caller's adapter. Tapping a row passes the adapter's item
 * and its position to the caller's listener and then closes the popup. The popup's height depends
 * on the size of the list, and its width is fixed at 240 dp.
 */
package com.bralarex.vps.yunpan;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralarex.vps.R;
import com.bralarex.vps.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class PopwindowVIew extends PopupWindow {
    private View mMenuView;
    private OnItemClickListener itemOnClick;
    private ListView lv_yunpan_fileselect;

    public PopwindowVIew(Activity context, final List<Object> fileList,
                         final OnItemClickListener itemsOnClick, final BaseAdapter basePopWindowAdapter) {
        super(context);
        this.itemOnClick = itemsOnClick;
        LayoutInflater inflater = LayoutInflater.from(context);

        mMenuView = inflater.inflate(R.layout.popwindow_file_select, null);
        this.setContentView(mMenuView);
        lv_yunpan_fileselect = (ListView) mMenuView
                .findViewById(R.id.lv_yunpan_fileselect);
        lv_yunpan_fileselect.setAdapter(basePopWindowAdapter);
        lv_yunpan_fileselect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The clicked object comes from the adapter rather than from fileList, which is
                // used only to size the popup.
                itemsOnClick.itemClick(basePopWindowAdapter.getItem(position), position);
                dismiss();
            }
        });
        // Focusable so the popup takes input such as the back key while it is shown.
        this.setFocusable(true);

        // Height in dp is 60 per item plus 24, but becomes 188 once items*60 exceeds 188. For
        // example, 2 items give 144, 3 items give 204 because 180 is not over 188, 4 items give
        // 188, and an empty list gives 24.
        this.setHeight(Utils.dip2px(context, (fileList.size() * 60) > 188 ? 188
            : (fileList.size() * 60 + 24)));
        this.setWidth(Utils.dip2px(context, 240));
        // Colour 0 gives a fully transparent background.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
    }

    public interface OnItemClickListener {
        public void itemClick(Object clickObject, int position);
    }

}
