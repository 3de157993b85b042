/*
 * Checks the offline queue that is flushed when connectivity returns. Each test writes unsynced
 * rows (isSyn 0) through BeanDao into the local database, then fakes a connectivity broadcast and
 * inspects the backend store. The first test also broadcasts with no active network, checks that
 * nothing reached the backend, and then restores the saved network. The rows covered are own
 * phrases, posts, work entries, classes and scores, plus queued deletions marked with lift flag d.
 */
package com.bralarex.vps.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralarex.vps.JobTest;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.MyworkDBBean;
import com.bralarex.vps.bean.PublishBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.WordsBean;
import com.bralarex.vps.dao.BeanDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Offline sync: when the network comes back, MyReceiver has SynUtil send the drafts and queued deletions. */
public class MyReceiverTest extends JobTest {

    /**
     * The Robolectric application, through which both the connectivity service and the broadcast
     * go.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The system's broadcast of a network change, with the network down or up. */
    private void networkChange(NetworkInfo network) {
        // The shadow's active network is set before broadcasting, so anything reading the active
        // network during delivery sees the new state. Passing null means being offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so it is idled to run the receiver before
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an unsynced work entry for class SX2601. In the tests, liftFlag a is used for new
     * entries and d for queued deletions.
     */
    private static MyworkDBBean work(String sendBatch, String stateType, String content, String liftFlag) {
        MyworkDBBean work = new MyworkDBBean();
        work.setSendBatch(sendBatch);
        work.setStateType(stateType);
        work.setContent(content);
        work.setClassCode("SX2601");
        work.setSendDate("2026-12-15");
        work.setLiftFlag(liftFlag);
        work.setIsSyn("0");
        work.setIsResend("2");
        return work;
    }

    /**
     * Builds an unsynced post with zero image size and order number. statusId and studentNumber
     * vary per test; the withdrawn post uses a piped id ending in its student number.
     */
    private static PublishBean post(String statusId, String sendBatch, String studentNumber) {
        PublishBean post = new PublishBean();
        post.setStatusId(statusId);
        post.setSendBatch(sendBatch);
        post.setStudentNumber(studentNumber);
        post.setClassCode("SX2601");
        post.setSendDate("2026-12-16");
        post.setOwnerName("王老师");
        post.setOrderNumber("0");
        post.setImageWidth("0");
        post.setImageHeight("0");
        post.setStatusType("0");
        post.setIsSyn("0");
        return post;
    }

    @Test
    public void theDraftsArePostedWhenTheNetworkComesBack() {
        login();
        WordsBean phrase = new WordsBean();
        phrase.setWordsId("2712");
        phrase.setContent("书写工整，继续加油！");
        phrase.setIsMy("1");
        phrase.setIsSyn("0");
        new BeanDao<WordsBean>(app, WordsBean.class).createOrUpdate(phrase);
        // The post and its work entry share a batch: the work's sendBatch is the post's p2603 with
        // a 0 in front.
        PublishBean post = post("s2603", "p2603", "");
        post.setContent("明天带好练习册");
        new BeanDao<PublishBean>(app, PublishBean.class).createOrUpdate(post);
        BeanDao<MyworkDBBean> works = new BeanDao<>(app, MyworkDBBean.class);
        works.createOrUpdate(work("0p2603", "0", "明天带好练习册", "a"));
        // A class row for SX2601 is stored, and the sent post later reports SX2601 as its
        // classCode.
        ClassBean cls = new ClassBean();
        cls.setClassBeanId("SX2601");
        cls.setClassCode("SX2601");
        cls.setClassName("初一数学提高班");
        new BeanDao<ClassBean>(app, ClassBean.class).createOrUpdate(cls);
        ScoreBean score = new ScoreBean();
        score.setScoreId("2813");
        score.setClassCode("SX2601");
        score.setStudentNumber("SX260101");
        score.setTestType("2");
        score.setTestDate("2026-12-01");
        score.setExamName("单元测验");
        score.setScore("88");
        score.setFullMark("100");
        score.setIsSyn("0");
        new BeanDao<ScoreBean>(app, ScoreBean.class).createOrUpdate(score);
        // A second work entry, stateType 1, goes with the score; its sendBatch is x followed by
        // the score id 2813.
        works.createOrUpdate(work("x2813", "1", "录入2026-12-01单元测验成绩\n平均分为88分(满分100分)", "a"));

        // The active network is saved before going offline so the second broadcast can restore it.
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        networkChange(null);
        // While offline, the phrase must not reach the backend.
        assertNull(backend.store().find("myPhrases", "wordsId", "2712"));

        networkChange(network);
        // The sync finishes later, so the test waits until both the score and the post exist
        // remotely before asserting on all three records.
        waitFor(() -> backend.store().find("scores", "scoreId", "2813") != null && backend.store().find("posts", "sendBatch", "p2603") != null);
        assertEquals("书写工整，继续加油！", backend.store().find("myPhrases", "wordsId", "2712").getString("content"));
        JSONObject sent = backend.store().find("posts", "sendBatch", "p2603");
        assertEquals("明天带好练习册", sent.getString("content"));
        assertEquals("SX2601", sent.getString("classCode"));
        assertEquals("88", backend.store().find("scores", "scoreId", "2813").getString("score"));
        // A success toast follows the sync.
        waitFor(() -> "发送成功".equals(lastToast()));
    }

    @Test
    public void aPhraseSentByTheSyncIsMarkedSynced() {
        login();
        WordsBean phrase = new WordsBean();
        phrase.setWordsId("2714");
        phrase.setContent("字迹清楚，步骤完整！");
        phrase.setIsMy("1");
        phrase.setIsSyn("0");
        BeanDao<WordsBean> words = new BeanDao<>(app, WordsBean.class);
        words.createOrUpdate(phrase);

        // Re-announcing the current network is enough to start a sync; no offline step comes
        // first.
        networkChange(((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo());
        waitFor(() -> backend.store().find("myPhrases", "wordsId", "2714") != null);
        // After the upload, the local row is rewritten with isSyn 1. query's result is cast to a
        // list of WordsBean to read it.
        waitFor(() -> "1".equals(((List<WordsBean>) words.query(Collections.singletonMap("wordsId", "2714"))).get(0).getIsSyn()));
    }

    @Test
    public void queuedDeletionsAreSentWhenTheNetworkComesBack() {
        login();
        // A remote post p2602 exists, so its queued deletion has something to remove.
        backend.store().add("posts", new JSONObject().fluentPut("sendBatch", "p2602").fluentPut("userId", "1001"));
        // The withdrawn post's statusId joins a number and a student number with a pipe. liftFlag
        // d queues the withdrawal.
        PublishBean withdrawn = post("2601|SX260101", "p2601", "SX260101");
        withdrawn.setLiftFlag("d");
        BeanDao<PublishBean> posts = new BeanDao<>(app, PublishBean.class);
        posts.createOrUpdate(withdrawn);
        BeanDao<MyworkDBBean> works = new BeanDao<>(app, MyworkDBBean.class);
        works.createOrUpdate(work("p2602", "0", "今天的课堂小测", "d"));

        networkChange(((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo());
        waitFor(() -> backend.store().find("posts", "sendBatch", "p2602") == null);
        // The remote post p2601 keeps one student, SX260102, after the withdrawal for SX260101.
        JSONArray students = backend.store().find("posts", "sendBatch", "p2601").getJSONArray("students");
        assertEquals(1, students.size());
        assertEquals("SX260102", students.get(0));
        // Once sent, the queued rows leave the local queues: queryPublish and queryMyworkbyD both
        // come back empty.
        waitFor(() -> posts.queryPublish().isEmpty() && works.queryMyworkbyD().isEmpty());
    }
}
