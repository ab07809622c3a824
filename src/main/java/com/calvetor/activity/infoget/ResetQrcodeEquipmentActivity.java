/*
 * Shows where a QR code is installed and which equipment is registered under it, and moves that
 * equipment to a new code. onCreate reads the code and the location ids from the Intent. initViews
 * fills the building, apartment, floor and location labels from BuildingLocationManager, looking
 * the floor and location up by code when their ids are 0, then lists the equipment grouped by
 * subsystem and collects picture addresses. A result for request 543 with data opens a
 * confirmation dialog. Confirming calls applyNewQrcode, which updates equipment records from the
 * old code to the new one and starts SyncTask.
 */
package com.calvetor.activity.infoget;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.Apartment;
import com.calvetor.dao.Building;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentSubSystemType;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.Floor;
import com.calvetor.dao.Location;
import com.calvetor.dao.Picture;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.PictureManager;
import com.calvetor.task.SyncTask;
import com.calvetor.util.StringUtils;
import com.calvetor.util.ToastDialog;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;
import com.calvetor.view.dialog.NotAutoDismissConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：二维码关联设备界面
 */
public class ResetQrcodeEquipmentActivity extends BaseActivity {
    private LinearLayout equipmentListLayout;
    private TextView apartmentText;
    private TextView floorText;
    private TextView locationText;
    /**
     * Picture locations in relation order: the local path when the picture has one, otherwise the
     * server address built from its url.
     */
    private List<String> pictureUrls = new ArrayList<String>();
    /**
     * showEquipmentTypes appends every equipment it lists here, across all equipment types.
     */
    private List<Equipment> equipments = new ArrayList<Equipment>();
    private Button changeQrcodeButton;
    private String qrcodeId;
    private String buildingId;
    private long apartmentId;
    private long floorId;
    private long locationId;

    /**
     * Pictures without a local path, keyed by the server address built for them.
     */
    private Map<String, Picture> pictureMap = new HashMap<String, Picture>();
    /**
     * Read from the "duplicate" extra, false when absent.
     */
    private boolean duplicate = false;

    private CommonTitleView titleView;

