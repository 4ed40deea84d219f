package com.ralvivik.wuwu.entity;

/** Followed providers: the same {data:[{enterUserId, headImg, enterUserName, enterAddress}]} rows as a provider search. */
public class FocusEntity extends SearchProvidersEntity {
}
