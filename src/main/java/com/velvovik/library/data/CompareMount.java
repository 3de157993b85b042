/*
 * Models one mount row that joins a member's name, email, id and role type with the owning
 * organisation's name, logo, description, quota figures and settings, and fills it from server
 * JSON. Several static factories read different key sets. create(JSONObject) reads list entries,
 * createSearch reads search hits under the admin_ keys, and the two Bundle factories read a whole
 * reply that carries "code" and "response". property keeps the raw string and propertyData is
 * parsed from it, so the two must change together through the full constructor or setProperty.
 */
package com.velvovik.library.data;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Extends BaseData, whose setCode, setErrorCode and setErrorMsg receive the reply status in the
 * two Bundle factories.
 */
public class CompareMount extends BaseData{
    public static enum MemberType {
        SUPER_MANAGER, MANAGER, EDITOR, BOOKER, VIEWER, PREVIEWER
    }

    /**
     * Keys of the server JSON. org_find and st_allow_notify arrive as integers and become booleans
     * by comparing with 1, and the size_ keys feed use, total, orgUse and orgTotal.
     */
    private static final String KEY_ADD_DATELINE = "add_dateline";
    private static final String KEY_ADMIN_ID = "admin_id";
    private static final String KEY_ADMIN_NAME = "admin_name";
    private static final String KEY_ALLOW_NOTIFY = "st_allow_notify";
    private static final String KEY_BACKGROUND = "background";
    private static final String KEY_ENTID = "ent_id";
    private static final String KEY_MEMBER_COUNT = "member_count";
    private static final String KEY_MEMBER_EMAIL = "member_email";
    private static final String KEY_MEMBER_ID = "member_id";
    private static final String KEY_MEMBER_NAME = "member_name";
    private static final String KEY_MEMBER_TYPE = "member_type";
    private static final String KEY_MOUNTID = "mount_id";
    private static final String KEY_ORGID = "org_id";
    private static final String KEY_ORGNAME = "org_name";
    private static final String KEY_ORG_DESCRIPTION = "org_description";
    private static final String KEY_ORG_FIND = "org_find";
    private static final String KEY_ORG_LOG_URL = "org_logo_url";
    private static final String KEY_ORG_TYPE = "org_type";
    private static final String KEY_PROPERTY = "property";
    private static final String KEY_SIZE_ORG_TOTAL = "size_org_total";
    private static final String KEY_SIZE_ORG_USE = "size_org_use";
    private static final String KEY_SIZE_TOTAL = "size_total";
    private static final String KEY_SIZE_USE = "size_use";

    private int mountId;
    private String createrName;
    /**
     * Starts as the empty string rather than null, so a row that never had an email set still
     * prints and returns "".
     */
    private String email = "";
    /**
     * -1 marks a type that was never read. Every factory that reads member_type overwrites it, and
     * optInt yields 0 for an absent key, so only the no-arg constructor and createHeader keep -1.
     */
    private int type = -1;
    private int orgId;
    private int entId;
    private int memberId;
    private long use;
    private long total;
    private String orgName;
    private long orgUse;
    private long orgTotal;
    private String orgLogUrl;
    private String orgDesc;
    private boolean orgFind;
    /**
     * True only for section-title rows from createHeader, which carry the title in createrName and
     * default values everywhere else.
     */
    private boolean isHeader;

    /**
     * lastMsg, memberCount, hasNew and selected, like email, memberId, isHeader and allowNotify,
     * are outside equals and hashCode. Two rows that differ only in these compare equal.
     */
    private String lastMsg = "";
    private int memberCount;
    private boolean hasNew;
    private boolean selected;
    private String property;
    /**
     * Parsed form of property, rebuilt only by the full constructor, create(JSONObject) and
     * setProperty with true. createSearch and the Bundle factories set neither value, so both stay
     * null on those rows.
     */
    private PropertyData propertyData;
    private long addDateline;
    private int orgType;
    private boolean allowNotify;

    public CompareMount() {
    }

    /**
     * Builds a complete row in one step and derives propertyData from property right away. email,
     * memberId and memberCount are not parameters and keep their defaults.
     */
    public CompareMount(int mountId, String createrName, int orgId, int entId, String orgName, long use, long total,
                        long orgUse, long orgTotal, String orgLogUrl, String orgDesc, boolean orgFind, int type,
                        String property, int orgType, long addDateline, boolean allowNotify) {
        this.mountId = mountId;
        this.createrName = createrName;
        this.orgId = orgId;
        this.entId = entId;
        this.orgName = orgName;
        this.use = use;
        this.total = total;
        this.orgUse = orgUse;
        this.orgTotal = orgTotal;
        this.orgDesc = orgDesc;
        this.orgLogUrl = orgLogUrl;
        this.orgFind = orgFind;
        this.type = type;
        this.property = property;
        this.propertyData = PropertyData.generateMountPropertyData(property);
        this.orgType = orgType;
        this.addDateline = addDateline;
        this.allowNotify = allowNotify;
    }

