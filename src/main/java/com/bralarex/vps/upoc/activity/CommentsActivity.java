/*
 * Shows the comments for one video in a single CommentsFragment hosted in frame_content. The
 * comment and praise counts and an optional title are taken from the launching intent. The list
 * position passed in is handed back when the user leaves: if the fragment reports isStart, the
 * title-bar back button and the hardware back key both return RESULT_OK with that position and the
 * fragment's current comment size.
 */
package com.bralarex.vps.upoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlenix.views.CommonTitleBar;
import com.bralarex.vps.R;
import com.bralarex.vps.upoc.fragment.CommentsFragment;
import com.bralarex.vps.upoc.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 视频评论
 */
public class CommentsActivity extends BaseActivity implements View.OnClickListener {
    public static final String INTENT_INT_INDEX = "intent_int_index";
    private Context mContext;
    private FragmentTransaction fragmentTransaction;
    private FrameLayout frame_content;
    private TextView comments_count, praise_count;
    private CommentsFragment cFragment;

    private CommonTitleBar commonTitleBar;
    private int showIndex = 0;
    private String commentsCount;
    private String praisedCount;
    private int dataPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_two);
        mContext = this;
        commentsCount = getIntent().getStringExtra("commentsCount");
        praisedCount = getIntent().getStringExtra("praisedCount");

        initViews();
        initData();

        // The title view is shown only when a title extra was passed.
        TextView titleTextView = (TextView) findViewById(R.id.title);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }
    }

    @Override
    protected void onResume() {
        // Records an analytics event on every resume.
        Utils.CustomEvent(context, "TheCommandListOfSubscribeResources");
        super.onResume();
    }

    private void initViews() {
        setScorl2back(false);
        frame_content = (FrameLayout) findViewById(R.id.frame_content);
        comments_count = (TextView) findViewById(R.id.comments_count);
        praise_count = (TextView) findViewById(R.id.praise_count);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("评论");
        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The result is set only once the fragment has started; otherwise the caller
                // receives no data.
                if (cFragment != null && cFragment.isStart) {
                    Intent intent = new Intent();
                    intent.putExtra("position", dataPosition);
                    intent.putExtra("size", cFragment.getCommentSize());
                    setResult(RESULT_OK, intent);
                }
                onBackPressed();
            }
        });

    }

    private void initData() {
        // Echoed back unchanged in the result so that the caller can find which row to update.
        dataPosition = getIntent().getIntExtra("position", 0);
        showIndex = getIntent().getIntExtra("index", 0);

            Bundle bundle = new Bundle();
            // The isDyData flag is passed to the fragment as an argument.
            bundle.putBoolean("isDyData", true);
            // Reuses a fragment already attached to the container, for example after the activity
            // is recreated, so that it is not added a second time.
            cFragment = (CommentsFragment) getSupportFragmentManager().findFragmentById(R.id.frame_content);
            if (cFragment == null) {
                cFragment = new CommentsFragment();
                cFragment.setArguments(bundle);
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.frame_content, cFragment).commit();
            }

        // The counts are shown exactly as received; a missing extra is concatenated as "null".
        comments_count.setText("评论 " + commentsCount);
        praise_count.setText("赞 " + praisedCount);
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
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed here: it sets the same result as the title-bar button
        // when the fragment has started, then finishes.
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

    /**
     * Replaces the whole label text, so callers must include any prefix themselves.
     */
    public void setCommentsCount(String count) {
        comments_count.setText(count);
    }

}
