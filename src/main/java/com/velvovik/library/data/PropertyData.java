/*
 * Holds one set of permission flags for a library or a file and builds it from several kinds of
 * input. The JSON factories turn a permission-name array into booleans plus a hide flag. The
 * string factories parse JSON first and fall back to null. generatePropertyDataForEnt scans plain
 * text for substrings, and createSpecialPropertyData takes names directly. createMySelfProperty
 * writes the full name list as JSON that create accepts. Instances cross Android components
 * through the Parcelable pair, whose byte layouts must stay in step, and equality covers the
 * nineteen boolean flags only.
 */
package com.velvovik.library.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyData implements Parcelable {

    /**
     * These names are matched by exact equality in create, createForFile and
     * createSpecialPropertyData, but by substring in generatePropertyDataForEnt. A new name that
     * contains an existing one would therefore also set the older flag there.
     */
    private static final String FILE_DELETE = "file_delete";// 删除
    private static final String FILE_DELETE_COM = "file_delete_com";// 删除文件
    private static final String FILE_HISTORY = "file_history";//    历史
    private static final String FILE_DISCUSS = "file_discuss";    //评论
    private static final String FILE_LINK = "file_link";    //外链
    private static final String ENT_GROUP = "ent_group";//    企业 群组管理
    private static final String ENT_MEMBER = "ent_member";//    企业 成员管理
    private static final String ENT_ORG = "ent_org";//    企业 库管理，包含新建库
    private static final String ORG_DELETE = "org_delete";//    删除库
    private static final String ORG_UPGRADE = "org_upgrade";//    升级库
    private static final String ORG_MEMBER = "org_member";//    管理成员
    private static final String ORG_ADMIN = "org_admin";// 库管理
    private static final String ORG_QUIT = "org_quit";// 退出库
    private static final String FILE_READ = "file_read";//    下载
    private static final String FILE_WRITE = "file_write";//    移动
    private static final String FILE_PREVIEW = "file_preview";//    预览
    private static final String FILE_RECYCLE = "file_recycle";//    回收站
    private static final String FILE_UPLOAD = "file_upload";// 上传
    /**
     * Unlike the permission names, hide and collection_type are top-level keys of the JSON object,
     * read beside the permission array rather than inside it.
     */
    private static final String KEY_HIDE = "hide";//隐藏库
    private static final String KEY_COLLECTION_TYPE = "collection_type";


    /**
     * All eighteen permission names, one per permission flag; hide and collection_type are not
     * included. createMySelfProperty serialises exactly this list, so a name added to the
     * constants but not here is never granted by that JSON.
     */
    private static final String[] ALL_PROPERTY = new String[]{
            "file_upload",    //上传
            "ent_group",    //企业 群组管理
            "ent_org",      //企业 库管理，包含新建库
            "ent_member",   // 企业成员管理
            "org_delete",    //删除库
            "org_member",     // 管理成员
            "org_upgrade",    //升级库
            "org_admin",    // 管理
            "org_quit",    // 退出
            "file_read",    // 下载
            "file_write",     //移动
            "file_preview", //  预览
            "file_delete",    // 删除
            "file_recycle",    //  回收站
            "file_delete_com",   // 删除文件（管理员后台管理）
            "file_history",    //  历史
            "file_discuss",    //评论
            "file_link"     //外链
    };

    private boolean fileRead;//下载
    private boolean fileWrite;//移动
    private boolean filePreview;//预览
    private boolean fileDelete;//删除
    private boolean fileRecycle;//回收站
    private boolean fileDeleteCom;//删除文件（管理员后台彻底删除）
    private boolean fileHistory;//历史
    private boolean fileDiscuss;//评论
    private boolean fileLink;//外链
    private boolean fileUpload;//上传
    private boolean entGroup;//企业 群组管理
    private boolean entMember;//企业成员管理
    private boolean entOrg;//企业 库管理，包含新建库
    private boolean orgDelete;// 删除库
    private boolean orgUpgrade;//升级库
    private boolean orgMember;// 管理成员
    private boolean orgAdmin;// 管理
    private boolean orgQuit;// 退出
    private boolean hide;// 隐藏库
    /**
     * Only createForFile, copy and the parcel reader set this; every other factory leaves it null.
     */
    private String collectionType;// 集体类型
    /**
     * Set only through setNullData. No factory, copy or the parcel format carries it, so it is
     * false after unparcelling, and equals and hashCode ignore it.
     */
    private boolean isNullData;

    public boolean isFileRead() {
        return fileRead;
    }

    public boolean isFileWrite() {
        return fileWrite;
    }

    public boolean isFilePreview() {
        return filePreview;
    }

    public boolean isFileDelete() {
        return fileDelete;
    }

    public boolean isFileRecycle() {
        return fileRecycle;
    }

    public boolean isFileDeleteCom() {
        return fileDeleteCom;
    }

    public boolean isFileHistory() {
        return fileHistory;
    }

    public boolean isFileDiscuss() {
        return fileDiscuss;
    }

    public boolean isFileLink() {
        return fileLink;
    }

    public boolean isFileUpload() {
        return fileUpload;
    }

    public boolean isEntGroup() {
        return entGroup;
    }

    public boolean isEntOrg() {
        return entOrg;
    }

    public boolean isEntMember() {
        return entMember;
    }

    public boolean isOrgDelete() {
        return orgDelete;
    }

    public boolean isOrgUpgrade() {
        return orgUpgrade;
    }

    public boolean isOrgMember() {
        return orgMember;
    }

    public boolean isOrgAdmin() {
        return orgAdmin;
    }

    public boolean isOrgQuit() {
        return orgQuit;
    }


    /**
     * Only fileWrite, filePreview, fileRead, hide and the null-data marker have setters; every
     * other flag is fixed by a factory, copy or the parcel reader.
     */
    public void setFileWrite(boolean fileWrite) {
        this.fileWrite = fileWrite;
    }

    public void setFilePreview(boolean filePreview) {
        this.filePreview = filePreview;
    }

    public void setFileRead(boolean fileRead) {
        this.fileRead = fileRead;
    }

    public void setNullData(boolean nullData) {
        isNullData = nullData;
    }

    /**
     * 返回 PropertyData ，json 为 null 时返回 null
     */
    public static PropertyData create(JSONObject json) {
        if (json == null) {
            return null;
        }

        PropertyData propertyData = new PropertyData();

        // Permissions come from the array under "permissions", and a missing key or non-array
        // value leaves every flag false. Each element is compared by exact equality: unknown names
        // are skipped and repeats just set the same flag again, so ["file_read","file_read","x"]
        // yields only fileRead true.
        JSONArray array = json.optJSONArray("permissions");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optString returns non-string elements as text, so a number 5 arrives as "5" and
                // matches no name.
                String action = array.optString(i);

                if (FILE_DELETE.equals(action)) {
                    propertyData.fileDelete = true;
                } else if (FILE_DELETE_COM.equals(action)) {
                    propertyData.fileDeleteCom = true;
                } else if (FILE_HISTORY.equals(action)) {
                    propertyData.fileHistory = true;
                } else if (FILE_DISCUSS.equals(action)) {
                    propertyData.fileDiscuss = true;
                } else if (FILE_LINK.equals(action)) {
                    propertyData.fileLink = true;
                } else if (FILE_READ.equals(action)) {
                    propertyData.fileRead = true;
                } else if (FILE_WRITE.equals(action)) {
                    propertyData.fileWrite = true;
                } else if (FILE_PREVIEW.equals(action)) {
                    propertyData.filePreview = true;
                } else if (FILE_RECYCLE.equals(action)) {
                    propertyData.fileRecycle = true;
                } else if (FILE_UPLOAD.equals(action)) {
                    propertyData.fileUpload = true;
                } else if (ENT_GROUP.equals(action)) {
                    propertyData.entGroup = true;
                } else if (ENT_ORG.equals(action)) {
                    propertyData.entOrg = true;
                } else if (ORG_ADMIN.equals(action)) {
                    propertyData.orgAdmin = true;
                } else if (ORG_DELETE.equals(action)) {
                    propertyData.orgDelete = true;
                } else if (ORG_QUIT.equals(action)) {
                    propertyData.orgQuit = true;
                } else if (ORG_UPGRADE.equals(action)) {
                    propertyData.orgUpgrade = true;
                } else if (ORG_MEMBER.equals(action)) {
                    propertyData.orgMember = true;
                } else if (ENT_MEMBER.equals(action)) {
                    propertyData.entMember = true;
                }
            }
        }

        // optInt returns 0 when hide is absent or not numeric, so only a value that reads as 1
        // sets hide; 0, 2 or a missing key all give false. collectionType is not read here.
        int hideInt = json.optInt(KEY_HIDE);
        propertyData.hide = hideInt == 1;

        return propertyData;
    }

    /**
     * @return 生成当前库的权限信息
     */
    public static PropertyData generateMountPropertyData(String propertyJson) {
        // Returns null when propertyJson is null or is not a JSON object, and the parse error is
        // only printed. Otherwise the result is exactly create on the parsed object; for example,
        // the output of createMySelfProperty gives all eighteen flags true and hide false.
        PropertyData propertyData = null;

        if (propertyJson != null) {
            JSONObject propertyObj = null;

            try {
                propertyObj = new JSONObject(propertyJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (propertyObj != null) {
                //库权限
                propertyData = create(propertyObj);
            }
        }

        return propertyData;
    }

    /**
     * Applies the same mapping as create, but reads the permission array under the key "permisson"
     * as written, so an object carrying only "permissions" yields no flags here. It also stores
     * collection_type.
     */
    public static PropertyData createForFile(JSONObject json) {
        if (json == null) {
            return null;
        }

        PropertyData propertyData = new PropertyData();

        JSONArray array = json.optJSONArray("permisson");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String action = array.optString(i);

                if (FILE_DELETE.equals(action)) {
                    propertyData.fileDelete = true;
                } else if (FILE_DELETE_COM.equals(action)) {
                    propertyData.fileDeleteCom = true;
                } else if (FILE_HISTORY.equals(action)) {
                    propertyData.fileHistory = true;
                } else if (FILE_DISCUSS.equals(action)) {
                    propertyData.fileDiscuss = true;
                } else if (FILE_LINK.equals(action)) {
                    propertyData.fileLink = true;
                } else if (FILE_READ.equals(action)) {
                    propertyData.fileRead = true;
                } else if (FILE_WRITE.equals(action)) {
                    propertyData.fileWrite = true;
                } else if (FILE_PREVIEW.equals(action)) {
                    propertyData.filePreview = true;
                } else if (FILE_RECYCLE.equals(action)) {
                    propertyData.fileRecycle = true;
                } else if (FILE_UPLOAD.equals(action)) {
                    propertyData.fileUpload = true;
                } else if (ENT_GROUP.equals(action)) {
                    propertyData.entGroup = true;
                } else if (ENT_ORG.equals(action)) {
                    propertyData.entOrg = true;
                } else if (ORG_ADMIN.equals(action)) {
                    propertyData.orgAdmin = true;
                } else if (ORG_DELETE.equals(action)) {
                    propertyData.orgDelete = true;
                } else if (ORG_QUIT.equals(action)) {
                    propertyData.orgQuit = true;
                } else if (ORG_UPGRADE.equals(action)) {
                    propertyData.orgUpgrade = true;
                } else if (ORG_MEMBER.equals(action)) {
                    propertyData.orgMember = true;
                } else if (ENT_MEMBER.equals(action)) {
                    propertyData.entMember = true;
                }
            }
        }

        int hideInt = json.optInt(KEY_HIDE);
        propertyData.hide = hideInt == 1;
        // optString yields an empty string when collection_type is absent, so results from here
        // have a non-null collectionType, while create leaves it null.
        propertyData.collectionType = json.optString(KEY_COLLECTION_TYPE);

        return propertyData;
    }

    /**
     * File counterpart of generateMountPropertyData: null input or text that is not a JSON object
     * gives null, and anything else goes through createForFile.
     */
    public static PropertyData generateFilePropertyData(String collectionPropertyData) {
        PropertyData propertyData = null;

        if (collectionPropertyData != null) {
            JSONObject propertyObj = null;

            try {
               propertyObj = new JSONObject(collectionPropertyData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (propertyObj != null) {
                //文件权限
                propertyData = PropertyData.createForFile(propertyObj);
            }
        }

        return propertyData;
    }

    /**
     * 管理平台
     */
    public static PropertyData generatePropertyDataForEnt(String permissionsStr) {

        // Matches names as substrings of permissionsStr, so the text need not be JSON; a JSON
        // array, a comma list or any other text works alike. permissionsStr must be non-null,
        // since calling replace on null throws NullPointerException. hide and collectionType stay
        // at their defaults.
        PropertyData propertyData = new PropertyData();

        // file_delete is a prefix of file_delete_com, so the longer name is stripped first. For
        // "file_delete_com" alone the remainder is empty and fileDelete stays false. For
        // "file_delete,file_delete_com" the remainder still holds file_delete, so both flags end
        // up set.
        if (permissionsStr.replace(FILE_DELETE_COM, "").contains(FILE_DELETE)) {
            propertyData.fileDelete = true;
        }

        // Checked on the unmodified text, because replace above returned a new string and left
        // permissionsStr unchanged.
        if (permissionsStr.contains(FILE_DELETE_COM)) {
            propertyData.fileDeleteCom = true;
        }

        if (permissionsStr.contains(FILE_HISTORY)) {
            propertyData.fileHistory = true;
        }

        if (permissionsStr.contains(FILE_DISCUSS)) {
            propertyData.fileDiscuss = true;
        }
        if (permissionsStr.contains(FILE_LINK)) {
            propertyData.fileLink = true;
        }

        if (permissionsStr.contains(FILE_READ)) {
            propertyData.fileRead = true;
        }

        if (permissionsStr.contains(FILE_WRITE)) {
            propertyData.fileWrite = true;
        }

        if (permissionsStr.contains(FILE_PREVIEW)) {
            propertyData.filePreview = true;
        }

        if (permissionsStr.contains(FILE_RECYCLE)) {
            propertyData.fileRecycle = true;
        }

        if (permissionsStr.contains(FILE_UPLOAD)) {
            propertyData.fileUpload = true;
        }

        if (permissionsStr.contains(ENT_GROUP)) {
            propertyData.entGroup = true;
        }

        if (permissionsStr.contains(ENT_ORG)) {
            propertyData.entOrg = true;
        }


        if (permissionsStr.contains(ORG_ADMIN)) {
            propertyData.orgAdmin = true;
        }

        if (permissionsStr.contains(ORG_DELETE)) {
            propertyData.orgDelete = true;
        }

        if (permissionsStr.contains(ORG_QUIT)) {
            propertyData.orgQuit = true;
        }

        if (permissionsStr.contains(ORG_UPGRADE)) {
            propertyData.orgUpgrade = true;
        }

        if (permissionsStr.contains(ORG_MEMBER)) {
            propertyData.orgMember = true;
        }

        if (permissionsStr.contains(ENT_MEMBER)) {
            propertyData.entMember = true;
        }

        return propertyData;
    }

    /**
     * 权限拷贝
     */
    public void copy(PropertyData data) {
        // Overwrites every flag, hide and collectionType with the values from data, which must be
        // non-null. isNullData keeps its current value.
        fileRead = data.fileRead;
        fileWrite = data.fileWrite;
        filePreview = data.filePreview;
        fileDelete = data.fileDelete;
        fileRecycle = data.fileRecycle;
        fileDeleteCom = data.fileDeleteCom;
        fileHistory = data.fileHistory;
        fileDiscuss = data.fileDiscuss;
        fileLink = data.fileLink;
        fileUpload = data.fileUpload;
        entGroup = data.entGroup;
        entOrg = data.entOrg;
        entGroup = data.entGroup;
        entMember = data.entMember;
        orgDelete = data.orgDelete;
        orgUpgrade = data.orgUpgrade;
        orgMember = data.orgMember;
        orgAdmin = data.orgAdmin;
        orgQuit = data.orgQuit;
        hide = data.hide;
        collectionType = data.collectionType;
    }

    public static String createMySelfProperty() {
        // Gson writes a map with one key, giving {"permissions":[...]} with the eighteen names in
        // ALL_PROPERTY order. This is the shape that create and generateMountPropertyData read,
        // but not createForFile, which looks under a different key.
        Gson gson = new Gson();
        HashMap<String, String[]> map = new HashMap<String, String[]>();
        map.put("permissions", ALL_PROPERTY);
        return gson.toJson(map);
    }


    /**
     * 根据数据创建特殊权限
     */
    public static PropertyData createSpecialPropertyData(String... permission) {

        // Uses the same exact-name mapping as create on the given names and sets neither hide nor
        // collectionType. The loop reads a clone of the varargs array. Passing a null array
        // instead of no names throws NullPointerException at clone, while a null element simply
        // matches nothing.
        PropertyData propertyData = new PropertyData();
        permission = permission.clone();
        for (int i = 0; i < permission.length; i++) {
            String action = permission[i];

            if (FILE_DELETE.equals(action)) {
                propertyData.fileDelete = true;
            } else if (FILE_DELETE_COM.equals(action)) {
                propertyData.fileDeleteCom = true;
            } else if (FILE_HISTORY.equals(action)) {
                propertyData.fileHistory = true;
            } else if (FILE_DISCUSS.equals(action)) {
                propertyData.fileDiscuss = true;
            } else if (FILE_LINK.equals(action)) {
                propertyData.fileLink = true;
            } else if (FILE_READ.equals(action)) {
                propertyData.fileRead = true;
            } else if (FILE_WRITE.equals(action)) {
                propertyData.fileWrite = true;
            } else if (FILE_PREVIEW.equals(action)) {
                propertyData.filePreview = true;
            } else if (FILE_RECYCLE.equals(action)) {
                propertyData.fileRecycle = true;
            } else if (FILE_UPLOAD.equals(action)) {
                propertyData.fileUpload = true;
            } else if (ENT_GROUP.equals(action)) {
                propertyData.entGroup = true;
            } else if (ENT_ORG.equals(action)) {
                propertyData.entOrg = true;
            } else if (ORG_ADMIN.equals(action)) {
                propertyData.orgAdmin = true;
            } else if (ORG_DELETE.equals(action)) {
                propertyData.orgDelete = true;
            } else if (ORG_QUIT.equals(action)) {
                propertyData.orgQuit = true;
            } else if (ORG_UPGRADE.equals(action)) {
                propertyData.orgUpgrade = true;
            } else if (ORG_MEMBER.equals(action)) {
                propertyData.orgMember = true;
            } else if (ENT_MEMBER.equals(action)) {
                propertyData.entMember = true;
            }
        }
        return propertyData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte order here is the wire format. createFromParcel must read exactly the same
        // fields in exactly the same order, or every later flag shifts by one.
        dest.writeByte((byte) (this.fileRead ? 1 : 0));
        dest.writeByte((byte) (this.fileWrite ? 1 : 0));
        dest.writeByte((byte) (this.filePreview ? 1 : 0));
        dest.writeByte((byte) (this.fileDelete ? 1 : 0));
        dest.writeByte((byte) (this.fileRecycle ? 1 : 0));
        dest.writeByte((byte) (this.fileDeleteCom ? 1 : 0));
        dest.writeByte((byte) (this.fileHistory ? 1 : 0));
        dest.writeByte((byte) (this.fileDiscuss ? 1 : 0));
        dest.writeByte((byte) (this.fileLink ? 1 : 0));
        dest.writeByte((byte) (this.fileUpload ? 1 : 0));
        dest.writeByte((byte) (this.entGroup ? 1 : 0));
        dest.writeByte((byte) (this.entOrg ? 1 : 0));
        dest.writeByte((byte) (this.entMember ? 1 : 0));
        dest.writeByte((byte) (this.orgDelete ? 1 : 0));
        dest.writeByte((byte) (this.orgUpgrade ? 1 : 0));
        dest.writeByte((byte) (this.orgMember ? 1 : 0));
        dest.writeByte((byte) (this.orgAdmin ? 1 : 0));
        dest.writeByte((byte) (this.orgQuit ? 1 : 0));
        dest.writeByte((byte) (this.hide ? 1 : 0));
        // writeString accepts null and readString returns it as null, so a collectionType that
        // create left null survives the round trip.
        dest.writeString(this.collectionType);
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    /**
     * Compares the nineteen boolean flags only and ignores collectionType and isNullData. A
     * createForFile result and a create result with the same flags are therefore equal.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null || !(obj instanceof PropertyData)) {
            return false;
        }

        PropertyData objData = (PropertyData) obj;
        return this.entGroup == objData.entGroup && entMember == objData.entMember
                && entOrg == objData.entOrg && fileDelete == objData.fileDelete
                && fileDeleteCom == objData.fileDeleteCom && fileDiscuss == objData.fileDiscuss
                && fileHistory == objData.fileHistory && fileLink == objData.fileLink
                && filePreview == objData.filePreview && fileRead == objData.fileRead
                && fileRecycle == objData.fileRecycle && fileUpload == objData.fileUpload
                && fileWrite == objData.fileWrite && hide == objData.hide
                && orgAdmin == objData.orgAdmin && orgDelete == objData.orgDelete
                && orgMember == objData.orgMember && orgQuit == objData.orgQuit
                && orgUpgrade == objData.orgUpgrade;
    }

    /**
     * Reads fields in the order writeToParcel wrote them, nineteen flag bytes and then the
     * collectionType string; any non-zero byte counts as true.
     */
    public static final Parcelable.Creator<PropertyData> CREATOR = new Parcelable.Creator<PropertyData>() {
        public PropertyData createFromParcel(Parcel source) {
            PropertyData cus = new PropertyData();
            cus.fileRead = source.readByte() != 0;
            cus.fileWrite = source.readByte() != 0;
            cus.filePreview = source.readByte() != 0;
            cus.fileDelete = source.readByte() != 0;
            cus.fileRecycle = source.readByte() != 0;
            cus.fileDeleteCom = source.readByte() != 0;
            cus.fileHistory = source.readByte() != 0;
            cus.fileDiscuss = source.readByte() != 0;
            cus.fileLink = source.readByte() != 0;
            cus.fileUpload = source.readByte() != 0;
            cus.entGroup = source.readByte() != 0;
            cus.entOrg = source.readByte() != 0;
            cus.entMember = source.readByte() != 0;
            cus.orgDelete = source.readByte() != 0;
            cus.orgUpgrade = source.readByte() != 0;
            cus.orgMember = source.readByte() != 0;
            cus.orgAdmin = source.readByte() != 0;
            cus.orgQuit = source.readByte() != 0;
            cus.hide = source.readByte() != 0;
            cus.collectionType = source.readString();
            return cus;
        }

        // Used by the Parcelable machinery to build typed arrays when unparcelling; elements start
        // null.
        public PropertyData[] newArray(int size) {
            return new PropertyData[size];
        }
    };

    @Override
    public int hashCode() {
        // Folds the same nineteen flags as equals with multiplier 31 and leaves out
        // collectionType, so objects that equals accepts always hash alike. With only fileRead
        // true, the result is 1 multiplied by 31 eighteen times, wrapping in int arithmetic; with
        // all flags false it is 0.
        int result = (fileRead ? 1 : 0);
        result = 31 * result + (fileWrite ? 1 : 0);
        result = 31 * result + (filePreview ? 1 : 0);
        result = 31 * result + (fileDelete ? 1 : 0);
        result = 31 * result + (fileRecycle ? 1 : 0);
        result = 31 * result + (fileDeleteCom ? 1 : 0);
        result = 31 * result + (fileHistory ? 1 : 0);
        result = 31 * result + (fileDiscuss ? 1 : 0);
        result = 31 * result + (fileLink ? 1 : 0);
        result = 31 * result + (fileUpload ? 1 : 0);
        result = 31 * result + (entGroup ? 1 : 0);
        result = 31 * result + (entOrg ? 1 : 0);
        result = 31 * result + (entMember ? 1 : 0);
        result = 31 * result + (orgDelete ? 1 : 0);
        result = 31 * result + (orgUpgrade ? 1 : 0);
        result = 31 * result + (orgMember ? 1 : 0);
        result = 31 * result + (orgAdmin ? 1 : 0);
        result = 31 * result + (orgQuit ? 1 : 0);
        result = 31 * result + (hide ? 1 : 0);
        return result;
    }

    /**
     * Null for objects from create, generatePropertyDataForEnt or createSpecialPropertyData. For
     * createForFile results it holds the server value, or an empty string when that key is absent.
     */
    public String getCollectionType() {
        return collectionType;
    }

    public boolean isNullData() {
        return isNullData;
    }
}
