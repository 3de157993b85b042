/*
 * Binds a list of FileData entries to ListView rows. An entry flagged as header becomes a return
 * row, and every other entry becomes a file row showing icon, name, size, time, lock and upload
 * state. The constructor and setList sort the list in place by the saved sort type; sortList lifts
 * off a leading header, sorts the rest with one of three comparators and puts a fresh header back
 * at index 0. getView fills a recycled ViewHolder, tags each clickable child with its position and
 * hands upload rows to ProgressSyncManager, and onClick reads that tag to cancel, re-upload or
 * forward the click. Scrolling pauses image loading and progress work, and the selection methods
 * check permissions before passing the selected items or paths to a callback.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.animation.AnimationFrameLayout;
import com.velvovik.cloud.animation.AnimationItemAdapter;
import com.velvovik.cloud.file.ProgressSyncManager;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.library.Config;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.callback.ParamsCallBack;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.data.UploadingItemData;
import com.velvovik.library.database.DatabaseColumns;
import com.velvovik.library.imageutils.ImageFetcher;
import com.velvovik.library.imageutils.Utils;
import com.velvovik.library.net.FileDataBaseManager;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.velvovik.library.util.UtilFile;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Each finished row is passed through super.getView at the end of getView, and the drop-down
 * button calls the inherited toggle. The adapter itself is the click listener for every row child
 * when a FileListItemListener is given.
 */
public class FileListAdapter extends AnimationItemAdapter implements View.OnClickListener {

    /**
     * Held by reference, so the caller's list is the one sorted and edited in place. It is null
     * after clearList, and getCount then returns 0.
     */
    private ArrayList<FileData> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * 0 sorts by name, 1 by dateline and 2 by size. Any other value leaves the order unchanged,
     * and the value is saved through Config on every sort.
     */
    private int mSortType;
    /**
     * When true, rows show check boxes and hide the drop-down button and foot offset, and the
     * header's return text is disabled.
     */
    private Boolean mIsShowCheck = false;
    /**
     * When null, rows get no click handlers, the drop-down control is hidden and the upload-state
     * branch in getView is skipped.
     */
    private FileListItemListener mListener;
    private ImageFetcher mImageFetcher;
    /**
     * Full path of a row to flash once. It is set back to null on the first bind that matches, so
     * later binds of that row do not flash again.
     */
    private String mHighlightItemStr;
    /**
     * Created on the constructing thread and used only to restore the row background 500 ms after
     * a highlight.
     */
    private Handler mHandler;

    /**
     * Receives this adapter. getView creates one timer task per inflated row and later calls sync
     * or stop on that row.
     */
    private ProgressSyncManager mProgressManager;

    public FileListAdapter(Context context, ArrayList<FileData> list, ListView listView,
                           ImageFetcher imageFetcher, FileListItemListener listener) {
        mContext = context;

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mSortType = Config.getListSortType(context);

        mList = list;
        // Sorting here also writes mSortType back through Config, because sortList always saves
        // the type it is given.
        sortList(mSortType);

        mListView = listView;
        // Attaching the scroll listener lets image and progress work pause while the list is flung
        // or dragged.
        mListView.setOnScrollListener(onScrollListener);

        mImageFetcher = imageFetcher;
        // getView tags each image view with 0, 1 or 2 by file extension before calling loadImage
        // with it.
        mImageFetcher.setDefaultSourceId(R.drawable.ic_ai, R.drawable.ic_psd,
                R.drawable.ic_img);

        this.mListener = listener;

        mHandler = new Handler();

        mProgressManager = new ProgressSyncManager(this);
    }

    public void setIsShowCheck(Boolean isShowCheck) {
        this.mIsShowCheck = isShowCheck;
    }

    public void setHighlightItemString(String highlightItemStr) {
        mHighlightItemStr = highlightItemStr;
    }

    public ArrayList<FileData> getList() {
        return mList;
    }

