/*
 * Holds two class-name strings for one category with plain getters and setters. Nothing links the
 * two, and either is null until set.
 */
package com.ralvivik.wuwu.entity;

/**
 * One news category.
 */
public class TopTypeEntity {

    private String twoClassName;
    private String threeClassName;

    public String getTwoClassName() {
        return twoClassName;
    }

    public void setTwoClassName(String twoClassName) {
        this.twoClassName = twoClassName;
    }

    public String getThreeClassName() {
        return threeClassName;
    }

    public void setThreeClassName(String threeClassName) {
        this.threeClassName = threeClassName;
    }
}
