/*
 * Carries a chat item's file metadata (mount ids, path, hashes, size, directory flag) plus text
 * content, built either from a JSON object in create or from a FileData in createFromFileData. It
 * leaves the object in three forms: Gson JSON in toJsonString, a Parcel through writeToParcel and
 * CREATOR, and a thumbnail string in getThumbSmall. The Parcel pair must write and read the same
 * fields in the same order; content is not among them, so an unparceled copy has null content.
 */
package com.velvovik.library.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvovik.library.Config;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ChatMetaData implements Parcelable {

    public static final String META_DATA_TYPE_TEXT = "text";
    public static final String META_DATA_TYPE_FILE = "file";
    public static final String META_DATA_TYPE_IMAGE = "image";
    public static final String META_DATA_TYPE_AUDIO = "audio";
    public static final String META_DATA_TYPE_VIDEO = "video";

    /**
     * JSON keys read by create; they equal the field names, so Gson output from toJsonString uses
     * the same keys and can be parsed back by create.
     */
    private static final String KEY_MOUNT_ID = "mount_id";
    private static final String KEY_FROM_MOUNT_ID = "from_mount_id";
    private static final String KEY_FULLPATH = "fullpath";
    private static final String KEY_FILEHASH = "filehash";
    private static final String KEY_HASH = "hash";
    private static final String KEY_FILESIZE = "filesize";
    private static final String KEY_DIR = "dir";
    private static final String KEY_CONTENT = "content";

    public int getMount_id() {
        return mount_id;
    }

    public void setMount_id(int mount_id) {
        this.mount_id = mount_id;
    }

    /**
     * Directories (dir == 1) always come back with one trailing slash: "docs/a" becomes "docs/a/"
     * and "docs/a/" is unchanged; other entries return the stored path as is.
     */
    public String getFullpath() {
        return dir == 1 ? (fullpath + (fullpath.endsWith("/") ? "" : "/")) : fullpath;
    }

    public void setFullpath(String fullpath) {
        this.fullpath = fullpath;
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

    private int mount_id;
    private int from_mount_id;
    private String fullpath;
    private String filehash;
    private String hash;
    private long filesize;
    private int dir;
    private String content;

    /**
     * Returns null for a null object; absent keys fall back to optString's empty string and
     * optInt/optLong's 0, so content is "" rather than null here.
     */
    public static ChatMetaData create(JSONObject item) {
        if (null == item) {
            return null;
        }

        ChatMetaData chatMetaData = new ChatMetaData();
        chatMetaData.setFilehash(item.optString(KEY_FILEHASH));
        chatMetaData.setMount_id(item.optInt(KEY_MOUNT_ID));
        chatMetaData.setFrom_mount_id(item.optInt(KEY_FROM_MOUNT_ID));
        chatMetaData.setHash(item.optString(KEY_HASH));
        chatMetaData.setFilesize(item.optLong(KEY_FILESIZE));
        chatMetaData.setFullpath(item.optString(KEY_FULLPATH));
        chatMetaData.setDir(item.optInt(KEY_DIR));
        chatMetaData.setContent(item.optString(KEY_CONTENT));

        return chatMetaData;
    }

    public ChatMetaData() {
    }

    /**
     * Sets every field but content, which stays null.
     */
    public ChatMetaData(int mount_id, int from_mount_id, String fullpath, String filehash, String hash, long filesize, int dir) {
        this.mount_id = mount_id;
        this.from_mount_id = from_mount_id;
        this.fullpath = fullpath;
        this.filehash = filehash;
        this.hash = hash;
        this.filesize = filesize;
        this.dir = dir;
    }

    /**
     * Strips one trailing slash, so "photos/" is stored as "photos" and getFullpath re-adds it for
     * directories; the file's mount id fills both mount_id and from_mount_id, and its uuid hash
     * becomes hash.
     */
    public static ChatMetaData createFromFileData(FileData fileData) {
        String fullPath = fileData.getFullpath();

        if (fullPath.endsWith("/")) {
            fullPath = fullPath.substring(0, fullPath.length() - 1);
        }

        return new ChatMetaData(
                fileData.getMountId(),
                fileData.getMountId(),
                fullPath,
                fileData.getFilehash(),
                fileData.getUuidHash(),
                fileData.getFilesize(),
                fileData.getDir());
    }

    /**
     * Gson writes the instance fields under their own names and leaves out null fields by default.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Fills the format with hash, filehash, the extension of the raw fullpath's name and mount_id,
     * in that order, so the format's placeholders must follow the same order.
     */
    public String getThumbSmall() {
        String name = Util.getNameFromPath(fullpath);
        return String.format(Config.FILE_THUMBNAIL_FORMAT, hash, filehash, UtilFile.getExtension(name), mount_id);
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match createFromParcel exactly, since a Parcel stores values without
     * names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mount_id);
        dest.writeString(fullpath);
        dest.writeString(filehash);
        dest.writeString(hash);
        dest.writeLong(filesize);
        dest.writeInt(dir);
        dest.writeInt(from_mount_id);
    }

    public static final Parcelable.Creator<ChatMetaData> CREATOR = new Parcelable.Creator<ChatMetaData>() {

        @Override
        public ChatMetaData createFromParcel(Parcel source) {
            ChatMetaData cus = new ChatMetaData();
            cus.mount_id = source.readInt();
            cus.fullpath = source.readString();
            cus.filehash = source.readString();
            cus.hash = source.readString();
            cus.filesize = source.readLong();
            cus.dir = source.readInt();
            cus.from_mount_id = source.readInt();
            return cus;
        }

        @Override
        public ChatMetaData[] newArray(int size) {
            return new ChatMetaData[size];
        }
    };

    public int getFrom_mount_id() {
        return from_mount_id;
    }

    public void setFrom_mount_id(int from_mount_id) {
        this.from_mount_id = from_mount_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
