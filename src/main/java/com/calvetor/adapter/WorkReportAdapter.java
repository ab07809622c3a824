/*
 * Lists work reports, each row showing title, content and time plus one inflated sub-row per
 * building with its maintenance rates. getView binds the text through bindReminder, which accepts
 * a WorkReport as a Reminder, and then rebuilds the building rows through bindBuildings. Tapping a
 * building row opens the report detail screen for that building. Any exception while binding a row
 * is printed and reported to Umeng analytics, and the row view is returned as far as binding got.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.WebViewActivity;
import com.calvetor.activity.remind.WorkReportDetailActivity;
import com.calvetor.dao.Reminder;
import com.calvetor.dao.WorkReport;
import com.calvetor.dao.WorkReportDetail;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.DateUtil;
import com.calvetor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class WorkReportAdapter extends BaseListAdapter {

	/**
	 * 工作汇报数据集
	 */
	private List<WorkReport> workReports;

	/**
	 * 构造函数
	 * @param workReports
	 */
	public WorkReportAdapter(Activity activity, List<WorkReport> workReports) {
		this.activity = activity;
		this.workReports = workReports;
	}

	/**
	 * Activity
	 */
	private Activity activity;

	/**
	 * 设置新的数据集
	 * @param workReports
	 */
	public void setWorkReports(List<WorkReport> workReports) {
		this.workReports = workReports;
		notifyDataSetChanged();
	}

	/**
	 * 追加记录到现有数据集合中
	 * @param workReports
	 */
	public void appendWorkReports(List<WorkReport> workReports) {
		// Adds into the current list object itself, so that list must be modifiable, and the
		// caller's list grows as well.
		this.workReports.addAll(workReports);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return workReports.size();
	}

	@Override
	public Object getItem(int position) {
		return workReports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 替换指定工作汇报
	 * @param workReport 负责替换的指定工作汇报
	 */
	public void updateWorkReport(WorkReport workReport) {
		// Reports are matched by their analysis date key. Only the first match is replaced at the
		// same index; with no match nothing changes and no refresh is made.
		for (int i = 0; i < workReports.size(); i++) {
			if (workReports.get(i).getAnalysisDateKey().equals(workReport.getAnalysisDateKey())) {
				workReports.remove(i);
				workReports.add(i, workReport);
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkReport workReport;
		WorkReportViewHolder workReportViewHolder;
		try {
			// 每次getView都拿到当前项的数据
			workReport = workReports.get(position);
			if (convertView == null) {
				workReportViewHolder = new WorkReportViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.list_remind_work_report_new_item, parent, false);
				workReportViewHolder.checkView = convertView.findViewById(R.id.check);
				workReportViewHolder.title = (TextView) convertView.findViewById(R.id.title);
				workReportViewHolder.content = (TextView) convertView.findViewById(R.id.content);
				workReportViewHolder.time = (TextView) convertView.findViewById(R.id.time);
				workReportViewHolder.date = (TextView) convertView.findViewById(R.id.date);
				workReportViewHolder.topView = convertView.findViewById(R.id.top);
				workReportViewHolder.buildingList = (LinearLayout) convertView.findViewById(R.id.building_statistics_list);
				convertView.setTag(workReportViewHolder);
			} else {
				workReportViewHolder = (WorkReportViewHolder) convertView.getTag();
			}

			// 绑定工作汇报
			bindReminder(workReport, workReportViewHolder);
			// 绑定楼宇信息
			bindBuildings(workReport, workReportViewHolder);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(activity, e);
		}

		return convertView;
	}

	private void bindReminder(Reminder reminder, WorkReportViewHolder holder) {
		holder.time.setText(reminder.getCreateTime() == null ? "" : DateUtil.formatSmartTime(reminder.getCreateTime().getTime()));
		holder.title.setText(reminder.getTitle());
		holder.content.setText(reminder.getContent());
		// The date line is set only when the layout has a date view and the report has a creation
		// time; otherwise that view is left as it was.
		if (null != holder.date && null != reminder.getCreateTime()) {
			holder.date.setText(DateUtil.formatDate("yyyy年MM月dd日", reminder.getCreateTime()));
		}
	}

	/**
	 * 绑定楼宇集合信息
	 * @param workReport 汇报
	 * @param holder 视图容器
	 */
	private void bindBuildings(final WorkReport workReport, WorkReportViewHolder holder) {
		// Rows are recycled, so building rows left by a previous report are cleared before this
		// report's rows are added.
		holder.buildingList.removeAllViews();
		for (Map.Entry<String, List<WorkReportDetail>> map : workReport.getBuildingDetails().entrySet()) {
			final List<WorkReportDetail> details = map.getValue();
			// A building whose detail list is null or empty gets no row.
			if (null != details && details.size() > 0) {
				View view = LayoutInflater.from(activity).inflate(R.layout.list_remind_work_report_building_item, null);
				TextView buildingName = (TextView) view.findViewById(R.id.building_name);
				TextView repairRate = (TextView) view.findViewById(R.id.repair_rate);
				TextView detectionRate = (TextView) view.findViewById(R.id.detection_rate);
				TextView upkeepRate = (TextView) view.findViewById(R.id.upkeep_rate);
				TextView keepWatchRate = (TextView) view.findViewById(R.id.keep_watch_rate);
				TextView inspectionRate = (TextView) view.findViewById(R.id.inspection_rate);

				// Each building's name, and later its id, come from its first detail; all details
				// under one map entry are treated as one building.
				buildingName.setText(details.get(0).getBuildingName());
				String percent = "-";
				// Each detail fills one rate by maintenance type id: 1 inspection, 2 detection, 3
				// upkeep, 5 repair, 6 keep watch; other ids are ignored. A type 5 detail with
				// percent "80%" sets repair to "80%", an empty percent sets "-", and a rate with
				// no detail keeps the layout's text.
				for (WorkReportDetail detail : details) {
					if (StringUtils.isEmpty(detail.getPercent())) {
						percent = "-";
					} else {
						percent = detail.getPercent();
					}
					switch (detail.getMaintenanceTypeId()) {
					case 1:
						inspectionRate.setText(percent);
						break;
					case 2:
						detectionRate.setText(percent);
						break;
					case 3:
						upkeepRate.setText(percent);
						break;
					case 5:
						repairRate.setText(percent);
						break;
					case 6:
						keepWatchRate.setText(percent);
						break;
					default:
						break;
					}
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener captures this report and this building's details, so a tap
						// opens WorkReportDetailActivity with the whole report and the first
						// detail's building id.
						Intent intent = new Intent(activity, WorkReportDetailActivity.class);
						intent.putExtra("work_report", workReport);
						intent.putExtra("building_id", details.get(0).getBuildingId());
						ActivityNavigator.startActivitySlideIn(activity, intent);
					}
				});
				holder.buildingList.addView(view);
			}
		}

	}

	/**
	 * 跳转网页
	 * @param title
	 * @param url
	 */
	private void openWebPage(String title, String url) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		ActivityNavigator.startActivitySlideIn(activity, intent);
	}

	class WorkReportViewHolder {
		View checkView;
		/**
		 * top布局
		 */
		View topView;
		/**
		 * 日常汇报标题
		 */
		TextView title;
		/**
		 * 日常汇报内容
		 */
		TextView content;
		/**
		 * 时间
		 */
		TextView time;
		/**
		 * 日期
		 */
		TextView date;

		/**
		 * 楼宇列表
		 */
		LinearLayout buildingList;
	}

}
