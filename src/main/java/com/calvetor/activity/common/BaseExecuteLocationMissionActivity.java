/*
 * Base for location missions, where malfunction reports are shown as item views in a container
 * instead of list rows. reportContainer children and malfunctionReports are kept in the same
 * order, so a report's list index is also its view index. Subclasses must assign reportContainer
 * and emptyHintView before any report is added or removed.
 */
package com.calvetor.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calvetor.dao.MalfunctionReport;
import com.calvetor.util.EquipmentFieldUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExecuteLocationMissionActivity extends BaseExecuteMissionActivity {
    public String qrcodeId;
    public List<MalfunctionReport> malfunctionReports = new ArrayList<>();

    protected LinearLayout reportContainer;
    protected LinearLayout emptyHintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void addMalfunctionReport(MalfunctionReport selectedMalfunction) {
        malfunctionReports.add(selectedMalfunction);
        // Appends the item view in the same step as the list entry, keeping indexes aligned.
        EquipmentFieldUtil.addMalfunctionReportItem(reportContainer, getLayoutInflater(), this, selectedMalfunction);

        // emptyHintView is shown while at least one report exists and hidden when none do.
        if (malfunctionReports != null && malfunctionReports.size() > 0) {
            emptyHintView.setVisibility(View.VISIBLE);
        } else {
            emptyHintView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void removeMalfunctionReport(MalfunctionReport selectedMalfunction) {
        // A report not found by equals gives -1, so neither the list nor the views change.
        int index = malfunctionReports.indexOf(selectedMalfunction);
        if(index >= 0){
            reportContainer.removeViewAt(index);
            malfunctionReports.remove(index);
        }

        if (malfunctionReports != null && malfunctionReports.size() > 0) {
            emptyHintView.setVisibility(View.VISIBLE);
        } else {
            emptyHintView.setVisibility(View.GONE);
        }
    }


    protected double[] getLocation() {
        return location;
    }
}
