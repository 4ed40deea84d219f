package com.ralvivik.wuwu.entity;

/**
 * One comment on a service, as ServiceCommentInfo.
 */
public class ServiceCommentEntity extends ServiceCommentInfo {
}
