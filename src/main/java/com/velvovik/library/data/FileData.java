/*
 * Models one entry of a file listing, or a single-file reply, and carries it between components as
 * a Parcelable. fromReply reads a whole reply Bundle and checks its code through BaseData.fill.
 * create reads one listing element. Both end in read, which also derives the parent path and the
 * property JSON. setFilename keeps firstLetters and firstCharacterType in step with the name.
 * writeToParcel and the Parcel constructor must list the same fields in the same order.
 */
package com.velvovik.library.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velvovik.library.R;
import com.velvovik.library.util.UtilFile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A file or folder of a library. A folder's fullpath ends in "/"; upFullpath is the parent folder
 * ("" at the root of the library). property is a JSON object whose "permisson" array holds the
 * rights on the file (PropertyData.createForFile).
 */
public class FileData extends BaseData implements Parcelable {
    /**
     * These strings must match the keys of the JSON replies; if one differs, the matching field
     * reads as 0 or "". KEY_PERMISSON is also the key that read writes into property.
     */
    private static final String KEY_FULLPATH = "fullpath";
    private static final String KEY_FILENAME = "filename";
    private static final String KEY_DIR = "dir";
    private static final String KEY_FILEHASH = "filehash";
    private static final String KEY_FILESIZE = "filesize";
    private static final String KEY_UUIDHASH = "uuidhash";
    private static final String KEY_DATELINE = "last_dateline";
    private static final String KEY_LAST_MEMBER_ID = "last_member_id";
    private static final String KEY_LAST_MEMBER_NAME = "last_member_name";
    private static final String KEY_CREATE_MEMBER_ID = "create_member_id";
    private static final String KEY_CREATE_MEMBER_NAME = "create_member_name";
    private static final String KEY_CREATE_DATELINE = "create_dateline";
    private static final String KEY_LOCK = "lock";
    private static final String KEY_HID = "hid";
    private static final String KEY_CMD = "cmd";
    private static final String KEY_MOUNT_ID = "mount_id";
    private static final String KEY_THUMBNAIL = "thumbnail";
    private static final String KEY_PROPERTY = "property";
    private static final String KEY_PERMISSON = "permisson";

    /** Sort order of names: digits, then letters, then the rest. */
    private static final int CHARACTER_DIGIT = 0;
    private static final int CHARACTER_LETTER = 1;
    private static final int CHARACTER_OTHER = 2;

    private int mountId;
    /**
     * Strings start as "" so an instance that never went through read still returns non-null
     * strings. Setters, and a Parcel that carried null, can still store null.
     */
    private String fullpath = "";
    private String upFullpath = "";
    private String filename = "";
    /**
     * 1 marks a folder, as getExt shows; any other value is treated as a file.
     */
    private int dir;
    private String filehash = "";
    private long filesize;
    private String uuidHash = "";
    private long dateline;
    private int lastMemberId;
    private String lastMemberName = "";
    private int createId;
    private String createMemberName = "";
    private long createTime;
    private int lock;
    private int state;
    private String hid = "";
    private int cmd;
    private String thumbSmall = "";
    /**
     * JSON text of a property object, or "" when there is none. It is parsed again on each
     * getPermissionPropertyData call.
     */
    private String property = "";
    /**
     * selected, sync, fileUri and photoDateline are not written to the Parcel. A copy rebuilt from
     * one has false, false, "" and 0.
     */
    private boolean selected;
    private boolean header;
    private boolean sync;
    private String fileUri = "";
    private long photoDateline;
    /**
     * Matches the empty filename: "" has no first character, so it counts as other until
     * setFilename runs.
     */
    private int firstCharacterType = CHARACTER_OTHER;
    /**
     * Lowercased copy of the whole filename, not just its first letter. For example, "Report.PDF"
     * gives "report.pdf".
     */
    private String firstLetters = "";

    public FileData() {
    }

    /** The title row of a file list. */
    public static FileData createHeadData() {
        // Every other field keeps its default. The header flag survives parcelling, since it is
        // the last value written.
        FileData data = new FileData();
        data.header = true;
        return data;
    }

    /** The reply of a single file (e.g. /2/file/info); null when the body is not JSON. */
    public static FileData create(Bundle bundle) {
        // Delegates to fromReply with a new instance; a subclass can pass its own instance to
        // fromReply instead.
        return fromReply(bundle, new FileData());
    }

