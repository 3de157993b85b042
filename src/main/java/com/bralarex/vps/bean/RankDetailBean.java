/*
 * Holds three strings describing a rank entry, the name plus two codes, with plain accessors and
 * no logic or mapping.
 */
package com.bralarex.vps.bean;

public class RankDetailBean {

    private String rankName;
    private String deptId;
    private String rateRuleCode;

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getRateRuleCode() {
        return rateRuleCode;
    }

    public void setRateRuleCode(String rateRuleCode) {
        this.rateRuleCode = rateRuleCode;
    }
}