    /**
     * Passes the selected items to the callback only if every selected item may be deleted. An
     * item's own permission data decides when present; otherwise vProperty does. On the first
     * denied item a no-right toast naming "delete" is shown and the callback is not called. With
     * nothing selected, the callback gets an empty list. mList's monitor is held through both the
     * loop and the callback.
     */
    public void getSelectedDatasAndAct(PropertyData vProperty, ParamsCallBack paramsCallBack) {
        ArrayList<FileData> selectedList = new ArrayList<FileData>();

        synchronized (mList) {

            for (FileData data : mList) {
                if (data.getSelected()) {
                    selectedList.add(data);
                    PropertyData filePropertyData = data.getPermissionPropertyData();
                    if (filePropertyData != null) {
                        if (!filePropertyData.isFileDelete()) {
                            UtilDialog.showNoRightToast(mContext.getString(R.string.delete));
                            return;
                        }
                    } else if (!vProperty.isFileDelete()) {
                        UtilDialog.showNoRightToast(mContext.getString(R.string.delete));
                        return;
                    }
                }
            }

            paramsCallBack.callBack(selectedList);
        }
    }

    /**
     * Joins the full paths of selected items with "|" for a move (movePermission true) or a copy.
     * A move needs delete permission and is refused outright for items whose collection type is
     * set. A copy needs read permission. An item's own permission data overrides vProperty, and
     * the first refusal shows a toast and returns without calling the callback.
     */
    public void getSelectedPathsAndAct(PropertyData vProperty, boolean movePermission, ParamsCallBack paramsCallBack) {

        synchronized (mList) {

            String vPath = "";

            for (FileData data : mList) {
                if (data.getSelected()) {
                    vPath += "|" + data.getFullpath();

                    PropertyData filePropertyData = data.getPermissionPropertyData();

                    if (filePropertyData != null) {
                        if (movePermission) {
                            if (!TextUtils.isEmpty(filePropertyData.getCollectionType())) {
                                UtilDialog.showNormalToast(R.string.tip_collection_folder_can_not_move);
                                return;
                            } else if (!filePropertyData.isFileDelete()) {
                                UtilDialog.showNoRightToast(mContext.getString(R.string.move));
                                return;
                            }
                        } else {
                            if (!filePropertyData.isFileRead()) {
                                UtilDialog.showNoRightToast(mContext.getString(R.string.copy));
                                return;
                            }
                        }
                    } else {
                        if (movePermission) {
                            if (!vProperty.isFileDelete()) {
                                UtilDialog.showNoRightToast(mContext.getString(R.string.move));
                                return;
                            }
                        } else {
                            if (!vProperty.isFileRead()) {
                                UtilDialog.showNoRightToast(mContext.getString(R.string.copy));
                                return;
                            }
                        }
                    }
                }
            }

            // Drops the leading separator: selected paths /a and /b build "|/a|/b", which becomes
            // "/a|/b".
            vPath = vPath.substring(1);

            paramsCallBack.callBack(vPath);
        }
    }

    /**
     * Sorts the new list by the current type but, unlike setSortType and clearList, does not call
     * notifyDataSetChanged.
     */
    public void setList(ArrayList<FileData> list) {
        mList = list;

        sortList(mSortType);
    }

    /**
     * A null list makes getCount return 0, so the redraw shows no rows.
     */
    public void clearList() {
        mList = null;
        notifyDataSetChanged();
    }

    /**
     * 设置排序方式并重新排序
     */
    public void setSortType(int type) {
        mSortType = type;

        sortList(type);

        // sortList only reorders the data, so the views are redrawn here.
        notifyDataSetChanged();
    }

    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    /**
     * Only resets the flags. Check boxes change on the next bind, because no notifyDataSetChanged
     * is made here.
     */
    public void clearSelected() {
        for (FileData data : mList) {
            data.setSelected(false);
        }
    }

