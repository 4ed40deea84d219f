package com.ralvivik.wuwu.entity;

//圈子个人主页
public class UserPageQuanziEntity {
}
