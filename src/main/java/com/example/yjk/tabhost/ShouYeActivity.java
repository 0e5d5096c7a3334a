/*
 * Drives the home tab: it binds the service tiles, the recruitment summary card and the advert
 * strip, and sends each tap to a screen, routing to registration first when no user id is stored.
 * onResume reloads the user id and cached home data from preferences and may start an update
 * check. The main handler feeds the advert carousel (message 1 loads the image list and attaches
 * the adapter, message 2 advances a page) and applies fresh resume counts (message 3). Paging
 * depends on currentPage, which the handler and the page listener both read and write. A
 * connectivity receiver registered in onCreate and removed in onDestroy reports to
 * netStateHandler, which can interrupt an unfinished update download.
 */
package com.example.yjk.tabhost;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.example.yjk.R;
import com.example.yjk.activity.BingHuanHuLiActivity;
import com.example.yjk.activity.BuZhuJiaBaoMuActivity;
import com.example.yjk.activity.ChangQiXiaoShiGongActivity;
import com.example.yjk.activity.DianZiHeTongChuangJian;
import com.example.yjk.activity.GuangGaoLianJie;
import com.example.yjk.activity.JingQingQiDai;
import com.example.yjk.activity.LaoRenPeiHuActivity;
import com.example.yjk.activity.RegActivity;
import com.example.yjk.activity.ShengJiHuiYuan;
import com.example.yjk.activity.VIPFuWuActivity;
import com.example.yjk.activity.XiaoShiGongActivity;
import com.example.yjk.activity.XuanRenGongLueAcitvity;
import com.example.yjk.activity.YuErSaoActivity;
import com.example.yjk.activity.YueSaoActivity;
import com.example.yjk.activity.Zhengzaizhaopin;
import com.example.yjk.activity.ZhiFuXinShuiActivity;
import com.example.yjk.activity.ZhuJiaBaoMuActivity;
import com.example.yjk.appupade.AppUpdate;
import com.example.yjk.broadcast.NetStateReceiver;
import com.example.yjk.constant.Constant;
import com.example.yjk.entity.TuPianEntity;
import com.example.yjk.sharepreferences.SharedPreferencesUtil;
import com.example.yjk.util.ClientContext;
import com.example.yjk.util.LunBoHuanChongQu;
import com.example.yjk.util.NetUtil;
import com.example.yjk.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.client.params.ClientPNames;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShouYeActivity extends Activity {
	private RelativeLayout xinjianliview,zaixianqianyue,xinzizhifu;
	private ImageView zhaopinimg;
	private TextView jianlinum,zhaopinname;
	private View dingdanguanlitishi;
	
	private ImageView vipfuwu,nianduhuiyuan,yuesaotaocan,erweima;  
	private ImageView changqixiaoshigong,xiaoshigong,jingqingqidai,dianzihetong,hetong_hot,liepinfuwu;
	private ImageView yuesao,yuersao,buzhujiabaomu;
	private ImageView zhujiabaomu,laorenpeihu,binghuanpeihu;
	private ImageView iv_guanggao;
	private LinearLayout xiaoxi;
	private SharedPreferencesUtil preferencesUtil;
	/**
	 * 更新界面
	 */
	public static final int REFRESH_LOCATION = 0x00000100;
	/** 服务跟新界面 */
	public static ShouYeActivity instance = null;
	public static String yiju;
	private NetStateReceiver networkBroadcast;
	private String Tag = "ShouYeActivity";
	/**电话号码**/
	public static String phone = "";
	/**
	 * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
	 * always prompt.
	 */
	long exitTime = 0;
	String addressmsg = ""; // 存储当前地址信息
	LocationManager locationManager;
	View main;
	private LocationClient locationClient = null;
	private AsyncHttpClient client;
	private DisplayImageOptions options;
	private ViewPager viewPager;
	boolean flag = true;
	private LinearLayout guanggaotiao; 
	private List<TuPianEntity> tuPianEntities;
	private String uid,event_id;
	private MyAdapter adapter;
	/**
	 * Index of the page the carousel will move to next; written by handler case 1 and
	 * onPageSelected, read by handler case 2.
	 */
	private int currentPage = 0;
	private ImageLoader imageLoader;
	private AnimateFirstDisplayListener animateFirstListener;
	/**
	 * Display height in pixels, read in initViewPager; carousel item heights are derived from it.
	 */
	private int height;
	private View maketview;
	/**
	 * Message codes: 1 installs the carousel data, 2 moves the pager to currentPage, 3 applies a
	 * resume-count map to the recruitment card.
	 */
	public Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The list must be assigned before the adapter is attached, because instantiateItem
			// reads it. Message 2 is only queued here, so the increment below runs first and the
			// first advance shows page 1, not 0.
			case 1:
				iv_guanggao.setVisibility(View.GONE); //隐藏其他广告界面，显示广告轮播
				tuPianEntities = LunBoHuanChongQu.list;
				viewPager.setAdapter(adapter);
				handler.sendEmptyMessageDelayed(2, 0);
				currentPage++;
				break;
			case 2:
				iv_guanggao.setVisibility(View.GONE); //隐藏其他广告界面，显示广告轮播
				// setCurrentItem triggers the scroll-state listener, which queues the next message
				// 2 five seconds later, so this case and that listener together form the
				// auto-scroll loop.
				viewPager.setCurrentItem(currentPage);
				break;
			case 3:
				// msg.obj must be a Map<String, String>; setJianliNum reads the keys xjls,
				// zhaoname and old_subclass from it.
				@SuppressWarnings("unchecked")
				Map<String, String> jianliData = (Map<String, String>) msg.obj;
				setJianliNum(jianliData);
				break;
			default:
				break;
			}
		}};
	Handler countDownHandler = new Handler() {
	};
	private AppUpdate appUpdate = null;
	/**
	 * Cached home data; onResume replaces it with the map from preferences every time.
	 */
	private Map<String, String> params = new HashMap<>();// 参数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouyetab);
		// Published statically so other classes can reach this screen while it exists.
		instance = this;
		// netStateHandler is a field initializer, so it is already built when onCreate hands it to
		// the receiver.
		networkBroadcast = new NetStateReceiver(netStateHandler);
		client = new AsyncHttpClient();
		// Lets the HTTP client follow redirect chains that revisit a URL instead of failing on
		// them.
		client.getHttpClient().getParams()
				.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
		// 注册广播
		registerNetworkReceiver();
		init();
	}
	
	private void init(){
		preferencesUtil = new SharedPreferencesUtil(getApplicationContext());
		// Reset to "0" on every creation; the first onResume afterwards flips it to "1".
		preferencesUtil.savePreferencesgengxin("0");
		xinjianliview = (RelativeLayout)findViewById(R.id.xinjianliview);
		zaixianqianyue = (RelativeLayout)findViewById(R.id.zaixianqianyue);
		xinzizhifu = (RelativeLayout)findViewById(R.id.xinzizhifu);
		zhaopinname = (TextView)findViewById(R.id.zhaopinname);
		zhaopinimg = (ImageView)findViewById(R.id.zhaopinimg);
		jianlinum = (TextView)findViewById(R.id.jianlinum);
		dingdanguanlitishi = findViewById(R.id.dingdanguanlitishi);
		// The order-management hint starts hidden; the getter and setter below let other code
		// reach it.
		dingdanguanlitishi.setVisibility(View.GONE);
		vipfuwu = (ImageView)findViewById(R.id.vipfuwu);
		nianduhuiyuan = (ImageView)findViewById(R.id.nianduhuiyuan);
		yuesaotaocan = (ImageView)findViewById(R.id.yuesaotaocan);
		erweima = (ImageView)findViewById(R.id.erweima);
		dianzihetong = (ImageView)findViewById(R.id.dianzihetong);
		yuesao = (ImageView)findViewById(R.id.yuesao);
		yuersao = (ImageView)findViewById(R.id.yuersao);
		buzhujiabaomu = (ImageView)findViewById(R.id.buzhujiabaomu);
		zhujiabaomu = (ImageView)findViewById(R.id.zhujiabaomu);
		laorenpeihu = (ImageView)findViewById(R.id.laorenpeihu);
		binghuanpeihu = (ImageView)findViewById(R.id.binghuanpeihu);
		changqixiaoshigong = (ImageView)findViewById(R.id.changqixiaoshigong);
		jingqingqidai = (ImageView)findViewById(R.id.jingqingqidai);
		xiaoshigong = (ImageView)findViewById(R.id.xiaoshigong);
		hetong_hot = (ImageView)findViewById(R.id.hetong_hot);
		liepinfuwu = (ImageView)findViewById(R.id.liepinfuwu);
		
		liepinfuwu.setOnClickListener(onclicklistener);
		hetong_hot.setOnClickListener(onclicklistener);
		xinjianliview.setOnClickListener(onclicklistener);
		zaixianqianyue.setOnClickListener(onclicklistener);
		xinzizhifu.setOnClickListener(onclicklistener);
		erweima.setOnClickListener(onclicklistener);
		dianzihetong.setOnClickListener(onclicklistener);
		vipfuwu.setOnClickListener(onclicklistener);
		nianduhuiyuan.setOnClickListener(onclicklistener);
		yuesaotaocan.setOnClickListener(onclicklistener);
		yuesao.setOnClickListener(onclicklistener);
		yuersao.setOnClickListener(onclicklistener);
		buzhujiabaomu.setOnClickListener(onclicklistener);
		zhujiabaomu.setOnClickListener(onclicklistener);
		laorenpeihu.setOnClickListener(onclicklistener);
		binghuanpeihu.setOnClickListener(onclicklistener);
		changqixiaoshigong.setOnClickListener(onclicklistener);
		jingqingqidai.setOnClickListener(onclicklistener);
		xiaoshigong.setOnClickListener(onclicklistener);
		xiaoxi = (LinearLayout)findViewById(R.id.xiaoxi);
		iv_guanggao = (ImageView)findViewById(R.id.iv_guanggao);
		// Fallback advert image shown until carousel data arrives; a tap opens a fixed page in
		// GuangGaoLianJie.
		iv_guanggao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShouYeActivity.this, GuangGaoLianJie.class);
				intent.putExtra("url", "http://apptest.service.example/yjkapp22/faq/");
				startActivity(intent);				
			}
		});
		
		guanggaotiao = (LinearLayout)findViewById(R.id.guanggaotiao);
		// The pager is built in code rather than taken from the layout, and initViewPager adds it
		// to guanggaotiao.
		viewPager = new ViewPager(ShouYeActivity.this);
		initViewPager();
	}
	
	/**
	 * Adds the pager to the advert strip and prepares image loading with memory and disk caching
	 * and rounded corners of radius 1. It creates the adapter but does not attach it; handler case
	 * 1 does that once the list exists.
	 */
	public void initViewPager() {
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height / 8);
		viewPager.setBackgroundResource(R.drawable.huixiao);
		viewPager.setLayoutParams(par);
		guanggaotiao.addView(viewPager);
		guanggaotiao.invalidate();
		animateFirstListener = new AnimateFirstDisplayListener();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(1)).build();
		Display mDisplay = getWindowManager().getDefaultDisplay();
		height = mDisplay.getHeight();
		adapter = new MyAdapter();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Every selection, manual or automatic, makes the page after it the target of the
				// next automatic advance.
				currentPage = position + 1;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// Removing first keeps at most one advance pending. Every state change (drag,
				// settle, idle) pushes the next advance to five seconds after the latest change,
				// so a manual swipe delays auto-scroll.
				handler.removeMessages(2);
				//进行一次页面滚动后，5秒后继续滚动
				handler.sendEmptyMessageDelayed(2, 5000);
			}
		});
	}
	
	
	
	/**
	 * One listener serves every tile, dispatching on the view id.
	 */
	private View.OnClickListener onclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.liepinfuwu://猎聘
				Intent intentLiePin = new Intent(ShouYeActivity.this, VIPFuWuActivity.class);
				startActivity(intentLiePin);
				break;
			case R.id.hetong_hot://热点
				Intent intenttiao = new Intent(ShouYeActivity.this, XuanRenGongLueAcitvity.class);
				intenttiao.putExtra("xyurl", Constant.Ip + "raiders/");
				startActivity(intenttiao);	
				break;
			case R.id.xinjianliview://新建简历
				// An empty uid means no stored login, so the tap opens RegActivity instead of the
				// target screen.
				if (!Util.isEmpty(uid)) {//已登录
					Intent intentb = new Intent(ShouYeActivity.this, Zhengzaizhaopin.class);
					startActivity(intentb);
				}else {
				Intent	intent = new Intent(ShouYeActivity.this, RegActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.zaixianqianyue://在线签约
				if(!Util.isEmpty(uid)){
			Intent	intent11 = new Intent(ShouYeActivity.this, DianZiHeTongChuangJian.class);
				startActivity(intent11);
				}else{
				Intent intent = new Intent(ShouYeActivity.this, RegActivity.class);
				// Unlike the resume and contract tiles, online signing passes "to" = 1 to
				// RegActivity and salary payment passes 2.
				intent.putExtra("to", 1);
						startActivity(intent);
				}
				break;
			case R.id.xinzizhifu://薪资支付
				if (!Util.isEmpty(uid)) {//已登录
					Intent	intent11 = new Intent(ShouYeActivity.this, ZhiFuXinShuiActivity.class);
					startActivity(intent11);
				}else{
							Intent intent = new Intent(ShouYeActivity.this, RegActivity.class);
							intent.putExtra("to", 2);
							startActivity(intent);
						}
				
			
			
				break;
			case R.id.erweima://拨打电话
				// ACTION_CALL dials at once and needs the CALL_PHONE permission; an empty phone
				// gives the bare URI "tel:".
				Intent intentt1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));// 直接拨打电话
				startActivity(intentt1);
				break;
			case R.id.dianzihetong://电子合同
				if(!Util.isEmpty(uid)){
				Intent intent11 = new Intent(ShouYeActivity.this, DianZiHeTongChuangJian.class);
				startActivity(intent11);
				}else{
					Intent	intent = new Intent(ShouYeActivity.this, RegActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.vipfuwu://vip服务
				Intent intentt = new Intent(ShouYeActivity.this, GuangGaoLianJie.class);
				intentt.putExtra("url","http://app100.service.example/yjkapp22/vipfw");
				 startActivity(intentt);
				break;
			case R.id.nianduhuiyuan://年度会员
				Intent intentHuiYuan = new Intent(ShouYeActivity.this, ShengJiHuiYuan.class);
				intentHuiYuan.putExtra("background", "background");
				startActivity(intentHuiYuan);
				break;
			case R.id.yuesaotaocan://月嫂套餐
				Intent intent5 = new Intent(ShouYeActivity.this, GuangGaoLianJie.class);
				intent5.putExtra("url","http://app100.service.example/yjkapp22/ysfw");
				 startActivity(intent5);
				break;
			case R.id.yuesao:
				// Each category tile records event_id, logs an analytics event carrying a
				// one-entry map under the key "shouye", and then opens its list screen.
				event_id = "SHOUYE_YUESAO";
				HashMap<String, String> yuesaomap = new  HashMap<String, String>();
				yuesaomap.put("shouye", "首页点击月嫂");
				MobclickAgent.onEvent(ShouYeActivity.this, event_id,yuesaomap);
				Intent intent = new Intent(ShouYeActivity.this, YueSaoActivity.class);
				startActivity(intent);
				break;
			case R.id.yuersao:
				event_id = "SHOUYE_YUERSAO";
				HashMap<String, String> yuersaomap = new  HashMap<String, String>();
				yuersaomap.put("shouye", "首页点击育儿嫂");
				MobclickAgent.onEvent(ShouYeActivity.this, event_id, yuersaomap);
				Intent intent1 = new Intent(ShouYeActivity.this, YuErSaoActivity.class);
				startActivity(intent1);
				break;
			case R.id.buzhujiabaomu:
				event_id = "SHOUYE_BUZHUJIABAOMU";
				HashMap<String, String> buzhujiamap = new  HashMap<String, String>();
				buzhujiamap.put("shouye", "首页点击不住家保姆");
				MobclickAgent.onEvent(ShouYeActivity.this, event_id, buzhujiamap);
				Intent intent2 = new Intent(ShouYeActivity.this, BuZhuJiaBaoMuActivity.class);
				startActivity(intent2);
				break;
			case R.id.zhujiabaomu:
				event_id = "SHOUYE_ZHUJIABAOMU";
				HashMap<String, String> zhujiamap = new  HashMap<String, String>();
				zhujiamap.put("shouye", "首页点击住家保姆");
				MobclickAgent.onEvent(ShouYeActivity.this, event_id, zhujiamap);
				Intent intent3 = new Intent(ShouYeActivity.this, ZhuJiaBaoMuActivity.class);
				startActivity(intent3);
				break;
			case R.id.laorenpeihu:
				event_id = "SHOUYE_LAORENPEIHU";
				HashMap<String, String> laorenmap = new  HashMap<String, String>();
				laorenmap.put("shouye", "首页点击老人陪护");
				MobclickAgent.onEvent(ShouYeActivity.this, event_id, laorenmap);
				Intent intent6 = new Intent(ShouYeActivity.this,LaoRenPeiHuActivity.class);
				startActivity(intent6);
				break;
			case R.id.binghuanpeihu:
				event_id = "SHOUYE_BINGHUANHULI";
				HashMap<String, String> binghuanmap = new  HashMap<String, String>();
				binghuanmap.put("shouye", "首页点击病患护理");
				MobclickAgent.onEvent(ShouYeActivity.this, event_id, binghuanmap);
				Intent intent7 = new Intent(ShouYeActivity.this, BingHuanHuLiActivity.class);
				startActivity(intent7);
				break;
			case R.id.changqixiaoshigong:
				event_id = "SHOUYE_CHANGQIXIAOSHIGONG";
				HashMap<String, String> changqixiaoshigongmap = new  HashMap<String, String>();
				changqixiaoshigongmap.put("shouye", "首页点击长期小时工");
				MobclickAgent.onEvent(ShouYeActivity.this, event_id, changqixiaoshigongmap);
				Intent intent8 = new Intent(ShouYeActivity.this, ChangQiXiaoShiGongActivity.class);
				startActivity(intent8);
				break;
			case R.id.jingqingqidai:
				event_id = "SHOUYE_JINGQINGQIDAI";
				HashMap<String, String> qidaimap = new  HashMap<String, String>();
				qidaimap.put("shouye", "首页点击敬请期待");
				MobclickAgent.onEvent(ShouYeActivity.this, event_id, qidaimap);
				Intent intent9 = new Intent(ShouYeActivity.this, JingQingQiDai.class);
				startActivity(intent9);
				break; 
			case R.id.xiaoshigong:
				event_id = "SHOUYE_XIAOSHIGONG";
				HashMap<String, String> xiaoshigongmap = new  HashMap<String, String>();
				xiaoshigongmap.put("shouye", "首页点击小时工");
				MobclickAgent.onEvent(ShouYeActivity.this, event_id, xiaoshigongmap);
				Intent intent10 = new Intent(ShouYeActivity.this, XiaoShiGongActivity.class);
				startActivity(intent10);
				break;
				
			default:
				
				break;
			}
		}

	};

	
	
	
	/**
	 * 首页更新界面
	 */

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// No network only produces a toast; the rest of onResume still runs.
		if (!NetUtil.checkNet(this)) {
			Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
		}
		// Redraws the carousel pages each time the screen returns.
		adapter.notifyDataSetChanged();
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		Log.e(Tag, "onResume");
		String updateTag = (String) new ClientContext().getOverallcache().get(
				"versionUpdate");
		// The update check is skipped once the global cache holds either a completed-update or a
		// cancelled-update marker.
		if (updateTag != null
				|| new ClientContext().getOverallcache("cancelUpdate") != null) {// 已更新或已取消更新时不再检查
		} else {
			// Drops any pending carousel advance before the update check. Auto-scroll restarts on
			// the next scroll-state change.
			handler.removeMessages(2);
			checkUpdate();
		}
		// The uid is re-read on every resume, so a login or logout on another screen shows up
		// here.
		uid = preferencesUtil.getPreferenceId();
		params = preferencesUtil.getPreferencesShouYe();
        if(preferencesUtil.getPreferencegengxin().equals("0")){
        	
        	preferencesUtil.savePreferencesgengxin("1");
        }
		if(!Util.isEmpty(uid)){
			JPushInterface.setAlias(getApplicationContext(), uid, null);
			Log.e(Tag, params.toString());
			// The count shown comes from getPreferenceXJLS, not from the xjls entry of params;
			// that entry only decides which branch runs.
			if(!params.get("xjls").equals("0")&&!Util.isEmpty(params.get("xjls"))){//有新简历
				xinjianliview.setEnabled(true);
				jianlinum.setText(preferencesUtil.getPreferenceXJLS()+"条");
				zhaopinname.setText(params.get("zhaoname")+"招聘");
				// Each recognised subclass code selects its own drawable. Any other code leaves
				// the image from the previous state.
				if(params.get("old_subclass").equals("2")){
					zhaopinimg.setImageDrawable(getResources().getDrawable(
							R.drawable.homeyuesao));
				}else if(params.get("old_subclass").equals("3")){
					zhaopinimg.setImageDrawable(getResources().getDrawable(
							R.drawable.homeyuersao));
				}else if(params.get("old_subclass").equals("49")){
					zhaopinimg.setImageDrawable(getResources().getDrawable(
							R.drawable.homebuzhujiabaomu));
				}else if(params.get("old_subclass").equals("50")){
					zhaopinimg.setImageDrawable(getResources().getDrawable(
							R.drawable.homezhujiabaomu));
				}else if(params.get("old_subclass").equals("75")){
					zhaopinimg.setImageDrawable(getResources().getDrawable(
							R.drawable.homelaorenpeihu));
				}else if(params.get("old_subclass").equals("51")){
					zhaopinimg.setImageDrawable(getResources().getDrawable(
							R.drawable.homechangqixiaoshigong));
				}else if(params.get("old_subclass").equals("101")){
					zhaopinimg.setImageDrawable(getResources().getDrawable(
							R.drawable.homebinghuanpeihu));
				}
			}else {
				jianlinum.setText("0条");
				zhaopinname.setText("暂无招聘");
				xinjianliview.setEnabled(true);
				zhaopinimg.setImageDrawable(getResources().getDrawable(
						R.drawable.homezanwuzhaopin));
			}
		}else{
			jianlinum.setText("0条");
			zhaopinname.setText("暂无招聘");
			xinjianliview.setEnabled(true);
			zhaopinimg.setImageDrawable(getResources().getDrawable(
					R.drawable.homezanwuzhaopin));
		}
		
	}
	/**
	 * 刷新简历数据，jianliData为新获取的简历数据
	 * @param jianliData
	 */
	public void setJianliNum(Map<String, String> jianliData) {
		if (!Util.isEmpty(uid) && !Util.isEmpty(jianliData.get("xjls"))
				&& !"0".equals(jianliData.get("xjls"))) {
			xinjianliview.setEnabled(true);
			jianlinum.setText(jianliData.get("xjls")+"条");
			zhaopinname.setText(jianliData.get("zhaoname")+"招聘");
			String old_subclass = jianliData.get("old_subclass");
			if(old_subclass.equals("2")){
				zhaopinimg.setImageDrawable(getResources().getDrawable(
						R.drawable.homeyuesao));
			}else if(old_subclass.equals("3")){
				zhaopinimg.setImageDrawable(getResources().getDrawable(
						R.drawable.homeyuersao));
			}else if(old_subclass.equals("49")){
				zhaopinimg.setImageDrawable(getResources().getDrawable(
						R.drawable.homebuzhujiabaomu));
			}else if(old_subclass.equals("50")){
				zhaopinimg.setImageDrawable(getResources().getDrawable(
						R.drawable.homezhujiabaomu));
			}else if(old_subclass.equals("75")){
				zhaopinimg.setImageDrawable(getResources().getDrawable(
						R.drawable.homelaorenpeihu));
			}else if(old_subclass.equals("51")){
				zhaopinimg.setImageDrawable(getResources().getDrawable(
						R.drawable.homechangqixiaoshigong));
			}else if(old_subclass.equals("101")){
				zhaopinimg.setImageDrawable(getResources().getDrawable(
						R.drawable.homebinghuanpeihu));
			}
		}
	}
	
	public View getDingdanguanlitishi() {
		return dingdanguanlitishi;
	}

	public void setDingdanguanlitishi(View dingdanguanlitishi) {
		this.dingdanguanlitishi = dingdanguanlitishi;
	}

	public LinearLayout getXiaoxi() {
		return xiaoxi;
	}


	public void setXiaoxi(LinearLayout xiaoxi) {
		this.xiaoxi = xiaoxi;
	}


	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkBroadcast, filter);
	}

	private void unRegisterNetworkReceiver() {
		unregisterReceiver(networkBroadcast);
	}
	
	/**
	 * Fades each image URI in for 500 ms on its first display only; later loads of the same URI
	 * appear at once.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the record of shown URIs is shared by all listeners and
		 * lasts for the whole process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * 跟新模块
	 */
	private void checkUpdate() {
		if (NetUtil.checkNet(this)) {
			appUpdate = new AppUpdate(this, this, handler);
			if (new ClientContext().getOverallcache("cancelUpdate") == null) {
				appUpdate.startUpdateAsy("MainActivity");
			}
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen"); // 统计页面
		MobclickAgent.onPause(this);
	};

	protected void onDestroy() {
		super.onDestroy();
		// Stops the location client only if it exists and is running, then drops the reference.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
		// Pairs with the registration in onCreate.
		unRegisterNetworkReceiver();
	}
	/**
	 * Reports Integer.MAX_VALUE pages so the pager seems endless; every position maps into the
	 * image list with a modulo.
	 */
	public class MyAdapter extends PagerAdapter  {
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView view = new ImageView(ShouYeActivity.this);
			maketview = View.inflate(ShouYeActivity.this, R.layout.imagelayout, null);
			ViewGroup.LayoutParams p = container.getLayoutParams();
			p.width = ViewGroup.LayoutParams.FILL_PARENT;
			// Integer division happens first: a 1900-pixel display gives 1900/16 = 118, times 3 =
			// 354 pixels.
			p.height = height/16*3;
			view.setLayoutParams(p);
			// With 3 images, position 7 uses index 7 % 3 = 1. The list must be non-empty, because
			// a zero size would make the modulo divide by zero.
			imageLoader.displayImage(Constant.Ip + tuPianEntities.get(position % tuPianEntities.size()).getSrc_android(), view, options, animateFirstListener);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShouYeActivity.this, GuangGaoLianJie.class);
					// The link is looked up with the same modulo index, so the tap opens the
					// advert that the page shows.
					String url = tuPianEntities.get(position % tuPianEntities.size()).getLink();
					intent.putExtra("url", url);
					startActivity(intent);				}
			});
			container.addView(view);
			return view;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object returned by instantiateItem is the ImageView itself, so it can be removed
			// directly.
			container.removeView((View)object);
		}
	}

	/**
	 * Exit needs two back presses within 2000 ms. A press at 10000 ms prompts and records 10000; a
	 * press at 11500 (a 1500 ms gap) exits; a press at 12500 instead (a 2500 ms gap) prompts
	 * again.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(this, "在按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
				return true;
			} else {
				// Finishes the host activity and then ends the process.
				MainActivity.instance.finish();
				System.exit(0);
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 网络状态变化时，下载未完成则中断下载并提示重试
	 */
	@SuppressLint("HandlerLeak")
	private Handler netStateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:
				if (appUpdate != null && !appUpdate.downloadOver) {
					appUpdate.interruptDownload();
					appUpdate.retryDialogShow();
				}
				break;
			}
		}
	};
	
	/**
	 * 将消息中的图片设置到arg1指定的ImageView
	 */
	@SuppressLint("HandlerLeak")
	final Handler imageHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			ImageView imageView = (ImageView) findViewById(msg.arg1);
			imageView.setImageDrawable((Drawable) msg.obj);
		}
	};
}
