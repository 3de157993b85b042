/*
 * Shows and sends chat messages for one mounted library's room, through a single shared fragment
 * that other code reaches with the static getInstance and refreshHashMap. bindMountData or
 * redirectChatItem choose the room, and optionally a message time to jump to, and call reset() if
 * a room was already bound. bindView then loads up to 50 messages from ChatDataManager, wires the
 * adapter and send button, and registers for live messages. Older pages load 50 at a time when the
 * list rests at its top, through a delayed handler message. Sent messages are shown and stored at
 * once and posted through ChatWSManager, and onReceivedData updates their status. Tapping a file
 * message first checks that the file exists, then asks for list permissions before the file is
 * opened, previewed, located or handed off.
 */
package com.velvovik.cloud.fragmentitem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.FolderActivity;
import com.velvovik.cloud.activitys.GalleryUrlActivity;
import com.velvovik.cloud.activitys.MainViewActivity;
import com.velvovik.cloud.activitys.PreviewActivity;
import com.velvovik.cloud.activitys.RemindMemberListActivity;
import com.velvovik.cloud.adapter.ChatListAdapter;
import com.velvovik.cloud.data.RedirectData;
import com.velvovik.cloud.file.HandleFileDialogManger;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.cloud.websocket.ChatWSManager;
import com.velvovik.cloud.views.MessageListView;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.ChatMetaData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.net.ChatDataManager;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements four listener interfaces, so one instance receives HTTP results, live room messages,
 * @-mention requests and item clicks from its adapter.
 */
@Instrumented
public class ChatFragment extends Fragment implements HttpEngine.DataListener, ChatDataManager.ChatRoomUpdateListener, ChatListAdapter.AtActionListener, ChatListAdapter.ChatItemClickListener {

    /**
     * Runs fragment work on the looper of the thread that built the fragment. It holds the
     * fragment only weakly, so queued or delayed messages do not keep a released fragment
     * reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ChatFragment> mFragment;

        public MyHandler(ChatFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the fragment has been collected, in which case the message is dropped.
            ChatFragment fragment = mFragment.get();
            if (fragment != null) {
                switch (msg.what) {
                    // Sent 800 ms after the list settles at its top, and loads the next older
                    // page.
                    case MSG_LOAD_DATA:
                        fragment.getHistoryMore();
                        break;
                    // Debounced refresh after incoming messages: arrivals within 200 ms of each
                    // other collapse into one notify and one scroll.
                    case MSG_DELAY_REFRESH:
                        if (fragment.mChatListAdapter != null) {
                            fragment.mChatListAdapter.notifyDataSetChanged();
                            // Auto-scrolling is skipped while an older page is being prepended, so
                            // the user's place at the top is not pulled to the bottom.
                            if (!fragment.isLoadingMoreMessage) {
                                // Posted so the scroll runs after the list has laid out the new
                                // rows; run at once, it would read the old last-visible positions.
                                fragment.mMessageListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        fragment.smoothScrollToEnd(false, 0);
                                    }
                                });
                            }
                        }
                        break;
                    // Lets another thread hand over a message, so sendChatMessage changes the
                    // adapter and list on this handler's thread instead of the caller's.
                    case MSG_SEND_MESSAGE:
                        fragment.sendChatMessage((ChatMessageData) msg.obj);
                        break;
                    // Sent by the static refreshHashMap, so code without a reference to the
                    // fragment can ask the adapter to refresh its map.
                    case MSG_REFRESH_HASHMAP:
                        if (fragment.mChatListAdapter != null) {
                            fragment.mChatListAdapter.refreshHashMap();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Change in list height, in pixels, above which smoothScrollToEnd jumps instead of animating.
     * For example, a keyboard opening by 600 px exceeds it.
     */
    private static final int SMOOTH_SCROLL_THRESHOLD = 200;
    /**
     * When more items than this lie below the last visible one, the scroll to the end jumps. For
     * example, last visible 10 and last item 40 gives 30, which is more than 20.
     */
    private static final int MAX_ITEMS_TO_INVOKE_SCROLL_SHORTCUT = 20;

    /**
     * What-codes for MyHandler; MSG_SEND_MESSAGE carries the ChatMessageData in obj.
     */
    private static final int MSG_LOAD_DATA = 5;
    private static final int MSG_DELAY_REFRESH = 6;
    public static final int MSG_SEND_MESSAGE = 7;
    public static final int MSG_REFRESH_HASHMAP = 8;

    /**
     * Final and created with the fragment, so every message code targets this same handler for the
     * fragment's whole life.
     */
    private final Handler mHandler = new MyHandler(this);

