/*
 * Shows an Equipment passed in the intent for confirmation: its name and own code, its type name
 * looked up by type id, and the QR code and location name from its site relation. The right title
 * button calls save, which stores the equipment, starts SyncTask, shows a toast and finishes with
 * RESULT_OK. The left button finishes without setting a result.
 */
package com.calvetor.activity.infoget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentSiteRelation;
import com.calvetor.dao.EquipmentType;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentDataManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.task.SyncTask;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.view.CommonTitleView;
import com.calvetor.view.ToastUtil;

/**
 * 确认要添加的设备（"equipment"）：确认后保存到本地并开始上传
 */
public class PreviewAddEquipmentActivity extends BaseActivity {

    /**
     * Deserialized from the intent and passed unchanged to updateEquipment on confirm.
     */
    private Equipment equipment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_add_equipment);
        equipment = (Equipment) getIntent().getSerializableExtra("equipment");

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.confirm_add_equipment);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(PreviewAddEquipmentActivity.this);
            }
        });
        titleView.setRightText(R.string.confirm);
        titleView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        ((TextView) findViewById(R.id.equipment_name)).setText(equipment.getEquipmentName());
        ((TextView) findViewById(R.id.own_code)).setText(equipment.getOwnCode());
        // When no type matches the id, the type view keeps its layout text.
        EquipmentType type = EquipmentDataManager.getInstance().getEquipmentType(equipment.getEquipmentTypeId());
        if (type != null) {
            ((TextView) findViewById(R.id.equipment_type)).setText(type.getEquipmentTypeName());
        }
        EquipmentSiteRelation relation = equipment.getEquipmentLocationRel();
        // With no relation, the QR code and location views keep their layout text.
        if (relation != null) {
            ((TextView) findViewById(R.id.qrcode)).setText(relation.getQrcodeId());
            // Location id 0 is treated like null, so no name is looked up.
            if (relation.getLocationId() != null && relation.getLocationId() != 0) {
                ((TextView) findViewById(R.id.location)).setText(
                        BuildingLocationManager.getInstance().getLocationName(relation.getLocationId()));
            }
        }
    }

    private void save() {
        // The local update comes before SyncTask.start in this sequence.
        EquipmentManager.getInstance().updateEquipment(equipment);
        SyncTask.start();
        ToastUtil.showToast(getApplicationContext(), R.string.uploading_equipment);
        // RESULT_OK tells the caller the equipment was confirmed; leaving through the title's back
        // button leaves the result unset.
        setResult(RESULT_OK);
        ActivityNavigator.finishActivitySlideOut(this);
    }
}
