/*
 * Shows one QR code with its location and the equipment under it; subclasses fill in the title,
 * button behaviour and equipment source. onCreate inflates the shared layout, registers with
 * EventBus, reads location_id and finds the shared views before calling initViews. onResume binds
 * the action views once, and both onResume and onUploadDone reload through showEquipments.
 * showEquipments fills in a missing location from the equipment, rebuilds the header and rows, and
 * ends with onDataLoaded.
 */
package com.calvetor.activity.infoget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentSiteRelation;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.view.CommonTitleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 二维码设备预览的基类：显示二维码、所在位置和二维码下的设备，子类给出标题栏、操作按钮和设备来源。
 * 子类在 super.onCreate 之后才读取传入参数，所以按钮和设备列表在 onResume 时才绑定和加载。
 */
public abstract class BasePreviewEquipmentActivity extends BaseActivity {

    /**
     * Not assigned in this class; left for subclasses.
     */
    protected CommonTitleView titleView;

    /**
     * Not set here; when null, the header shows the title followed by an empty code.
     */
    protected String qrcodeId;

    /**
     * 0 means no known location. It comes from the intent, and while still 0 showEquipments tries
     * to derive it, so once non-zero it is kept across reloads.
     */
    protected long locationId;

    private TextView qrcodeText;

    private TextView locationText;

    private LinearLayout equipmentListLayout;

    /**
     * Makes bindActionButtons run only on the first onResume, so returning to the screen does not
     * bind the buttons again.
     */
    private boolean actionsBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_qrcode_equipment);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The default 0 marks an unknown location, which showEquipments then tries to fill from
        // the equipment.
        locationId = getIntent().getLongExtra("location_id", 0);
        qrcodeText = (TextView) findViewById(R.id.qrcode);
        locationText = (TextView) findViewById(R.id.location);
        equipmentListLayout = (LinearLayout) findViewById(R.id.equipment_list);
        // Runs after the shared views are found and before the first onResume.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!actionsBound) {
            actionsBound = true;
            bindActionButtons((Button) findViewById(R.id.change_qrcode), (Button) findViewById(R.id.locate),
                    (TextView) findViewById(R.id.repeat_tip));
        }
        // Runs on every resume, so the list and header are rebuilt each time the screen comes
        // back.
        showEquipments();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 设备上传完成后重新加载设备列表
     */
    protected void onUploadDone() {
        showEquipments();
    }

    private void showEquipments() {
        // May be null; both loops then skip, and the list stays empty.
        List<Equipment> equipments = loadEquipments();
        // 没有传入位置时取二维码下设备的位置
        if (locationId == 0 && equipments != null) {
            // The first equipment whose relation has a location wins. Example: A has no relation
            // and B has location 12, so locationId becomes 12 and the loop stops at B.
            for (Equipment equipment : equipments) {
                EquipmentSiteRelation relation = EquipmentManager.getInstance().getSiteRelation(equipment.getEquipmentId());
                if (relation != null && relation.getLocationId() != null) {
                    locationId = relation.getLocationId();
                    break;
                }
            }
        }
        // Example: title "QR" and a null id give "QR:".
        qrcodeText.setText(getQrcodeTitle() + ":" + (qrcodeId == null ? "" : qrcodeId));
        // A location still at 0 after the lookup shows the unknown-location text.
        if (locationId != 0) {
            locationText.setText(BuildingLocationManager.getInstance().getLocationName(locationId));
        } else {
            locationText.setText(R.string.unknown_location);
        }

        // Cleared first so repeated calls from onResume and onUploadDone do not duplicate rows.
        equipmentListLayout.removeAllViews();
        if (equipments != null) {
            for (Equipment equipment : equipments) {
                // Inflated with no parent, so the row is added with default layout params.
                View equipmentView = LayoutInflater.from(this).inflate(R.layout.list_preview_equipments_equipment_item, null);
                ((TextView) equipmentView.findViewById(R.id.equipment_name)).setText(equipment.getEquipmentName());
                ((TextView) equipmentView.findViewById(R.id.own_code)).setText(equipment.getOwnCode());
                equipmentListLayout.addView(equipmentView);
            }
        }
        // Called after the header and rows are filled, on every reload.
        onDataLoaded();
    }

    /**
     * Called once at the end of onCreate, after the shared views are found.
     */
    protected abstract void initViews();

    protected abstract String getQrcodeTitle();

    /**
     * Receives the change_qrcode, locate and repeat_tip views, on the first onResume only.
     */
    protected abstract void bindActionButtons(Button confirm, Button locate, TextView repeatTipTV);

    /**
     * Called on every reload; null gives no rows and skips the location lookup.
     */
    protected abstract List<Equipment> loadEquipments();

    /**
     * Hook run at the end of every showEquipments.
     */
    protected abstract void onDataLoaded();
}