    /**
     * True once bindView has run for the current room. reset() clears it, so the next bindView
     * loads again.
     */
    private boolean isViewBinded;
    private PropertyData mMountPropertyData;
    /**
     * Taken once in bindView and passed unchanged to every later page query of that binding, so
     * each offset-based page is asked against the same value.
     */
    private long mGetMessageDateline;
    /**
     * Last list position smoothScrollToEnd animated or jumped to on its short-distance path. With
     * no size change, it scrolls only when the last position differs from this.
     */
    private int mLastSmoothScrollPosition;
    /**
     * Rows already requested, in steps of 50: 0 for the first page, 50 after one older page, 100
     * after two.
     */
    private int mMessageOffset;
    /**
     * Set when a top load is scheduled and cleared when getHistoryMore finishes. Meanwhile it
     * blocks another top detection and the delayed auto-scroll.
     */
    private boolean isLoadingMoreMessage;
    /**
     * Whether older pages may exist. It becomes false once a page returns fewer than 50 rows, and
     * reset() sets it true again.
     */
    private boolean hasMessageMore = true;
    private int mEntId;
    private int mOrgId;
    private String mCloudName;
    private int mCloudMountId;
    /**
     * When above zero, bindView loads everything up to this message time and selects it instead of
     * scrolling to the bottom. It is zeroed after use.
     */
    private long mRedirectDateline;
    /**
     * Loading row at the list top. It is in the list only while older pages may exist, and stays
     * hidden until a load is triggered.
     */
    private View mHeaderView;

    private MessageListView mMessageListView;
    ArrayList<ChatMessageData> mChatMessageDatas;
    ChatListAdapter mChatListAdapter;
    /**
     * Set inside scrollToBottom's posted runnable. onScroll ignores the top until then, so a list
     * still sitting at position 0 before its first scroll to the end does not start a load.
     */
    private boolean isChatListInited;
    private EditText mEditText;
    private Button mBtn_Send;
    /**
     * Shared instance created by getInstance and cleared in onDetach.
     */
    private static ChatFragment mInstance;
    /**
     * Attachment for the next send; when non-null, the send button builds a file message.
     * removeFileView clears it.
     */
    private FileData mSelectedFile;
    /**
     * Row index of the redirect target, returned by getAllMessageList and selected in bindView.
     */
    private int mSelelctedIndex;

    /**
     * Attachment preview row, looked up in the activity on first use and then kept.
     */
    private View mChatItemView;

    /**
     * Creates the shared fragment lazily. It is synchronized, so two threads cannot both see null
     * and build two, and after onDetach the next call builds a fresh one.
     */
    public static synchronized ChatFragment getInstance() {
        if (mInstance == null) {
            mInstance = new ChatFragment();
        }

        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; initChatView looks up the views once the activity exists.
        return inflater.inflate(R.layout.chat_layout, container, false);
    }

