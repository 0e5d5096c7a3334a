/*
 * Shows the zhifu and jine extras. The confirm button runs an Alipay PayTask on a new thread with
 * an order string built from those two values. The thread extracts resultStatus from the result
 * and posts it to mHandler, which re-enables the button and shows a toast. Only status 9000 sets
 * RESULT_OK and finishes; 6001 and anything else keep the screen open for another try.
 */
package com.example.yjk.zhufubao;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.yjk.R;

/**
 * 确认支付：显示"zhifu"项目和"jine"金额，用支付宝支付；支付成功返回RESULT_OK
 */
public class QueRenZhiFu extends Activity {
	private Button queren;
	private String zhifu, jine;

	/**
	 * Created during construction on the main thread, so its messages run there and may touch
	 * views even when posted from the payment thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resultStatus = (String) msg.obj;
			queren.setEnabled(true);
			if ("9000".equals(resultStatus)) {
				Toast.makeText(QueRenZhiFu.this, "支付成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else if ("6001".equals(resultStatus)) {
				Toast.makeText(QueRenZhiFu.this, "支付取消", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(QueRenZhiFu.this, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.querenzhifu);
		zhifu = getIntent().getStringExtra("zhifu");
		jine = getIntent().getStringExtra("jine");
		((TextView) findViewById(R.id.zhifu)).setText(zhifu);
		((TextView) findViewById(R.id.jine)).setText(jine + "元");
		queren = (Button) findViewById(R.id.queren);
		queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	private void pay() {
		// Stays disabled until a result arrives, so a second tap cannot start another payment.
		queren.setEnabled(false);
		// For example, zhifu X and jine 100 give subject="X"&total_fee="100".
		final String orderInfo = "subject=\"" + zhifu + "\"&total_fee=\"" + jine + "\"";
		new Thread() {
			@Override
			public void run() {
				// 结果形如 resultStatus={9000};memo={...};result={...}
				String result = new PayTask(QueRenZhiFu.this).pay(orderInfo, true);
				// Takes the text between "resultStatus={" and the next "}", so
				// resultStatus={9000};memo={} yields 9000.
				int start = result.indexOf("resultStatus={") + "resultStatus={".length();
				String resultStatus = result.substring(start, result.indexOf("}", start));
				mHandler.obtainMessage(1, resultStatus).sendToTarget();
			}
		}.start();
	}
}
