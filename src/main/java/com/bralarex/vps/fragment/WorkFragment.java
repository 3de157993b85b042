/*
 * Sets the tab's title and, on first creation only, adds the child class list with a classStatus
 * argument. setTitleBg is the hook through which the status bar is coloured to match the title.
 */
package com.bralarex.vps.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.utils.StatusBarUtil;

/**
 * 工作：上课班级列表（WorkClassFragment）
 */
public class WorkFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setFragmentView(inflater, container, R.layout.fragment_work);
        new CommonTitleBar(view).setMidTitle("工作");
        // The child survives the tab being detached and attached again, so it is added once.
        if (getChildFragmentManager().findFragmentById(R.id.work_class_layout) == null) {
            WorkClassFragment workClassFragment = new WorkClassFragment();
            Bundle args = new Bundle();
            // classStatus 1: classes that have begun (0 would be those not yet begun).
            args.putString("classStatus", "1");
            workClassFragment.setArguments(args);
            // Added through the child manager, so the list is tied to this fragment's lifecycle
            // and found again by container id on later views.
            getChildFragmentManager().beginTransaction().add(R.id.work_class_layout, workClassFragment).commit();
        }
        return view;
    }

    @Override
    public void setTitleBg() {
        // Without this check, getActivity could be null, or getResources could throw, while the
        // fragment is not attached.
        if (isAdded()) {
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.title_bg), 0);
        }
    }
}
