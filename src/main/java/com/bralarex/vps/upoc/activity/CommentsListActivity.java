/*
 * Shows a video's comments in a ViewPager tied to a tab strip. The adapter reports one page, a
 * CommentsFragment that is given the class code and its page index. Tab titles are built from the
 * comment and praise counts in the intent, or are bare labels when a title extra is given. The
 * created fragment is kept in cFragment so that the title-bar back button and the back key can
 * return RESULT_OK with the caller's list position and the current comment size, once the fragment
 * reports isStart.
 */
package com.bralarex.vps.upoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlenix.views.CommonTitleBar;
import com.bralarex.vps.R;
import com.bralarex.vps.ui.PagerSlidingTabStrip4;
import com.bralarex.vps.upoc.fragment.CommentsFragment;
import com.bralarex.vps.upoc.fragment.PraiseFragment;
import com.bralarex.vps.upoc.fragment.base.IndicatorViewPager;
import com.bralarex.vps.upoc.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 视频评论
 */
public class CommentsListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String INTENT_INT_INDEX = "intent_int_index";
    private Context mContext;

    public PagerSlidingTabStrip4 tabStrip;


    private CommonTitleBar commonTitleBar;
    private CommentsFragment cFragment;
    private PraiseFragment pFragment;
    /**
     * Indexed by page position in getPageTitle, so it must have at least as many entries as
     * getCount returns.
     */
    private String[] TITLES;
    private int showIndex = 0;
    private String commentsCount;
    private String praisedCount;
    private int dataPosition;
    private String from;

    private ViewPager viewpage_content;
    private IndicatorViewPager indicatorViewPager;
    private String classCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        mContext = this;
        commentsCount = getIntent().getStringExtra("commentsCount");
        praisedCount = getIntent().getStringExtra("praisedCount");
        classCode = getIntent().getStringExtra("classCode");
        // Titles embed the counts from the intent; for example, 5 comments and 3 praises give "评论
        // 5" and "赞 3".
        TITLES = new String[]{"评论 " + commentsCount, "赞 " + praisedCount};
        String title = getIntent().getStringExtra("title");
        TextView titleTextView = (TextView) findViewById(R.id.title);
        if(title != null) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
            // With a title extra present, the tabs drop the counts.
            TITLES = new String[]{"评论 ", "赞 "};
        }

        initViews();
        initData();

    }

    private void initViews() {
        setScorl2back(false);
        tabStrip = (PagerSlidingTabStrip4) findViewById(R.id.tabs);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The result is set only when the comments fragment exists and has started;
                // otherwise the caller gets no data back.
                if (cFragment != null && cFragment.isStart) {
                    Intent intent = new Intent();
                    intent.putExtra("position", dataPosition);
                    intent.putExtra("size", cFragment.getCommentSize());
                    setResult(RESULT_OK, intent);
                }
                onBackPressed();
            }
        });
        viewpage_content = (ViewPager) findViewById(R.id.viewpage_content);
        // Keeps one page on each side of the current one alive.
        viewpage_content.setOffscreenPageLimit(1);
        // The adapter must be set before the tab strip is bound below, because the strip reads the
        // pager's pages and titles.
        indicatorViewPager = new IndicatorViewPager(null, viewpage_content);
        indicatorViewPager.setAdapter(new CommentsListActivity.FoundFAdapter(getSupportFragmentManager()));
        viewpage_content.setOnPageChangeListener(this);
        tabStrip.setViewPager(viewpage_content);
        Utils.setTabStrip(tabStrip, context);
    }

    private void initData() {
        dataPosition = getIntent().getIntExtra("position", 0);
        showIndex = getIntent().getIntExtra("index", 0);
        from = getIntent().getStringExtra("sourceattr");
        // With a page count of 1, ViewPager clamps any index to the single page.
        viewpage_content.setCurrentItem(showIndex);
    }

    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        super.onNetSuccess(requestId, response, transmitObject);
    }

    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        super.onNetErr(requestId, err, transmitObject);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    private class FoundFAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public FoundFAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Only the comments page is exposed, so the pager asks only for position 0.
            return 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat existing pages as removed whenever the data set
            // changes, so they are recreated.
            return FragmentPagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // No custom tab view is built; the given view is returned as is.
            return convertView;
        }

        /**
         * Each call for position 0 builds a new CommentsFragment with the page index and class
         * code, and stores it in cFragment so that the back handlers read its comment size.
         */
        @Override
        public Fragment getFragmentForPage(int position) {
            Bundle args = new Bundle();
            args.putInt(INTENT_INT_INDEX, position);
            args.putString("classCode", classCode);
            Fragment fragment = null;
            if (position == 0) {
                Utils.CustomEvent(context, "TheCommandListOfClassResources");
                cFragment = new CommentsFragment();
                cFragment.setArguments(args);
                fragment = cFragment;
            } else {
                fragment = cFragment;
            }
            return fragment;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed. It sets the same result as the title-bar button when
        // the fragment has started, then finishes the activity.
        if (keyCode == event.KEYCODE_BACK) {
            if (cFragment != null && cFragment.isStart) {
                Intent intent = new Intent();
                intent.putExtra("position", dataPosition);
                intent.putExtra("size", cFragment.getCommentSize());
                setResult(RESULT_OK, intent);
                finish();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
