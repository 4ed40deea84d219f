/*
 * Holds an image's original location plus an optional cached thumbnail, name and path, and is
 * Serializable so the whole object can be written out as it stands.
 */
package com.ralvivik.wuwu.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ImgData implements Serializable {
	private String object;
	private String original;
	/**
	 * Public, and also written by getThumb, which fills it from original when it reads as missing.
	 */
	public String thumbImg;
	public String path;
	public String name;


	public String getObject() {
		return object;
	}
	public void setObject(String object) {
		this.object = object;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Both arguments are unused; returns thumbImg, or falls back to original when thumbImg is
	 * null, empty or the text "null", storing that fallback so later calls return it directly.
	 */
	public String getThumb(int width, int height) {
		if (!isNull(thumbImg)) {
			return thumbImg;
		} else {
			thumbImg = this.getOriginal();
			return thumbImg;
		}
	}

	public String getThumb(int size) {
		if (!isNull(thumbImg)) {
			return thumbImg;
		} else {
			thumbImg = this.getOriginal();
			return thumbImg;
		}
	}

	public String getOriginal2() {
		String url = original;
		if(url != null && url.startsWith("file://")){
			url = url.replace("file://","");
		}
		return url;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	/**
	 * Treats null, the empty string and the literal text "null" alike as missing.
	 */
	public boolean isNull(String str) {
		if (TextUtils.isEmpty(str) || str.equals("null")) {
			return true;
		} else {
			return false;
		}
	}


}
