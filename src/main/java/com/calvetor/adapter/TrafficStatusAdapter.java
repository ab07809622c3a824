/*
 * Binds each TrafficStatus to a list row showing its time and its mobile and Wi-Fi traffic, split
 * into upload, download and total. Each byte count is divided by 1024 and shown with a "KB"
 * suffix. Rows reuse their child views through a holder stored in the view tag. The adapter reads
 * rows from the list passed to its constructor, which is also handed to the base class through
 * initItems.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.TrafficStatus;

import java.util.List;

public class TrafficStatusAdapter extends
		BaseListAdapter<TrafficStatus> {
	private String unit = "KB";
	private Context context;

	/**
	 * Caller's list object, indexed directly by the row position in getView.
	 */
	private List<TrafficStatus> statuses;

	public TrafficStatusAdapter(Context context,
			List<TrafficStatus> items) {
		initItems(items);

		this.context = context;
		this.statuses = items;
	}

	class TrafficStatusHolder {
		TextView date;
		TextView gprs;
		TextView wifi;
		TextView gprsUpload;
		TextView gprsDownload;
		TextView wifiUpload;
		TextView wifiDownload;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrafficStatus item = statuses.get(position);
		TrafficStatusHolder holder = null;

		if (convertView == null) {
			holder = new TrafficStatusHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_traffic_status_item, parent, false);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.gprsUpload = (TextView) convertView
					.findViewById(R.id.gprs_upload);
			holder.gprsDownload = (TextView) convertView
					.findViewById(R.id.gprs_download);
			holder.gprs = (TextView) convertView.findViewById(R.id.gprs);
			holder.wifiUpload = (TextView) convertView
					.findViewById(R.id.wifi_upload);
			holder.wifiDownload = (TextView) convertView
					.findViewById(R.id.wifi_download);
			holder.wifi = (TextView) convertView.findViewById(R.id.wifi);

			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder set when it was first inflated, so no
			// findViewById calls are repeated.
			holder = (TrafficStatusHolder) convertView.getTag();
		}

		// byte counts are shown in kilobytes
		holder.date.setText(item.getTime());
		// With integer counts, a value of 2560 bytes becomes 2560 / 1024 = 2 and shows as "2KB",
		// because the remainder is dropped.
		holder.gprsDownload.setText(item.getMobileDown() / 1024 + unit);
		holder.gprsUpload.setText(item.getMobileUp() / 1024 + unit);
		// The total is summed before dividing. With integer counts, 600 up and 600 down gives 1200
		// / 1024 = 1, where dividing each value first would give 0.
		holder.gprs.setText((item.getMobileUp() + item.getMobileDown()) / 1024
				+ unit);
		holder.wifiDownload.setText(item.getWifiDown() / 1024 + unit);
		holder.wifiUpload.setText(item.getWifiUp() / 1024 + unit);
		holder.wifi.setText((item.getWifiUp() + item.getWifiDown()) / 1024
				+ unit);

		return convertView;
	}

}
