package com.calvetor.activity.inspection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.calvetor.EwinApplication;
import com.calvetor.R;
import com.calvetor.activity.common.CameraActivity;
import com.calvetor.activity.common.ReportMalfunctionEntityActivity;
import com.calvetor.dao.InspectionLine;
import com.calvetor.dao.InspectionLocation;
import com.calvetor.dao.InspectionMission;
import com.calvetor.manager.InspectionManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Local data as the inspection download leaves it for the inspection tests: line 301 of the
 * stand-in's seed over the two B1 locations of building B100, and mission 501 on it, its day
 * window around now; and the device steps (camera, malfunction report) as a user takes them.
 */
public class InspectionData {

    public static InspectionMission saveMission() {
        InspectionLine line = new InspectionLine(301L);
        line.setInspectionLineName("A座消防线路");
        line.setIntervalMinute(24 * 60);
        line.setLineType(1);
        line.setWeeks("0,1,2,3,4,5,6");
        line.setStatus(0);
        List<InspectionLocation> rels = new ArrayList<>(Arrays.asList(
                new InspectionLocation(301L, 0, 11021L, "看配电柜"), new InspectionLocation(301L, 1, 11022L, "")));
        line.setLocationRels(rels);
        InspectionManager.getInstance().saveLine(line);

        InspectionMission mission = new InspectionMission(501L);
        mission.setInspectionMissionName("东湖大厦日常巡检");
        mission.setBuildingId("B100");
        mission.setInspectionLineId(301L);
        mission.setStatus(0);
        mission.setCreatorId(EwinApplication.getUserId());
        mission.setExecutorIds("1");
        mission.setCreateTime(new Date(1765000000000L));
        mission.setStartDate(new Date(1765000000000L));
        mission.setEndDate(new Date(1893456000000L));
        mission.setStartTime("00:00");
        mission.setEndTime("23:59");
        mission.setMissionCount(30);
        mission.setFinishCount(0);
        InspectionManager.getInstance().saveMission(mission);
        return InspectionManager.getInstance().loadMission(501L);
    }

    /** The camera screen the caller started takes a picture; its result goes back to the caller. */
    public static String takePicture(Activity caller) throws Exception {
        Intent cameraIntent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup();
        CameraActivity camera = controller.get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // a real (small) photo, as the upload compresses it into its preview
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        Intent result = shadowOf(camera).getResultIntent();
        shadowOf(caller).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), result);
        return result.getStringExtra("path");
    }

    /** The report screen the caller started is filled with the note; its result goes back. */
    public static void reportMalfunction(Activity caller, String note) {
        Intent reportIntent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ReportMalfunctionEntityActivity report = Robolectric.buildActivity(ReportMalfunctionEntityActivity.class, reportIntent).setup().get();
        ((EditText) report.findViewById(R.id.note)).setText(note);
        report.findViewById(R.id.post).performClick();
        shadowOf(caller).receiveResult(reportIntent, shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
    }
}
