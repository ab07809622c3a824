/*
 * Stores daily work reports and their per-building details, and loads them back with display text
 * and building names filled in. saveReport writes the report, then replaces the stored details for
 * each building in its building map. saveReportDetails builds a report from a list of details
 * sharing one date and goes through the same path. Reports are linked to details by a numeric date
 * key formed from the yyyyMMdd digits of the analysis date, and reads fetch details by that key.
 * createEmptyReport saves a bare report for a date and returns it with five zero-count details for
 * one building.
 */
package com.calvetor.manager;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.dao.Building;
import com.calvetor.dao.WorkReport;
import com.calvetor.dao.WorkReportDetail;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.repository.WorkReportRepository;
import com.calvetor.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class WorkReportManager {
    private static WorkReportManager instance;

    private WorkReportRepository reportDao;

    private WorkReportManager() {
        reportDao = RepositoryProvider.getWorkReportRepository();
    }

    public static WorkReportManager getInstance() {
        if (instance == null) {
            instance = new WorkReportManager();
        }
        return instance;
    }

    public void saveReport(WorkReport report) {
        if (report != null) {
            // 缓存工作日报及各楼栋明细
            reportDao.saveWorkReport(report);

            if (report.getBuildingDetails() != null && report.getBuildingDetails().size() > 0) {
                Set<Map.Entry<String, List<WorkReportDetail>>> entries = report.getBuildingDetails().entrySet();
                for (Map.Entry<String, List<WorkReportDetail>> entry : entries) {
                    if (entry.getValue() != null) {
                        // Details are replaced per date and building, with the building id taken
                        // from the first detail. Each non-null list must therefore hold at least
                        // one detail, and all its details are filed under that first detail's
                        // building.
                        reportDao.replaceWorkReportDetails(report.getAnalysisDate(), entry.getValue().get(0).getBuildingId(), entry.getValue());
                    }
                }
            }
        }
    }

    public List<WorkReport> getReportPage(int pageIndex, int pageSize) {
        // Pages are 1-based: page 1 skips 0 rows, and page 3 with size 20 skips 40. A page index
        // of 0 gives a negative skip.
        int skipCount = (pageIndex - 1) * pageSize;
        List<WorkReport> reports = reportDao.loadWorkReportPage(skipCount, pageSize);

        for (WorkReport report : reports) {
            // Title and content are rebuilt on every load from string resources with the analysis
            // date formatted in, overwriting whatever the loaded report held.
            report.setTitle(String.format(Locale.CHINA, EwinApplication.getContext().getString(R.string.work_report_title_format), report.getAnalysisDate()));
            report.setContent(String.format(Locale.CHINA, EwinApplication.getContext().getString(R.string.work_report_content_format), report.getAnalysisDate()));
            report.setDetails(getReportDetails(report.getAnalysisDateKey()));
            // The creation time is fixed at 08:00 on the analysis date, parsed from its yyyy-MM-dd
            // string.
            report.setCreateTime(DateUtil.parseDate(report.getAnalysisDate() + " 08:00", "yyyy-MM-dd HH:mm"));
        }

        return reports;
    }

    public List<WorkReportDetail> getReportDetails(long analysisDateKey) {
        List<WorkReportDetail> workReportDetails = reportDao.loadWorkReportDetails(analysisDateKey);

        // A null or empty list is returned as is. Otherwise each detail gets its building's name,
        // or the unknown_building string when the building is not found.
        if (workReportDetails != null && workReportDetails.size() > 0) {
            for (WorkReportDetail detail : workReportDetails) {
                Building building = BuildingLocationManager.getInstance().getBuildingById(detail.getBuildingId());
                detail.setBuildingName(building != null ? building.getBuildingName() : EwinApplication.getContext().getString(R.string.unknown_building));
            }
        }
        return workReportDetails;
    }

    public WorkReport getReport(int reportId) {
        WorkReport report = reportDao.loadWorkReport(reportId);
        if (report != null) {
            report.setDetails(getReportDetails(report.getAnalysisDateKey()));
        }
        return report;
    }

    public WorkReport getLatestReport() {
        // Unlike getReport, this does not attach details.
        return reportDao.loadLatestWorkReport();
    }

    public void saveReportDetails(List<WorkReportDetail> details) {
        if (details != null && details.size() > 0) {
            // The first detail's date is used for the whole list, so all details should share one
            // analysis date.
            String analysisDate = details.get(0).getAnalysisDate();

            // The key is the date's yyyyMMdd digits read as a number, so keys order the same way
            // as dates. It must equal the key getReportDetails is later called with.
            long analysisDateKey = Long.parseLong(DateUtil.formatDate("yyyyMMdd", DateUtil.parseDate(analysisDate, "yyyy-MM-dd")));

            WorkReport report = new WorkReport(analysisDateKey, analysisDate);

            for (WorkReportDetail detail : details) {
                detail.setAnalysisDateKey(analysisDateKey);
            }

            report.setDetails(details);

            saveReport(report);
        }
    }

    public WorkReport createEmptyReport(Date date, String buildingId) {
        WorkReport report = new WorkReport();
        String analysisDate = DateUtil.formatDate("yyyy-MM-dd", date);
        long analysisDateKey = Long.parseLong(DateUtil.formatDate("yyyyMMdd", date));
        report.setAnalysisDate(analysisDate);
        report.setAnalysisDateKey(analysisDateKey);

        // The report is saved before any details exist. The five details built below are returned
        // to the caller but not stored by this method.
        getInstance().saveReport(report);

        List<WorkReportDetail> details = new ArrayList<>();
        // Each detail gets a maintenance type id, zero counts and percent 0%. Only the type 4
        // detail also sets an undistributed count.
        WorkReportDetail patrolDetail = new WorkReportDetail();
        patrolDetail.setBuildingId(buildingId);
        patrolDetail.setAnalysisDate(analysisDate);
        patrolDetail.setAnalysisDateKey(analysisDateKey);
        patrolDetail.setMaintenanceTypeId(2);
        patrolDetail.setFinishCount(0);
        patrolDetail.setUnFinishCount(0);
        patrolDetail.setMissionCount(0);
        patrolDetail.setPercent("0%");
        WorkReportDetail repairDetail = new WorkReportDetail();
        repairDetail.setBuildingId(buildingId);
        repairDetail.setAnalysisDate(analysisDate);
        repairDetail.setAnalysisDateKey(analysisDateKey);
        repairDetail.setMaintenanceTypeId(3);
        repairDetail.setFinishCount(0);
        repairDetail.setUnFinishCount(0);
        repairDetail.setMissionCount(0);
        repairDetail.setPercent("0%");
        WorkReportDetail maintainDetail = new WorkReportDetail();
        maintainDetail.setBuildingId(buildingId);
        maintainDetail.setAnalysisDate(analysisDate);
        maintainDetail.setAnalysisDateKey(analysisDateKey);
        maintainDetail.setMaintenanceTypeId(1);
        maintainDetail.setFinishCount(0);
        maintainDetail.setUnFinishCount(0);
        maintainDetail.setMissionCount(0);
        maintainDetail.setPercent("0%");
        WorkReportDetail taskDetail = new WorkReportDetail();
        taskDetail.setBuildingId(buildingId);
        taskDetail.setAnalysisDate(analysisDate);
        taskDetail.setAnalysisDateKey(analysisDateKey);
        taskDetail.setMaintenanceTypeId(6);
        taskDetail.setFinishCount(0);
        taskDetail.setUnFinishCount(0);
        taskDetail.setMissionCount(0);
        taskDetail.setPercent("0%");
        WorkReportDetail verifyDetail = new WorkReportDetail();
        verifyDetail.setBuildingId(buildingId);
        verifyDetail.setAnalysisDate(analysisDate);
        verifyDetail.setAnalysisDateKey(analysisDateKey);
        verifyDetail.setMaintenanceTypeId(4);
        verifyDetail.setFinishCount(0);
        verifyDetail.setUnFinishCount(0);
        verifyDetail.setMissionCount(0);
        verifyDetail.setUnDistributeCount(0);
        verifyDetail.setPercent("0%");

        details.add(patrolDetail);
        details.add(repairDetail);
        details.add(maintainDetail);
        details.add(taskDetail);
        details.add(verifyDetail);

        report.setDetails(details);
        return report;
    }
}