    public long getAddDateline() {
        return addDateline;
    }

    public void setAddDateline(long addDateline) {
        this.addDateline = addDateline;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public long getOrgTotal() {
        return orgTotal;
    }

    public void setOrgTotal(long orgTotal) {
        this.orgTotal = orgTotal;
    }

    public int getMountId() {
        return mountId;
    }

    public void setMountId(int mountId) {
        this.mountId = mountId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public long getUse() {
        return use;
    }

    public void setUse(long use) {
        this.use = use;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getOrgUse() {
        return orgUse;
    }

    public void setOrgUse(long orgUse) {
        this.orgUse = orgUse;
    }

    /**
     * Parses one list entry and returns null for a null object. Missing keys fall back to 0 from
     * optInt/optLong and to the empty string from optString.
     */
    public static CompareMount create(JSONObject jsonObject) {
        CompareMount item = null;
        if (jsonObject != null) {
            item = new CompareMount();
            item.setMountId(jsonObject.optInt(KEY_MOUNTID));
            item.setCreaterName(jsonObject.optString(KEY_MEMBER_NAME));
            item.setEmail(jsonObject.optString(KEY_MEMBER_EMAIL));
            item.setMemberId(jsonObject.optInt(KEY_MEMBER_ID));
            item.setType(jsonObject.optInt(KEY_MEMBER_TYPE));
            item.setOrgId(jsonObject.optInt(KEY_ORGID));
            item.setEntId(jsonObject.optInt(KEY_ENTID));
            item.setOrgName(jsonObject.optString(KEY_ORGNAME));
            item.setOrgUse(jsonObject.optLong(KEY_SIZE_ORG_USE));
            item.setOrgTotal(jsonObject.optLong(KEY_SIZE_ORG_TOTAL));
            item.setOrgLogUrl(jsonObject.optString(KEY_ORG_LOG_URL));
            item.setUse(jsonObject.optLong(KEY_SIZE_USE));
            item.setTotal(jsonObject.optLong(KEY_SIZE_TOTAL));
            item.setOrgDesc(jsonObject.optString(KEY_ORG_DESCRIPTION));

            // Only exactly 1 means true. For example, 0, 2 or a missing key all give false; the
            // same rule applies to st_allow_notify below.
            item.setOrgFind(jsonObject.optInt(KEY_ORG_FIND) == 1);
            item.setMemberCount(jsonObject.optInt(KEY_MEMBER_COUNT, 0));
            // The false flag leaves propertyData untouched here. It is parsed once, further down,
            // from the stored string after every other field is set.
            item.setProperty(jsonObject.optString(KEY_PROPERTY), false);
            item.setOrgType(jsonObject.optInt(KEY_ORG_TYPE));
            item.setAddDateline(jsonObject.optLong(KEY_ADD_DATELINE));
            item.setAllowNotify(jsonObject.optInt(KEY_ALLOW_NOTIFY) == 1);
            item.propertyData = PropertyData.generateMountPropertyData(item.getProperty());
        }

        return item;
    }

    /**
     * Parses a search hit, where the creator's name and id come from admin_name and admin_id
     * instead of the member_ keys. entId, property, propertyData, orgType, addDateline and
     * allowNotify are not read and keep their defaults.
     */
    public static CompareMount createSearch(JSONObject jsonObject) {
        CompareMount item = null;

        if (jsonObject != null) {
            item = new CompareMount();
            item.setMountId(jsonObject.optInt(KEY_MOUNTID));
            item.setCreaterName(jsonObject.optString(KEY_ADMIN_NAME));
            item.setEmail(jsonObject.optString(KEY_MEMBER_EMAIL));
            item.setMemberId(jsonObject.optInt(KEY_ADMIN_ID));
            item.setType(jsonObject.optInt(KEY_MEMBER_TYPE));
            item.setOrgId(jsonObject.optInt(KEY_ORGID));
            item.setOrgName(jsonObject.optString(KEY_ORGNAME));
            item.setOrgUse(jsonObject.optLong(KEY_SIZE_ORG_USE));
            item.setOrgTotal(jsonObject.optLong(KEY_SIZE_ORG_TOTAL));
            item.setOrgLogUrl(jsonObject.optString(KEY_ORG_LOG_URL));
            item.setUse(jsonObject.optLong(KEY_SIZE_USE));
            item.setTotal(jsonObject.optLong(KEY_SIZE_TOTAL));
            item.setOrgDesc(jsonObject.optString(KEY_ORG_DESCRIPTION));

            item.setOrgFind(jsonObject.optInt(KEY_ORG_FIND) == 1);
            item.setMemberCount(jsonObject.optInt(KEY_MEMBER_COUNT, 0));
        }

        return item;
    }

    /**
     * Parses a whole reply in which "response" holds JSON text and "code" holds the status. A null
     * bundle, a missing response or text that is not a JSON object ends in the catch and yields
     * null. Otherwise the code is always passed to setCode before the branch below.
     */
    public static CompareMount create(Bundle bundle) {
        CompareMount data = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
        }
        if (jsonObject != null) {
            data = new CompareMount();
            int code = bundle.getInt("code");
            data.setCode(code);
            // Only 200 counts as success. A 403 reply, for example, fills only error_code and
            // error_msg and leaves every mount field at its default.
            if (code == 200) {
                data.setMountId(jsonObject.optInt(KEY_MOUNTID));
                data.setCreaterName(jsonObject.optString(KEY_MEMBER_NAME));
                data.setEmail(jsonObject.optString(KEY_MEMBER_EMAIL));
                data.setMemberId(jsonObject.optInt(KEY_MEMBER_ID));
                data.setType(jsonObject.optInt(KEY_MEMBER_TYPE));
                data.setOrgId(jsonObject.optInt(KEY_ORGID));
                data.setOrgName(jsonObject.optString(KEY_ORGNAME));
                data.setOrgUse(jsonObject.optLong(KEY_SIZE_ORG_USE));
                data.setOrgTotal(jsonObject.optLong(KEY_SIZE_ORG_TOTAL));
                data.setOrgLogUrl(jsonObject.optString(KEY_ORG_LOG_URL));
                data.setUse(jsonObject.optLong(KEY_SIZE_USE));
                data.setTotal(jsonObject.optLong(KEY_SIZE_TOTAL));
                data.setOrgDesc(jsonObject.optString(KEY_ORG_DESCRIPTION));
                data.setOrgFind(jsonObject.optInt(KEY_ORG_FIND) == 1);
            } else {
                data.setErrorCode(jsonObject.optInt("error_code"));
                data.setErrorMsg(jsonObject.optString("error_msg"));
            }
        }

        return data;
    }

    /**
     * Same flow as create(Bundle), but the mount id comes from the caller rather than the reply,
     * and the creator name and id are read from the admin_ keys as in createSearch.
     */
    public static CompareMount create(Bundle bundle, int mountId) {
        CompareMount data = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bundle.getString("response"));
        } catch (Exception e) {
        }
        if (jsonObject != null) {
            data = new CompareMount();
            int code = bundle.getInt("code");
            data.setCode(code);
            if (code == 200) {
                data.setMountId(mountId);
                data.setCreaterName(jsonObject.optString(KEY_ADMIN_NAME));
                data.setEmail(jsonObject.optString(KEY_MEMBER_EMAIL));
                data.setMemberId(jsonObject.optInt(KEY_ADMIN_ID));
                data.setType(jsonObject.optInt(KEY_MEMBER_TYPE));
                data.setOrgId(jsonObject.optInt(KEY_ORGID));
                data.setOrgName(jsonObject.optString(KEY_ORGNAME));
                data.setOrgUse(jsonObject.optLong(KEY_SIZE_ORG_USE));
                data.setOrgTotal(jsonObject.optLong(KEY_SIZE_ORG_TOTAL));
                data.setOrgLogUrl(jsonObject.optString(KEY_ORG_LOG_URL));
                data.setUse(jsonObject.optLong(KEY_SIZE_USE));
                data.setTotal(jsonObject.optLong(KEY_SIZE_TOTAL));
                data.setOrgDesc(jsonObject.optString(KEY_ORG_DESCRIPTION));
                data.setOrgFind(jsonObject.optInt(KEY_ORG_FIND) == 1);
            } else {
                data.setErrorCode(jsonObject.optInt("error_code"));
                data.setErrorMsg(jsonObject.optString("error_msg"));
            }
        }

        return data;
    }

