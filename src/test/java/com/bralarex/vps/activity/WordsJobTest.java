/*
 * Drives the phrase screens reached from the post editor. Each test logs in, opens PublishActivity
 * with type 1, taps the phrases entry and follows into WordsActivity. That activity's pager holds
 * the user's own phrases on page 0 and a sort page on page 1, which nests the system phrases
 * inside it. The tests pick a phrase into the post, collect a system phrase, drop an own one,
 * search both kinds, collect typed text, and check the sort page's title after a scroll. Results
 * are checked on screen and in the backend store's myPhrases records.
 */
package com.bralarex.vps.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.R;
import com.bralarex.vps.fragment.MyWordsFragment;
import com.bralarex.vps.fragment.WordAdviceFragment;
import com.bralarex.vps.fragment.WordSortFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Teaching phrases picked into a post, collected, dropped and searched. */
public class WordsJobTest extends ClassJobTest {

    /**
     * Every test starts here. Login comes first, and the start bundle carries type 1 for the
     * editor.
     */
    private PublishActivity publish() {
        login();
        Bundle b = new Bundle();
        b.putInt("type", 1);
        return start(PublishActivity.class, b);
    }

    /**
     * Returns the first fragment that is an instance of type, so subclasses match too. With no
     * match it fails with an AssertionError carrying the wanted class's simple name, so a missing
     * page shows by name rather than as a later NullPointerException.
     */
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static ListView list(Fragment f) {
        // Every phrase fragment here keeps its list under the id lv. getView is null until the
        // fragment's view exists, so this is only called once the activity is up.
        return f.getView().findViewById(R.id.lv);
    }

    @Test
    public void myPhraseGoesIntoThePost() {
        PublishActivity publish = publish();
        publish.findViewById(R.id.words_tv).performClick();
        WordsActivity words = follow(publish);
        ListView mine = list(fragment(words.getSupportFragmentManager().getFragments(), MyWordsFragment.class));
        // The list fills after loading, so the test waits for exactly one own phrase before
        // clicking row 0.
        waitFor(() -> rows(mine) == 1);
        mine.performItemClick(null, 0, 0);
        // Hands the chosen phrase back to the editor, whose content field is then read.
        giveBack(publish, words);
        assertEquals("进步很大，继续加油！", ((EditText) publish.findViewById(R.id.content_et)).getText().toString());
    }

    @Test
    public void systemPhraseIsCollectedAndMyPhraseDropped() {
        PublishActivity publish = publish();
        publish.findViewById(R.id.words_tv).performClick();
        WordsActivity words = follow(publish);
        ((ViewPager) words.findViewById(R.id.vp)).setCurrentItem(1);
        // Page 1's advice list lives in the sort fragment's child fragment manager, not the
        // activity's, so two lookups are chained.
        WordSortFragment sort = fragment(words.getSupportFragmentManager().getFragments(), WordSortFragment.class);
        ListView advice = list(fragment(sort.getChildFragmentManager().getFragments(), WordAdviceFragment.class));
        waitFor(() -> rows(advice) == 1);
        // Clicking the row's checkbox collects the system phrase. The toast confirms it, and the
        // store record keyed by generalId holds its text.
        clickInRow(advice, 0, R.id.checkbox);
        waitFor(() -> "已收藏成功".equals(lastToast()));
        JSONObject collected = backend.store().find("myPhrases", "generalId", "2701");
        assertEquals("上课认真听讲，积极回答问题。", collected.getString("content"));

        ((ViewPager) words.findViewById(R.id.vp)).setCurrentItem(0);
        ListView mine = list(fragment(words.getSupportFragmentManager().getFragments(), MyWordsFragment.class));
        // Back on page 0, the own list has two rows: the phrase collected just now plus the one
        // already there.
        waitFor(() -> rows(mine) == 2);
        // Clicking the checkbox on row 1 drops that own phrase. The list shrinks to one, and the
        // store no longer has wordsId 2711.
        clickInRow(mine, 1, R.id.checkbox);
        waitFor(() -> rows(mine) == 1);
        assertNull(backend.store().find("myPhrases", "wordsId", "2711"));
    }

