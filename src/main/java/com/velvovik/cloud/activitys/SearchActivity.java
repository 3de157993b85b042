/*
 * Searches files, discussion messages and members for a keyword, and shows the hits either on a
 * combined page or as one full list for a single type. With no "search_type" extra it runs in
 * combined mode. In that mode search() starts up to three requests at once, and each bind method
 * appends its own section to a linear layout as its result arrives: a header, up to three rows, an
 * optional "more" footer and a separator. A footer opens a new instance of this activity with the
 * type set, and that instance fills a ListView instead. Tapping a member or a message opens
 * MainViewActivity directly. Tapping a file first starts a permission check, and onReceivedData
 * decides whether to open the file.
 */
package com.velvovik.cloud.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.ChatSearchAdapter;
import com.velvovik.cloud.adapter.FileListAdapter;
import com.velvovik.cloud.adapter.MemberListAdapter;
import com.velvovik.cloud.data.RedirectData;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.cloud.views.SearchViewCreater;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.Condition;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.imageutils.ImageFetcher;
import com.velvovik.library.net.ChatDataManager;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * The activity itself is the DataListener for the file-permission request started by a tap;
 * file-search results go to the separate listener field instead.
 */
public class SearchActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener,
        HttpEngine.DataListener, View.OnClickListener {

    private static final String EXTRA_SEARCH_TYPE = "search_type";

    /**
     * Values for the search_type extra, where -1 (no extra) means the combined page. They also
     * decide which requests search() starts.
     */
    private static final int SEARCH_TYPE_FILE = 0;
    private static final int SEARCH_TYPE_DISCUSS = 1;
    private static final int SEARCH_TYPE_MEMBER = 2;

    private static final int INIT_LIMIT_SIZE = 3;// 全局搜索每个类型显示的数量
    /**
     * Row limit for the message and member queries in single-type mode. The combined page asks for
     * INIT_LIMIT_SIZE + 1 instead, so one extra row shows whether a footer is needed.
     */
    private static final int MORE_LIMIT_SIZE = 100;

    private EditText mEditText;
    private ListView mLv_AllList;
    private FileListAdapter mFileListAdapter;
    private ChatSearchAdapter mChatSearchAdapter;
    private MemberListAdapter mMemberListAdapter;
    private static final String EXTRA_SEARCH_KEY_WORD = "keyword";

    /**
     * Read from the intent in onCreate and copied into every footer intent, so a follow-up search
     * runs against the same org and mount.
     */
    private int mOrgId, mMountId;
    private int mEntId;
    /**
     * -1 selects the combined layout; otherwise it holds one of the SEARCH_TYPE constants. It is
     * set once in onCreate, and every bind method branches on it.
     */
    private int mSearchType;
    private String mKeyWord;

    /**
     * Handles to the running requests, kept so that cancelSearches() and onDestroy() can cancel
     * them. Each new search overwrites them.
     */
    private AsyncTask mSearchFileTask;
    private AsyncTask mSearchMembersTask;
    private AsyncTask mSearchDiscussTask;
    /**
     * Permission check started by tapping a file. It is handed to the loading dialog and cancelled
     * in onDestroy.
     */
    private AsyncTask mFileExistTask;

    private TextView mTv_Empty;
    private LinearLayout mContentLl;
    private SearchViewCreater mSearchViewCreater;

    private ImageFetcher mImageFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();

        // Thumbnails are decoded at the list icon size and cached under the ".thumbnail/" path,
        // with default images for rows that have none.
        mImageFetcher = new ImageFetcher(this, getResources().getDimensionPixelSize(R.dimen.list_item_image_size));
        String path=".thumbnail/";
        mImageFetcher.addImageCache(this, path);
        mImageFetcher.setDefaultSourceId(R.drawable.ic_ai, R.drawable.ic_psd, R.drawable.ic_img);

        Intent intent = getIntent();
        mMountId = intent.getIntExtra("mount_id", 0);
        mOrgId = intent.getIntExtra("org_id", 0);
        // The enterprise id is derived from the org id and handed on to SearchViewCreater and
        // MemberListAdapter.
        mEntId = CompareMananger.getEntIdFromOrgId(mOrgId);
        mSearchType = intent.getIntExtra(EXTRA_SEARCH_TYPE, -1);
        mKeyWord = intent.getStringExtra(EXTRA_SEARCH_KEY_WORD);

        // setUpView must run before search(), because search() writes to mTv_Empty and, in
        // combined mode, clears mContentLl.
        setUpView();

        // Only a single-type launch, which comes from a footer, searches at once with the passed
        // keyword. The combined page waits for the user to submit text.
        if (mSearchType > -1) {
            search(mKeyWord);
            mEditText.setText(mKeyWord);
        }
    }

    private void setUpView() {
        // The layout is chosen once from mSearchType, and only the matching container is looked
        // up. In combined mode mLv_AllList stays null; in single mode mContentLl stays null.
        if (mSearchType == -1) {
            setContentView(R.layout.search_all_layout);
            mContentLl = (LinearLayout) findViewById(R.id.content_ll);
        } else {
            setContentView(R.layout.search_single_layout);
            mLv_AllList = (ListView) findViewById(R.id.list);
        }

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.search_edit_layout);
        // The search field lives in the action bar's custom view, so it is looked up there rather
        // than in the content layout.
        mEditText = (EditText) getSupportActionBar().getCustomView().findViewById(R.id.search_stick_edit);
        mEditText.setOnKeyListener(mEnterKeyListener);
        mEditText.setOnEditorActionListener(mSearchListener);

        mTv_Empty = (TextView) findViewById(R.id.empty);

        // Created with the launch keyword, which is null on the combined page; search() updates it
        // through setKeyWord before any rows are built.
        mSearchViewCreater = new SearchViewCreater(mOrgId, mKeyWord, mEntId);
    }

    /**
     * Shows file-search results, and a null list leaves the screen untouched, including the
     * loading text. On the combined page the full result list arrives and only the first
     * INIT_LIMIT_SIZE rows are shown: with 10 hits, rows 0 to 2 appear, and because 10 > 3 a
     * footer is added. In single mode the whole list goes into a FileListAdapter that is created
     * once and refilled on later searches.
     */
    private void bindFileListVieW(ArrayList<FileData> list) {
        if (list != null) {
            refreshEmptyView();
            ArrayList<FileData> newListData = new ArrayList<FileData>();

            if (mSearchType == -1) {
                int size = list.size();
                // An empty result adds no section at all, not even a header.
                if (size == 0) {
                    return;
                }

                int max = Math.min(size, INIT_LIMIT_SIZE);
                for (int i = 0; i < max; i++) {
                    newListData.add(list.get(i));
                }

                boolean hasFooter = false;

                if (size > INIT_LIMIT_SIZE) {
                    hasFooter = true;
                }

                // Views are appended in the order header, items, optional footer, separator. The
                // item rows pass 0 here, 1 for messages and 2 for members, the same numbers as the
                // SEARCH_TYPE constants.
                View headerView = mSearchViewCreater.create(this, 3, 0, getString(R.string.title_file), mImageFetcher);
                mContentLl.addView(headerView);
                for (int i = 0; i < newListData.size(); i++) {
                    View view = mSearchViewCreater.create(this, 0, i, list.get(i), mImageFetcher);
                    // Taps on these rows go to onClick(View), which dispatches on the view's tag.
                    view.setOnClickListener(this);
                    mContentLl.addView(view);
                }

                if (hasFooter) {
                    View footerView = mSearchViewCreater.create(this, 4, 0, String.format(getString(R.string.search_more), getString(R.string.title_file)), null);
                    mContentLl.addView(footerView);

                    footerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            // Opens another SearchActivity in single-file mode; its onCreate runs
                            // the search at once with the current keyword.
                            Intent intent = new Intent(SearchActivity.this, SearchActivity.class);
                            intent.putExtra(EXTRA_SEARCH_KEY_WORD, mKeyWord);
                            intent.putExtra("org_id", mOrgId);
                            intent.putExtra("mount_id", mMountId);
                            intent.putExtra(EXTRA_SEARCH_TYPE, SEARCH_TYPE_FILE);
                            SearchActivity.this.startActivity(intent);
                        }
                    });
                }

                View separate = LayoutInflater.from(this).inflate(R.layout.separate_item, null);
                mContentLl.addView(separate);
            } else {
                newListData = list;
                // Keeps a second header from being added when a later search rebinds the same
                // list.
                if (mLv_AllList.getHeaderViewsCount() == 0) {
                    View headView = getLayoutInflater().inflate(R.layout.search_header, null);
                    TextView name = (TextView) headView.findViewById(R.id.search_header_type_name);
                    name.setText(R.string.title_file);
                    mLv_AllList.addHeaderView(headView);
                }

                if (mFileListAdapter == null) {
                    mFileListAdapter = new FileListAdapter(this, newListData, mLv_AllList, mImageFetcher, null);
                    mLv_AllList.setAdapter(mFileListAdapter);
                } else {
                    mFileListAdapter.setList(newListData);
                    mFileListAdapter.notifyDataSetChanged();
                }

                mLv_AllList.setOnItemClickListener(this);
            }
        }
    }

    /**
     * Unlike the file search, the message query is already capped in search() at INIT_LIMIT_SIZE +
     * 1 rows on the combined page, so a fourth row serves only to signal that more results exist.
     */
    private void bindChatList(ArrayList<ChatMessageData> list) {
        if (list != null) {
            refreshEmptyView();

            if (mSearchType == -1) {
                int size = list.size();
                if (size == 0) {
                    return;
                }

                boolean hasFooter = false;
                // Example: if 4 rows come back, the fourth is removed and three are shown plus a
                // footer. With 3 or fewer rows, no footer is added.
                if (size == INIT_LIMIT_SIZE + 1) {
                    list.remove(INIT_LIMIT_SIZE);
                    hasFooter = true;
                }

                View headerView = mSearchViewCreater.create(this, 3, 1, getString(R.string.title_discuss), null);
                mContentLl.addView(headerView);
                for (int i = 0; i < list.size(); i++) {
                    View view = mSearchViewCreater.create(this, 1, i, list.get(i), null);
                    view.setOnClickListener(this);
                    mContentLl.addView(view);
                }

                if (hasFooter) {
                    View footerView = mSearchViewCreater.create(this, 4, 1, String.format(getString(R.string.search_more), getString(R.string.title_discuss)), null);
                    mContentLl.addView(footerView);

                    footerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            Intent intent = new Intent(SearchActivity.this, SearchActivity.class);
                            intent.putExtra(EXTRA_SEARCH_KEY_WORD, mKeyWord);
                            intent.putExtra("org_id", mOrgId);
                            intent.putExtra("mount_id", mMountId);
                            intent.putExtra(EXTRA_SEARCH_TYPE, SEARCH_TYPE_DISCUSS);
                            SearchActivity.this.startActivity(intent);
                        }
                    });
                }

                View separate = LayoutInflater.from(this).inflate(R.layout.separate_item, null);
                mContentLl.addView(separate);
            } else {
                if (mLv_AllList.getHeaderViewsCount() == 0) {
                    View headView = getLayoutInflater().inflate(R.layout.search_header, null);
                    TextView name = (TextView) headView.findViewById(R.id.search_header_type_name);
                    name.setText(R.string.title_discuss);
                    mLv_AllList.addHeaderView(headView);
                }

                if (mChatSearchAdapter == null) {
                    // The adapter receives the org id and keyword only when it is created; later
                    // searches change just its list.
                    mChatSearchAdapter = new ChatSearchAdapter(list, this, mOrgId, mKeyWord);
                    mLv_AllList.setAdapter(mChatSearchAdapter);
                } else {
                    mChatSearchAdapter.setList(list);
                    mChatSearchAdapter.notifyDataSetChanged();
                }

                mLv_AllList.setOnItemClickListener(this);
            }
        }
    }

    /**
     * Follows the same pattern as bindChatList, but for members; on the combined page this section
     * ends without a separator row.
     */
    private void bindMemberList(ArrayList<GroupAndMemberData> list) {
        if (list != null) {
            refreshEmptyView();
            if (mSearchType == -1) {
                int size = list.size();
                if (size == 0) {
                    return;
                }

                boolean hasFooter = false;
                if (size == INIT_LIMIT_SIZE + 1) {
                    list.remove(INIT_LIMIT_SIZE);
                    hasFooter = true;
                }

                View headerView = mSearchViewCreater.create(this, 3, 2, getString(R.string.title_member), null);
                mContentLl.addView(headerView);
                for (int i = 0; i < list.size(); i++) {
                    View view = mSearchViewCreater.create(this, 2, i, list.get(i), null);
                    view.setOnClickListener(this);
                    mContentLl.addView(view);
                }
                if (hasFooter) {
                    View footerView = mSearchViewCreater.create(this, 4, 2, String.format(getString(R.string.search_more), getString(R.string.title_member)), null);
                    mContentLl.addView(footerView);
                    footerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            Intent intent = new Intent(SearchActivity.this, SearchActivity.class);
                            intent.putExtra(EXTRA_SEARCH_KEY_WORD, mKeyWord);
                            intent.putExtra("org_id", mOrgId);
                            intent.putExtra("mount_id", mMountId);
                            intent.putExtra(EXTRA_SEARCH_TYPE, SEARCH_TYPE_MEMBER);
                            SearchActivity.this.startActivity(intent);
                        }
                    });
                }
            } else {
                if (mLv_AllList.getHeaderViewsCount() == 0) {
                    View headView = getLayoutInflater().inflate(R.layout.search_header, null);
                    TextView name = (TextView) headView.findViewById(R.id.search_header_type_name);
                    name.setText(R.string.title_member);
                    mLv_AllList.addHeaderView(headView);
                }

                // The item click listener is set only when the adapter is first created; the
                // ListView keeps it across later rebinds.
                if (mMemberListAdapter == null) {
                    mMemberListAdapter = new MemberListAdapter(this, list, 2, mEntId);
                    mLv_AllList.setAdapter(mMemberListAdapter);
                    mLv_AllList.setOnItemClickListener(this);
                } else {
                    mMemberListAdapter.setList(list);
                    mMemberListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Starts the requests for the current mode and returns at once. Results come back on the UI
     * thread, through listener for files and through onPostExecute for messages and members.
     */
    private void search(final String keyWords) {
        // On the combined page, old sections are removed and pending requests cancelled before the
        // empty-keyword check, so submitting blank text clears the previous results. In single
        // mode the list stays until new data replaces it.
        if (mSearchType == -1) {
            mContentLl.removeAllViews();
            cancelSearches();
        }

        // keyWords must be non-null, since trim() is called on it.
        if (TextUtils.isEmpty(keyWords.trim())) {
            UtilDialog.showNormalToast(R.string.search_key_word_no_empty);
            return;
        }

        mTv_Empty.setText(R.string.tip_is_loading);
        // Stored before the tasks start, because the member task and the footer intents read
        // mKeyWord.
        mKeyWord = keyWords;
        mSearchViewCreater.setKeyWord(keyWords);

        if (mSearchType == -1 || mSearchType == SEARCH_TYPE_FILE) {
            // The file search sends the keyword as a JSON condition with no row limit, so cutting
            // the list down to three rows happens in bindFileListVieW.
            Condition con = new Condition();

            Condition.Include include = new Condition.Include();
            include.setKeywords(Condition.addTextParam(keyWords));
            con.setInclude(include);

            String condition = con.toJsonString();
            mSearchFileTask = YKHttpEngine.getInstance().fileSearch(SearchActivity.this, listener, condition, mMountId);
        }

        if (mSearchType == -1 || mSearchType == SEARCH_TYPE_DISCUSS) {
            mSearchDiscussTask = new AsyncTask<Void, Void, Object>() {
                @Override
                protected Object doInBackground(Void... voids) {
                    // Reads mSearchType on the worker thread, which is sound because the value is
                    // fixed after onCreate.
                    return ChatDataManager.getInstance().searchChatContent(mOrgId, 0, mSearchType == -1 ? INIT_LIMIT_SIZE + 1 : MORE_LIMIT_SIZE, keyWords);
                }

                @Override
                protected void onPostExecute(Object o) {
                    // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a
                    // cancelled search never appends a section.
                    super.onPostExecute(o);
                    ArrayList<ChatMessageData> list = (ArrayList<ChatMessageData>) o;
                    bindChatList(list);
                }
            }.execute();
        }

        if (mSearchType == -1 || mSearchType == SEARCH_TYPE_MEMBER) {
            mSearchMembersTask = new AsyncTask<Void, Void, Object>() {
                @Override
                protected Object doInBackground(Void... voids) {
                    // Uses mKeyWord, which search() set to the same value as keyWords before
                    // starting this task.
                    return MemberDataManager.getInstance().getMemberDataList(mOrgId, mKeyWord, mSearchType == -1 ? INIT_LIMIT_SIZE + 1 : MORE_LIMIT_SIZE);
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    ArrayList<GroupAndMemberData> list = (ArrayList<GroupAndMemberData>) o;
                    bindMemberList(list);
                }
            }.execute();
        }
    }

    /**
     * Called whenever a non-null result list arrives, replacing the loading text that search()
     * set.
     */
    private void refreshEmptyView() {
        mTv_Empty.setText(R.string.search_empty_description);
    }

    @Override
    protected void onDestroy() {
        // Closes the image cache, then cancels every outstanding request, including the permission
        // check, before the activity is torn down.
        if (mImageFetcher != null) {
            mImageFetcher.closeCache();
        }
        cancelSearches();

        if (mFileExistTask != null) {
            mFileExistTask.cancel(true);
        }

        super.onDestroy();
    }

    private void cancelSearches() {
        if (mSearchFileTask != null) {
            mSearchFileTask.cancel(true);
        }

        if (mSearchDiscussTask != null) {
            mSearchDiscussTask.cancel(true);
        }

        if (mSearchMembersTask != null) {
            mSearchMembersTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mImageFetcher != null) {
            // Lets image work run normally again after onPause told it to stop early.
            mImageFetcher.setExitTasksEarly(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mImageFetcher != null) {
            // While paused, image loading is told to end early and the cache is flushed.
            mImageFetcher.setPauseWork(false);
            mImageFetcher.setExitTasksEarly(true);
            mImageFetcher.flushCache();
        }
    }


    /**
     * Dispatches on the type of the tapped item. The header row added by the bind methods yields a
     * null item, which matches no branch. Members and messages open MainViewActivity with a
     * redirect_file value of 2 or 1 and close this screen. A file only starts a permission check,
     * and onReceivedData completes the navigation.
     */
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        VdsAgent.onItemClick(this, adapterView, view, position, l);
        Object object = adapterView.getItemAtPosition(position);
        if (object instanceof GroupAndMemberData) {
            GroupAndMemberData data = (GroupAndMemberData) object;
            Intent intentMember = new Intent(SearchActivity.this, MainViewActivity.class);
            intentMember.putExtra("mount_id", mMountId);
            intentMember.putExtra("member_id", data.getMemberId());
            intentMember.putExtra("redirect_file", 2);
            startActivity(intentMember);
            this.finish();
        } else if (object instanceof FileData) {
            FileData fileData = (FileData) object;
            mFileExistTask = YKHttpEngine.getInstance().getPermissionOfList(this, this,
                    mMountId, fileData.getFullpath(), fileData.getDir(), 2, null);
            // Shown with the request just started, so cancelling the dialog cancels it. Without a
            // network no request starts (null) and the answer has already come.
            if (mFileExistTask != null) {
                UtilDialog.showDialogLoading(this, getString(R.string.tip_is_handling), mFileExistTask);
            }
        } else if (object instanceof ChatMessageData) {
            ChatMessageData chatMessageData = (ChatMessageData) object;
            Intent intentMember = new Intent(SearchActivity.this, MainViewActivity.class);
            intentMember.putExtra("mount_id", mMountId);
            intentMember.putExtra("dateline", chatMessageData.getTime());
            intentMember.putExtra("redirect_file", 1);
            startActivity(intentMember);
            this.finish();
        }
    }


    /**
     * Handles taps on combined-page rows by reading the item stored as the view's tag and routing
     * it the same way onItemClick does; footer views have their own listeners.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Object object = view.getTag();
        if (object instanceof GroupAndMemberData) {
            GroupAndMemberData data = (GroupAndMemberData) object;
            Intent intentMember = new Intent(SearchActivity.this, MainViewActivity.class);
            intentMember.putExtra("mount_id", mMountId);
            intentMember.putExtra("member_id", data.getMemberId());
            intentMember.putExtra("redirect_file", 2);
            startActivity(intentMember);
            this.finish();
        } else if (object instanceof FileData) {
            FileData fileData = (FileData) object;
            mFileExistTask = YKHttpEngine.getInstance().getPermissionOfList(this, this,
                    mMountId, fileData.getFullpath(), fileData.getDir(), 2, null);
            if (mFileExistTask != null) {
                UtilDialog.showDialogLoading(this, getString(R.string.tip_is_handling), mFileExistTask);
            }
        } else if (object instanceof ChatMessageData) {
            ChatMessageData chatMessageData = (ChatMessageData) object;
            Intent intentMember = new Intent(SearchActivity.this, MainViewActivity.class);
            intentMember.putExtra("mount_id", mMountId);
            intentMember.putExtra("dateline", chatMessageData.getTime());
            intentMember.putExtra("redirect_file", 1);
            startActivity(intentMember);
            this.finish();
        }
    }

    /**
     * Runs a search when the keyboard's search action fires, hiding the keyboard first. Returning
     * true marks that action handled; any other action is left to the default handling.
     */
    private TextView.OnEditorActionListener mSearchListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            boolean flag = false;

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Util.hideSoftKeyBoard(SearchActivity.this);
                search(textView.getText().toString());
                flag = true;
            }

            return flag;
        }
    };

    /**
     * Also searches when a hardware Enter key is released. It returns false so the key event still
     * reaches the field's own handling.
     */
    private View.OnKeyListener mEnterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_UP) {
                Util.hideSoftKeyBoard(SearchActivity.this);
                search(((TextView) view).getText().toString());
            }

            return false;
        }
    };

    /**
     * Receives only file-search results, apart from the activity's own onReceivedData. On a lost
     * connection it shows a toast and still passes the result on; bindFileListVieW ignores a null
     * list.
     */
    HttpEngine.DataListener listener = new HttpEngine.DataListener() {
        @Override
        public void onReceivedData(int mark, Object object, int errorType) {
            if (mark == YKHttpEngine.API_ID_FILE_SEARCH) {
                if (errorType == HttpEngine.ERRORID_NETDISCONNECT) {
                    UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                }

                ArrayList<FileData> tempList = (ArrayList<FileData>) object;
                bindFileListVieW(tempList);
            }
        }
    };

    /**
     * Handles the permission check started by a file tap. The lost-connection check comes before
     * the mark check, so that error dismisses the loading dialog whichever request on this
     * listener caused it.
     */
    @Override
    public void onReceivedData(int mark, Object object, int errorType) {
		if (errorType == HttpEngine.ERRORID_NETDISCONNECT) {
			UtilDialog.dismissLoadingDialog(this);
			UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
		} else if (mark == YKHttpEngine.API_ID_GET_PERMISSION_OF_LIST) {
			UtilDialog.dismissLoadingDialog(this);
			if (object != null) {
				RedirectData data = (RedirectData) object;
				// Only code 200 goes on to the permission test; any other code shows the server's
				// error message. The target opens only if read or preview is allowed. Otherwise
				// the no-right toast names a folder when getDir() is 1 and a file in every other
				// case.
				if (data.getCode() == 200) {
					if (!data.getPropertyData().isFileRead()
							&& !data.getPropertyData().isFilePreview()) {
						UtilDialog.showNoRightToast(getString(data.getDir() == 1 ? R.string.view_this_folder
								: R.string.view_this_file));
					} else {
						// Opens the target in MainViewActivity using the path, mount and dir from
						// the response rather than from the tapped row, then closes this screen.
						Intent intent = new Intent(this, MainViewActivity.class);
						intent.putExtra("fullpath",
								data.getFullPath());
						intent.putExtra("mount_id",
								data.getMountId());
						intent.putExtra("dir", data.getDir());
						intent.putExtra("redirect_file",
								0);
						startActivity(intent);
						finish();
					}
				} else {
					UtilDialog.showNormalToast(data.getErrorMsg());
				}
			} else {
				// A null result without a disconnect error is reported as a failure to reach the
				// server.
				UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
			}
		}
    }
}
