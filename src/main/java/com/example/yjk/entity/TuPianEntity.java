/*
 * Read-only pair of an image address and a link, built from each entry of the shouye lunbo array.
 */
package com.example.yjk.entity;

/** 轮播图 */
public class TuPianEntity {
	private String src_android;
	private String link;

	public TuPianEntity(String src_android, String link) {
		this.src_android = src_android;
		this.link = link;
	}

	public String getSrc_android() {
		return src_android;
	}

	public String getLink() {
		return link;
	}
}
