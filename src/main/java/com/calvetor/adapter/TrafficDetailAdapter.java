/*
 * Binds each TrafficDetail to a list row showing its type, its URL in the interface-name field,
 * and its upload and download values with a unit suffix. Rows are built through a holder kept in
 * each view's tag, so a recycled row skips the view lookups. The adapter keeps the caller's list
 * object and hands it to the base class through initItems. New items are appended to that same
 * list.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.TrafficDetail;

import java.util.List;

public class TrafficDetailAdapter extends
		BaseListAdapter<TrafficDetail> {
	private String unit = "KB";
	private Context context;

	/**
	 * Same object the constructor received, so addDetails also grows the caller's list.
	 */
	private List<TrafficDetail> details;

	public TrafficDetailAdapter(Context context,
			List<TrafficDetail> items) {
		initItems(items);

		this.context = context;
		this.details = items;
	}

	class TrafficDetailHolder {
		TextView type;
		TextView interfaceName;
		TextView upload;
		TextView download;
	}

	public void addDetails(List<TrafficDetail> items) {
		details.addAll(items);
		// The grown list is handed to initItems again before the redraw is requested.
		initItems(details);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrafficDetail item = details.get(position);
		TrafficDetailHolder holder = null;

		// A null convertView means a new row is inflated and its views are looked up once.
		// Otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			holder = new TrafficDetailHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_traffic_detail_item, parent, false);
			holder.upload = (TextView) convertView
					.findViewById(R.id.wifi_upload);
			holder.download = (TextView) convertView
					.findViewById(R.id.wifi_download);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.interfaceName = (TextView) convertView
					.findViewById(R.id.interface_name);

			convertView.setTag(holder);
		} else {
			holder = (TrafficDetailHolder) convertView.getTag();
		}

		// Values are shown as returned with "KB" appended, and no division is applied here.
		holder.download.setText(item.getDown() + unit);
		holder.upload.setText(item.getUp() + unit);
		holder.type.setText(item.getType());
		holder.interfaceName.setText(item.getUrl());

		return convertView;
	}

}
