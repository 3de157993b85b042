/*
 * Runs a bottom tab bar that swaps fragments in a host container and can switch to a single delete
 * button. setup stores the fragment manager and container, removes the fragments still held by
 * that manager, and selects the class tab. Each later tap goes through doSelect, which moves the
 * selected state, hides the old tab's fragment and shows or creates the new one in one
 * transaction, then calls the last-select and select listeners. The two animation methods swap the
 * four tabs with the delete button, and a tap on delete is passed to the message tab's fragment.
 */
package com.bralarex.vps.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.Bind;

import com.bralarex.vps.BaseFragment;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.NavigationButton;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class NavFragment extends BaseFragment implements View.OnClickListener {
	@Bind(R.id.nav_item_cla)
	NavigationButton mCla;
	@Bind(R.id.nav_item_mes)
	NavigationButton mMes;
	@Bind(R.id.nav_item_find)
	NavigationButton mFind;
	@Bind(R.id.nav_item_set)
	NavigationButton mSet;
	@Bind(R.id.nav_item_delete)
	NavigationButton mDelete;
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	private NavigationButton mCurrentNavButton;

	private OnNavigationSelectListener mOnNavigationSelectListener;
	private OnNavigationLastSelectListener mOnNavigationLastSelectListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initWidget and initAction both use the button fields, so they run only after the layout
        // is set.
        View view = setFragmentView(inflater, container, R.layout.fragment_nav);
        nodata.setVisibility(View.GONE);
        initWidget();
        initAction();
        return view;
    }

    /**
     * Must run after onCreateView, because doSelect works on mCla; old fragments are removed first
     * so the class tab's fragment is added after them.
     */
    public void setup(Context context, FragmentManager fragmentManager, int contentId,
                      OnNavigationSelectListener onNavigationSelectListener) {

        mContext = context;
        mFragmentManager = fragmentManager;
        mContainerId = contentId;
        mOnNavigationSelectListener = onNavigationSelectListener;
        clearOldFragment();
        doSelect(mCla);
    }

    private void initWidget() {
        // Each button gets an icon, a label and a fragment class, and the delete button gets no
        // class.
        mCla.init(R.drawable.tab_icon_cla, R.string.main_class, Class2Fragment.class);
        mMes.init(R.drawable.tab_icon_mes, R.string.main_message, AllNoticeFragment2.class);
        mFind.init(R.drawable.tab_icon_rank, R.string.main_rank, RankFragment.class);

        mSet.init(R.drawable.tab_icon_me, R.string.main_me, SettingFragment.class);
        //删除
        mDelete.init(R.drawable.main_delete, R.string.delete_china, null);
    }

    public void showRedDot(boolean b) {
        // Guarded because the field is null until the view is bound; true shows the dot with 1 and
        // false clears it with 0.
        if (mMes != null) {
            if (b) {
                mMes.showRedDot(1);
            }
            else {
                mMes.showRedDot(0);
            }
        }
    }

	private void initAction() {
		mCla.setOnClickListener(this);
		mMes.setOnClickListener(this);
		mFind.setOnClickListener(this);
		mSet.setOnClickListener(this);

		mDelete.setOnClickListener(this);
	}

    public void deleteVisiBleAnimation() {
		Animation mButtonOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.button_out);
		mCla.startAnimation(mButtonOutAnimation);
		mMes.startAnimation(mButtonOutAnimation);
		mFind.startAnimation(mButtonOutAnimation);
		mSet.startAnimation(mButtonOutAnimation);

		Animation mButtonInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.button_in_top);
		mDelete.startAnimation(mButtonInAnimation);
		// 延时150毫秒后切换按钮的可见性
		mSet.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 150 ms after the animations start, so the four tabs animate out before
				// leaving the layout and the delete button appears.
				mCla.setVisibility(View.GONE);
				mMes.setVisibility(View.GONE);
				mFind.setVisibility(View.GONE);
				mSet.setVisibility(View.GONE);
				mDelete.setVisibility(View.VISIBLE);
			}
		}, 150);
	}

	/**
	 * 取消多选的动画
	 */
	public void deleteInvisibleAnimation() {
		Animation mButtonOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.button_out_top);
		mDelete.startAnimation(mButtonOutAnimation);

		Animation mButtonInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.button_in);
		mCla.startAnimation(mButtonInAnimation);
		mMes.startAnimation(mButtonInAnimation);
		mFind.startAnimation(mButtonInAnimation);
		mSet.startAnimation(mButtonInAnimation);
		// 延时150毫秒后切换按钮的可见性
		mDelete.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After the same 150 ms delay the delete button leaves the layout and the four
				// tabs are shown again.
				mDelete.setVisibility(View.GONE);
				mCla.setVisibility(View.VISIBLE);
				mMes.setVisibility(View.VISIBLE);
				mFind.setVisibility(View.VISIBLE);
				mSet.setVisibility(View.VISIBLE);
			}
		}, 150);
	}
	@Override
	@Instrumented
    public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v instanceof NavigationButton) {
            // The delete button never goes through doSelect and instead calls the message tab's
            // fragment, which must be an AllNoticeFragment2 already created by selecting that tab.
            if (v.getId() == R.id.nav_item_delete) {
                ((AllNoticeFragment2)mMes.getFragment()).deleteCheckNotice();
            }
            else {
                NavigationButton nav = (NavigationButton) v;
                doSelect(nav);
            }
		}
	}

	/**
	 * Example: with the class tab current, tapping the rank tab deselects class, selects rank,
	 * hides the class fragment and adds or shows the rank fragment, reports class to the
	 * last-select listener and rank to the select listener, and then makes rank current; tapping
	 * the current tab again returns at once with no transaction or callbacks.
	 */
	private void doSelect(NavigationButton newNavButton) {
		NavigationButton oldNavButton = null;
		if (mCurrentNavButton != null) {
			oldNavButton = mCurrentNavButton;
			if (oldNavButton == newNavButton) {
				return;
			}
			oldNavButton.setSelected(false);
		}
		newNavButton.setSelected(true);
		doTabChanged(oldNavButton, newNavButton);

		// On the first selection, coming from setup, there is no old button, so the last-select
		// listener receives null.
		onLastselect(oldNavButton);

		onSelect(newNavButton);

		mCurrentNavButton = newNavButton;

	}

	// fragment切换的核心方法
	// 当Y - N时，把Y隐藏，从缓存获取N，若没有，则添加。
	// 当null - N时，添加N
	private void doTabChanged(NavigationButton oldNavButton, NavigationButton newNavButton) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (oldNavButton != null && oldNavButton.getFragment() != null) {
			ft.hide(oldNavButton.getFragment());
		}
		if (newNavButton != null) {
			if (newNavButton.getFragment() == null) {
				// The first selection of a tab creates its fragment from the button's class name
				// and stores it on the button under the button's tag, so later selections only
				// show it.
				Fragment fragment = Fragment.instantiate(mContext, newNavButton.getClx().getName(), null);
				ft.add(mContainerId, fragment, newNavButton.getTag());
				newNavButton.setFragment(fragment);
			} else {
				ft.show(newNavButton.getFragment());
			}
		}
		ft.commit();
	}

    private void clearOldFragment() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        List<Fragment> fragments = mFragmentManager.getFragments();
        // Nothing is committed when the manager holds no fragments, and the loop skips this
        // fragment if it appears in the list.
        if (transaction == null || fragments == null || fragments.size() == 0) {
            return;
        }
        boolean doCommit = false;
        for (Fragment fragment : fragments) {
            if (fragment != this) {
                transaction.remove(fragment);
                doCommit = true;
            }
        }
        if (doCommit) {
            transaction.commit();
        }
    }

	private void onSelect(NavigationButton navigationButton) {
		if (mOnNavigationSelectListener != null) {
			mOnNavigationSelectListener.onSelect(navigationButton);
		}
	}

	/**
	 * 上一个选中
	 * 
	 * @param navigationButton
	 */
	private void onLastselect(NavigationButton navigationButton) {
		if (mOnNavigationLastSelectListener != null) {
			mOnNavigationLastSelectListener.onLastSelect(navigationButton);
		}
	}

	public interface OnNavigationSelectListener {
		void onSelect(NavigationButton navigationButton);
	}

	/**
	 * 上一个选中
	 */
	public interface OnNavigationLastSelectListener {
		void onLastSelect(NavigationButton navigationButton);
	}

	public interface OnNavigationReselectListener {
		void onReselect(NavigationButton navigationButton);
	}

	/**
	 * @param onLastNavigationSelectListener
	 *            the onLastNavigationSelectListener to set
	 */
	public void setOnNavigationLastSelectListener(OnNavigationLastSelectListener onLastNavigationSelectListener) {
		this.mOnNavigationLastSelectListener = onLastNavigationSelectListener;
	}
}