    /** Fills data from the reply of a single file; null when the body is not JSON. */
    protected static FileData fromReply(Bundle bundle, FileData data) {
        JSONObject json = parse(bundle);
        if (json == null) {
            return null;
        }
        // fill sets the code and error fields. On any code other than 200, the entry fields keep
        // their defaults and the same instance is still returned.
        data.fill(bundle, json);
        if (data.code == 200) {
            // A single-file reply has no listing permissions, so an empty list is passed and
            // property comes only from the file's own "property" object. The parent path is
            // derived from the reply's fullpath.
            data.read(json, parentOf(json.optString(KEY_FULLPATH)), new ArrayList<String>());
        }
        return data;
    }

    public static FileData create(JSONObject json, ArrayList<String> permissions) {
        if (json == null) {
            return null;
        }
        // permissions must not be null whenever the entry may lack its own "property" object,
        // because read calls isEmpty on it in that case.
        return create(json, parentOf(json.optString(KEY_FULLPATH)), permissions);
    }

    /**
     * An entry of a listing of parentPath. permissions (the listing's "permisson") apply to the
     * entries that carry no property of their own. null for a null entry.
     */
    public static FileData create(JSONObject json, String parentPath, ArrayList<String> permissions) {
        if (json == null) {
            return null;
        }
        FileData data = new FileData();
        data.read(json, parentPath, permissions);
        return data;
    }

    /**
     * Copies every field through opt accessors, so missing keys give 0 or "" and never throw;
     * setFilename also derives the sort fields. state, selected, sync, fileUri, photoDateline and
     * header are left unchanged.
     */
    private void read(JSONObject json, String parentPath, ArrayList<String> permissions) {
        setFullpath(json.optString(KEY_FULLPATH));
        setUpFullpath(parentPath);
        setFilename(json.optString(KEY_FILENAME));
        setDir(json.optInt(KEY_DIR));
        setFilehash(json.optString(KEY_FILEHASH));
        setFilesize(json.optLong(KEY_FILESIZE));
        setUuidHash(json.optString(KEY_UUIDHASH));
        setDateline(json.optLong(KEY_DATELINE));
        setLastMemberId(json.optInt(KEY_LAST_MEMBER_ID));
        setLastMemberName(json.optString(KEY_LAST_MEMBER_NAME));
        setCreateId(json.optInt(KEY_CREATE_MEMBER_ID));
        setCreateMemberName(json.optString(KEY_CREATE_MEMBER_NAME));
        setCreateTime(json.optLong(KEY_CREATE_DATELINE));
        setLock(json.optInt(KEY_LOCK));
        setHid(json.optString(KEY_HID));
        cmd = json.optInt(KEY_CMD);
        mountId = json.optInt(KEY_MOUNT_ID);
        thumbSmall = json.optString(KEY_THUMBNAIL);
        // The entry's own property object wins. The listing's permissions fill in only when it has
        // none, and if neither exists, property keeps its current value ("" on a new instance).
        // For example, permissions ["a","b"] give {"permisson":["a","b"]}.
        JSONObject own = json.optJSONObject(KEY_PROPERTY);
        if (own != null) {
            property = own.toString();
        } else if (!permissions.isEmpty()) {
            try {
                property = new JSONObject().put(KEY_PERMISSON, new JSONArray(permissions)).toString();
            } catch (Exception e) {
                // "" here makes getPermissionPropertyData treat the entry as having no rights.
                property = "";
            }
        }
    }

    /** "a/b/c.txt" and "a/b/c/" give "a/b/", "c.txt" gives "". */
    private static String parentOf(String fullpath) {
        // A folder's trailing "/" is cut first, so the folder's own name is dropped rather than
        // kept as the parent. When no "/" remains, lastIndexOf gives -1 and -1 + 1 = 0 yields "".
        // Example: "a/b/c/" becomes "a/b/c", whose last "/" is at index 3, giving "a/b/". Both ""
        // and "/" give "".
        String trimmed = fullpath.endsWith("/") ? fullpath.substring(0, fullpath.length() - 1) : fullpath;
        return trimmed.substring(0, trimmed.lastIndexOf('/') + 1);
    }

    /** The rights on this file, or null when it carries none. */
    public PropertyData getPermissionPropertyData() {
        // Only "" skips the parser; any other text is passed as is to generateFilePropertyData.
        return TextUtils.isEmpty(property) ? null : PropertyData.generateFilePropertyData(property);
    }

    /** The icon of the file's kind. */
    public int getExt(Context context) {
        // Only dir == 1 gets the folder icon. Any other value, including 0, takes its icon from
        // the filename's extension.
        return dir == 1 ? R.drawable.ic_dir : UtilFile.getExtensionIcon(context, filename);
    }

    public boolean isHeader() {
        return header;
    }

    public int getMountId() {
        return mountId;
    }

