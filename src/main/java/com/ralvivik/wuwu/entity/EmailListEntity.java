package com.ralvivik.wuwu.entity;

/** One saved e-mail address: {email}. */
public class EmailListEntity {

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