    /**
     * The position is used as the id, so an entry's id changes whenever the list is re-sorted.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Children are looked up only for a new row. Recycled rows reuse the holder stored as the
        // row's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.file_item, null);

            holder = new ViewHolder();
            holder.mCB_Check = (ImageView) convertView
                    .findViewById(R.id.file_item_check);
            holder.mImgV_Pic = (ImageView) convertView
                    .findViewById(R.id.file_item_pic);
            holder.mTV_Name = (TextView) convertView
                    .findViewById(R.id.file_item_name);
            holder.mTV_Time = (TextView) convertView
                    .findViewById(R.id.file_item_dateline);
            holder.mTv_Size = (TextView) convertView
                    .findViewById(R.id.file_item_size);
            holder.mBtn_Info = (Button) convertView
                    .findViewById(R.id.file_item_dropdown_btn);
            holder.mFileRL = convertView.findViewById(R.id.file_item_rl);
            holder.mAnimationFrameLayout = (AnimationFrameLayout) convertView
                    .findViewById(R.id.animation_frame_layout);
            holder.mDivider = convertView.findViewById(R.id.item_divider);

            // Same id as mFileRL, so both fields hold the same view. This name is used for
            // visibility and for the timer task.
            holder.mFileView = convertView.findViewById(R.id.file_item_rl);
            holder.mHeadView = convertView
                    .findViewById(R.id.file_list_return);
            holder.mReturnText = convertView
                    .findViewById(R.id.file_list_return_text);

            holder.mDiscuss = convertView
                    .findViewById(R.id.file_item_drop_down_control_discuss);
            holder.mShare = convertView
                    .findViewById(R.id.file_item_drop_down_control_share);
            holder.mRename = convertView
                    .findViewById(R.id.file_item_drop_down_delete);
            holder.mMore = convertView
                    .findViewById(R.id.file_item_drop_down_control_more);
            holder.mFootOffset = convertView
                    .findViewById(R.id.file_item_foot_offset_view);

            holder.mLock = (ImageView) convertView.findViewById(R.id.file_item_lock);
            holder.mCancelCloseImg = (ImageView) convertView.findViewById(R.id.file_item_uploading_cancel_imgbtn);
            holder.mReUploadingImg = (ImageView) convertView.findViewById(R.id.file_item_uploading_reupload_imgbtn);
            holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.file_item_progress_pb);
            holder.mLastMemberName = (TextView) convertView.findViewById(R.id.file_item_lastmembername);
            holder.mUploadingState = (TextView) convertView.findViewById(R.id.file_item_uploading_state_tv);

            // Click wiring happens once per inflated row. Positions change on every bind, so they
            // are carried in the view tags rather than captured here.
            if (null != mListener) {
                holder.mAnimationFrameLayout.setListener(this);
                holder.mFileRL.setOnClickListener(this);
                holder.mHeadView.setOnClickListener(this);
                holder.mDiscuss.setOnClickListener(this);
                holder.mShare.setOnClickListener(this);
                holder.mRename.setOnClickListener(this);
                holder.mMore.setOnClickListener(this);

                holder.mCancelCloseImg.setOnClickListener(this);
                holder.mReUploadingImg.setOnClickListener(this);

                // Final copy so the anonymous listener below can reach this row's animation
                // layout.
                final ViewHolder holder1 = holder;
                holder.mBtn_Info
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Read at click time from the tag set on the latest bind, so a
                                // recycled row reports its current position.
                                int position = (Integer) v.getTag();

                                // Opens or closes the drop-down for this row, through the method
                                // inherited from AnimationItemAdapter.
                                toggle(holder1.mAnimationFrameLayout, position);

                            }
                        });

                // Created once per inflated row view. Later binds only call sync or stop on the
                // same view.
                mProgressManager.createTimerTask(holder.mFileView);

            } else {
                // Without a listener the drop-down controls are removed from the layout entirely.
                convertView.findViewById(R.id.file_item_drop_control)
                        .setVisibility(View.GONE);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These tags are set on every bind, for header and file rows alike, because recycled views
        // still carry old positions.
        holder.mBtn_Info.setTag(position);
        holder.mCancelCloseImg.setTag(position);
        holder.mReUploadingImg.setTag(position);


        FileData data = mList.get(position);

        // Header row: the return view replaces the file view, and the check box stays hidden even
        // in check mode.
        if (data.isHeader()) {
            holder.mHeadView.setVisibility(View.VISIBLE);
            holder.mFileView.setVisibility(View.GONE);
            holder.mReturnText.setEnabled(!mIsShowCheck);
            holder.mHeadView.setTag(position);

            holder.mCB_Check.setVisibility(View.GONE);
        } else {
            holder.mFileRL.setTag(position);
            holder.mHeadView.setTag(position);
            holder.mDiscuss.setTag(position);
            holder.mShare.setTag(position);
            holder.mRename.setTag(position);
            holder.mMore.setTag(position);
            holder.mAnimationFrameLayout.setTag(position);


            holder.mHeadView.setVisibility(View.GONE);
            holder.mFileView.setVisibility(View.VISIBLE);

            holder.mCB_Check.setVisibility(mIsShowCheck ? View.VISIBLE : View.GONE);
            if (mIsShowCheck) {
                // In check mode, rows that are uploading, queued or canceling keep their space but
                // hide the check box (INVISIBLE rather than GONE), so they cannot be shown as
                // selectable.
                if (data.getState() == DatabaseColumns.SyncStatus.UPLOADING.ordinal()
                        || data.getState() == DatabaseColumns.SyncStatus.ADDED_UPLOAD_QUEQUE.ordinal()
                        || data.getState() == DatabaseColumns.SyncStatus.CANCELING.ordinal()) {
                    holder.mCB_Check.setVisibility(View.INVISIBLE);
                } else if (data.getSelected()) {
                    holder.mCB_Check
                            .setImageResource(R.drawable.checkbox_checked);
                } else {
                    holder.mCB_Check
                            .setImageResource(R.drawable.checkbox_normal);
                }
            } else {
                // The check box image is reset here so a recycled row does not keep a checked
                // state into normal mode.
                convertView.setClickable(false);
                holder.mCB_Check.setImageResource(R.drawable.checkbox_normal);
            }

            holder.mLastMemberName.setText(data.getLastMemberName());

            holder.mTV_Name.setText(data.getFilename());
            // Clears any background left from a previous bind; the icon itself is set below.
            holder.mImgV_Pic.setBackgroundDrawable(null);

            // Aligns the name with the top of the icon. Passing 0 for CENTER_VERTICAL removes that
            // rule, in case a layout set it.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mTV_Name.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.file_item_pic);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);

            // getDir() == 1 marks a folder. A folder whose permission data has collection type
            // "private" gets the collection icon. Folders show no size and no lock.
            if (data.getDir() == 1) {

                PropertyData fileProperty = data.getPermissionPropertyData();

                if (fileProperty != null && "private".equals(fileProperty.getCollectionType())) {
                    holder.mImgV_Pic.setImageResource(R.drawable.ic_collection_folder);
                } else {
                    holder.mImgV_Pic.setImageResource(R.drawable.ic_dir);
                }

                holder.mTv_Size.setText("");

                holder.mLock.setVisibility(View.GONE);

            } else {
                // getExt returns a drawable resource for the file type, shown until any thumbnail
                // loads.
                holder.mImgV_Pic
                        .setImageResource(data.getExt(mContext));

                // Image files are tagged by extension ("ai" gives 2, "psd" gives 1, anything else
                // 0), and their small thumbnail URL is then loaded into the same view.
                if (UtilFile.isImageFile(data.getFilename())) {

                    if (UtilFile.getExtension(data.getFilename()).equals(
                            "ai")) {
                        holder.mImgV_Pic.setTag(2);
                    } else if (UtilFile.getExtension(data.getFilename())
                            .equals("psd")) {
                        holder.mImgV_Pic.setTag(1);
                    } else {
                        holder.mImgV_Pic.setTag(0);
                    }

                    String thumbNailUrl = data.getThumbSmall();

                    mImageFetcher.loadImage(thumbNailUrl, holder.mImgV_Pic, false);
                }

                // Formatted size with a trailing comma. Folders get empty text instead.
                holder.mTv_Size.setText(Util.formatFileSize(mContext,
                        data.getFilesize()) + ",");

                // Any positive lock value shows the icon. A value of 1 picks the locked-by-other
                // image, and any other positive value the locked-by-me image.
                holder.mLock.setVisibility(data.getLock() > 0 ? View.VISIBLE : View.GONE);
                holder.mLock.setImageResource(data.getLock() == 1 ? R.drawable.ic_lock_by_other : R.drawable.ic_lock_by_me);

            }

            holder.mTV_Time.setVisibility(View.VISIBLE);
            // The dateline is in seconds and is multiplied by 1000 to get milliseconds; for
            // example, 60 becomes 60000.
            holder.mTV_Time.setText(Util.formateTime(
                    data.getDateline() * 1000L, "yyyy-MM-dd HH:mm", mContext));

            // The highlight fires once per set value, because the field is cleared as soon as a
            // matching row is bound.
            if (mHighlightItemStr != null
                    && mHighlightItemStr.equals(data.getFullpath())) {
                startAnimation(holder.mFileRL);
                mHighlightItemStr = null;
            } else {
                // Non-highlighted rows get the normal selector again, since a recycled view may
                // still carry the highlight colour.
                convertView
                        .setBackgroundResource(R.drawable.listview_selector);
            }

        }

        if (null != mListener) {

            // The last row hides its divider and, outside check mode, shows the foot offset. Every
            // other row shows the divider and hides the offset.
            int size = mList.size();
            if (size - 1 == position) {
                holder.mDivider.setVisibility(View.INVISIBLE);
                holder.mFootOffset.setVisibility(mIsShowCheck ? View.GONE
                        : View.VISIBLE);
            } else {
                holder.mDivider.setVisibility(View.VISIBLE);
                holder.mFootOffset.setVisibility(View.GONE);
            }

            // Keyed by mount id, full path and file hash, and stored as the progress bar's tag so
            // the row can be matched to its upload.
            UploadingItemData uploadingItemData = new UploadingItemData(data.getMountId(), data.getFullpath(),
                    data.getFilehash());

            holder.mProgressBar.setTag(uploadingItemData);

            // An uploading or queued file (never a folder) disables the row, hides its metadata
            // and drop-down, shows progress and cancel, and starts syncing progress.
            if ((data.getState() == DatabaseColumns.SyncStatus.UPLOADING.ordinal() || data.getState() == DatabaseColumns.SyncStatus.ADDED_UPLOAD_QUEQUE.ordinal())
                    && data.getDir() != 1) {

                holder.mFileRL.setEnabled(false);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mLastMemberName.setVisibility(View.GONE);
                holder.mTv_Size.setVisibility(View.GONE);
                holder.mTV_Time.setVisibility(View.GONE);
                holder.mBtn_Info.setVisibility(View.GONE);
                holder.mCancelCloseImg.setVisibility(View.VISIBLE);
                holder.mReUploadingImg.setVisibility(View.GONE);

                mProgressManager.sync(holder.mFileRL);

                DebugFlag.logBugTracer("uploading:" + data.getFilename());

            } else if (data.getState() == DatabaseColumns.SyncStatus.CANCELING.ordinal()
                    && data.getDir() != 1) {
                holder.mFileRL.setEnabled(false);
                mProgressManager.stop(holder.mFileRL);
                holder.mProgressBar.setVisibility(View.GONE);
                holder.mLastMemberName.setVisibility(View.GONE);
                holder.mTv_Size.setVisibility(View.GONE);
                holder.mTV_Time.setVisibility(View.GONE);
                holder.mBtn_Info.setVisibility(View.GONE);
                holder.mCancelCloseImg.setVisibility(View.GONE);
                holder.mReUploadingImg.setVisibility(View.GONE);
                holder.mUploadingState.setVisibility(View.VISIBLE);
                holder.mUploadingState.setText(R.string.tip_is_canceling);
            } else {
                // All other rows are enabled again, with progress stopped and metadata shown; the
                // drop-down button is hidden only in check mode.
                holder.mFileRL.setEnabled(true);
                mProgressManager.stop(holder.mFileRL);
                holder.mProgressBar.setVisibility(View.GONE);
                holder.mLastMemberName.setVisibility(View.VISIBLE);
                holder.mTv_Size.setVisibility(View.VISIBLE);
                holder.mTV_Time.setVisibility(View.VISIBLE);
                holder.mBtn_Info.setVisibility(mIsShowCheck ? View.GONE : View.VISIBLE);
                holder.mUploadingState.setVisibility(View.GONE);
                holder.mCancelCloseImg.setVisibility(View.GONE);
                holder.mReUploadingImg.setVisibility(View.GONE);
            }

        } else {
            // Rows without a listener never show the drop-down button.
            holder.mBtn_Info.setVisibility(View.GONE);
        }

        // The filled row goes through the superclass, which returns the view actually shown.
        return super.getView(position, convertView, parent);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (null != mListener) {
            // Every view wired to this listener was tagged with its position in getView, the
            // header included.
            final int position = (Integer) v.getTag();
            if (v.getId() == R.id.file_item_uploading_cancel_imgbtn) {
                final FileData data = mList.get(position);
                // Cancel marks the item CANCELING and redraws at once, then asks the server for
                // the file. number == 1 shows a disconnect dialog. Code 200 reverts the local
                // record and redraws. Error code 40402 removes the item, and also removes the
                // header if it would be the only entry left.
                FileDataBaseManager.getInstance().cancelUploadingData(data);
                data.setState(DatabaseColumns.SyncStatus.CANCELING.ordinal());
                notifyDataSetChanged();
                YKHttpEngine.getInstance().getFileInfo(data.getFullpath(), data.getMountId(), "", new HttpEngine.DataListener() {

                    @Override
                    public void onReceivedData(int apiId, Object object,
                                               int number) {
                        if (number == 1) {
                            UtilDialog.showNetDisconnectDialog();
                        } else if (object != null) {
                            FileData resultData = (FileData) object;

                            if (resultData.getCode() == 200) {
                                FileDataBaseManager.getInstance().revertData(data);
                                notifyDataSetChanged();
                            } else if (resultData.getErrorCode() == 40402) {
                                // Removed by object rather than by position, since the list may
                                // have been re-sorted while the request was pending.
                                mList.remove(data);
                                // drop the header when it is the only item left
                                if (mList.size() == 1 && mList.get(0).isHeader()) {
                                    mList.remove(0);
                                }

                                notifyDataSetChanged();
                            }
                        }

                    }
                }, mContext);
            } else if (v.getId() == R.id.file_item_uploading_reupload_imgbtn) {

                FileData data = mList.get(position);
                // Re-upload sets the local state to UPLOADING right away, so the next bind shows
                // the progress branch.
                FileDataBaseManager.getInstance().reUploadFile(data);
                data.setState(DatabaseColumns.SyncStatus.UPLOADING.ordinal());
                notifyDataSetChanged();
            } else {
                // All other tagged children, such as the row, header and drop-down buttons, are
                // forwarded with their position.
                mListener.onItemClick(this, v, position);
            }
        }
    }

    /**
     * The type is saved before the empty-list check, so even an empty or null list records the
     * choice.
     */
    private void sortList(int type) {
        Config.saveListSortType(mContext, type);

        if (mList == null || mList.size() < 1) {
            return;
        }

        boolean isHead = false;
        // The header is taken out so the comparators never see it. A new one from createHeadData
        // is inserted afterwards, so [H, b, a] becomes [H', a, b] under name order.
        if (mList.get(0).isHeader()) {
            isHead = true;

            mList.remove(0);
        }

        switch (type) {
            case 0:
                FileNameComparator fileNameComparator = new FileNameComparator();
                Collections.sort(mList, fileNameComparator);
                break;
            case 1:
                DatelineComparator datelineComparator = new DatelineComparator();
                Collections.sort(mList, datelineComparator);
                break;
            case 2:
                FileSizeComparator fileSizeComparator = new FileSizeComparator();
                Collections.sort(mList, fileSizeComparator);
                break;
        }

        if (isHead) {
            mList.add(0, FileData.createHeadData());
        }
    }