    /**
     * Wires the input box, list scrolling and the two picker buttons. It needs getView() to be
     * non-null, which is why it runs from onActivityCreated.
     */
    private void initChatView() {
        mMessageListView = (MessageListView) getView().findViewById(R.id.message_list);
        View emptyView = getView().findViewById(R.id.empty_ll);
        mMessageListView.setEmptyView(emptyView);


        // Inflated without a parent and kept, so bindView and getHistoryMore add and remove this
        // same header view.
        mHeaderView = getActivity().getLayoutInflater().inflate(R.layout.chat_header, null);
        mHeaderView.setVisibility(View.GONE);

        mEditText = (EditText) getView().findViewById(R.id.chat_edit);
        mBtn_Send = (Button) getView().findViewById(R.id.chat_send_btn);
        // Stays disabled until the text watcher sees valid text.
        mBtn_Send.setEnabled(false);

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only for 1 to 800 characters that are not all whitespace. For example,
                // three spaces stay disabled, while hi followed by a space enables it.
                mBtn_Send.setEnabled(s.length() > 0 && !TextUtils.isEmpty(s.toString().trim()) && s.length() <= 800);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the input at 800 characters by cutting the tail, so a 1000-character paste
                // keeps its first 800. The delete changes the text again, and the watcher rechecks
                // the button.
                if (s.length() > 800) {
                    s.delete(800, s.length());
                }
            }
        });

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard whenever the input loses focus.
                if (!hasFocus) {
                    Util.hideSoftKeyBoard(getActivity(), mEditText);
                }
            }
        });


        // Detects the user resting at the very top: onScroll records whether the first row is
        // flush with the top edge, and an idle scroll state with that flag set schedules the next
        // older page.
        mMessageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean isTop;
            private int currentScrollState;

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                currentScrollState = scrollState;
                isScrollCompleted();
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // Counts as the top only at position 0, after the first scroll to the end, while
                // more pages may exist and none is loading. Any other case clears the flag.
                if (firstVisibleItem == 0 && isChatListInited && hasMessageMore && !isLoadingMoreMessage) {
                    if (mMessageListView.getChildAt(0) != null) {
                        // The first child's top must be exactly 0, so a partly scrolled first row
                        // does not count.
                        isTop = mMessageListView.getChildAt(0).getTop() == 0;
                    }
                } else {
                    isTop = false;
                }
            }

            private void isScrollCompleted() {
                if (currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isTop) {
                    // Set right away, so further idle events cannot schedule a second load before
                    // getHistoryMore runs.
                    isLoadingMoreMessage = true;

                    mHeaderView.setVisibility(View.VISIBLE);
                    // Removing before sending keeps at most one load pending. The 800 ms delay
                    // lets the now-visible header show first.
                    mHandler.removeMessages(MSG_LOAD_DATA);
                    mHandler.sendEmptyMessageDelayed(MSG_LOAD_DATA, 800);
                }
            }
        });

        mMessageListView.setOnSizeChangedListener(new MessageListView.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
                // Passes the height change, e.g. 1200 to 700 gives -500 when the keyboard opens,
                // so the newest message can be kept in view.
                smoothScrollToEnd(false, h - oldh);
            }
        });

        getView().findViewById(R.id.chat_at_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), RemindMemberListActivity.class);
                // The member picker returns under request code 1013, and onActivityResult inserts
                // its text at the cursor.
                intent.putExtra("name", mCloudName);
                intent.putExtra("org_id", mOrgId);
                intent.putExtra("ent_id", mEntId);
                startActivityForResult(intent, 1013);
            }
        });

        getView().findViewById(R.id.chat_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), FolderActivity.class);
                // Opens the folder picker in file-selection mode. Its result comes back under 1014
                // as a FileData that becomes the attachment.
                intent.putExtra("mount_id", mCloudMountId);
                intent.putExtra("name", mCloudName);
                intent.putExtra("ent_id", mEntId);
                intent.putExtra("mount_property_data", mMountPropertyData);
                intent.putExtra("folder_action", "selelct_file");
                startActivityForResult(intent, 1014);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has returned by now, so getView() and the activity are both available.
        initChatView();
    }

    /**
     * Stores the room identity from the mount and calls reset() first if a room was bound. Nothing
     * is loaded here; the next bindView does that.
     */
    public void bindMountData(CompareMount compareMount) {
        if (isViewBinded) {
            reset();
        }

        mOrgId = compareMount.getOrgId();
        mEntId = compareMount.getEntId();
        mCloudMountId = compareMount.getMountId();
        mCloudName = compareMount.getOrgName();
        mMountPropertyData = compareMount.getPropertyData();
    }

    /**
     * Returns paging and scroll state to that of a fresh room and drops any attachment. The list's
     * adapter is only replaced by the next bindView.
     */
    private void reset() {
        isViewBinded = false;
        isLoadingMoreMessage = false;
        hasMessageMore = true;
        mLastSmoothScrollPosition = 0;
        mMessageOffset = 0;

        removeFileView();
    }

    /**
     * Schedules a jump to the message at this time on the next bindView, resetting first if a room
     * is already shown.
     */
    public void redirectChatItem(long dateline) {
        if (isViewBinded) {
            reset();
        }

        mRedirectDateline = dateline;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Loads and shows the bound room once. Repeat calls do nothing until reset() clears the flag,
     * and it needs initChatView to have run, because it uses the list and the send button.
     */
    public void bindView() {
        if (!isViewBinded) {
            if (isAdded()) {
                // The current time is kept for paging and also passed to ChatDataManager for this
                // room before any query.
                mGetMessageDateline = System.currentTimeMillis();

                ChatDataManager.getInstance().updateGetMessageDateline(mOrgId, mGetMessageDateline);

                if (mRedirectDateline > 0) {
                    mChatMessageDatas = new ArrayList<>();
                    // Loads every message up to the redirect target rather than one page. The
                    // returned index is the row to select.
                    mSelelctedIndex = ChatDataManager.getInstance().getAllMessageList(mChatMessageDatas, mOrgId, mGetMessageDateline, mRedirectDateline);
                } else {
                    // First page: offset 0, at most 50 rows.
                    mChatMessageDatas = ChatDataManager.getInstance().getMessageList(mOrgId, mGetMessageDateline, 0, 0, 50);
                }

                // The member id is the sender of every message sent from here, and the adapter
                // uses it too.
                final int senderId = YKHttpEngine.getInstance().getMemberId();
                mChatListAdapter = new ChatListAdapter(getActivity(), mChatMessageDatas, senderId, mOrgId, this, this);

                mBtn_Send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Built locally with status 1. onReceivedData later sets 0 on a 200
                        // response and 2 on failure.
                        final ChatMessageData data = new ChatMessageData();
                        data.setTime(System.currentTimeMillis());
                        data.setReceiver("" + mOrgId);
                        data.setContent(mEditText.getText().toString());
                        data.setStatus(1);
                        data.setSender(mChatListAdapter.getSenderName(null, senderId));
                        data.setSenderId(senderId);

                        // An attachment makes the message type file, with its metadata stored as
                        // JSON; the typed text still goes as content.
                        if (mSelectedFile != null) {
                            data.setType("file");
                            data.setMeteData(ChatMetaData.createFromFileData(mSelectedFile).toJsonString());
                        } else {
                            data.setType("text");
                        }

                        // Input and attachment are cleared before sending, so the next message
                        // starts empty.
                        mEditText.setText("");
                        removeFileView();

                        sendChatMessage(data);
                    }
                });

                // A count of exactly 50 suggests older messages exist, and 49 means none. On the
                // redirect path the count is every message loaded, so it is true only when that is
                // exactly 50.
                hasMessageMore = mChatListAdapter.getCount() == 50;
                if (hasMessageMore) {
                    // Removed before adding, so the header never appears twice across rebinds.
                    mMessageListView.removeHeaderView(mHeaderView);
                    mMessageListView.addHeaderView(mHeaderView);
                }

                // The header was added before setAdapter, an order that older Android versions
                // require for header views.
                mMessageListView.setAdapter(mChatListAdapter);
                // Registers for live room messages, keyed by this class's simple name; they arrive
                // in onMessageReceived.
                ChatDataManager.getInstance().addChatRoomListener(this, getClass().getSimpleName());

                // Without a redirect, the list goes to the newest message; with one, it selects
                // the row found for the target time.
                if (mRedirectDateline == 0) {
                    scrollToBottom();
                } else {
                    mMessageListView.setSelection(mSelelctedIndex);
                }

                // Zeroed so a later rebind starts at the bottom unless a new redirect is set.
                mRedirectDateline = 0;
            }

            isViewBinded = true;
        }
    }

    /**
     * Keeps the conversation pinned to its newest message. It scrolls when forced, or when the
     * size or the last position changed while the last visible row's bottom, shifted by the size
     * change, still fits above the bottom padding.
     */
    private void smoothScrollToEnd(boolean force, int listSizeChange) {
        int lastItemVisible = mMessageListView.getLastVisiblePosition();

        int lastItemInList;
        // The loading header shifts adapter rows down by one, so the last list position equals the
        // count. For example, 50 messages give position 50 with the header and 49 without it.
        if (mMessageListView.getHeaderViewsCount() > 0) {
            lastItemInList = mChatListAdapter.getCount();
        } else {
            lastItemInList = mChatListAdapter.getCount() - 1;
        }

        // -1 from either side means the list is empty or not yet laid out, so there is nothing to
        // scroll.
        if (lastItemVisible < 0 || lastItemInList < 0) {
            return;
        }

        // Child indexes count from the first visible position, so it is subtracted to reach the
        // last visible row's view.
        View lastChildVisible = mMessageListView.getChildAt(lastItemVisible - mMessageListView.getFirstVisiblePosition());
        int lastVisibleItemBottom = 0;
        int lastVisibleItemHeight = 0;
        if (lastChildVisible != null) {
            lastVisibleItemBottom = lastChildVisible.getBottom();
            lastVisibleItemHeight = lastChildVisible.getHeight();
        }

        int listHeight = mMessageListView.getHeight();
        // A row taller than the list cannot have both its top and bottom on screen.
        final boolean lastItemTooTall = (lastVisibleItemHeight > listHeight);

        // For example, with height 1000, no padding, no size change and a new item: a last visible
        // bottom of 990 scrolls, while 1040, a row cut off below, does not.
        final boolean willScroll = force || ((listSizeChange != 0 || lastItemInList != mLastSmoothScrollPosition) && (lastVisibleItemBottom + listSizeChange <= listHeight - mMessageListView.getPaddingBottom()));

        // Also scroll when the last list item is visible but taller than the list.
        boolean keyboardChanging = lastItemTooTall && (lastItemInList == lastItemVisible);

        if (willScroll || keyboardChanging) {
            // Compared as an absolute value, so a shrink or a growth of more than 200 px both take
            // the direct jump.
            if (Math.abs(listSizeChange) > SMOOTH_SCROLL_THRESHOLD) {
                // Large size changes jump directly instead of scrolling smoothly.
                if (lastItemTooTall) {
                    // Offsets the tall row's top so its bottom meets the list bottom; the offset
                    // is negative, e.g. 1000 - 1300 = -300.
                    mMessageListView.setSelectionFromTop(lastItemInList, listHeight - lastVisibleItemHeight);
                } else {
                    mMessageListView.setSelection(lastItemInList);
                }
            } else {
                // Jump directly when the last item is far away
                if (lastItemInList - lastItemVisible > MAX_ITEMS_TO_INVOKE_SCROLL_SHORTCUT) {
                    mMessageListView.setSelection(lastItemInList);
                } else {
                    // We can't do a smooth scroll to bottom of the last item if it's taller
                    // than the height of the conversation ListView. In that case we need
                    // to scroll to the last item's top.
                    if (lastItemTooTall) {
                        mMessageListView.setSelectionFromTop(lastItemInList, listHeight - lastVisibleItemHeight);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mMessageListView.smoothScrollToPosition(lastItemInList);
                    } else {
                        mMessageListView.setSelection(lastItemInList);
                    }
                    // Recorded only on this short-distance path, so jumps for large size changes
                    // or far items leave it unchanged.
                    mLastSmoothScrollPosition = lastItemInList;
                }
            }
        }
    }

    /**
     * Posted so the selection applies after the list lays out pending adapter changes. The last
     * position counts the header as in smoothScrollToEnd, and the runnable then enables
     * top-loading.
     */
    private void scrollToBottom() {
        mMessageListView.post(new Runnable() {
            @Override
            public void run() {
                mMessageListView.setSelection(mMessageListView.getHeaderViewsCount() > 0 ?
                        mChatListAdapter.getCount() : mChatListAdapter.getCount() - 1);
                isChatListInited = true;
            }
        });
    }

    /**
     * Shows the message at once and stores it through ChatDataManager, then posts it with this
     * fragment as result listener. onReceivedData handles the result by apiId.
     */
    public void sendChatMessage(ChatMessageData data) {
        mChatListAdapter.addItem(data);

        ArrayList<ChatMessageData> insertlist = new ArrayList<>();
        insertlist.add(data);

        // Stored with its current status before the post starts, so the row exists before any
        // result updates it.
        ChatDataManager.getInstance().insertMessageData(insertlist);
        mChatListAdapter.notifyDataSetChanged();
        ChatWSManager.getInstance().chatPostMessage(data, this);

        scrollToBottom();
    }

    /**
     * Loads the next older page by raising the offset by 50, so the second call asks for rows 100
     * to 149 against the same bind-time value.
     */
    private void getHistoryMore() {
        mMessageOffset += 50;

        ArrayList<ChatMessageData> list = ChatDataManager.getInstance().getMessageList(mOrgId, mGetMessageDateline, 0, mMessageOffset, 50);

        // A short page means the history has ended: the header goes and onScroll stops detecting
        // the top.
        if (list.size() < 50) {
            hasMessageMore = false;
            mMessageListView.removeHeaderView(mHeaderView);
        }

        if (list.size() > 0) {
            mChatListAdapter.addItemsTop(list);

            // the header view at position 0 is the loading progress bar
            int progressHeight = getResources().getDimensionPixelSize(R.dimen.loading_more_progress_bar_height);
            // Keeps the same message in view: the old first message now follows the new rows plus
            // the header, e.g. 50 new rows give position 51, set just below the progress bar's
            // height.
            mMessageListView.setSelectionFromTop(mMessageListView.getHeaderViewsCount() > 0 ? list.size() + 1 : list.size(), progressHeight);
        }

        // Cleared even when the page was empty, which turns top detection back on.
        isLoadingMoreMessage = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chat, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports the selection to VdsAgent, then hands it to the default handling and reports
        // that result.
        VdsAgent.onOptionsItemSelected(this, item);
        boolean result = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(result));
        return result;
    }

    /**
     * Handles two result kinds. Chat post results update the sent message's status and its stored
     * copy, and list-permission results act on a file from a chat item. A network-disconnect error
     * also shows a toast for any apiId.
     */
    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (apiId == YKHttpEngine.API_ID_CHAT_POST_MESSAGE) {
            // For these two errors, object is treated as the sent ChatMessageData itself; it is
            // marked 2 and stored again.
            if (errorId == HttpEngine.ERRORID_NETDISCONNECT || errorId == HttpEngine.ERRORID_CHAT_SERVICE_NOT_LOGIN) {
                ArrayList<ChatMessageData> insertList = new ArrayList<>();
                ChatMessageData chatMessageData = (ChatMessageData) object;
                chatMessageData.setStatus(2);
                insertList.add(chatMessageData);

                mChatListAdapter.notifyDataSetChanged();
                ChatDataManager.getInstance().insertMessageData(insertList);

                if (errorId == HttpEngine.ERRORID_CHAT_SERVICE_NOT_LOGIN) {
                    UtilDialog.showNormalToast(R.string.tip_is_connecting_chat_service);
                } else {
                    UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                }

            } else if (object != null) {
                BaseData data = (BaseData) object;
                ChatMessageData chatMessageData = (ChatMessageData) data.getObj();
                ArrayList<ChatMessageData> insertlist = new ArrayList<>();
                insertlist.add(chatMessageData);

                // Code 200 sets status 0, stores the message, and passes it to
                // deleteMessageUnNormalData. Any other code sets status 2 and redraws.
                if (data.getCode() == 200) {
                    chatMessageData.setStatus(0);
                    ChatDataManager.getInstance().insertMessageData(insertlist);
                    ChatDataManager.getInstance().deleteMessageUnNormalData(chatMessageData);
                } else {
                    chatMessageData.setStatus(2);
                    mChatListAdapter.notifyDataSetChanged();
                    ChatDataManager.getInstance().insertMessageData(insertlist);
                }
            }
        }

        // This check runs for every apiId, including chat posts, and also closes any loading
        // dialog.
        if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
            UtilDialog.dismissLoadingDialog(getActivity());
        } else if (apiId == YKHttpEngine.API_ID_GET_PERMISSION_OF_LIST) {
            UtilDialog.dismissLoadingDialog(getActivity());

            if (object != null) {
                RedirectData data = (RedirectData) object;

                if (data.getCode() == 200) {
                    // Action 2 shows the item's location in FileFragment on page 0 when read or
                    // preview is allowed; otherwise the toast names folder or file by the dir
                    // flag.
                    if (data.getAction() == 2) {
                        if (data.getPropertyData().isFileRead() || data.getPropertyData().isFilePreview()) {
                            FileFragment.getInstance().redirectToFile(data.getFullPath(), data.getMountId());
                            ((MainViewActivity) getActivity()).setPageIndex(0, false);
                        } else {
                            UtilDialog.showNoRightToast(getString(data.getDir() == 1 ? R.string.view_this_folder : R.string.view_this_file));
                        }
                    } else if (data.getAction() == 0) {
                        FileData fileData = (FileData) data.getObject();
                        // In action 0, a folder is opened in FileFragment instead of being
                        // previewed.
                        if (data.getDir() == 1) {
                            FileFragment.getInstance().redirectToFolder(data.getFullPath(), data.getMountId());
                            ((MainViewActivity) getActivity()).setPageIndex(0, false);
                        } else {
                            CompareMount mount = CompareMananger.getMountByMountId(fileData.getMountId());
                            PropertyData propertyData = mount.getPropertyData();

                            if (propertyData != null) {
                                if (data.getPropertyData().isFileRead() || data.getPropertyData().isFilePreview()) {
                                    // Copies the server's permissions into the locally held mount
                                    // properties, which are then passed to the gallery.
                                    propertyData.copy(data.getPropertyData());
                                    // Images go to the gallery and other previewable types to
                                    // PreviewActivity. Anything else is passed to
                                    // HandleFileDialogManger in mode 0, and only with read
                                    // permission.
                                    if (UtilFile.isImageFile(fileData.getFilename())) {
                                        Intent intent = new Intent(getActivity(), GalleryUrlActivity.class);
                                        intent.putExtra("gallery_mode", 0);
                                        intent.putExtra("mount_id", fileData.getMountId());
                                        intent.putExtra("uuidhash", fileData.getUuidHash());
                                        intent.putExtra("filehash", fileData.getFilehash());
                                        intent.putExtra("filename", fileData.getFilename());
                                        intent.putExtra("fullpath", fileData.getFullpath());
                                        intent.putExtra("filesize", fileData.getFilesize());
                                        intent.putExtra("last_member_name", fileData.getLastMemberName());
                                        intent.putExtra("dateline", fileData.getDateline());
                                        intent.putExtra("mount_property_data", propertyData);
                                        intent.putExtra("ent_id", mount.getEntId());
                                        startActivity(intent);
                                    } else if (UtilFile.isPreviewFile(fileData.getFilename())) {
                                        Intent intent = new Intent(getActivity(), PreviewActivity.class);
                                        intent.putExtra("filedata", fileData);
                                        intent.putExtra("file_read", propertyData.isFileRead());
                                        startActivity(intent);
                                    } else if (data.getPropertyData().isFileRead()) {
                                        HandleFileDialogManger.getInstance().handle(getActivity(), fileData, 0);
                                    } else {
                                        UtilDialog.showNormalToast(R.string.unsupported_to_preview);
                                    }
                                } else {
                                    UtilDialog.showNoRightToast(getString(R.string.view_file));
                                }
                            } else {
                                UtilDialog.showNormalToast(R.string.lib_be_moved_or_have_not_be_synced);
                            }
                        }
                    } else if (data.getAction() == 1) {
                        FileData fileData = (FileData) data.getObject();
                        // Action 1 needs read permission and passes the file to
                        // HandleFileDialogManger in mode 1.
                        if (data.getPropertyData().isFileRead()) {
                            HandleFileDialogManger.getInstance().handle(getActivity(), fileData, 1);
                        } else {
                            UtilDialog.showNormalToast(R.string.tip_you_need_to_have_download_permission);
                        }
                    }
                } else {
                    UtilDialog.showNormalToast(data.getErrorMsg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        }
    }

    /**
     * Ignored before bindView, because the adapter is null until then. Only messages for this room
     * with status 0 are added, and redrawing is debounced by 200 ms, so a burst redraws once.
     */
    @Override
    public void onMessageReceived(ChatMessageData data) {
        if ((mChatListAdapter != null && data.getReceiver().equals("" + mOrgId))) {
            if (data.getStatus() == 0) {
                mChatListAdapter.addItem(data);
                mHandler.removeMessages(MSG_DELAY_REFRESH);
                mHandler.sendEmptyMessageDelayed(MSG_DELAY_REFRESH, 200);
            }
        }
    }

    @Override
    public void onAtAction(String memberName) {
        if (!TextUtils.isEmpty(memberName)) {
            EditText editText = mEditText;
            // Inserted at the cursor, keeping any text typed before and after it.
            int index = editText.getSelectionStart();
            editText.getText().insert(index, "@" + memberName);
            Util.showSoftKeyBoard(getActivity(), editText);
        }
    }

    @Override
    public void onChatItemClick(ChatMessageData data) {
        // Only file messages react to a tap; they go through the exist check with action 0.
        if (data != null && data.getType().equals("file")) {
            ChatMetaData chatMetaData = data.getJsonMetaData();
            doActionIfExistAndAllow(chatMetaData, 0);
        }
    }

    @Override
    public void onChatItemLongPressClick(final ChatMessageData data) {
        // Starts from the full action list and trims it, so dialog positions 0 to 3 keep their
        // meaning in the switch below: non-file messages lose entries 3 and 2, and folder messages
        // lose entry 3.
        String[] arr = getActivity().getResources().getStringArray(R.array.chat_long_press_actions);
        ArrayList<String> list = new ArrayList<>(Arrays.asList(arr));

        if (data != null) {
            final ChatMetaData chatMetaData = data.getJsonMetaData();
            if (!data.getType().equals("file")) {
                // Index 3 is removed before index 2, so the second removal still hits the original
                // entry 2.
                list.remove(3);
                list.remove(2);
                arr = list.toArray(new String[2]);
            } else if (chatMetaData.getDir() == 1) {
                list.remove(3);
                arr = list.toArray(new String[3]);
            }

            Dialog dialog = CustomAlertDialogCreater.build(getActivity())
                    .setList(arr)
                    .setTitle(mCloudName)
                    .setListItemClickListener(new CustomAlertDialogCreater.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            switch (position) {
                                case 0:
                                    String text = data.getContent();
                                    if (!TextUtils.isEmpty(text)) {
                                        Util.copyToClipbord(getActivity(), text);
                                        UtilDialog.showNormalToast(R.string.tip_is_copyed_to_clipboard);
                                    }
                                    break;
                                case 1:
                                    // Quotes the message by prepending //@name:content at the
                                    // start of the input. For a file message, the file also
                                    // becomes the attachment.
                                    String senderName = mChatListAdapter.getSenderName(data.getSender(), data.getSenderId());
                                    mEditText.getText().insert(0, "//@" + senderName + ":" + data.getContent());
                                    if (data.getType().equals("file")) {
                                        // Tries the local file by path, then by hash when one is
                                        // present. Otherwise it builds a FileData from the message
                                        // metadata, so the attachment can still be shown and sent.
                                        FileData fileData = FileDataBaseManager.getInstance().getFileByPath(chatMetaData.getFullpath(), chatMetaData.getMount_id());
                                        if (fileData == null) {
                                            if (!TextUtils.isEmpty(chatMetaData.getHash())) {
                                                fileData = FileDataBaseManager.getInstance().getFileByHash(chatMetaData.getMount_id(), chatMetaData.getHash());
                                            }

                                            if (fileData == null) {
                                                fileData = new FileData();
                                                fileData.setDir(chatMetaData.getDir());
                                                fileData.setMountId(chatMetaData.getMount_id());
                                                fileData.setFullpath(chatMetaData.getFullpath());
                                                fileData.setFilesize(chatMetaData.getFilesize());
                                                // Any slash left in the name taken from the path is
                                                // removed.
                                                fileData.setFilename(Util.getNameFromPath(chatMetaData.getFullpath()).replace("/", ""));
                                                fileData.setFilehash(chatMetaData.getFilehash());
                                                fileData.setUuidHash(chatMetaData.getHash());
                                            }
                                        }

                                        bindViewFileView(fileData);
                                    }

                                    mEditText.requestFocus();
                                    // Puts the cursor at 0, before the quoted text, so new typing
                                    // goes in front of it.
                                    mEditText.setSelection(0);
                                    Util.showSoftKeyBoard(getActivity(), mEditText);
                                    break;
                                case 2:
                                    // Entry 2 uses action 2 and entry 3 uses action 1; both first
                                    // check that the file still exists.
                                    doActionIfExistAndAllow(chatMetaData, 2);
                                    break;
                                case 3:
                                    doActionIfExistAndAllow(chatMetaData, 1);
                                    break;
                            }
                        }
                    }).create();
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
        }
    }

    /**
     * Queues the message for mHandler, so sendChatMessage runs on the handler's thread rather than
     * the caller's.
     */
    public void sendMessageCrossThread(ChatMessageData data) {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = MSG_SEND_MESSAGE;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the shared reference makes getInstance build a new fragment next time and stops
        // refreshHashMap reaching this one.
        mInstance = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match the @ button (1013) and the add-file button (1014) in initChatView.
        switch (requestCode) {
            case 1013:
                if (resultCode == Activity.RESULT_OK) {
                    String content = data.getStringExtra("remind_persons");

                    if (mEditText != null) {
                        int index = mEditText.getSelectionStart();
                        mEditText.getText().insert(index, content);
                        Util.showSoftKeyBoard(getActivity(), mEditText);
                    }
                }

                break;
            case 1014:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen file becomes the pending attachment for the next send.
                    bindViewFileView((FileData) data.getParcelableExtra("filedata"));
                }

                break;
        }
    }

    /**
     * Shows the attachment row with name, icon and size, where size is blank for folders, and
     * records the file so the next send is a file message. It does nothing when the fragment is
     * not added, because the row lives in the activity's layout.
     */
    public void bindViewFileView(FileData data) {
        if (isAdded()) {
            if (mChatItemView == null) {
                mChatItemView = getActivity().findViewById(R.id.chat_file_item_ll);
            }

            mChatItemView.setVisibility(View.VISIBLE);

            TextView fileName = (TextView) mChatItemView.findViewById(R.id.chat_selected_file_name_tv);
            TextView fileSize = (TextView) mChatItemView.findViewById(R.id.chat_selected_filesize_tv);
            ImageView fileImg = (ImageView) mChatItemView.findViewById(R.id.chat_selected_file_img);
            Button removeBtn = (Button) mChatItemView.findViewById(R.id.chat_selected_file_del_btn);

            fileName.setText(data.getFilename());

            if (data.getDir() == 1) {
                fileImg.setImageResource(R.drawable.ic_dir);
                fileSize.setText("");
            } else {
                fileImg.setImageResource(UtilFile.getExtensionIcon(getActivity(), data.getFilename()));
                fileSize.setText(Util.formatFileSize(getActivity(), data.getFilesize()));
            }

            // Set again on every call; removing clears both the row and the pending file.
            removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    removeFileView();
                }
            });

            mSelectedFile = data;
        }
    }

    /**
     * mChatItemView is always set before mSelectedFile is first assigned, so when it is null there
     * is no attachment to clear.
     */
    private void removeFileView() {
        if (mChatItemView != null) {
            mChatItemView.setVisibility(View.GONE);
            mSelectedFile = null;
        }
    }

    /**
     * Lets code without the instance trigger the adapter's map refresh through the handler.
     * Nothing happens when no instance exists.
     */
    public static void refreshHashMap() {
        if (mInstance != null) {
            mInstance.mHandler.sendEmptyMessage(MSG_REFRESH_HASHMAP);
        }
    }

    /**
     * Holds whichever request is in flight, either the exist check or the permission request that
     * follows, so the loading dialog can cancel it.
     */
    private AsyncTask mFileExistTask;

    /**
     * Two-step request: it asks whether the file still exists by hash, mount and dir flag. On code
     * 200 it requests list permissions, forwarding the action unchanged, and that result reaches
     * onReceivedData above.
     */
    private void doActionIfExistAndAllow(final ChatMetaData chatMetaData, final int action) {
        mFileExistTask = YKHttpEngine.getInstance().fileExist(chatMetaData.getHash(), chatMetaData.getMount_id(), chatMetaData.getDir(), new HttpEngine.DataListener() {
            @Override
            public void onReceivedData(int apiId, Object object, int errorId) {
                if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
                    UtilDialog.dismissLoadingDialog(getActivity());
                    UtilDialog.showNormalToast(com.velvovik.cloud.R.string.tip_net_is_not_available);
                } else if (object != null) {
                    RedirectData redirectData = (RedirectData) object;

                    if (redirectData.getCode() == 200) {
                        switch (action) {
                            case 0:
                            case 1:
                                // Actions 0 and 1 need a FileData. It is found by the server's
                                // current path, then by hash, or else built from the metadata
                                // using that path.
                                FileData fileData = FileDataBaseManager.getInstance().getFileByPath(redirectData.getFullPath(), chatMetaData.getMount_id());
                                if (fileData == null) {
                                    if (!TextUtils.isEmpty(chatMetaData.getHash())) {
                                        fileData = FileDataBaseManager.getInstance().getFileByHash(chatMetaData.getMount_id(), chatMetaData.getHash());
                                    }

                                    if (fileData == null) {
                                        fileData = new FileData();
                                        fileData.setDir(chatMetaData.getDir());
                                        fileData.setMountId(chatMetaData.getMount_id());
                                        fileData.setFullpath(redirectData.getFullPath());
                                        fileData.setFilesize(chatMetaData.getFilesize());
                                        fileData.setFilename(Util.getNameFromPath(redirectData.getFullPath()).replace("/", ""));
                                        fileData.setFilehash(chatMetaData.getFilehash());
                                        fileData.setUuidHash(chatMetaData.getHash());
                                    }
                                }

                                // On success the loading dialog stays up through this second
                                // request, shown again with it after the switch so that cancelling
                                // it cancels that request. Only the error branches here dismiss it.
                                mFileExistTask = YKHttpEngine.getInstance().getPermissionOfList(getActivity(), ChatFragment.this, chatMetaData.getMount_id(), redirectData.getFullPath(), chatMetaData.getDir(), action, fileData);
                                break;

                            case 2:
                                // Action 2 needs only the path, so no FileData is passed.
                                mFileExistTask = YKHttpEngine.getInstance().getPermissionOfList(getActivity(), ChatFragment.this, chatMetaData.getMount_id(), redirectData.getFullPath(), chatMetaData.getDir(), action, null);
                                break;
                        }
                        if (mFileExistTask != null) {
                            UtilDialog.showDialogLoading(getActivity(), getString(R.string.tip_is_handling), mFileExistTask);
                        }
                    } else {
                        // A non-200 answer closes the dialog and shows the server's message.
                        UtilDialog.dismissLoadingDialog(getActivity());
                        UtilDialog.showNormalToast(redirectData.getErrorMsg());
                    }
                } else {
                    UtilDialog.dismissLoadingDialog(getActivity());
                    UtilDialog.showNormalToast(com.velvovik.cloud.R.string.tip_connect_server_failed);
                }
            }
        });
        // Shown with the request just started, so cancelling the dialog cancels it. Without a
        // network no request starts (null) and the answer has already come.
        if (mFileExistTask != null) {
            UtilDialog.showDialogLoading(getActivity(), getString(R.string.tip_is_handling), mFileExistTask);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tells VdsAgent about the visibility change after the framework has handled it.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to VdsAgent after the framework's own handling.
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to VdsAgent after the framework's own handling.
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports the visibility hint to VdsAgent after storing it.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
