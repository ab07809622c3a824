/*
 * When the post button is pressed, builds a MalfunctionReport locally from the intent extras, the
 * typed note and the location's floor, apartment and building. The report goes to onReported,
 * which by default returns it as the result and slides out; nothing is sent or stored here.
 * Subclasses can read the protected extras and override onReported to handle the finished report
 * another way.
 */
package com.calvetor.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.dao.Floor;
import com.calvetor.dao.Location;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.StringUtils;
import com.calvetor.view.CommonTitleView;

import java.util.Date;

/**
 * 执行任务时报障：在二维码（"qrcode_id"）或位置（"location_id"）上填写故障描述，
 * 生成的报障以 "malfunction" 返回，由执行页面与记录一起保存
 */
public class ReportMalfunctionEntityActivity extends BaseActivity {

    /**
     * Protected so subclasses can read the extras as received.
     */
    protected String qrcodeId;
    protected long locationId;
    protected long equipmentTypeId;
    private EditText noteInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_malfunction_entity);
        qrcodeId = getIntent().getStringExtra("qrcode_id");
        locationId = getIntent().getLongExtra("location_id", 0L);
        // 0, the default when the extra is missing, means no equipment type; buildReport then
        // leaves the report's type unset.
        equipmentTypeId = getIntent().getLongExtra("equipment_type_id", 0L);

        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title);
        titleView.setTitleText(R.string.report_malfunction);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.finishActivitySlideOut(ReportMalfunctionEntityActivity.this);
            }
        });
        noteInput = (EditText) findViewById(R.id.note);
        Button post = (Button) findViewById(R.id.post);
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press builds a new report with a new id and tag.
                onReported(buildReport());
            }
        });
    }

    /**
     * 报障：本地临时id为当前时间，位置所在的楼宇、公寓、楼层一并填入
     */
    private MalfunctionReport buildReport() {
        MalfunctionReport report = new MalfunctionReport();
        Date now = new Date();
        // The trouble id and both timestamps come from one Date, so they agree to the millisecond;
        // the random 16-character unique tag is set separately.
        report.setTroubleId(now.getTime());
        report.setUniqueTag(StringUtils.randomString(16));
        report.setQrcodeId(qrcodeId);
        if (equipmentTypeId > 0) {
            report.setEquipmentTypeId(equipmentTypeId);
        }
        report.setLocationId(locationId);
        // The hierarchy is filled step by step. A missing location leaves floor, apartment and
        // building unset; a missing floor leaves apartment and building unset; a missing apartment
        // leaves only the building null.
        Location location = BuildingLocationManager.getInstance().getLocation(locationId);
        if (location != null) {
            Floor floor = BuildingLocationManager.getInstance().getFloor(location.getFloorId());
            report.setFloorId(location.getFloorId());
            if (floor != null) {
                report.setApartmentId(floor.getApartmentId());
                // The apartment is looked up twice: once for the null check and once to read its
                // building id.
                report.setBuildingId(BuildingLocationManager.getInstance().getApartmentById(floor.getApartmentId()) == null ? null
                        : BuildingLocationManager.getInstance().getApartmentById(floor.getApartmentId()).getBuildingId());
            }
        }
        report.setReporterId(EwinApplication.getUserId());
        report.setReportTime(now);
        report.setUpdateTime(now);
        // The note is taken as typed and may be empty; no check stops an empty report from being
        // returned.
        report.setNote(noteInput.getText().toString());
        report.setStatus(0);
        report.setTroubleStatus(0);
        report.setPostStatus(1);
        return report;
    }

    /**
     * Protected hook. The default returns the report under "malfunction" with RESULT_OK; an
     * override decides its own result and exit.
     */
    protected void onReported(MalfunctionReport report) {
        Intent intent = new Intent();
        intent.putExtra("malfunction", report);
        setResult(RESULT_OK, intent);
        ActivityNavigator.finishActivitySlideOut(this);
    }
}