    /**
     * Higher getDir first, so folders (1) come before files (0). Then the lower first-character
     * type comes first, and then first letters are compared as strings.
     */
    private class FileNameComparator implements Comparator<Object> {
        public int compare(Object object1, Object object2) {
            int result = -1;
            FileData file1 = (FileData) object1;
            FileData file2 = (FileData) object2;

            if (file1.getDir() > file2.getDir()) {
                result = -1;
            } else if (file1.getDir() < file2.getDir()) {
                result = 1;
            } else {
                if (file1.getFirstCharacterType() < file2.getFirstCharacterType()) {
                    result = -1;
                } else if (file1.getFirstCharacterType() > file2.getFirstCharacterType()) {
                    result = 1;
                } else {
                    result = file1.getFirstLetters().compareTo(file2.getFirstLetters());
                }
            }

            return result;
        }
    }

    /**
     * Newest dateline first regardless of folder or file, with the same first-character and
     * first-letter tie-breaks as the name order.
     */
    private class DatelineComparator implements Comparator<Object> {
        public int compare(Object object1, Object object2) {
            int result = -1;
            FileData file1 = (FileData) object1;
            FileData file2 = (FileData) object2;

            if (file1.getDateline() > file2.getDateline()) {
                result = -1;
            } else if (file1.getDateline() < file2.getDateline()) {
                result = 1;
            } else {
                if (file1.getFirstCharacterType() < file2.getFirstCharacterType()) {
                    result = -1;
                } else if (file1.getFirstCharacterType() > file2.getFirstCharacterType()) {
                    result = 1;
                } else {
                    result = file1.getFirstLetters().compareTo(file2.getFirstLetters());
                }
            }

            return result;
        }
    }

