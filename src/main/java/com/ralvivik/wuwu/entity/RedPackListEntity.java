/*
 * Holds one packet's id, money, description, usage window and status, with no logic.
 */
package com.ralvivik.wuwu.entity;

/**
 * One red packet. redPackageStatus is 0 before it is claimed and 1 after.
 */
public class RedPackListEntity {

    private String id;
    /**
     * money is text; arithmetic on it needs a parse.
     */
    private String money;
    private String desc;
    /**
     * useStart and useEnd are plain strings; this class does not check that start comes before end
     * or compare them with the current time.
     */
    private String useStart;
    private String useEnd;
    /**
     * An int that stays 0 when never set, which by the class comment reads as not yet claimed.
     */
    private int redPackageStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUseStart() {
        return useStart;
    }

    public void setUseStart(String useStart) {
        this.useStart = useStart;
    }

    public String getUseEnd() {
        return useEnd;
    }

    public void setUseEnd(String useEnd) {
        this.useEnd = useEnd;
    }

    public int getRedPackageStatus() {
        return redPackageStatus;
    }

    public void setRedPackageStatus(int redPackageStatus) {
        this.redPackageStatus = redPackageStatus;
    }
}
