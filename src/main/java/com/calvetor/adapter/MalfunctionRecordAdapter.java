/*
 * Abstract list adapter for fault records: it inflates each row and caches the row's views in a
 * MalfunctionViewHolder, then leaves filling them to a subclass through bindRecord. getContext
 * supplies the Context used for inflation. After binding, it hides the divider line on the last
 * row only.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.view.NoScrollGridView;
import com.calvetor.view.RoundImageView;

import java.util.List;

/**
 * 故障记录适配器
 * 
 */
public abstract class MalfunctionRecordAdapter<T> extends BaseListAdapter<T> {

	public MalfunctionRecordAdapter(List<T> l) {
		super(l);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MalfunctionViewHolder viewHolder;
		// getContext is called only when a row must be inflated; recycled rows reuse the holder
		// stored as their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_equipment_report_malfunction_record_item, parent, false);
			viewHolder = new MalfunctionViewHolder();
			viewHolder.day = (TextView) convertView.findViewById(R.id.day);
			viewHolder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
			viewHolder.creatorName = (TextView) convertView.findViewById(R.id.creator_user_name);
			viewHolder.createTime = (TextView) convertView.findViewById(R.id.create_time);
			viewHolder.missionSequence = (TextView) convertView.findViewById(R.id.mission_sequence);
			viewHolder.description = (TextView) convertView.findViewById(R.id.description);
			viewHolder.status = (TextView) convertView.findViewById(R.id.status);
			viewHolder.pictures = (NoScrollGridView) convertView.findViewById(R.id.pictures);
			viewHolder.line = convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MalfunctionViewHolder) convertView.getTag();
		}

		// 绑定数据
		bindRecord(position, viewHolder);

		// 绑定线条
		if (position == getCount() - 1) {
			// With 3 rows, position 2 equals getCount() - 1 and loses its line. The else branch
			// restores the line on a row recycled from the last position.
			viewHolder.line.setVisibility(View.GONE);
		} else {
			viewHolder.line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Called on every getView, for new and recycled rows alike, so an implementation has to set
	 * every field it uses instead of relying on what the previous item left there.
	 */
	protected abstract void bindRecord(int position, MalfunctionViewHolder viewHolder);

	protected abstract Context getContext();

	protected class MalfunctionViewHolder {
		/**
		 * 头像
		 */
		RoundImageView icon;
		/**
		 * 反馈人
		 */
		TextView creatorName;
		/**
		 * 反馈时间
		 */
		TextView createTime;
		/**
		 * 工单编号
		 */
		TextView missionSequence;
		/**
		 * 描述
		 */
		TextView description;
		/**
		 * 状态
		 */
		TextView status;
		/**
		 * 图片
		 */
		NoScrollGridView pictures;
		/**
		 * 底线
		 */
		View line;
		/**
		 * 日期
		 */
		TextView day;

	}
}
