/*
 * Backs a list of equipments grouped by QR code and location, with a QR code bar only where the
 * code or location changes from the row above. getView fills the name, own code and picture, then
 * sets the bar's visibility by comparing the current row with the previous one. The bar's button
 * opens a scan screen to bind a code, or a preview screen when a code exists. updateQrcode,
 * assignQrcode and removeEquipment edit the held equipments in place and refresh the list, so the
 * grouping is recomputed.
 */
package com.calvetor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.ScanActivity;
import com.calvetor.activity.infoget.PreviewQrcodeEquipmentActivity;
import com.calvetor.dao.Equipment;
import com.calvetor.manager.PictureManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.EquipmentUtil;
import com.calvetor.util.StringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * @ClassName: EquipmentListAdapter
 * @Description: 设备列表适配器
 */
public class EquipmentListAdapter extends BaseListAdapter {

    /**
     * Held list that the editing methods mutate; the constructor stores the same list object it
     * passes to the base class.
     */
    private List<Equipment> equipments;
    private Activity activity;

    public EquipmentListAdapter(Activity activity, List<Equipment> equipments) {
        super(equipments);
        this.activity = activity;
        this.equipments = equipments;
    }

    /**
     * Grows the held list in place; after construction this is the same list object the base class
     * was given.
     */
    public void appendEquipments(List<Equipment> equipments) {
        this.equipments.addAll(equipments);
        notifyDataSetChanged();
    }

    public void setEquipments(List<Equipment> equipments) {
        setData(equipments);
        this.equipments = equipments;
        notifyDataSetChanged();
    }

    /**
     * Removes by equals; a null or empty list is left alone, and an equipment that isn't present
     * still triggers a refresh.
     */
    public void removeEquipment(Equipment equipment) {
        if (equipments != null && equipments.size() > 0) {
            equipments.remove(equipment);
            notifyDataSetChanged();
        }
    }