    /**
     * Lower getDir first, so files come before folders. Within each group larger sizes come first,
     * then the usual first-character and first-letter tie-breaks apply.
     */
    private class FileSizeComparator implements Comparator<Object> {
        public int compare(Object object1, Object object2) {
            int result = -1;
            FileData file1 = (FileData) object1;
            FileData file2 = (FileData) object2;

            if (file1.getDir() < file2.getDir()) {
                result = -1;
            } else if (file1.getDir() > file2.getDir()) {
                result = 1;
            } else if (file1.getFilesize() < file2.getFilesize()) {
                result = 1;
            } else if (file1.getFilesize() > file2.getFilesize()) {
                result = -1;
            } else {
                if (file1.getFirstCharacterType() < file2.getFirstCharacterType()) {
                    result = -1;
                } else if (file1.getFirstCharacterType() > file2.getFirstCharacterType()) {
                    result = 1;
                } else {
                    result = file1.getFirstLetters().compareTo(file2.getFirstLetters());
                }
            }

            return result;
        }
    }

    /**
     * Paints the row in the selected colour, then restores the list selector 500 ms later through
     * mHandler.
     */
    private void startAnimation(final View v) {
        v.setBackgroundColor(v.getResources().getColor(
                R.color.list_selected));

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                v.setBackgroundResource(R.drawable.listview_selector);
            }
        }, 500L);

    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private AnimationFrameLayout mAnimationFrameLayout;
        private Button mBtn_Info;
        private ImageView mCB_Check;
        private ImageView mCancelCloseImg;
        private View mDiscuss;
        private View mDivider;
        private View mFileRL;
        private View mFileView;
        private View mFootOffset;
        private View mHeadView;
        private ImageView mImgV_Pic;
        private TextView mLastMemberName;
        private ImageView mLock;
        private View mMore;
        private ProgressBar mProgressBar;
        private ImageView mReUploadingImg;
        private View mRename;
        private View mReturnText;
        private View mShare;
        private TextView mTV_Name;
        private TextView mTV_Time;
        private TextView mTv_Size;
        private TextView mUploadingState;

    }

    /**
     * Pauses image loading and progress work during a fling or touch scroll, but only on Honeycomb
     * and later. Any other scroll state resumes both.
     */
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                if (Utils.hasHoneycomb()) {
                    mImageFetcher.setPauseWork(true);
                    mProgressManager.setPauseAllWork(true);
                }

            } else {
                mImageFetcher.setPauseWork(false);
                mProgressManager.setPauseAllWork(false);
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

    };

    /**
     * Receives clicks on file rows, the header and drop-down buttons, with the position taken from
     * the clicked view's tag.
     */
    public interface FileListItemListener {
        void onItemClick(FileListAdapter adapter, View v, int position);
    }

    public interface ListScrollEventListener {
        void onScrollUp();

        void onScrollDown();
    }
}
