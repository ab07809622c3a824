/*
 * Backs an equipment ledger list with three row layouts: plain equipment, meters (electric, gas or
 * water, chosen by type code) and a placeholder row for an entry with an empty equipment id.
 * getItemViewType picks the layout for a position. getView inflates that layout once per recycled
 * view, caches its children in a holder and then fills it. bindLocation adds a floor header
 * wherever the location differs from the row above. Meter rows also read company, place and rate
 * from EquipmentManager by equipment id.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.MeterProperty;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.PictureManager;
import com.calvetor.util.DateUtil;
import com.calvetor.util.EquipmentUtil;
import com.calvetor.util.ScreenUtils;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EquipmentAdapter extends BaseListAdapter<Equipment>{

    /**
     * Row data read by getItemViewType, getView and bindLocation; setEquipments replaces it
     * together with the base class data, while appendEquipments grows this list in place.
     */
    private List<Equipment> equipments;
    private Activity activity;
    /**
     * Must match the number of distinct values getItemViewType returns (0 to 2), because the list
     * recycles views separately for each type.
     */
    private final int TYPE_COUNT = 3;
    private final int TYPE_EQUIPMENT = 0;
    private final int TYPE_METER = 1;
    private final int TYPE_NO_RESULT = 2;

    public EquipmentAdapter(Activity activity) {
        super(new ArrayList<Equipment>());
        this.activity = activity;
        equipments = new ArrayList<Equipment>();
    }

    public void appendEquipments(List<Equipment> equipments) {
        this.equipments.addAll(equipments);
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list appear
     * in the rows after the next refresh.
     */
    public void setEquipments(List<Equipment> equipments) {
        setData(equipments);
        this.equipments = equipments;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty equipment id selects the placeholder layout instead of an equipment row.
        String equipmentId = equipments.get(position).getEquipmentId();
        if (StringUtils.isEmpty(equipmentId)){
            return TYPE_NO_RESULT;
        } else {
            String code;
            // If the type code can't be read, for example when getEquipmentType returns null and
            // the call throws, the code falls back to null and the row is treated as plain
            // equipment.
            try {
                code = equipments.get(position).getEquipmentType().getOwnCode();
            } catch (Exception e) {
                e.printStackTrace();
                code = null;
            }
            // Only these three exact type codes count as meters; any other code, including null,
            // gives an equipment row.
            if ("Electric_Meter".equals(code) || "Gas_Meter".equals(code)
                    || "Water_Meter".equals(code))
                return TYPE_METER;
            else
                return TYPE_EQUIPMENT;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EquipmentViewHolder equipmentViewHolder;
        Equipment equipment = equipments.get(position);
        int type = getItemViewType(position);
        // A view is inflated only when none is offered for reuse; because view types are declared,
        // a recycled convertView carries a holder built for the same layout, so the type-specific
        // fields used below are set.
        if (convertView == null) {
            equipmentViewHolder = new EquipmentViewHolder();
            if (type == TYPE_EQUIPMENT){
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_equipment_ledger_equipment_item, parent, false);
                equipmentViewHolder.installDate = (TextView) convertView
                        .findViewById(R.id.install_date);
            } else if (type == TYPE_METER){
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_equipment_ledger_meter_item, parent, false);
                equipmentViewHolder.rate = (TextView) convertView
                        .findViewById(R.id.rate);
                equipmentViewHolder.companyName = (TextView) convertView
                        .findViewById(R.id.company_name);
                equipmentViewHolder.place = (TextView) convertView
                        .findViewById(R.id.place);
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.list_equipment_no_result_item, parent, false);
            }
            // These lookups run for every layout; in the placeholder layout, views it lacks come
            // back null and are never touched, since that branch only uses top.
            equipmentViewHolder.manufacturer = (TextView) convertView
                    .findViewById(R.id.manufacturer);
            equipmentViewHolder.model = (TextView) convertView
                    .findViewById(R.id.model);
            equipmentViewHolder.ownCode = (TextView) convertView.findViewById(R.id.own_code);
            equipmentViewHolder.locationName = (TextView) convertView
                    .findViewById(R.id.location_name);
            equipmentViewHolder.equipmentName = (TextView) convertView.findViewById(R.id.equipment_name);
            equipmentViewHolder.locationInfo = (View) convertView
                    .findViewById(R.id.location_info);
            equipmentViewHolder.top = convertView
                    .findViewById(R.id.top);
            equipmentViewHolder.image = (ImageView) convertView.findViewById(R.id.equipment_image);
            convertView.setTag(equipmentViewHolder);
        } else {
            equipmentViewHolder = (EquipmentViewHolder) convertView.getTag();
        }

        // The placeholder stretches its top view to the screen height less dipToPx(190): on a
        // 1920-pixel screen where dipToPx returns 570, the view is 1350 pixels tall.
        if (type == TYPE_NO_RESULT){
            int screenheight = ScreenUtils.getScreenHeight(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    screenheight - ScreenUtils.dipToPx(activity, 190));
            equipmentViewHolder.top.setLayoutParams(lp);
        } else {
            bindLocation(equipment, position, equipmentViewHolder);
            if (type == TYPE_EQUIPMENT){
                // A missing install date shows the no_fill text instead of a yyyy-MM-dd date.
                equipmentViewHolder.installDate.setText(equipment
                        .getInstallDate() != null ? DateUtil.formatDate(
                        "yyyy-MM-dd", equipment.getInstallDate()) : activity
                        .getResources().getString(R.string.no_fill));
            } else {
                MeterProperty meterProperty = EquipmentManager.getInstance().getMeterProperty(
                        equipment.getEquipmentId());
                if (meterProperty != null){
                    equipmentViewHolder.companyName.setText(StringUtils.isEmpty(meterProperty
                            .getCompanyName()) ? activity.getString(R.string.no_fill) : meterProperty
                            .getCompanyName());
                    equipmentViewHolder.place.setText(StringUtils.isEmpty(meterProperty.getPlace())?activity.getString(R.string.no_fill):meterProperty.getPlace());
                    // A rate of zero is shown as 1.0, the same default used when there is no meter
                    // property; any other rate is printed as its value, so 2.5 shows as 2.5.
                    equipmentViewHolder.rate.setText((meterProperty.getRate()).floatValue() == 0 ? "1.0" : String.valueOf(meterProperty.getRate()));
                } else {
                    equipmentViewHolder.place.setText(activity
                            .getResources().getString(R.string.no_fill));
                    equipmentViewHolder.companyName.setText(activity
                            .getResources().getString(R.string.no_fill));
                    equipmentViewHolder.rate.setText("1.0"); // 倍率默认为1
                }
            }
            equipmentViewHolder.equipmentName.setText(equipment.getEquipmentName());
            equipmentViewHolder.ownCode.setText(equipment.getOwnCode());
            equipmentViewHolder.manufacturer.setText(StringUtils
                    .isEmpty(equipment.getFactoryName()) ? activity
                    .getResources().getString(R.string.no_fill) : equipment
                    .getFactoryName());
            equipmentViewHolder.model.setText(StringUtils.isEmpty(equipment
                    .getModel()) ? activity.getResources().getString(
                    R.string.no_fill) : equipment.getModel());
            // Pictures are reloaded from PictureManager on every bind and stored on the equipment
            // before showEquipmentPicture reads them into the image view.
            equipment.setPictures(PictureManager.getInstance().getPictures(equipment.getEquipmentId(), 11));
            EquipmentUtil.showEquipmentPicture(activity, equipment, equipmentViewHolder.image);
        }


        return convertView;
    }

    /**
     * Shows the floor header on the first row and on each row whose location id differs from the
     * row above, and hides it otherwise, so equipments at one location group under a single header
     * only if the list is ordered by location. For locations A, A, B, headers appear on rows 0 and
     * 2.
     */
    private void bindLocation(Equipment equipment, int position,
                              EquipmentViewHolder viewHolder) {

        if (position == 0
                || equipments.get(position - 1).getLocationId() != equipment
                .getLocationId()) {
            viewHolder.locationInfo.setVisibility(View.VISIBLE);
            viewHolder.locationName.setText(BuildingLocationManager.getInstance()
                    .getFloorName(equipment.getLocationId()));
        } else {
            viewHolder.locationInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Caches one row's child views; fields that belong to the other layouts stay null.
     */
    class EquipmentViewHolder {
        TextView equipmentName, ownCode, installDate, manufacturer, model, place, locationName, companyName, rate;
        View locationInfo, top;
        ImageView image;
    }
}
