/*
 * Fragments call setFragmentView from onCreateView: it inflates the base layout without attaching
 * it, nests the fragment's own layout in base_content, keeps the empty-data view and binds the
 * views. showNoData then toggles that view. setTitleBg is an empty hook that subclasses override.
 */
package com.bralarex.vps;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of the tab and page fragments: the base layout with its empty-data view around each fragment's own layout,
 * whose views are bound to the fragment.
 */
public class BaseFragment extends Fragment {

    /** The empty-data view of the base layout. */
    protected View nodata;

    public View setFragmentView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.base_layout, container, false);
        inflater.inflate(layoutId, (ViewGroup) view.findViewById(R.id.base_content));
        // nodata is only set here, so calling showNoData before setFragmentView fails on a null
        // view.
        nodata = view.findViewById(R.id.base_nodata);
        ButterKnife.bind(this, view);
        return view;
    }

    /** The empty-data view shows when the list is null or empty, with the text given. */
    public void showNoData(List list, String noDataText) {
        // There is no null check, unlike BaseActivity, because base_layout is always the root
        // here. An empty or null list shows the view and a non-empty one hides it.
        nodata.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);
        ((TextView) nodata.findViewById(R.id.base_nodata_text)).setText(noDataText);
    }

    /** Called by the tab host when this tab is shown, for the tab to colour its title and status bar. */
    public void setTitleBg() {
    }
}
