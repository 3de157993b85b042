/*
 * Hosts a two-page pager of word-script lists, with an icon tab strip above it and a title bar
 * whose search icon opens a search screen. onCreate sets the layout, then builds the title bar,
 * then wires the adapter and the tab strip, and only after that adds the page listener to the
 * strip. The inner adapter reads the activity's mTitle and mIcon arrays, so the page count, the
 * tab labels and the tab icons all come from those shared arrays. Returning to the first page
 * rebuilds the title bar, and every page change resets its middle title from mBarTitles.
 */
package com.bralarex.vps.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.bralarex.vps.BaseActivity;
import com.bralarex.vps.R;
import com.bralarex.vps.fragment.MyWordsFragment;
import com.bralarex.vps.fragment.WordSortFragment;
import com.bralarex.vps.ui.CommonTitleBar;
import com.bralarex.vps.ui.PagerSlidingTabStripImage;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 我的话术
 */
public class WordsActivity extends BaseActivity {

    /**
     * Assigned from R.id.tab by WordsActivity$$ViewBinder and cleared on unbind; initData and
     * initAciton both dereference it.
     */
    @Bind(R.id.tab)
    PagerSlidingTabStripImage mTab;
    @Bind(R.id.vp)
    ViewPager mVp;
    /**
     * Replaced by a new bar each time initTitle or initSysTitle runs; onPageSelected writes the
     * middle title on whichever bar this currently holds.
     */
    private CommonTitleBar mTitleBar;

    /**
     * Tab labels. Their length is the page count, so mBarTitles and mIcon are indexed by the same
     * positions and need the same two entries.
     */
    private String[] mTitle = {"我的话术", "分类查找"};
    /**
     * Middle-title texts picked by page position in onPageSelected; index 0 is also the starting
     * title in both title builders.
     */
    private String[] mBarTitles = {"话术库", "分类查找"};

    /**
     * Unselected tab icons, returned per page by MyAdapter.getPageIconResId, so there must be one
     * entry for each page or that lookup throws.
     */
    public static int[] mIcon = new int[]{
            R.drawable.mywords_noselector,
            R.drawable.syswords_noselector
    };

    /**
     * Selected-state counterparts of mIcon, in the same page order.
     */
    public static int[] mIconSelect = new int[]{
            R.drawable.mywords_selector,
            R.drawable.syswords_selector};

    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_words);
        // The title bar comes first, then the adapter and tab strip, then the page listener, which
        // goes on the strip after setViewPager has attached the strip to mVp.
        initTitle();
        initData();
        initAciton();


    }

    private void initAciton() {
        // Registered on the tab strip, not directly on mVp; initData has already attached the
        // strip to the pager.
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Position is 0 or 1 here, matching the length of mBarTitles.
            @Override
            public void onPageSelected(int position) {
                // Page 0 gets its own title bar back; page 1's is built by WordSortFragment.
                if (position == 0) {
                    initTitle();
                }
                //标题栏变化
                mTitleBar.setMidTitle(mBarTitles[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        // The adapter is set on mVp before the strip is attached, so the pager already has its two
        // pages when setViewPager runs.
        myAdapter = new MyAdapter(getSupportFragmentManager(), this);
        mVp.setAdapter(myAdapter);
        mTab.setViewPager(mVp);
        // getDimension gives pixels as a float and the int cast drops the fraction, so for example
        // 15.75 px becomes 15.
        mTab.setTextSize((int) getResources().getDimension(R.dimen.mTab));
        mTab.setTextColorResource(R.color.black);
        mTab.setTabBackground(R.drawable.tab_bg);
        // Runs after the size, colour and background setters, with index 0, the page the pager
        // starts on.
        mTab.updateTabStyles(0);


    }

    /**
     * Builds a fresh title bar. The back text returns RESULT_OK and leaves. The search icon copies
     * the incoming "classBean" into the outgoing bundle, opens WordsSearchActivity and leaves. The
     * title is always mBarTitles[0], which is why onPageSelected can call this for page 0.
     */
    public void initTitle() {
        mTitleBar = new CommonTitleBar(this).setMidTitle(mBarTitles[0])
                .setLeftText("返回")
                .setLeftTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        setResult(RESULT_OK);
                        pullOutActivity();
                    }
                }).setRightIcon(R.drawable.search)
                .setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // WordsSearchActivity's right-hand text forwards this value again when it
                        // reopens WordsActivity, so it survives the round trip.
                        sendBundle.putParcelable("classBean", receiveBundle.getParcelable("classBean"));
                        pullInActivity(WordsSearchActivity.class);
                        pullOutActivity();
                    }
                });
    }

    /**
     * Same bar as initTitle, except that the search icon opens WordsSySSearchActivity. The
     * starting middle title is also mBarTitles[0].
     */
    public void initSysTitle() {
        mTitleBar = new CommonTitleBar(this).setMidTitle(mBarTitles[0])
                .setLeftText("返回")
                .setLeftTextOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        setResult(RESULT_OK);
                        pullOutActivity();
                    }
                }).setRightIcon(R.drawable.search)
                .setRightIconOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        sendBundle.putParcelable("classBean", receiveBundle.getParcelable("classBean"));
                        pullInActivity(WordsSySSearchActivity.class);
                        pullOutActivity();
                    }
                });

    }


    /**
     * Supplies the two page fragments and, through IconTabProvider, each page's icon for the tab
     * strip. As a FragmentStatePagerAdapter it can drop pages and ask for them again, so getItem
     * creates a new instance on every call.
     */
    public class MyAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStripImage.IconTabProvider {

        private Context context;

        @Override
        public int getCount() {
            // Two pages, one per mTitle entry; getPageTitle and getPageIconResId index by the same
            // positions.
            return mTitle.length;

        }

        public MyAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            // Page 0 is MyWordsFragment and page 1 is WordSortFragment. Any other position yields
            // null, and a count of 2 means the pager never asks for one.
            if (position == 0) {
                // Fragment.instantiate creates the fragment from its class name without an
                // arguments bundle.
                fragment = Fragment.instantiate(context, MyWordsFragment.class.getName());

            } else if (1 == position) {
                fragment = Fragment.instantiate(context, WordSortFragment.class.getName());
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // Same index as getItem; a position of 2 or more would throw.
            return mTitle[i];
        }

        @Override
        public int getPageIconResId(int index) {
            // Returns the unselected icon for the page.
            return mIcon[index];
        }
    }


}
