package com.ralvivik.wuwu.entity;

//圈子首界面顶部轮播图
public class QuanziMainTopEntity {
}