    @Test
    public void phrasesAreFoundBySearch() {
        PublishActivity publish = publish();
        publish.findViewById(R.id.words_tv).performClick();
        WordsActivity words = follow(publish);
        ((ViewPager) words.findViewById(R.id.vp)).setCurrentItem(1);
        WordSortFragment sort = fragment(words.getSupportFragmentManager().getFragments(), WordSortFragment.class);
        // Waiting on the advice list makes sure the system phrases have loaded before they are
        // searched.
        waitFor(() -> rows(list(fragment(sort.getChildFragmentManager().getFragments(), WordAdviceFragment.class))) == 1);
        // From page 1 the right icon opens the system-phrase search; from page 0 it opens the
        // own-phrase search.
        words.findViewById(R.id.right_icon_rv).performClick();
        WordsSySSearchActivity sysSearch = follow(words);
        ((EditText) sysSearch.findViewById(R.id.search_et)).setText("作业");
        // Setting the text alone filters the list, with no search button pressed, and one system
        // phrase matches.
        assertEquals(1, rows(sysSearch.findViewById(R.id.lv)));

        // A fresh WordsActivity is reached from the editor, and the own list on page 0 is used.
        publish.findViewById(R.id.words_tv).performClick();
        words = follow(publish);
        ListView mine = list(fragment(words.getSupportFragmentManager().getFragments(), MyWordsFragment.class));
        waitFor(() -> rows(mine) == 1);
        words.findViewById(R.id.right_icon_rv).performClick();
        WordsSearchActivity search = follow(words);
        ((EditText) search.findViewById(R.id.search_et)).setText("没有的");
        // A term with no match gives a toast rather than only an empty list.
        assertEquals("暂无此话术", lastToast());
        ((EditText) search.findViewById(R.id.search_et)).setText("加油");
        ListView found = search.findViewById(R.id.lv);
        assertEquals(1, rows(found));
        found.performItemClick(null, 0, 0);
        // onResume is called by hand so the editor picks up the phrase chosen on the search
        // screen.
        publish.onResume();
        assertEquals("进步很大，继续加油！", ((EditText) publish.findViewById(R.id.content_et)).getText().toString());
    }

    @Test
    public void typedTextIsCollectedOnce() {
        PublishActivity publish = publish();
        // Collecting with an empty text field only shows a prompt toast.
        CheckBox collect = publish.findViewById(R.id.collection_ck);
        collect.performClick();
        assertEquals("请您输入话术", lastToast());
        ((EditText) publish.findViewById(R.id.content_et)).setText("进步很大，继续加油！");
        collect.performClick();
        // Text equal to an existing own phrase is not stored twice; the toast says it is already
        // collected.
        waitFor(() -> "该条自定义话书库已经被收藏!".equals(lastToast()));
        ((EditText) publish.findViewById(R.id.content_et)).setText("书写越来越工整");
        collect.performClick();
        // New text is collected, and a myPhrases record with that content appears.
        waitFor(() -> "收藏话术".equals(lastToast()));
        assertNotNull(backend.store().find("myPhrases", "content", "书写越来越工整"));
    }

    @Test
    public void theSortPageKeepsItsTitleWhileThePagerSettles() {
        PublishActivity publish = publish();
        publish.findViewById(R.id.words_tv).performClick();
        WordsActivity words = follow(publish);
        ViewPager pager = words.findViewById(R.id.vp);
        pager.setCurrentItem(1);
        // Steps the pager's scroll by hand. Each pass advances the shadow clock by 10 ms and calls
        // computeScroll. The loop stops once scrollX reaches the page width, or after 50 passes
        // (500 ms of simulated time).
        for (int i = 0; i < 50 && pager.getScrollX() < pager.getWidth(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            pager.computeScroll();
        }
        // Once settled on page 1, the title is the sort page's, and the right icon opens the
        // system-phrase search.
        assertEquals("分类查找", ((TextView) words.findViewById(R.id.title_mid_text_tv)).getText().toString());
        words.findViewById(R.id.right_icon_rv).performClick();
        assertEquals(WordsSySSearchActivity.class, follow(words).getClass());
    }
}
