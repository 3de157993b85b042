/*
 * Builds one search-result row view for a given type: file, chat message, member, section header
 * or footer. The constructor loads the organization's member map, plus either the generic
 * member-type labels (entity id 0) or the entity's role names. create inflates the matching
 * layout, fills it from obj, gives each child an id looked up by name plus row index, and tags the
 * root view with obj. Chat rows highlight the current keyword, which setKeyWord can change between
 * calls.
 */
package com.velvovik.cloud.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.data.MemberKeyData;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.imageutils.ImageFetcher;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;

import java.util.HashMap;

public class SearchViewCreater {
    /**
     * The type chooses the cast of obj in create: FileData, ChatMessageData or GroupAndMemberData;
     * header and footer use only obj.toString().
     */
    public static final int                                 TYPE_FILE      = 0;
    public static final int                                 TYPE_CHAT      = 1;
    public static final int                                 TYPE_MEMBER    = 2;
    public static final int                                 TYPE_HEADER    = 3;
    public static final int                                 TYPE_FOOTER    = 4;

    private String                                          mKeyWord   = "";

    /**
     * Keyed by sender id and name, and used to replace a chat sender's raw name with the member's
     * display name.
     */
    private HashMap<MemberKeyData, GroupAndMemberData> mMemberDataMap;

    private int                                             mEntId     = 0;
    private String[]                                        mMemberTypeNames;

    private SparseArray<String>                             mEntRolesMap;

    /**
     * Only one of mMemberTypeNames and mEntRolesMap is filled, depending on whether mEntId is 0;
     * the member branch of create makes the same check to choose which one to read.
     */
    public SearchViewCreater(int orgId, String keyword, int mEntId) {
        mKeyWord = keyword;
        this.mEntId = mEntId;
        mMemberDataMap = MemberDataManager.getInstance().getMemberData(orgId);

        if(this.mEntId == 0) {
            mMemberTypeNames = GKApplication.getInstance()
                    .getResources().getStringArray(R.array.member_type_array_items);
        }else {
            this.mEntRolesMap = CompareMananger.getRoleNamesFromEnt(this.mEntId);
        }
    }

    public void setKeyWord(String keyWord) {
        this.mKeyWord = keyWord;
    }

