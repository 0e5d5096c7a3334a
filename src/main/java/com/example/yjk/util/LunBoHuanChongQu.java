/*
 * Static list that MainActivity replaces with the latest lunbo images before signalling the home
 * tab.
 */
package com.example.yjk.util;

import com.example.yjk.entity.TuPianEntity;

import java.util.ArrayList;
import java.util.List;

/** 首页轮播图缓存 */
public class LunBoHuanChongQu {
	public static List<TuPianEntity> list = new ArrayList<TuPianEntity>();
}
