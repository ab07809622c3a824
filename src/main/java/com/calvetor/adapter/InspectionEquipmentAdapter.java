/*
 * Shows a list of inspection equipment as a vertical timeline, one row per entry, with the
 * equipment name and the name of its building. For each row, getView looks up the equipment
 * through the EquipmentManager singleton, then the building through BuildingLocationManager using
 * the equipment's location id. The connector lines above and below each row are hidden at the ends
 * of the list. The list is held by reference, and setEquipments swaps it and triggers a redraw.
 */
package com.calvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.InspectionEquipment;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentManager;

import java.util.List;

public class InspectionEquipmentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied. getCount and getView index straight into it, so it must be
	 * non-null before the adapter is attached.
	 */
	private List<InspectionEquipment> equipments;

	public InspectionEquipmentAdapter(Context context, List<InspectionEquipment> equipments) {
		this.context = context;
		this.equipments = equipments;
	}
	
	public List<InspectionEquipment> getEquipments() {
		return equipments;
	}

	public void setEquipments(List<InspectionEquipment> equipments) {
		this.equipments = equipments;
		// Makes the attached list view query getCount and getView again for the new list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return equipments.size();
	}

	@Override
	public Object getItem(int position) {
		return equipments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the row index rather than the entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InspectionEquipmentViewHolder viewHolder = new InspectionEquipmentViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_inspection_line_equipment_item, parent, false);
			viewHolder.location = (TextView) convertView.findViewById(R.id.location);
			viewHolder.equipmentName = (TextView) convertView.findViewById(R.id.equipment_name);
			viewHolder.topLine = convertView.findViewById(R.id.line1);
			viewHolder.bottomLine = convertView.findViewById(R.id.line2);
			viewHolder.circle = convertView.findViewById(R.id.circle);
			// The holder is kept in the row's tag so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (InspectionEquipmentViewHolder) convertView.getTag();
		}

		InspectionEquipment ie = equipments.get(position);
		Equipment e = EquipmentManager.getInstance().getEquipment(ie.getEquipmentId());
		// Every branch sets both lines because a recycled row keeps the visibility from its last
		// position. With three items, row 0 shows only the bottom line, row 1 shows both, and row
		// 2 shows only the top line. A single item shows neither.
		if (equipments.size() == 1) {
			viewHolder.topLine.setVisibility(View.GONE);
			viewHolder.bottomLine.setVisibility(View.GONE);
		} else if (position == 0) {
			viewHolder.topLine.setVisibility(View.GONE);
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
		} else if (position == equipments.size() - 1) {
			viewHolder.topLine.setVisibility(View.VISIBLE);
			viewHolder.bottomLine.setVisibility(View.GONE);
		} else {
			viewHolder.topLine.setVisibility(View.VISIBLE);
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
		}
		// Defaults to empty so a recycled row doesn't keep a previous building name when the
		// equipment lookup returns null.
		String buildingName = "";
		if (e != null) {
			viewHolder.equipmentName.setText(e.getEquipmentName());
			// The building comes from the location id registered for this equipment's id, not from
			// the inspection entry itself.
			buildingName = BuildingLocationManager.getInstance().getBuildingName(EquipmentManager.getInstance().getLocationId(e.getEquipmentId()));
		} else {
			viewHolder.equipmentName.setText(R.string.unknown_equipment);
		}
		viewHolder.location.setText(buildingName);
		return convertView;
	}

	/**
	 * Caches the row's child views between recycles.
	 */
	class InspectionEquipmentViewHolder {
		TextView location;
		TextView equipmentName;
		View topLine;
		View bottomLine;
		View circle;
	}

}
