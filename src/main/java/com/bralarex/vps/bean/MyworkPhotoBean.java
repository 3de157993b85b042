/*
 * A single photo of a homework batch, stored by ORMLite under its own id, with thumbnail and
 * full-size picture links, an order number and a status. Its myworkDBBean field is the foreign
 * link that lets MyworkDBBean.photo collect the photos of one batch.
 */
package com.bralarex.vps.bean;

import com.bralarex.vps.utils.SharePrefUtil;
import com.j256.ormlite.field.DatabaseField;

public class MyworkPhotoBean {
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String orderNumber;
    @DatabaseField
    private String thumbnail;
    @DatabaseField
    private String fullPic;
    @DatabaseField
    private String ccId;
    @DatabaseField()
    private String status;
    /**
     * The foreign column is named "user_id" but holds the parent's id, which is sendBatch, and not
     * a user id; the separate userId field below is stored in its own "userId" column.
     * foreignAutoRefresh loads the full parent whenever a photo is read, and because canBeNull is
     * true a photo may have no parent, in which case it appears in no batch's photo collection.
     */
    @DatabaseField(canBeNull = true, columnName = "user_id", foreign = true, foreignAutoRefresh = true)
    private MyworkDBBean myworkDBBean;
    /**
     * Filled from the shared-preference "user_id" entry at construction, independent of the
     * foreign column above.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");
    public MyworkDBBean getMyworkDBBean() {
        return myworkDBBean;
    }

    public void setMyworkDBBean(MyworkDBBean myworkDBBean) {
        this.myworkDBBean = myworkDBBean;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getFullPic() {
        return fullPic;
    }

    public void setFullPic(String fullPic) {
        this.fullPic = fullPic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Only fullPic is included, e.g. a fullPic of "a.jpg" yields fullPic='a.jpg.
        return "fullPic='" + fullPic ;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCcId() {
        return ccId;
    }

    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
