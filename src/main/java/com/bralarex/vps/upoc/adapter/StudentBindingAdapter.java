/*
 * Turns a flat list of beans into grid cells and renders them. buildCells walks the beans in order
 * and writes the cell list that getCount, getItem, getItemViewType and getView all index, so the
 * cells must be rebuilt before the grid reads them again. The column count starts at 1 and is
 * learned from the GridView during getView. When that count changes, a posted notifyDataSetChanged
 * rebuilds the cells with row padding for the new width. Only student cells can be clicked.
 */
package com.bralarex.vps.upoc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.upoc.bean.StudentViewBean;
import com.bralarex.vps.upoc.bean.TextBean;
import com.bralarex.vps.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Students in a GridView, grouped by type name (for example "未查看(3)" then "已查看(5)") in list
 * order. Each group opens on a new row with a header cell holding the group name (its tv_type
 * view), and the rest of that row is left empty. Students show their name (student_name) and head
 * portrait (icon_imgevew).
 */
public class StudentBindingAdapter<T extends TextBean> extends XdfBaseAdapter<T> {
    private final int headerLayout;
    private final int itemLayout;
    /**
     * Holds header Strings, student beans and null fillers in display order; the positions the
     * grid asks for index this list, not objects.
     */
    private final List<Object> cells = new ArrayList<>();
    /**
     * Row width used for padding. It stays 1 until getView reads the GridView's count, so the
     * first build has no fillers.
     */
    private int columns = 1;

    public StudentBindingAdapter(Context context, List<T> objects, int headerLayout, int itemLayout) {
        super(context, objects);
        this.headerLayout = headerLayout;
        this.itemLayout = itemLayout;
        buildCells();
    }

    /**
     * Lays the groups out in cells: a group name (String) starts each group on a new row, null
     * fills the unused cells, and every student is its TextBean.
     */
    private void buildCells() {
        cells.clear();
        String group = null;
        for (T bean : objects) {
            // A new header starts whenever the type name differs from the previous bean's, so only
            // consecutive beans group together. With 3 columns, beans A, A, B give: A-header,
            // null, null, A, A, null, B-header, null, null, B, which is ten cells.
            if (group == null || !group.equals(bean.getTypeName())) {
                fillRow();
                group = bean.getTypeName();
                cells.add(group);
                fillRow();
            }
            cells.add(bean);
        }
    }

    private void fillRow() {
        // Pads to a multiple of columns; with columns 1 it adds nothing.
        while (cells.size() % columns != 0) {
            cells.add(null);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Cells are rebuilt before the base class notifies, so the grid reads counts from the new
        // list.
        buildCells();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType returns (0 header, 1 student, 2 filler), so
        // the grid recycles each kind only into its own kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object cell = cells.get(position);
        return cell == null ? 2 : cell instanceof String ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int parentColumns = ((GridView) parent).getNumColumns();
        // The rebuild is posted rather than done here because this layout pass is still reading
        // positions from the current list. A count of zero or less is ignored.
        if (parentColumns > 0 && parentColumns != columns) {
            columns = parentColumns;
            parent.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
        Object cell = cells.get(position);
        if (cell == null) {
            // An unseen copy of the nearest shown cell before it in its row: GridView puts the next
            // row under the row's last cell, so a filler needs the row's height.
            int shown = position;
            // Every row begins with a header or a student, because fillers only ever follow one in
            // the same row, so the walk stops inside the row.
            while (cells.get(shown) == null) {
                shown--;
            }
            // Built with no convertView so the copy never reuses a recycled view of another type.
            View filler = getView(shown, null, parent);
            filler.setVisibility(View.INVISIBLE);
            return filler;
        }
        if (cell instanceof String) {
            // Views are reused only within the same view type, so a non-null convertView here is
            // already a header layout.
            if (convertView == null) {
                convertView = layoutInflater.inflate(headerLayout, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_type)).setText((String) cell);
            return convertView;
        }
        if (convertView == null) {
            convertView = layoutInflater.inflate(itemLayout, parent, false);
        }
        StudentViewBean student = ((TextBean) cell).getStudentBean();
        ((TextView) convertView.findViewById(R.id.student_name)).setText(student.getStudentName());
        Utils.setHead(context, (ImageView) convertView.findViewById(R.id.icon_imgevew), student.getStudentHeadPortraitURL(),
                com.zenlenix.utils.Utils.getDefaultFace2(0, student.getStudentName()));
        return convertView;
    }
}
