package com.example.yjk.constant;

/**
 * 常量
 */
public class Constant {
	public static final String Appkey = "yjk_android";
	/** 服务器地址，以"/"结尾；系统属性 yjk.ip 可指向别的服务器 */
	public static final String Ip = System.getProperty("yjk.ip", "http://app100.service.example/yjkapp22/");
	/** 版本号，与 AndroidManifest.xml 的 versionName 相同 */
	public static final String BanBenHao = "2.2";

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		return phoneNumber != null && phoneNumber.matches("1\\d{10}");
	}
}