    public void setMountId(int mountId) {
        this.mountId = mountId;
    }

    public String getFullpath() {
        return fullpath;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
    }

    public String getUpFullpath() {
        return upFullpath;
    }

    public void setUpFullpath(String upFullpath) {
        this.upFullpath = upFullpath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
        // A null name gives firstLetters "" and type other, while filename itself stores null.
        // Examples: "9lives" is a digit, "Apple" becomes "apple" and is a letter, and "_a" or
        // "Ápple" (since á lies outside a to z) are other. The space stands in for an empty name
        // and falls into the other branch.
        firstLetters = filename == null ? "" : filename.toLowerCase();
        char first = firstLetters.length() > 0 ? firstLetters.charAt(0) : ' ';
        if (first >= '0' && first <= '9') {
            firstCharacterType = CHARACTER_DIGIT;
        } else if (first >= 'a' && first <= 'z') {
            firstCharacterType = CHARACTER_LETTER;
        } else {
            firstCharacterType = CHARACTER_OTHER;
        }
    }

    public int getFirstCharacterType() {
        return firstCharacterType;
    }

    public String getFirstLetters() {
        return firstLetters;
    }

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public String getFilehash() {
        return filehash;
    }

    public void setFilehash(String filehash) {
        this.filehash = filehash;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getUuidHash() {
        return uuidHash;
    }

    public void setUuidHash(String uuidHash) {
        this.uuidHash = uuidHash;
    }

    /** Last change, seconds since 1970. */
    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public int getLastMemberId() {
        return lastMemberId;
    }

    public void setLastMemberId(int lastMemberId) {
        this.lastMemberId = lastMemberId;
    }

    public String getLastMemberName() {
        return lastMemberName;
    }

    public void setLastMemberName(String lastMemberName) {
        this.lastMemberName = lastMemberName;
    }

    public int getCreateId() {
        return createId;
    }

    public void setCreateId(int createId) {
        this.createId = createId;
    }

    public String getCreateMemberName() {
        return createMemberName;
    }

    public void setCreateMemberName(String createMemberName) {
        this.createMemberName = createMemberName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /** 0 unlocked; otherwise locked (by the current member or another one). */
    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    /** A DatabaseColumns.SyncStatus ordinal. */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The version (history id) to open; "" for the current one. */
    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    /** The change of a compare reply: 0 removed, -1 folder no longer valid, otherwise added or changed. */
    public int getCmd() {
        return cmd;
    }

    public String getThumbSmall() {
        return thumbSmall;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public long getPhotoDateline() {
        return photoDateline;
    }

    public void setPhotoDateline(long photoDateline) {
        this.photoDateline = photoDateline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field by field; a field added to one
        // must be added at the same place in the other. header is written as 1 or 0.
        dest.writeInt(mountId);
        dest.writeString(fullpath);
        dest.writeString(upFullpath);
        dest.writeString(filename);
        dest.writeInt(dir);
        dest.writeString(filehash);
        dest.writeLong(filesize);
        dest.writeString(uuidHash);
        dest.writeLong(dateline);
        dest.writeInt(lastMemberId);
        dest.writeString(lastMemberName);
        dest.writeInt(createId);
        dest.writeString(createMemberName);
        dest.writeLong(createTime);
        dest.writeInt(lock);
        dest.writeInt(state);
        dest.writeString(hid);
        dest.writeInt(cmd);
        dest.writeString(thumbSmall);
        dest.writeString(property);
        dest.writeInt(header ? 1 : 0);
    }

    protected FileData(Parcel in) {
        mountId = in.readInt();
        fullpath = in.readString();
        upFullpath = in.readString();
        // Goes through setFilename rather than assigning, so firstLetters and firstCharacterType,
        // which are not in the parcel, are rebuilt.
        setFilename(in.readString());
        dir = in.readInt();
        filehash = in.readString();
        filesize = in.readLong();
        uuidHash = in.readString();
        dateline = in.readLong();
        lastMemberId = in.readInt();
        lastMemberName = in.readString();
        createId = in.readInt();
        createMemberName = in.readString();
        createTime = in.readLong();
        lock = in.readInt();
        state = in.readInt();
        hid = in.readString();
        cmd = in.readInt();
        thumbSmall = in.readString();
        property = in.readString();
        header = in.readInt() == 1;
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild a FileData, or an array of them,
     * from a Parcel.
     */
    public static final Creator<FileData> CREATOR = new Creator<FileData>() {
        @Override
        public FileData createFromParcel(Parcel in) {
            return new FileData(in);
        }

        @Override
        public FileData[] newArray(int size) {
            return new FileData[size];
        }
    };
}