    /**
     * Code taken from the "qrcode" extra of the result for request 543; applyNewQrcode reads it
     * after the user confirms.
     */
    String newQrcode;
    /**
     * Kept in a field so applyNewQrcode can dismiss it once the change is applied.
     */
    NotAutoDismissConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_qrcode_equipment);
        qrcodeId = getIntent().getStringExtra("qrcode_id");
        buildingId = getIntent().getStringExtra("building_id");
        apartmentId = getIntent().getLongExtra("apartment_id", 0L);
        floorId = getIntent().getLongExtra("floor_id", 0L);
        locationId = getIntent().getLongExtra("location_id", 0L);
        duplicate = getIntent().getBooleanExtra("duplicate", false);
        initTitle();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(ResetQrcodeEquipmentActivity.class.getSimpleName());  //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ResetQrcodeEquipmentActivity.class.getSimpleName());
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.reset_qrcode);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }

        });
    }

    /**
     * 显示楼宇信息
     */
    private void showBuildingInfo() {
        TextView buildingNameText = (TextView) findViewById(R.id.building_name);
        TextView addressText = (TextView) findViewById(R.id.address);
        TextView areaText = (TextView) findViewById(R.id.area);

        // When no building matches buildingId, the three labels keep their layout defaults.
        Building building = BuildingLocationManager.getInstance().getBuildingById(buildingId);

        if (building != null) {
            buildingNameText.setText(building.getBuildingName());
            addressText.setText(building.getAddress());
            // A null or zero area counts as unknown and shows the unknown-location text instead of
            // the formatted area.
            if (building.getBuildArea() != null && building.getBuildArea() != 0) {
                areaText.setText(String.format(getResources().getString(R.string.area_format), building.getBuildArea()));
            } else {
                areaText.setText(R.string.unknown_location);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        showBuildingInfo();

        changeQrcodeButton = (Button) findViewById(R.id.change_qrcode);
        equipmentListLayout = (LinearLayout) findViewById(R.id.add_equipment_list);
        apartmentText = (TextView) findViewById(R.id.apartment);
        floorText = (TextView) findViewById(R.id.floor);
        locationText = (TextView) findViewById(R.id.location);

        Apartment apartment = BuildingLocationManager.getInstance().getApartment(apartmentId);
        if (apartment != null) {
            apartmentText.setText(apartment.getApartmentName());
        }
        // A floor id of 0 means none was passed, so the floor is looked up by the qrcode and the
        // id found is stored back into floorId; otherwise it is looked up by id. Either way, a
        // failed lookup shows the unknown-location text.
        if (floorId == 0) {
            Floor floor = BuildingLocationManager.getInstance().getFloorByQrcode(qrcodeId);
            if (floor != null) {
                floorId = floor.getFloorId();
                floorText.setText(floor.getFloorName());
            } else {
                floorText.setText(R.string.unknown_location);
            }
        } else {
            Floor floor = BuildingLocationManager.getInstance().getFloor(floorId);
            if (floor != null) {
                floorText.setText(floor.getFloorName());
            } else {
                floorText.setText(R.string.unknown_location);
            }
        }

        // The location follows the same rule: a location id of 0 triggers a lookup by qrcode,
        // which also fills locationId.
        if (locationId == 0) {
            Location location = BuildingLocationManager.getInstance().getLocationByQrcode(qrcodeId);
            if (location != null) {
                locationId = location.getLocationId();
                locationText.setText(location.getLocationName());
            } else {
                locationText.setText(R.string.unknown_location);
            }
        } else {
            Location location = BuildingLocationManager.getInstance().getLocation(locationId);
            if (location != null) {
                locationText.setText(location.getLocationName());
            } else {
                locationText.setText(R.string.unknown_location);
            }
        }

        showEquipmentTypes();

        List<Picture> pictures = PictureManager.getInstance().getPicturesByRelation(qrcodeId);
        List<String> previewUrls = new ArrayList<String>();
        List<String> urls = new ArrayList<String>();
        // Every picture related to the qrcode gets a server preview address and a url in local
        // lists. pictureUrls prefers the local path, and only pictures without one go into
        // pictureMap.
        for (Picture picture : pictures) {
            previewUrls.add("http://static.example/" + picture.getPreviewUrl());
            urls.add(picture.getUrl());
            if (StringUtils.isEmpty(picture.getPath())) {
                pictureUrls.add("http://static.example/" + picture.getUrl());
                pictureMap.put("http://static.example/" + picture.getUrl(), picture);
            } else {
                pictureUrls.add(picture.getPath());
            }
        }
        changeQrcodeButton.setOnClickListener(new ChangeQrcodeClickListener(this));
    }

    /**
     * 显示设备列表
     */
    private void showEquipmentTypes() {

        // Clears earlier rows so that the list is rebuilt rather than appended to.
        equipmentListLayout.removeAllViews();
        List<EquipmentType> addEquipmentTypes = EquipmentManager.getInstance().listEquipmentTypes(qrcodeId);

        Map<Long, EquipmentSubSystemType> subSystemTypeMap = new HashMap<Long, EquipmentSubSystemType>();
        Map<Long, List<Equipment>> addManagerEquipmentList = new HashMap<Long, List<Equipment>>();
        // Groups equipment by subsystem: each type under the qrcode adds its equipment to the list
        // of its subsystem id. For example, two types in subsystem 7 with 2 and 1 items give one
        // group of 3, and the subsystem map holds one entry per id.
        for (EquipmentType equipmentType : addEquipmentTypes) {
            subSystemTypeMap.put(equipmentType.getSubSystemTypeId(), EquipmentDataManager.getInstance().getSubSystemType(equipmentType.getSubSystemTypeId()));
            List<Equipment> typeEquipments = EquipmentManager.getInstance().listEquipmentsByKeyAndType(qrcodeId, equipmentType.getEquipmentTypeId(), 13);
            equipments.addAll(typeEquipments);
            if (addManagerEquipmentList.get(equipmentType.getSubSystemTypeId()) != null) {
                addManagerEquipmentList.get(equipmentType.getSubSystemTypeId()).addAll(typeEquipments);
            } else {
                addManagerEquipmentList.put(equipmentType.getSubSystemTypeId(), typeEquipments);
            }

        }
        // The keys come from a HashMap, so the order of the groups is not defined; a subsystem
        // whose list is empty gets no group.
        for (Object systemTypeId : subSystemTypeMap.keySet()) {
            EquipmentSubSystemType subSystemType = subSystemTypeMap.get(systemTypeId);
            if (!(addManagerEquipmentList.get(subSystemType.getSubSystemTypeId()) == null || addManagerEquipmentList.get(subSystemType.getSubSystemTypeId()).size() == 0)) {
                LinearLayout equipmentGroupLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_add_equipments_item, null);
                TextView equipmentTypeNameText = (TextView) equipmentGroupLayout.findViewById(R.id.equipment_type);
                TextView equipmentCountText = (TextView) equipmentGroupLayout.findViewById(R.id.equipment_type_count);
                LinearLayout equipmentListAdd = (LinearLayout) equipmentGroupLayout.findViewById(R.id.equipment_list_add);

                equipmentTypeNameText.setText(subSystemType.getSubSystemTypeName());
                // The count text is the size of the merged list followed by the literal suffix
                // 个设备.
                equipmentCountText.setText(addManagerEquipmentList.get(subSystemType.getSubSystemTypeId()).size() + "个设备");

                // This local list shadows the equipments field of the same name.
                List<Equipment> equipments = addManagerEquipmentList.get(subSystemType.getSubSystemTypeId());
                for (int i = 0; i < equipments.size(); i++) {
                    Equipment equipment = equipments.get(i);
                    LinearLayout equipmentLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_preview_equipments_equipment_item, null);
                    TextView equipmentNameText = (TextView) equipmentLayout.findViewById(R.id.equipment_name);
                    TextView ownCodeText = (TextView) equipmentLayout.findViewById(R.id.own_code);
                    equipmentNameText.setText(equipment.getEquipmentName());
                    ownCodeText.setText(equipment.getOwnCode());
                    // Each row is inserted at index i, which keeps the list order inside the
                    // group.
                    equipmentListAdd.addView(equipmentLayout, i);
                }
                equipmentListLayout.addView(equipmentGroupLayout);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 543 with non-null data is handled, and the new code is read from the
        // "qrcode" extra.
        if (requestCode == 543 && data != null) {
            newQrcode = data.getStringExtra("qrcode");

            confirmDialog = new NotAutoDismissConfirmDialog(ResetQrcodeEquipmentActivity.this, R.style.listview_AlertDialog_style,
                    new NotAutoDismissConfirmDialog.NotAutoDismissConfirmCallback() {
                        @Override
                        public void onConfirm(Object result) {
                            applyNewQrcode();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, getString(R.string.modify), getString(R.string.cancel));
            // The message shows the current and the new code; the dialog can be cancelled with
            // back but not by touching outside it.
            confirmDialog.setContent(String.format(getString(R.string.change_qrcode_format), qrcodeId, newQrcode));
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setCancelable(true);
            confirmDialog.show();
        }
    }

    /**
     * Rewrites the local equipment records from qrcodeId to newQrcode and starts SyncTask. It then
     * closes the dialog and shows both the success dialog and a plain toast about uploading.
     */
    final void applyNewQrcode() {
        EquipmentManager.getInstance().updateEquipmentAttribute(qrcodeId, newQrcode);

        SyncTask.start();
        confirmDialog.dismiss();


        showToast(getString(R.string.modify_success));
        ToastUtil.show(getApplicationContext(), R.string.uploading_equipment);
    }

    /**
     * Shows msg in a ToastDialog and closes it after 1500 ms through a Timer; the task also
     * cancels the Timer, so its thread ends once the dialog is gone.
     */
    private void showToast(String msg) {
        final ToastDialog toastDialog = new ToastDialog(ResetQrcodeEquipmentActivity.this);
        toastDialog.showMessage(msg);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toastDialog.cancel();
                timer.cancel();
            }
        }, 1500);
    }
}