    /**
     * Returns null for an unknown type. A wrong obj class for the type throws ClassCastException.
     */
    public View create(Context context, int type, int index, Object obj, ImageFetcher fetcher) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (type) {
            case TYPE_FILE:
                FileData fileData = (FileData) obj;
                view = inflater.inflate(R.layout.search_file_item, null);
                ImageView fileImage = (ImageView) view.findViewById(R.id.file_item_pic);
                // getIdentifier returns 0 when no id resource has that name; for example, row 3
                // gets a distinct id only if "file_item_pic_3" is declared.
                fileImage.setId(context.getResources().getIdentifier("file_item_pic_" + index, "id", context.getPackageName()));
                TextView fileText = (TextView) view.findViewById(R.id.file_item_name);
                fileText.setId(context.getResources().getIdentifier("file_item_name_" + index, "id", context.getPackageName()));
                TextView fileMember = (TextView) view.findViewById(R.id.file_item_lastmembername);
                fileMember.setId(context.getResources().getIdentifier("file_item_lastmembername_" + index, "id", context
                        .getPackageName()));
                TextView fileSize = (TextView) view.findViewById(R.id.file_item_size);
                fileSize.setId(context.getResources().getIdentifier("file_item_size_" + index, "id", context.getPackageName()));
                TextView fileTime = (TextView) view.findViewById(R.id.file_item_dateline);
                fileTime.setId(context.getResources().getIdentifier("file_item_dateline_" + index, "id", context
                        .getPackageName()));

                // A dir value of 1 gets a folder icon and a blank size; a private collection uses
                // the collection-folder icon instead.
                if (fileData.getDir() == 1) {
                    PropertyData propertyData = fileData.getPermissionPropertyData();
                    if(propertyData != null && propertyData.getCollectionType().equals("private")) {
                        fileImage.setImageResource(R.drawable.ic_collection_folder);
                    } else {
                        fileImage.setImageResource(R.drawable.ic_dir);
                    }
                    fileSize.setText("");
                } else {
                    fileImage.setImageResource(fileData.getExt(context));
                    if (UtilFile.isImageFile(fileData.getFilename())) {

                        // Tags the image with 2 for "ai", 1 for "psd" and 0 for any other image
                        // extension, before the thumbnail load starts.
                        if (UtilFile.getExtension(fileData.getFilename()).equals("ai")) {
                            fileImage.setTag(2);
                        } else if (UtilFile.getExtension(fileData.getFilename()).equals("psd")) {
                            fileImage.setTag(1);
                        } else {
                            fileImage.setTag(0);
                        }

                        String thumbNailUrl=fileData.getThumbSmall();
                        fetcher.loadImage(thumbNailUrl, fileImage,false);
                    }
                    fileSize.setText(Util.formatFileSize(context, fileData.getFilesize()) + ",");
                }
                fileMember.setText(fileData.getLastMemberName());
                // The dateline is multiplied by 1000L, a long, so the millisecond value does not
                // overflow int.
                fileTime.setText(Util.formateTime(fileData.getDateline() * 1000L, "yyyy-MM-dd HH:mm", context));
                fileText.setText(fileData.getFilename());
                break;
            case TYPE_CHAT:
                view = inflater.inflate(R.layout.search_chat_item, null);
                TextView chatText = (TextView) view.findViewById(R.id.search_chat_content);
                chatText.setId(context.getResources().getIdentifier("search_chat_content_" + index, "id", context
                        .getPackageName()));
                TextView chatDateline = (TextView) view.findViewById(R.id.search_chat_dateline);
                chatDateline.setId(context.getResources().getIdentifier("search_chat_dateline_" + index, "id", context
                        .getPackageName()));
                ChatMessageData chatData = (ChatMessageData) obj;
                String senderNameStr = chatData.getSender();
                // A null sender becomes "", so senderNameStr.length() below is safe to call.
                senderNameStr = senderNameStr == null ? "" :senderNameStr;

                // When a member matches the sender's id and name, the member's display name
                // replaces the raw sender string.
                GroupAndMemberData memberData = mMemberDataMap.get(new MemberKeyData(chatData.getSenderId(), chatData.getSender()));

                if (memberData != null) {
                    senderNameStr = memberData.getName();
                }
                String content = senderNameStr + " " + chatData.getContent();
                // Colors the first senderNameStr.length() characters gray, which is the
                // sender-name prefix of content.
                SpannableStringBuilder sb = Util.getSepecialfyString(content, context.getResources()
                        .getColor(R.color.gk_gray), 0, 0, senderNameStr.length());
                ForegroundColorSpan fcs = new ForegroundColorSpan( context.getResources()
                        .getColor(R.color.color_blue));
                // The first match is found case-insensitively. A result of -1 (no match) or 0
                // skips the loop. For example, "Ann hello" with keyword "hell" gives index 4 and a
                // span from 4 to 8.
                int content_index = content.toLowerCase().indexOf( mKeyWord.toLowerCase());
                while (content_index > 0) {
                    int start = content_index;
                    int end = content_index + mKeyWord.length();
                    sb.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    content_index = content.indexOf( mKeyWord, end);
                }
                chatText.setText(sb);
                chatDateline.setText(Util.formateTime(chatData.getTime() / 1000L));
                break;
            case TYPE_MEMBER:
                GroupAndMemberData groupAndMemberData = (GroupAndMemberData) obj;
                view = inflater.inflate(R.layout.search_member_item, null);
                ImageView memberAvatar = (ImageView) view.findViewById(R.id.member_avatar);
                memberAvatar.setId(context.getResources().getIdentifier("member_avatar_" + index, "id", context.getPackageName()));
                TextView memberName = (TextView) view.findViewById(R.id.member_name);
                memberName.setId(context.getResources().getIdentifier("member_name_" + index, "id", context.getPackageName()));

                if (!TextUtils.isEmpty(groupAndMemberData.getLogUrl())) {
                }
                memberName.setText(groupAndMemberData.getName());
                TextView memberDesc = (TextView) view.findViewById(R.id.member_description);
                memberDesc.setId(context.getResources().getIdentifier("member_description_" + index, "id", context.getPackageName()));

                if(this.mEntId == 0) {
                    int memberType = groupAndMemberData.getMemberType();
                    // -1 gives an empty description; any other value indexes the label array, so
                    // it must lie within that array's length.
                    memberDesc.setText(memberType == -1 ? "" : mMemberTypeNames[memberType]);
                } else {
                    String[] roles = groupAndMemberData.getRoleIdsArray();
                    String descs = "";
                    for(int i = 0; i < roles.length; i++) {
                        // Each role id is parsed as an int, and a non-numeric id throws
                        // NumberFormatException out of create. Ids without a name in the map are
                        // skipped, so roles "3" and "5" with names A and B give "A,B".
                        String roleDecription = mEntRolesMap.get(Integer.parseInt(roles[i]));
                        if(TextUtils.isEmpty(roleDecription)) {
                            continue;
                        }
                        descs += roleDecription + (i == roles.length - 1? "" : ",");
                    }
                    memberDesc.setText(descs);
                }


                break;
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.search_header, null);
                TextView searchHeader = (TextView) view.findViewById(R.id.search_header_type_name);
                // obj must be non-null here, because toString is called on it.
                searchHeader.setText(obj.toString());
                searchHeader.setId(context.getResources().getIdentifier("search_header_type_name_" + index, "id", context.getPackageName()));
                break;
            case TYPE_FOOTER:
                view = inflater.inflate(R.layout.search_footer, null);
                TextView searchFooter = (TextView) view.findViewById(R.id.search_footer_more_action);
                searchFooter.setText(obj.toString());
                searchFooter.setId(context.getResources().getIdentifier("search_footer_more_action_" + index, "id", context
                        .getPackageName()));
                break;
            default:
                break;
        }
        if (view != null) {
            // The root view's tag holds obj, separate from the integer tag set on the file
            // thumbnail view.
            view.setTag(obj);
        }
        return view;
    }

}
