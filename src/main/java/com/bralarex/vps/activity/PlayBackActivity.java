/*
 * Reuses LiveShowActivity's WebView screen, using the lesson name as the title and the replay
 * address as the url. Both are read from the serialized room in the extras each time they are
 * asked for.
 */
package com.bralarex.vps.activity;

import com.bralarex.vps.bean.BuKaRoomBean;

/**
 * 课时回放：在网页中播放课时（"bukaRoom"）的回放地址 h5_replay_url。
 */
public class PlayBackActivity extends LiveShowActivity {

    private BuKaRoomBean getRoom() {
        return (BuKaRoomBean) receiveBundle.getSerializable("bukaRoom");
    }

    @Override
    protected String getPageTitle() {
        return getRoom().getLesson_name();
    }

    @Override
    protected String getPageUrl() {
        return getRoom().getH5_replay_url();
    }
}