    /**
     * @Title：updateQrcode
     * @Description: 更新设备对应的二维码
     * @param newQrcodeId
     * @param oldQrcodeId
     */
    public void updateQrcode(String newQrcodeId, String oldQrcodeId) {
        // Every equipment whose site location carries oldQrcodeId is switched to newQrcodeId, so a
        // code shared by several equipments is renamed for all of them; a null old id changes
        // nothing.
        if (oldQrcodeId == null || equipments == null || equipments.size() <= 0) {
            return;
        }
        Iterator<Equipment> iterator = equipments.iterator();
        while (iterator.hasNext()) {
            Equipment equipment = iterator.next();
            if (equipment.getEquipmentSiteLocation() == null) {
                continue;
            }
            if (oldQrcodeId.equals(equipment.getEquipmentSiteLocation().getQrcodeId())) {
                equipment.getEquipmentSiteLocation().setQrcodeId(newQrcodeId);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * @Title：assignQrcode
     * @Description: 为设备分配二维码
     * @param equipmentId
     * @param qrcodeId
     */
    public void assignQrcode(String equipmentId, String qrcodeId) {
        // Sets the code on each equipment with this id that has a site location; equipments
        // without one are skipped.
        if (StringUtils.isEmpty(equipmentId) || equipments == null || equipments.size() <= 0) {
            return;
        }
        Iterator<Equipment> iterator = equipments.iterator();
        while (iterator.hasNext()) {
            Equipment equipment = iterator.next();
            if (equipment.getEquipmentId().equals(equipmentId)
                    && equipment.getEquipmentSiteLocation() != null) {
                equipment.getEquipmentSiteLocation().setQrcodeId(qrcodeId);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EquipmentListViewHolder equipmentListViewHolder;
        final Equipment equipment = equipments.get(position);
        // An equipment without a site location counts as having no QR code and location id 0,
        // which affects grouping below: two such rows in sequence count as the same location.
        String qrcodeId = null;
        long locationId = 0;
        if (equipment.getEquipmentSiteLocation() != null) {
            qrcodeId = equipment.getEquipmentSiteLocation().getQrcodeId();
            locationId = equipment.getEquipmentSiteLocation().getLocationId();
        }
        if (convertView == null) {
            equipmentListViewHolder = new EquipmentListViewHolder();
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.list_manage_equipment_item, parent, false);
            equipmentListViewHolder.equipmentName = (TextView) convertView
                    .findViewById(R.id.equipment_name);
            equipmentListViewHolder.detail = (TextView) convertView.findViewById(R.id.detail);
            equipmentListViewHolder.ownCode = (TextView) convertView
                    .findViewById(R.id.own_code);
            equipmentListViewHolder.image = (ImageView) convertView
                    .findViewById(R.id.image);
            equipmentListViewHolder.qrcode = (TextView) convertView
                    .findViewById(R.id.qrcode);
            equipmentListViewHolder.qrcodeContainer = convertView.findViewById(R.id.qrcode_container);
            equipmentListViewHolder.resetQrcode = (TextView) convertView
                    .findViewById(R.id.reset_qrcode);
            convertView.setTag(equipmentListViewHolder);
        } else {
            equipmentListViewHolder = (EquipmentListViewHolder) convertView.getTag();
        }

        equipmentListViewHolder.equipmentName.setText(equipment.getEquipmentName());
        if (StringUtils.isEmpty(equipment.getOwnCode())) {
            equipmentListViewHolder.ownCode.setText(R.string.none);
        } else {
            equipmentListViewHolder.ownCode.setText(equipment.getOwnCode());
        }
        // Pictures are reloaded from PictureManager on every bind before showEquipmentPicture
        // draws them.
        equipment.setPictures(PictureManager.getInstance().getPictures(equipment.getEquipmentId(), 11));
        EquipmentUtil.showEquipmentPicture(activity, equipment, equipmentListViewHolder.image);

        String preQrcodeId;
        long preLocationId = 0;
        // The first row always shows the QR code bar.
        if (position == 0) {
            equipmentListViewHolder.qrcodeContainer.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set from the row above. If neither row is bound, the bar hides only
            // when the location ids match. If the row above is bound, the bar hides only when both
            // rows carry the same code. Every other case shows it. Codes Q1, Q1, empty give shown,
            // hidden, shown; two unbound rows at location 5 give shown, then hidden.
            Equipment prevEquipment = equipments.get(position - 1);
            preQrcodeId = null;
            if (prevEquipment.getEquipmentSiteLocation() != null) {
                preQrcodeId = prevEquipment.getEquipmentSiteLocation().getQrcodeId();
                preLocationId = prevEquipment.getEquipmentSiteLocation().getLocationId();
            }
            // 新设备或者此前设备没有绑定二维码
            if (StringUtils.isEmpty(qrcodeId) && StringUtils.isEmpty(preQrcodeId)) {
                // 此设备与上一项设备的位置相同则隐藏二维码
                if (preLocationId == locationId) {
                    equipmentListViewHolder.qrcodeContainer.setVisibility(View.GONE);
                } else {
                    equipmentListViewHolder.qrcodeContainer.setVisibility(View.VISIBLE);
                }
            } else if (!StringUtils.isEmpty(preQrcodeId) && preQrcodeId.equals(qrcodeId)){
                equipmentListViewHolder.qrcodeContainer.setVisibility(View.GONE);
            } else {
                equipmentListViewHolder.qrcodeContainer.setVisibility(View.VISIBLE);
            }
        }

        // The label and button are set only for a visible bar.
        if (equipmentListViewHolder.qrcodeContainer.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(qrcodeId)) {
                equipmentListViewHolder.qrcode.setText(activity.getString(R.string.unbind_qrcode));
                equipmentListViewHolder.resetQrcode.setText(R.string.bind_qrcode);
                // Binding passes the site location's building, apartment, floor and location ids
                // to the scan screen, so tapping a row without a site location does nothing.
                equipmentListViewHolder.resetQrcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (equipment.getEquipmentSiteLocation() == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, ScanActivity.class);
                        intent.putExtra("building_id", equipment.getEquipmentSiteLocation()
                                .getBuildingId());
                        intent.putExtra("apartment_id", equipment.getEquipmentSiteLocation()
                                .getApartmentId());
                        intent.putExtra("floor_id", equipment.getEquipmentSiteLocation()
                                .getFloorId());
                        intent.putExtra("location_id", equipment.getEquipmentSiteLocation()
                                .getLocationId());
                        intent.putExtra("type", 4);
                        ActivityNavigator.startActivitySlideIn(activity, intent);
                    }
                });
            } else {
                equipmentListViewHolder.qrcode.setText(qrcodeId);
                equipmentListViewHolder.resetQrcode.setText(R.string.reset_qrcode);
                equipmentListViewHolder.resetQrcode.setVisibility(View.VISIBLE);
                // The listener reads the equipment's site location at tap time, so the preview
                // opens with the code the equipment holds when tapped.
                equipmentListViewHolder.resetQrcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, PreviewQrcodeEquipmentActivity.class);
                        intent.putExtra("building_id", equipment.getEquipmentSiteLocation()
                                .getBuildingId());
                        intent.putExtra("qrcode_id", equipment.getEquipmentSiteLocation()
                                .getQrcodeId());
                        intent.putExtra("apartment_id", equipment.getEquipmentSiteLocation()
                                .getApartmentId());
                        intent.putExtra("floor_id", equipment.getEquipmentSiteLocation()
                                .getFloorId());
                        intent.putExtra("location_id", equipment.getEquipmentSiteLocation()
                                .getLocationId());
                        ActivityNavigator.startActivitySlideIn(activity, intent);
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Caches one row's child views, looked up once when the row is inflated.
     */
    class EquipmentListViewHolder {
        TextView equipmentName, ownCode, detail;
        TextView resetQrcode, qrcode;
        ImageView image;
        View qrcodeContainer;
    }
}
