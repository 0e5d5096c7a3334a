/*
 * Adapter that binds each BangDingBean to a shoucang_item row, showing the photo through
 * ImageLoader and the name, age with huji, jobs and xinzi as text. It keeps the caller's list by
 * reference, so the caller's changes appear after notifyDataSetChanged. The row's dial button
 * passes that bean's phone and name to Shoucangtongxun.showltDialog.
 */
package com.example.yjk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yjk.R;
import com.example.yjk.activity.Shoucangtongxun;
import com.example.yjk.entity.BangDingBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** 收藏列表 */
public class ShouCangAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BangDingBean> list;
	/** 拨打按钮通过它弹出拨号对话框 */
	private Shoucangtongxun activity;

	public ShouCangAdapter(Context context, ArrayList<BangDingBean> list, Shoucangtongxun activity) {
		this.context = context;
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift whenever the list is reordered or
		// shortened.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when the ListView offers one; its child views are looked up
		// again on every bind rather than cached.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shoucang_item, parent, false);
		}
		final BangDingBean bean = list.get(position);
		// The image is requested on every bind, so a recycled row is pointed at this bean's photo
		// instead of keeping the previous one.
		ImageLoader.getInstance().displayImage(bean.getPhotosrc(),
				(ImageView) convertView.findViewById(R.id.photo));
		((TextView) convertView.findViewById(R.id.fullname)).setText(bean.getFullname());
		((TextView) convertView.findViewById(R.id.age)).setText(bean.getAge() + "岁  " + bean.getHuji());
		((TextView) convertView.findViewById(R.id.intention_jobs)).setText(bean.getIntention_jobs());
		((TextView) convertView.findViewById(R.id.xinzi)).setText(bean.getXinzi());
		// A fresh listener is set on each bind, capturing the final bean, so a recycled row dials
		// the person now at this position. Age "45" with huji "X" shows as "45岁  X".
		convertView.findViewById(R.id.bohao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showltDialog(context, bean.getPhone(), bean.getFullname());
			}
		});
		return convertView;
	}
}
