/*
 * VIP upgrade screen whose button opens QueRenZhiFu with the fixed amount "300" and request code
 * 1. When that screen returns RESULT_OK, this one passes result 74 to its own caller and closes.
 * If started with the extra background equal to "background", it shows a different image and first
 * checks the stored user id. With no id, it opens RegActivity instead of payment. onResume reloads
 * that id from the inherited preferencesUtil each time the screen comes to the foreground.
 */
package com.example.yjk.activity;

import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yjk.R;
import com.example.yjk.util.Util;
import com.example.yjk.zhufubao.QueRenZhiFu;
import com.umeng.analytics.MobclickAgent;

public class ShengJiHuiYuan extends BaseActivity implements OnClickListener {
	private ImageView back;
	private Button lijikaitong;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.shengjihuiyuan);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		back = (ImageView) findViewById(R.id.title_left);
		background = (ImageView) findViewById(R.id.background);
		lijikaitong = (Button) findViewById(R.id.btn_shengjihuiyuan);
		TextView titleText = (TextView) findViewById(R.id.title_title);
		titleText.setText("VIP升级");
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int currentHeight = mDisplay.getHeight();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lijikaitong
				.getLayoutParams();
		// Places the button's top at 4/7 of the screen height; for example, 1400 pixels gives a
		// margin of 800.
		lp.setMargins(0, 4 * currentHeight / 7, 0, 0);
		lijikaitong.setLayoutParams(lp);
		if ("background".equals(getIntent().getStringExtra("background"))) {
			background.setBackgroundResource(R.drawable.niandumemo);
			titleText.setText("VIP升级");
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		back.setOnClickListener(this);
		lijikaitong.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_shengjihuiyuan:
			if ("background".equals(getIntent().getStringExtra("background"))) {
				// uid comes from onResume, so it reflects whatever id is stored when the screen
				// last resumed.
				if (!Util.isEmpty(uid)) {
					Intent intent = new Intent(ShengJiHuiYuan.this,QueRenZhiFu.class);
					intent.putExtra("zhifu", "VIP升级");
					intent.putExtra("jine", "300");
					intent.putExtra("dingdanzhifu", "0");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("shengjihuiyuan", "shengjihuiyuan");
					startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent(ShengJiHuiYuan.this,
							RegActivity.class);
					startActivityForResult(intent, 40);
				}

			} else {
				Intent intent = new Intent(ShengJiHuiYuan.this,QueRenZhiFu.class);
				intent.putExtra("zhifu", "VIP升级");
				intent.putExtra("jine", "300");
				intent.putExtra("dingdanzhifu", "0");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("shengjihuiyuan", "shengjihuiyuan");
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}

	}

	private String uid;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 1 (payment) is acted on here.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(74);
			finish();
		}
	}

	private ImageView background;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		uid = preferencesUtil.getPreferenceId();
	}
}
