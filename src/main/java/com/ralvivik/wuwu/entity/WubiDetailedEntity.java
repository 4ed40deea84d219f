/*
 * Plain holder for one coin record, with getters and setters only. Nothing is checked, so unset
 * strings stay null and coinType stays 0, which is neither of the two documented kinds.
 */
package com.ralvivik.wuwu.entity;

/**
 * One coin record. coinType 1 is spending, 2 is income.
 */
public class WubiDetailedEntity {

    private String content;
    private String createTime;
    private int coinType;
    /**
     * The amount is kept as text and never parsed here.
     */
    private String houseCoin;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCoinType() {
        return coinType;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    public String getHouseCoin() {
        return houseCoin;
    }

    public void setHouseCoin(String houseCoin) {
        this.houseCoin = houseCoin;
    }
}
