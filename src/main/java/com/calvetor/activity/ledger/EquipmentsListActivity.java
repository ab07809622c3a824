/*
 * Lists the equipment registered under a scanned QR code. onCreate reads the "qrcode_id" extra,
 * asks EquipmentManager for the equipment whose parent is that code, and binds the result to a
 * ListView through EquipmentListAdapter. The list is loaded once per creation, and onResume and
 * onPause only report the page to analytics.
 */
package com.calvetor.activity.ledger;

import android.os.Bundle;
import android.widget.ListView;

import com.calvetor.R;
import com.calvetor.activity.common.BaseActivity;
import com.calvetor.adapter.EquipmentListAdapter;
import com.calvetor.dao.Equipment;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.view.CommonTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class EquipmentsListActivity extends BaseActivity {
    String qrcodeId;

    /** 标题栏 */
    private CommonTitleView titleView;
    private ListView      equipmentListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_list);
        // The extra is stored as it is; when it is absent, the value is null and is passed
        // unchanged to the equipment query.
        qrcodeId = this.getIntent().getStringExtra("qrcode_id");
        initTitleBar();
        initEquipmentList();
    }

    /** 设置标题栏 */
    private void initTitleBar() {
        titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.added_equipment);
        titleView.setLeftOnClickListener(new TitleBackListener(this));
    }

    /** 初始化设备列表 */
    private void initEquipmentList() {
        equipmentListView = (ListView) findViewById(R.id.equipment_list);
        // Loaded once here, so equipment added while this screen stays open appears only after the
        // activity is created again.
        List<Equipment> equipments = EquipmentManager.getInstance().listEquipmentsByParent(qrcodeId);
        EquipmentListAdapter equipmentListAdapter = new EquipmentListAdapter(this, equipments);
        equipmentListView.setAdapter(equipmentListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The class simple name is the analytics page name, and it matches the onPageEnd call in
        // onPause.
        MobclickAgent.onPageStart(EquipmentsListActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(EquipmentsListActivity.class.getSimpleName());
    }

}
