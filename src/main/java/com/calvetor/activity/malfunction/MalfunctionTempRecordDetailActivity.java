/*
 * Shows one malfunction record read-only, with no report, mission, replies or participants, and
 * adds equipment and location rows to the shared detail view. The record comes from the intent or,
 * failing that, from MalfunctionManager using the "record_id" extra; when neither gives one, the
 * screen finishes at once. There is no server fetch: refresh is disabled and every value comes
 * from the record.
 */
package com.calvetor.activity.malfunction;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.MalfunctionMission;
import com.calvetor.dao.MalfunctionRecord;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.Reply;
import com.calvetor.manager.BuildingLocationManager;
import com.calvetor.manager.EquipmentManager;
import com.calvetor.manager.MalfunctionManager;
import com.calvetor.util.ActivityNavigator;
import com.calvetor.util.StringUtils;
import com.calvetor.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

public class MalfunctionTempRecordDetailActivity extends BaseMalfunctionDetailActivity {

    /**
     * Read from "record_id" (0 when absent); used both to look up the record and as the value
     * getTroubleId returns.
     */
    private long recordId;

    private MalfunctionRecord record;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordId = getIntent().getLongExtra("record_id", 0);
        record = (MalfunctionRecord) getIntent().getSerializableExtra(
                "malfunction_record");
        if (record == null) {
            // The lookup runs only when the intent carried no record, and passes recordId to
            // getRecordByMissionId.
            record = MalfunctionManager.getInstance().getRecordByMissionId(recordId);
        }
        if (record == null) {
            ToastUtil.showToast(getApplicationContext(), R.string.query_mission_error);
            ActivityNavigator.finishActivitySlideOut(this);
        } else {
            // Draws only when a record exists; the refreshDetail override reads record without a
            // null check.
            refreshDetail();
        }
    }

    @Override
    protected String getBuildingId() {
        return "";
    }

    @Override
    protected List<Reply> getReplies() {
        return null;
    }

    @Override
    protected List<MissionParticipant> getParticipants() {
        return null;
    }

    @Override
    protected Integer getTroubleType() {
        return null;
    }

    @Override
    protected boolean isReplyEnabled() {
        return false;
    }

    @Override
    protected long getTroubleIdValue() {
        // No trouble id is given to the base class for this screen.
        return 0;
    }

    @Override
    protected boolean isAttachmentEnabled() {
        return false;
    }

    @Override
    protected boolean isCirculationEnabled() {
        return false;
    }

    @Override
    protected void addReply(Reply reply) {

    }

    @Override
    protected void onRefreshStart() {
    }

    @Override
    protected void onRefreshEnd() {
    }

    @Override
    protected boolean isDeletable() {
        return false;
    }

    @Override
    protected void refreshDetail() {
        // The base view is filled first; then the equipment and location rows, otherwise left as
        // the layout sets them, are made visible and set.
        super.refreshDetail();
        findViewById(R.id.repair_equipment_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.repair_location_ll).setVisibility(View.VISIBLE);
        TextView equipmentView = (TextView) findViewById(R.id.repair_equipment);
        TextView locationView = (TextView) findViewById(R.id.repair_location);
        // Name order: the embedded equipment object, then a lookup by equipment id,
        // unknown_equipment when that lookup finds nothing, and none when the id is empty.
        if (record.getEquipment() != null) {
            equipmentView.setText(record.getEquipment().getEquipmentName());
        } else if (!StringUtils.isEmpty(record.getEquipmentId())) {
            Equipment equipment = EquipmentManager.getInstance().getEquipment(
                    record.getEquipmentId());
            if (equipment != null) {
                equipmentView.setText(equipment.getEquipmentName());
            } else {
                equipmentView.setText(R.string.unknown_equipment);
            }
        } else {
            equipmentView.setText(R.string.none);
        }
        // A non-null location id is shown as the path from BuildingLocationManager; otherwise
        // unknown_location.
        if (record.getLocationId() != null) {
            locationView.setText(BuildingLocationManager.getInstance().getLocationPath(
                    record.getLocationId()));
        } else {
            locationView.setText(R.string.unknown_location);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(MalfunctionTempRecordDetailActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MalfunctionTempRecordDetailActivity.class.getSimpleName());
    }

    @Override
    protected MalfunctionReport getReport() {
        return null;
    }

    @Override
    protected MalfunctionMission getMission() {
        return null;
    }

    @Override
    protected List<MalfunctionRecord> getRecords() {
        // A fixed-size, one-element list holding the record.
        return Arrays.asList(record);
    }

    @Override
    public long getTroubleId() {
        // Returns the record id from the intent, not a trouble id read from the record, and 0 when
        // the extra was missing.
        return recordId;
    }

    @Override
    protected boolean canOperate() {
        return false;
    }

    @Override
    protected void fillExtraInfo() {
    }

    @Override
    protected int getTitleResId() {
        return R.string.malfunction_repair_detail;
    }

    @Override
    protected boolean isRefreshable() {
        // Refresh is off because the screen has no fetch and all its data is already in hand.
        return false;
    }

}