    /**
     * Builds a section header row: isHeader is set and the title goes into createrName. Every
     * other field keeps its default, including type at -1.
     */
    public static CompareMount createHeader(String title) {
        CompareMount item = new CompareMount();
        item.setHeader(true);
        item.setCreaterName(title);
        return item;
    }

    public boolean isOrgFind() {
        return orgFind;
    }

    public void setOrgFind(boolean orgFind) {
        this.orgFind = orgFind;
    }

    public String getOrgDesc() {
        return orgDesc;
    }

    public void setOrgDesc(String orgDesc) {
        this.orgDesc = orgDesc;
    }

    @Override
    public String toString() {
        return "CompareMount{" +
                "mountId=" + mountId +
                ", createrName='" + createrName + '\'' +
                ", email='" + email + '\'' +
                ", type=" + type +
                ", orgId=" + orgId +
                ", entId=" + entId +
                ", memberId=" + memberId +
                ", use=" + use +
                ", total=" + total +
                ", orgName='" + orgName + '\'' +
                ", orgUse=" + orgUse +
                ", orgTotal=" + orgTotal +
                ", orgLogUrl='" + orgLogUrl + '\'' +
                ", orgDesc='" + orgDesc + '\'' +
                ", orgFind=" + orgFind +
                ", isHeader=" + isHeader +
                ", lastMsg='" + lastMsg + '\'' +
                ", memberCount=" + memberCount +
                ", hasNew=" + hasNew +
                ", property='" + property + '\'' +
                ", selected=" + selected +
                ", allowNotify=" + allowNotify +
                ", addDateline=" + addDateline +
                ", orgType=" + orgType +
                ", propertyData=" + propertyData +
                '}';
    }

