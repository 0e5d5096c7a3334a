/*
 * Data holder for one saved entry, filled through setters. Every field except nianfei is a String
 * that stays null until set, and ShouCangAdapter passes these values straight to its TextViews and
 * ImageLoader.
 */
package com.example.yjk.entity;

/** 收藏的阿姨 */
public class BangDingBean {
	private String id;
	private String fullname;
	/**
	 * Kept as text, so the adapter appends 岁 to it directly rather than formatting a number.
	 */
	private String age;
	private String intention_jobs;
	private String huji;
	/**
	 * Image address handed to ImageLoader.displayImage for the row's photo.
	 */
	private String photosrc;
	private String xinzi;
	private String star;
	private String shipin;
	/**
	 * Passed with fullname to the dial dialog when the row's call button is pressed.
	 */
	private String phone;
	private String videourl;
	private String state;
	/**
	 * The only numeric field; it is 0 when never set.
	 */
	private int nianfei;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getIntention_jobs() {
		return intention_jobs;
	}

	public void setIntention_jobs(String intention_jobs) {
		this.intention_jobs = intention_jobs;
	}

	public String getHuji() {
		return huji;
	}

	public void setHuji(String huji) {
		this.huji = huji;
	}

	public String getPhotosrc() {
		return photosrc;
	}

	public void setPhotosrc(String photosrc) {
		this.photosrc = photosrc;
	}

	public String getXinzi() {
		return xinzi;
	}

	public void setXinzi(String xinzi) {
		this.xinzi = xinzi;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public void setShipin(String shipin) {
		this.shipin = shipin;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setNianfei(int nianfei) {
		this.nianfei = nianfei;
	}
}
