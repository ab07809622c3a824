/*
 * Base listener whose methods are all empty no-ops. It covers the begin and end of each mission
 * kind (maintenance, malfunction report, malfunction, keep watch and inspection) plus enter and
 * exit hooks. A subclass overrides only the events it cares about and ignores the rest.
 */
package com.calvetor.listener;

import com.calvetor.dao.InspectionMission;
import com.calvetor.dao.KeepWatchMission;
import com.calvetor.dao.MaintenanceMission;
import com.calvetor.dao.MalfunctionMission;
import com.calvetor.dao.MalfunctionReport;

public abstract class MissionAdapter {

    public void onMaintenanceBegin(MaintenanceMission mission) {
    }

    public void onMaintenanceEnd(MaintenanceMission mission) {
    }

    public void onMalfunctionReportBegin(MalfunctionReport mission) {
    }

    public void onMalfunctionReportEnd(MalfunctionReport mission) {
    }

    public void onMalfunctionBegin(MalfunctionMission mission) {
    }

    public void onMalfunctionEnd(MalfunctionMission mission) {
    }

    public void onKeepWatchBegin(KeepWatchMission mission) {
    }

    public void onKeepWatchEnd(KeepWatchMission mission) {
    }

    public void onInspectionBegin(InspectionMission mission) {
    }

    public void onInspectionEnd(InspectionMission mission) {
    }

    public void onEnter() {

    }

    public void onExit() {
    }

}
