/*
 * Receiver that checks connectivity on every broadcast it gets and, only when no connected network
 * is found, sends empty message 4 to the handler passed at construction.
 */
package com.example.yjk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.example.yjk.util.NetUtil;

/** 网络断开时给handler发消息4 */
public class NetStateReceiver extends BroadcastReceiver {
	private Handler handler;

	public NetStateReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!NetUtil.checkNet(context)) {
			handler.sendEmptyMessage(4);
		}
	}
}
