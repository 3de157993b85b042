/*
 * Shows notice messages in a paged list and lets the user reply to one, run the actions a message
 * offers, or open the file or folder it points at. The list first shows the copy cached on the
 * last pause, then asks the server for the newest page, and each footer tap asks for the page
 * before mDateline. Server replies for the list, the actions, the chat post and the permission
 * check all arrive in onReceivedData, which branches on the API id. Opening a file takes two
 * requests: an existence check handled by viewFile's own listener, then a permission request whose
 * reply opens the gallery, a preview, a file handler or the main view. A receiver registered in
 * bindData and removed in onDestroy relays network and download broadcasts.
 */
package com.velvovik.cloud.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.MessageAdapter;
import com.velvovik.cloud.data.RedirectData;
import com.velvovik.cloud.file.HandleFileDialogManger;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.cloud.websocket.ChatWSManager;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.broadcast.NetReceiver;
import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.ChatMetaData;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.MessageData;
import com.velvovik.library.data.MessageListData;
import com.velvovik.library.data.OptData;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.net.ChatDataManager;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.net.UIConstant;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.velvovik.library.util.UtilOffline;
import com.velvovik.library.views.ActionItem;
import com.velvovik.library.views.QuickAction;

import java.util.ArrayList;

/**
 * Acts as the listener for its own server requests and for taps inside list rows, so both the
 * adapter and YKHttpEngine call back into this one object.
 */
public class MessageActivity extends BaseActionBarActivity implements HttpEngine.DataListener, MessageAdapter.MessageItemClickListener {

    private ListView mLV_MyMessage;
    private TextView mTv_MyEmpty;

    /**
     * Dateline of the last message in the most recent full page. It stays 0 until a page of 50
     * arrives, and bindView reads it to choose between replacing and appending.
     */
    private long mDateline;

    private TextView mTv_footerDesc;
    private ProgressBar mProgress;
    private View mFooter;

    private MessageAdapter mMyMessageAdapter;

    /**
     * Each task field holds the latest request of its kind so onDestroy can cancel it.
     * mMessageActionTask is shared by chat replies and message actions, and mFileExistTask by the
     * existence check and the permission request that follows it.
     */
    private AsyncTask mAsyncTask;
    private AsyncTask mMessageActionTask;
    private AsyncTask mFileExistTask;
    private NetReceiver mNetReceiver;

    /**
     * Listens for connectivity changes and download events. It runs from bindData and is undone by
     * unregisterScreenReceiver in onDestroy.
     */
    private void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction(UIConstant.ACTION_DOWNLOAD);
        mNetReceiver = new NetReceiver() {
            @Override
            public void onReceiverConnect(Intent intent) {
                // A connectivity broadcast can also mean the network went down, so the app-wide
                // net action is sent only when a connection is actually available.
                if (Util.isNetworkAvailableEx()) {
                    Intent intentNet = new Intent("com.velvovik.cloud.action_net");
                    MessageActivity.this.sendBroadcast(intentNet);
                }
            }

            @Override
            public void onReceiverDownload(Intent intent) {
                super.onReceiverDownload(intent);
                // Download broadcasts go to the shared file-dialog manager, with this activity
                // passed as the context to show results in.
                HandleFileDialogManger.getInstance().receiveDownloadData(intent, MessageActivity.this);
            }
        };