    /**
     * Equal only for the same runtime class and matching ids, quotas, type, orgFind, orgType,
     * addDateline, the name, description, logo and property strings, and propertyData.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CompareMount mount = (CompareMount) o;

        if (mountId != mount.mountId) return false;
        if (addDateline != mount.addDateline) return false;
        if (entId != mount.entId) return false;
        if (orgId != mount.orgId) return false;
        if (orgFind != mount.orgFind) return false;
        if (orgTotal != mount.orgTotal) return false;
        if (orgType != mount.orgType) return false;
        if (orgUse != mount.orgUse) return false;
        if (total != mount.total) return false;
        if (type != mount.type) return false;
        if (use != mount.use) return false;
        if (propertyData != null ? !propertyData.equals(mount.propertyData) : mount.propertyData != null)
            return false;
        if (createrName != null ? !createrName.equals(mount.createrName) : mount.createrName != null) return false;
        // When this side's orgDesc is null, an empty description on the other side still counts as
        // equal; orgLogUrl on the next check works the same way. When this side is non-null, plain
        // equals applies.
        if (orgDesc != null ? !orgDesc.equals(mount.orgDesc) : !TextUtils.isEmpty(mount.orgDesc)) return false;
        if (orgLogUrl != null ? !orgLogUrl.equals(mount.orgLogUrl) : !TextUtils.isEmpty(mount.orgLogUrl))
            return false;
        if (orgName != null ? !orgName.equals(mount.orgName) : mount.orgName != null) return false;
        if (property != null ? !property.equals(mount.property) : mount.property != null) return false;

        return true;
    }

    /**
     * Folds the same fields that equals compares, using the usual multiplier of 31. A null string
     * adds 0 and "" also hashes to 0, so the null-versus-empty matches in equals keep equal
     * hashes.
     */
    @Override
    public int hashCode() {
        int result = mountId;
        result = 31 * result + (createrName != null ? createrName.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + orgId;
        result = 31 * result + entId;
        // Long fields fold their high and low 32 bits with XOR. For use = 4294967301 (2^32 + 5)
        // the halves are 1 and 5, which gives 4.
        result = 31 * result + (int) (use ^ (use >>> 32));
        result = 31 * result + (int) (total ^ (total >>> 32));
        result = 31 * result + (orgName != null ? orgName.hashCode() : 0);
        result = 31 * result + (int) (orgUse ^ (orgUse >>> 32));
        result = 31 * result + (int) (orgTotal ^ (orgTotal >>> 32));
        result = 31 * result + (orgLogUrl != null ? orgLogUrl.hashCode() : 0);
        result = 31 * result + (orgDesc != null ? orgDesc.hashCode() : 0);
        result = 31 * result + (orgFind ? 1 : 0);
        result = 31 * result + (property != null ? property.hashCode() : 0);
        result = 31 * result + (int) (addDateline ^ (addDateline >>> 32));
        result = 31 * result + orgType;
        result = 31 * result + (propertyData != null ? propertyData.hashCode() : 0);
        return result;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public boolean isAllowNotify() {
        return allowNotify;
    }

    public void setAllowNotify(boolean allowNotify) {
        this.allowNotify = allowNotify;
    }

    public int getEntId() {
        return entId;
    }

    public void setEntId(int entId) {
        this.entId = entId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getProperty() {
        return property;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * @param couldGenerateMountProperty 根据property生成
     */
    public void setProperty(String property, boolean couldGenerateMountProperty) {
        this.property = property;
        // With false, propertyData keeps whatever it held before, even if that no longer matches
        // the new string. create(JSONObject) passes false and then rebuilds propertyData itself.
        if (couldGenerateMountProperty) {
            this.propertyData = PropertyData.generateMountPropertyData(property);
        }
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public String getOrgLogUrl() {
        return orgLogUrl;
    }

    public void setOrgLogUrl(String orgLogUrl) {
        this.orgLogUrl = orgLogUrl;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * Null whenever property was never parsed, for example on rows from createSearch, either
     * Bundle factory or createHeader.
     */
    public PropertyData getPropertyData() {
        return propertyData;
    }
}
