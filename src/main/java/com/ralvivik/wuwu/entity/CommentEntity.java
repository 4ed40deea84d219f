/*
 * Plain holder for one comment's display fields, all Strings, each with a getter and setter.
 * Nothing is checked or converted, so likeSize stays text and every field is null until set.
 */
package com.ralvivik.wuwu.entity;

public class CommentEntity {

	private String headImgSrc;//提交者头像
	private String name;//	提交者昵称
	private String cmtTime;//提交时间
	private String likeSize;//点赞数量
	private String content;//评论内容

	public String getHeadImgSrc() {
		return headImgSrc;
	}

	public void setHeadImgSrc(String headImgSrc) {
		this.headImgSrc = headImgSrc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCmtTime() {
		return cmtTime;
	}

	public void setCmtTime(String cmtTime) {
		this.cmtTime = cmtTime;
	}

	public String getLikeSize() {
		return likeSize;
	}

	public void setLikeSize(String likeSize) {
		this.likeSize = likeSize;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
