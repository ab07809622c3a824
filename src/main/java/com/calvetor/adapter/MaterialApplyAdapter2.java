/*
 * Lists material applications, one row each, showing the apply sequence, a status text and the
 * related material text. The relation text comes from MaterialManager by apply id. Empty sequence
 * or relation values fall back to the none string, so no row shows a blank field.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.MaterialApply;
import com.calvetor.manager.MaterialManager;
import com.calvetor.util.StringUtils;

import java.util.List;

public class MaterialApplyAdapter2 extends BaseListAdapter<MaterialApply> {

	private Context context;
	private List<MaterialApply> applies;

	public MaterialApplyAdapter2(List<MaterialApply> applies, Context context) {
		super(applies);
		this.context = context;
		this.applies = applies;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final MaterialApply apply = applies.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_detail_material_apply_item, parent, false);
			holder.applySequence = (TextView) convertView.findViewById(R.id.apply_bills_sequence);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.material = (TextView) convertView.findViewById(R.id.material);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.applySequence.setText(StringUtils.isEmpty(apply.getApplySequence()) ? context.getString(R.string.none)
				: apply.getApplySequence());
		// A status of -1 marks the application as canceled and overrides the text derived from the
		// apply status. Any other status value falls through to MaterialApply.getStatusText.
		if (apply.getStatus() == -1) {
			holder.status.setText(R.string.status_material_canceled);
		} else {
			holder.status.setText(MaterialApply.getStatusText(apply.getApplyStatus(), context));
		}
		// Looked up again on every bind. An empty or missing result shows the none text.
		String relationText = MaterialManager.getInstance().getRelationText(apply.getApplyId());
		holder.material.setText(StringUtils.isEmpty(relationText) ? context.getString(R.string.none) : relationText);
		return convertView;
	}

	class ViewHolder {
		TextView applySequence;
		TextView status;
		TextView material;
	}

}
