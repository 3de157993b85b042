/*
 * Holds an update check result as strings: the offered version, its notes and download url, two
 * upgrade flags, and the texts for a prompt's title and buttons.
 */
package com.bralarex.vps.bean;

public class UpdateGrade {

    private String version;
    private String content;
    private String url;
    /**
     * needUpgrade and mustUpgrade are text, not booleans, so callers must compare their values
     * rather than test them directly. Nothing here ties the two together.
     */
    private String needUpgrade;
    private String mustUpgrade;
    /**
     * The title and both button labels are carried in the bean, so a prompt built from it shows
     * whatever wording the bean holds rather than fixed strings.
     */
    private String upgradeTitle;
    private String updateBtn;
    private String cancelBtn;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(String needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public String getMustUpgrade() {
        return mustUpgrade;
    }

    public void setMustUpgrade(String mustUpgrade) {
        this.mustUpgrade = mustUpgrade;
    }

    public String getUpgradeTitle() {
        return upgradeTitle;
    }

    public void setUpgradeTitle(String upgradeTitle) {
        this.upgradeTitle = upgradeTitle;
    }

    public String getUpdateBtn() {
        return updateBtn;
    }

    public void setUpdateBtn(String updateBtn) {
        this.updateBtn = updateBtn;
    }

    public String getCancelBtn() {
        return cancelBtn;
    }

    public void setCancelBtn(String cancelBtn) {
        this.cancelBtn = cancelBtn;
    }
}