        registerReceiver(mNetReceiver, intentFilter);
    }

    /**
     * Clearing the field after unregistering makes a second call do nothing, instead of
     * unregistering a receiver that is already gone.
     */
    private void unregisterScreenReceiver() {
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initAnimation(R.anim.slide_in_from_bottom,R.anim.hold,R.anim.hold,R.anim.slide_out_to_bottom);
        enableProgress();
        super.onCreate(savedInstanceState);
        setTitle(R.string.notice);
        setContentView(R.layout.message_item_view);
        GKApplication.getInstance().resetMessage();
        mLV_MyMessage = (ListView) findViewById(R.id.list);
        mTv_MyEmpty = (TextView) findViewById(R.id.empty_view);
        // The footer is inflated without a parent because ListView.addFooterView attaches it
        // itself.
        mFooter = getLayoutInflater().inflate(R.layout.message_footer, null);
        mTv_footerDesc = (TextView) mFooter.findViewById(R.id.message_footer_desc);
        mProgress = (ProgressBar) mFooter.findViewById(R.id.progress_bar);

        if (mFooter != null) {
            // Footer click loads the messages older than the last one shown
            mFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProgress.setVisibility(View.VISIBLE);
                    mTv_footerDesc.setText(R.string.tip_is_loading);
                    setProgress(true);
                    // Subtracting one keeps the request from starting at the shown message's own
                    // dateline. For example, with mDateline 1000 the request starts from 999.
                    mAsyncTask = YKHttpEngine.getInstance().getMessageAysn(MessageActivity.this, MessageActivity.this, mDateline - 1);
                    // The footer stays disabled until onReceivedData handles the
                    // API_ID_GET_MESSAGE reply, so repeated taps cannot start several page
                    // requests at once.
                    mFooter.setEnabled(false);
                }
            });
        }

        mLV_MyMessage.addFooterView(mFooter);
        // bindData runs before the first request so any cached list is on screen while the newest
        // page loads.
        bindData();
        setProgress(true);
        // Passing 0 asks for the newest page. mDateline is still 0 here, so bindView will replace
        // the cached list instead of appending to it.
        mAsyncTask = YKHttpEngine.getInstance().getMessageAysn(MessageActivity.this, MessageActivity.this, 0);
    }

    /**
     * Sets up an empty adapter, shows the offline copy saved by onPause if one exists, and
     * registers the broadcast receiver.
     */
    private void bindData() {
        mMyMessageAdapter = new MessageAdapter(MessageActivity.this,new ArrayList<MessageData>(),this);
        mLV_MyMessage.setAdapter(mMyMessageAdapter);
        mLV_MyMessage.setEmptyView(mTv_MyEmpty);
        // Nothing is cached before the first onPause. In that case the list stays empty and the
        // empty view shows the loading text set in onCreate.
        MessageListData listData=UtilOffline.getMessageContent();
        if(listData!=null){
            ArrayList<MessageData> list=listData.getList();
            bindView(list);
        }
        registerScreenReceiver();
    }
    /**
     * Opens an input dialog pre-filled with a quote of the message and, on confirm, posts the text
     * as a chat message to the organisation of the message's mount. The reply is handled under
     * API_ID_CHAT_POST_MESSAGE.
     */
    private void reply(final MessageData data) {
        final CompareMount mount=CompareMananger.getMountByMountId(data.getMountId());
        // Builds the quote prefix. Sender M with content "hi" gives "//@M:hi ", and without meta
        // data it gives "//@M: ".
        String note=String.format("//@%s:%s ", data.getMemberName(),data.getMetaData() != null ? data.getMetaData().getContent() : "");

        CustomAlertDialogCreater creater = CustomAlertDialogCreater.build(this)
                .getInputAreaView(800, note, "", false)
                .setOnNegativeListener(null)
                .setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        EditText editText = (EditText) dialog.findViewById(R.id.dialog_edit);
                        String content = editText.getText().toString();


                        ChatMessageData chatMessageData = new ChatMessageData();
                        chatMessageData.setSender(HttpEngine.getInstance().getAccountInfoData().getMemberName());
                        // The receiver is the mount's organisation id turned into a string, so the
                        // reply goes to the group chat of the library the message came from.
                        chatMessageData.setReceiver(mount.getOrgId() + "");
                        // A message that points at a path is sent as a file message carrying the
                        // same meta data, and any other message is sent as plain text.
                        if (data.getMetaData() != null && !TextUtils.isEmpty(data.getMetaData().getFullpath())) {
                            chatMessageData.setType("file");
                        } else {
                            chatMessageData.setType("text");
                        }
                        chatMessageData.setContent(content);
                        chatMessageData.setTime(System.currentTimeMillis());
                        if (data.getMetaData() != null) {
                            chatMessageData.setMeteData(data.getMetaData().toJsonString());
                        }
                        // The loading dialog is given the post task, so cancelling the dialog
                        // cancels the send.
                        mMessageActionTask = ChatWSManager.getInstance().chatPostMessage(chatMessageData, MessageActivity.this);
                        UtilDialog.showDialogLoading(MessageActivity.this, getString(R.string.sending), mMessageActionTask);
                    }
                });

        creater.create().show();
        // The edit view exists only after create().show(), so the keyboard can be requested only
        // at this point.
        Util.showSoftKeyBoard(this, (EditText)creater.getDialog().findViewById(R.id.dialog_edit));
    }

    /**
     * Checks that the file or folder in the meta data still exists and then requests permissions
     * for it. byPop is true when the call comes from the reply/view menu, which always takes the
     * open-location path (action 2). The file link in a row passes false so a file can be
     * previewed (action 0).
     */
    private void viewFile(final ChatMetaData chatMetaData,final boolean byPop){
        mFileExistTask = YKHttpEngine.getInstance().fileExist(chatMetaData.getHash(), chatMetaData.getMount_id(), chatMetaData.getDir(), new HttpEngine.DataListener() {
            @Override
            public void onReceivedData(int apiId, Object object, int errorId) {
                if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
                    UtilDialog.dismissLoadingDialog(MessageActivity.this);
                    UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                } else {
                    if (object != null) {
                        RedirectData redirectData = (RedirectData) object;
                        if (redirectData.getCode() == 200) {
                            // Only a file opened from its link is previewed. Folders, and anything
                            // opened from the menu, go to the else branch and open the location in
                            // the main view.
                            if (chatMetaData.getDir() != 1&&!byPop ) {
                                // The local database is searched by the path the server returned,
                                // then by hash. Only if both fail is a FileData built from the
                                // meta data.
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
                                        // The name is taken from the last part of the path, with
                                        // any slash removed. For example, "docs/a.txt" gives
                                        // "a.txt".
                                        fileData.setFilename(Util.getNameFromPath(redirectData.getFullPath()).replace("/", ""));
                                        fileData.setFilehash(chatMetaData.getFilehash());
                                        fileData.setUuidHash(chatMetaData.getHash());
                                    }
                                }
                                // Action 0 with a FileData leads onReceivedData to the preview
                                // branch for API_ID_GET_PERMISSION_OF_LIST.
                                mFileExistTask = YKHttpEngine.getInstance().getPermissionOfList(MessageActivity.this,
                                        MessageActivity.this, chatMetaData.getMount_id(),
                                        redirectData.getFullPath(), chatMetaData.getDir(), 0, fileData);
                            } else {
                                // Action 2 with no FileData leads onReceivedData to the branch
                                // that opens MainViewActivity at this path.
                                mFileExistTask = YKHttpEngine.getInstance().getPermissionOfList(MessageActivity.this,
                                        MessageActivity.this, chatMetaData.getMount_id(),
                                        redirectData.getFullPath(), chatMetaData.getDir(), 2, null);
                            }
                            // The loading dialog is shown again with the permission request, so
                            // cancelling it cancels that request.
                            if (mFileExistTask != null) {
                                UtilDialog.showDialogLoading(MessageActivity.this, getString(R.string.tip_is_handling), mFileExistTask);
                            }
                        } else {
                            UtilDialog.dismissLoadingDialog(MessageActivity.this);
                            UtilDialog.showNormalToast(redirectData.getErrorMsg());
                        }
                    } else {
                        UtilDialog.dismissLoadingDialog(MessageActivity.this);
                        UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                    }
                }
            }
        });
        // Shown with the request just started, so cancelling the dialog cancels it. Without a
        // network no request starts (null) and the answer has already come.
        if (mFileExistTask != null) {
            UtilDialog.showDialogLoading(MessageActivity.this, getString(R.string.tip_is_handling), mFileExistTask);
        }
    }

    @Override
    protected void onDestroy() {
        // Every outstanding request is cancelled before the activity goes away, so a late reply
        // does not touch destroyed views. The receiver is removed before super.onDestroy.
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }

        if (mMessageActionTask != null) {
            mMessageActionTask.cancel(true);
        }

        if (mFileExistTask != null) {
            mFileExistTask.cancel(true);
        }
        unregisterScreenReceiver();
        super.onDestroy();
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // The footer is reset for every message-list reply, errors included, so the user can tap
        // it again.
        if (apiId == YKHttpEngine.API_ID_GET_MESSAGE) {
            mProgress.setVisibility(View.GONE);
            mTv_footerDesc.setText(R.string.load_more);
            mFooter.setEnabled(true);
        }
        // Network-down and chat-not-logged-in errors are handled the same way for every API. Any
        // loading dialog is dismissed, and only a chat post gets a specific toast.
        if (errorId == HttpEngine.ERRORID_NETDISCONNECT || errorId == HttpEngine.ERRORID_CHAT_SERVICE_NOT_LOGIN) {
            UtilDialog.dismissLoadingDialog(MessageActivity.this);
            if (apiId == YKHttpEngine.API_ID_CHAT_POST_MESSAGE) {
                if (errorId == HttpEngine.ERRORID_CHAT_SERVICE_NOT_LOGIN) {
                    UtilDialog.showNormalToast(R.string.tip_is_connecting_chat_service);
                } else {
                    UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                }

            } else {
                // For requests other than a chat post, the empty view also shows the network
                // message, so an empty list explains itself.
                mTv_MyEmpty.setText(R.string.tip_net_is_not_available);
                UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
            }

        } else {
            if (apiId == YKHttpEngine.API_ID_GET_MESSAGE) {
                if (object != null) {
                    MessageListData messageListData = ((MessageListData) object);
                    if (messageListData.getCode() == 200) {
                        ArrayList<MessageData> list = messageListData.getList();
                        if (list != null) {
                            // A full page of 50 means more messages may follow
                            boolean hasMore = list.size() >= 50;
                            // A short page means there is nothing older, so the footer is removed.
                            // The count check stops removal being tried twice.
                            if (mLV_MyMessage != null && mLV_MyMessage.getFooterViewsCount() > 0 && !hasMore) {
                                mLV_MyMessage.removeFooterView(mFooter);
                            }
                            bindView(list);
                            // mDateline moves only after a full page. For example, a first page of
                            // 50 is bound with mDateline 0 (replace), then mDateline becomes the
                            // 50th message's dateline, and the next page is appended.
                            if (hasMore) {
                                int length = list.size() - 1;
                                if (length >= 0) {
                                    mDateline = list.get(length).getDateline();
                                }
                            }
                        }
                    } else {
                        mTv_MyEmpty.setText(messageListData.getErrorMsg());
                    }
                } else {
                    mTv_MyEmpty.setText(R.string.tip_connect_server_failed);
                }
                setProgress(false);
            } else if (apiId == YKHttpEngine.API_ID_DO_MESSAGE_ACTION) {
                if (object != null) {
                    BaseData baseData = (BaseData) object;
                    if (baseData.getCode() == 200) {
                        // On success the main view's library info is refreshed, and the adapter
                        // marks the message whose id the server returned as accepted.
                        MainViewActivity.getInstance().refreshLibInfo();
                        mMyMessageAdapter.setStatusAccepted(baseData.getObj().toString());
                        UtilDialog.showNormalToast(R.string.sending_success);
                    } else {
                        UtilDialog.showNormalToast(baseData.getErrorMsg());
                    }

                } else {
                    UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                }
            } else if (apiId == YKHttpEngine.API_ID_CHAT_POST_MESSAGE) {
                UtilDialog.dismissLoadingDialog(MessageActivity.this);
                if (object != null) {
                    BaseData baseData = (BaseData) object;
                    if (baseData.getCode() == 200) {
                        // A successful reply carries the sent message, which is stored in the
                        // local chat data so it shows up in the chat history.
                        ChatMessageData chatMessageData = (ChatMessageData) baseData.getObj();
                        ArrayList<ChatMessageData> insertlist = new ArrayList<>();
                        insertlist.add(chatMessageData);
                        ChatDataManager.getInstance().insertMessageData(insertlist);
                        UtilDialog.showNormalToast(R.string.sending_success);
                    } else {
                        UtilDialog.showNormalToast(baseData.getErrorMsg());
                    }

                } else {
                    UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                }
            } else if ( apiId == YKHttpEngine.API_ID_GET_PERMISSION_OF_LIST) {
                UtilDialog.dismissLoadingDialog(MessageActivity.this);
                if (object != null) {
                    RedirectData redirectData = (RedirectData) object;
                    if (redirectData.getCode() == 200) {
                        // Action 2 opens the location. At least one of read or preview rights is
                        // needed, and the no-right toast names a folder when dir is 1 and a file
                        // otherwise.
                        if (redirectData.getAction() == 2) {
                            if (!redirectData.getPropertyData().isFileRead() && !redirectData.getPropertyData().isFilePreview()) {
                                UtilDialog.showNoRightToast(getString(redirectData.getDir() == 1 ? R.string.view_this_folder : R.string.view_this_file));
                            } else {
                                Intent intent = new Intent(this, MainViewActivity.class);
                                intent.putExtra("fullpath", redirectData.getFullPath());
                                intent.putExtra("mount_id", redirectData.getMountId());
                                intent.putExtra("dir", redirectData.getDir());
                                intent.putExtra("redirect_file", 0);
                                startActivity(intent);
                                // This screen is closed after handing off to the main view.
                                finish();
                            }
                        } else if (redirectData.getAction() == 0) {
                            // Action 0 previews a file. The mount's own property data must exist,
                            // because the permissions from this reply are copied into it and
                            // passed on.
                            FileData itemRFDData = (FileData) redirectData.getObject();
                            CompareMount compareMount = CompareMananger.getMountByMountId(itemRFDData.getMountId());
                            PropertyData dataMode = compareMount.getPropertyData();
                            if (dataMode != null) {
                                if (redirectData.getPropertyData().isFileRead() || redirectData.getPropertyData().isFilePreview()) {
                                    // The mount's stored permissions are overwritten with the ones
                                    // just returned, so the screens opened below see current
                                    // rights.
                                    dataMode.copy(redirectData.getPropertyData());
                                    // Images go to the gallery first, then files with a preview,
                                    // then any file the user may read is passed to the file-dialog
                                    // manager. A file with only preview rights and no preview type
                                    // ends in the unsupported toast.
                                    if (UtilFile.isImageFile(itemRFDData.getFilename())) {
                                        Intent intent = new Intent(this, GalleryUrlActivity.class);
                                        intent.putExtra("gallery_mode", 0);
                                        intent.putExtra("mount_id", itemRFDData.getMountId());
                                        intent.putExtra("uuidhash", itemRFDData.getUuidHash());
                                        intent.putExtra("filehash", itemRFDData.getFilehash());
                                        intent.putExtra("filename", itemRFDData.getFilename());
                                        intent.putExtra("fullpath", itemRFDData.getFullpath());
                                        intent.putExtra("filesize", itemRFDData.getFilesize());
                                        intent.putExtra("last_member_name", itemRFDData.getLastMemberName());
                                        intent.putExtra("dateline", itemRFDData.getDateline());
                                        intent.putExtra("mount_property_data", dataMode);
                                        intent.putExtra("ent_id", compareMount.getEntId());
                                        startActivity(intent);
                                    } else if (UtilFile.isPreviewFile(itemRFDData.getFilename())) {
                                        Intent intent = new Intent(this, PreviewActivity.class);
                                        intent.putExtra("filedata", itemRFDData);
                                        intent.putExtra("file_read", dataMode.isFileRead());
                                        startActivity(intent);
                                    } else if (redirectData.getPropertyData().isFileRead()) {
                                        HandleFileDialogManger.getInstance().handle(this, itemRFDData, 0);
                                    } else {
                                        UtilDialog.showNormalToast(R.string.unsupported_to_preview);
                                    }
                                } else {
                                    UtilDialog.showNoRightToast(getString(R.string.view_file));
                                }
                            } else {
                                // No property data for the mount means the library is not in the
                                // local mount list.
                                UtilDialog.showNormalToast(R.string.lib_be_moved_or_have_not_be_synced);
                            }
                        }
                    } else {
                        UtilDialog.showNormalToast(redirectData.getErrorMsg());
                    }
                } else {
                    UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
                }
            }else if ( apiId == YKHttpEngine.API_ID_FILE_EXIST) {
                if (object != null) {
                    RedirectData redirectData = (RedirectData) object;
                    if (redirectData.getCode() == 200) {

                    }
                }
            }
        }
    }

    /**
     * The empty view is shown only while the list has no rows, so this text is visible only when
     * the list is empty.
     */
    private void setProgress(boolean show) {
        mTv_MyEmpty.setText(show ? R.string.tip_is_loading : R.string.tip_no_message);
        setProgressVisible(show);
    }

    /**
     * Appends while mDateline is set from an earlier full page, and replaces otherwise. Both the
     * cached list and the first reply therefore replace.
     */
    private void bindView(ArrayList<MessageData> list) {
        if (mDateline > 0) {
            mMyMessageAdapter.addList(list);
        } else {
            mMyMessageAdapter.setList(list);
        }
        mMyMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(MessageAdapter adapter, final int position, View v) {
        final MessageData data = (MessageData) adapter.getItem(position);
        // The row is marked read locally at once, and the server is told separately. The menu
        // below still opens in the same tap.
        if (data.isUnread()) {
            data.setUnread(false);
            adapter.notifyDataSetChanged();
            YKHttpEngine.getInstance().setRead(MessageActivity.this, data.getId());
        }
        if (v.getId() == R.id.message_action_iv || v.getId() == R.id.message_ll) {
            // Sort 0 messages offer Reply, plus View file when the meta data carries a path. Other
            // sorts offer the server-supplied actions.
            if (data.getSort() == 0) {
                final QuickAction quickAction = new QuickAction(this, R.layout.pop_menu);
                quickAction.setAnimStyle(5);
                final ChatMetaData metaData = data.getMetaData();
                if (metaData != null && !TextUtils.isEmpty(metaData.getFullpath())) {
                    ActionItem actionItem = new ActionItem(0, getString(R.string.reply), R.layout.pop_menu_btn);
                    ActionItem viewFile = new ActionItem(0, getString(R.string.view_file), R.layout.pop_menu_btn);
                    quickAction.addActionItem(actionItem);
                    quickAction.addActionItem(viewFile);
                } else {
                    ActionItem actionItem = new ActionItem(0, getString(R.string.reply), R.layout.pop_menu_btn);
                    quickAction.addActionItem(actionItem);
                }

                quickAction.show(v);
                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos, int actionId) {
                        // Every item is built with action id 0, so pos decides. Position 0 is
                        // Reply and position 1 is View file, which exists only when a path is
                        // present.
                        switch (actionId) {
                            case 0: {
                                switch (pos) {
                                    case 0:
                                        reply(data);
                                        break;
                                    case 1:
                                        viewFile(metaData,true);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
                quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });

            } else {
                // Actions are offered only when the message has some, its stat is 0, and it is not
                // marked as viewed. Otherwise tapping does nothing beyond marking it read.
                if (data.getOptDataList().size() > 0 && data.getStat() == 0 && !data.isView()) {
                    final QuickAction quickAction = new QuickAction(this, R.layout.pop_menu);
                    quickAction.setAnimStyle(5);
                    int count = data.getOptDataList().size();
                    ArrayList<OptData> optDataList = data.getOptDataList();

                    if (count == 1) {
                        ActionItem actionItem = new ActionItem(0, optDataList.get(0).getName(), R.layout.pop_menu_btn);
                        quickAction.addActionItem(actionItem);
                    } else {
                        for (int i = 0; i < count; i++) {
                            ActionItem actionItem = new ActionItem(0, optDataList.get(i).getName(), R.layout.pop_menu_btn);
                            quickAction.addActionItem(actionItem);
                        }
                    }

                    quickAction.show(v);
                    quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                        @Override
                        public void onItemClick(QuickAction source, int pos, int actionId) {
                            switch (actionId) {
                                case 0: {
                                    // pos matches the order items were added from the opt list, so
                                    // it picks that option's opt code. The reply is handled under
                                    // API_ID_DO_MESSAGE_ACTION.
                                    mMessageActionTask = YKHttpEngine.getInstance().doMessageAction(MessageActivity.this, MessageActivity.this, data.getId(), data.getOptDataList().get(pos).getOpt());
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    });
                    quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            }
        } else if (v.getId() == R.id.message_item_file_view_ll) {
            // The file link in a row uses the preview path, unlike the menu's View file.
            ChatMetaData metaData = data.getMetaData();
            viewFile(metaData,false);
        }
    }

    @Override
    protected void onPause() {
        if(mMyMessageAdapter!=null){
            ArrayList<MessageData>list=mMyMessageAdapter.getList();
            if(list!=null){
                int max=Math.min(50,list.size());
                MessageListData listData=new MessageListData();
                ArrayList<MessageData> datas=new ArrayList<MessageData>();
                for(int i=0;i<max;i++){
                    datas.add(list.get(i));
                }
                listData.setList(datas);
                UtilOffline.setMessageContent(listData);
            }
        }
        super.onPause();
    }
}
