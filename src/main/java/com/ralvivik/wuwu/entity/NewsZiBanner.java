package com.ralvivik.wuwu.entity;

/**
 * The banners of one news column: the same {data:[{image, url}]} list as BannerEntity.
 */
public class NewsZiBanner extends BannerEntity {
}
