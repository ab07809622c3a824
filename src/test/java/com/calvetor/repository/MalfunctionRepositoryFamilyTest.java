/*
 * Tests that save malfunction reports, missions, mission executors, users and replies through the
 * stores from RepositoryProvider, then check what the repositories' readers return. Before each
 * test, logIn stores user id 7 under "user_id" in the USER_INFO preferences, and the mission and
 * unread-reply expectations are built around that id. The helpers derive each field from the
 * trouble id, so every assertion can be predicted from the arguments: report(41, …) carries
 * sequence "T41" and qrcode "Q41". Executor rows tie a trouble id, a type value of 4 and a user id
 * together, and link missions and replies to users.
 */
package com.calvetor.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.calvetor.EwinApplication;
import com.calvetor.dao.MalfunctionMission;
import com.calvetor.dao.MalfunctionReport;
import com.calvetor.dao.MissionExecutor;
import com.calvetor.dao.Reply;
import com.calvetor.dao.User;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The malfunction family through the repositories' own save methods, read back by the raw-SQL
 * readers that take columns by position: report and mission side by side (mission from column 20),
 * the current user's missions by location, replies with their replier and @-user (user blocks of
 * 14 columns) and a mission's executors (USER columns 0, 1, 6 and 8).
 */
@RunWith(RobolectricTestRunner.class)
public class MalfunctionRepositoryFamilyTest {

    /**
     * The id the tests log in as. Executor rows and replies use it to mark what belongs to the
     * current user; 99 stands for another user.
     */
    private static final long ME = 7L;

    /**
     * Runs before every test. commit() writes synchronously, so the id is stored before any
     * repository call reads it.
     */
    @Before
    public void logIn() {
        EwinApplication.getInstance().getSharedPreferences(EwinApplication.USER_INFO, Context.MODE_PRIVATE)
                .edit().putLong("user_id", ME).commit();
    }

    /**
     * Sets only the id, name, mobile and head icon, which are exactly the fields the reply and
     * executor assertions read back.
     */
    private static User user(long id, String name, String mobile, String icon) {
        User user = new User();
        user.setUniqueId(id);
        user.setUserName(name);
        user.setMobile(mobile);
        user.setHeadIcon(icon);
        return user;
    }

    /**
     * Report time is troubleId seconds (41 gives 41000 ms). Equipment type 5, status 1 and system
     * type 3 are fixed, and system type 3 is asserted after the read.
     */
    private static MalfunctionReport report(long troubleId, long locationId, String equipmentId) {
        MalfunctionReport report = new MalfunctionReport();
        report.setTroubleId(troubleId);
        report.setTroubleSequence("T" + troubleId);
        report.setQrcodeId("Q" + troubleId);
        report.setLocationId(locationId);
        report.setEquipmentId(equipmentId);
        report.setEquipmentTypeId(5L);
        report.setReportTime(new Date(1000L * troubleId));
        report.setTroubleStatus(1);
        report.setSystemTypeId(3L);
        return report;
    }

    /**
     * Creator 9, a fixed demand text and a create time of 2000 ms × troubleId. troubleStatus
     * varies per call, and the location test excludes the mission saved with 2.
     */
    private static MalfunctionMission mission(long troubleId, int troubleStatus) {
        MalfunctionMission mission = new MalfunctionMission();
        mission.setTroubleId(troubleId);
        mission.setCreatorId(9L);
        mission.setDemand("换灯管");
        mission.setTroubleStatus(troubleStatus);
        mission.setCreateTime(new Date(2000L * troubleId));
        mission.setStatus(0);
        return mission;
    }

    @Test
    public void reportAndMissionReadBackByPosition() {
        // Trouble 41 gets both a report and a mission; trouble 42 gets only a report, which checks
        // the case with no mission row.
        MalfunctionManager repository = RepositoryProvider.getMalfunctionManager();
        repository.saveReport(report(41, 31, "E1"));
        repository.saveMission(mission(41, 1));
        repository.saveReport(report(42, 32, "E2"));

        MalfunctionReport read = repository.findReportWithMission(41);
        assertEquals("T41", read.getTroubleSequence());
        assertEquals(Long.valueOf(3), read.getSystemTypeId());
        MalfunctionMission readMission = read.getMission();
        assertEquals("换灯管", readMission.getDemand());
        assertEquals(Long.valueOf(9), readMission.getCreatorId());
        // mission(41, 1) never sets a qrcode, so "Q41" can only come from the report's columns of
        // the same joined row.
        assertEquals("Q41", readMission.getQrcodeId());
        // a report without a mission row has none attached
        assertNull(repository.findReportWithMission(42).getMission());
    }

    @Test
    public void missionsByLocationAreTheCurrentUsersPendingOnes() {
        MalfunctionManager repository = RepositoryProvider.getMalfunctionManager();
        // Two reports at location 31 (51, 52) and one at 33 (53). Missions 51 and 53 have trouble
        // status 1 and mission 52 has 2. Executors assign 51 and 52 to ME and 53 to user 99.
        repository.saveReports(Arrays.asList(report(51, 31, "E1"), report(52, 31, "E2"), report(53, 33, "E3")));
        repository.saveMissions(Arrays.asList(mission(51, 1), mission(52, 2), mission(53, 1)));
        RepositoryProvider.getMissionExecutorStore().saveAll(Arrays.asList(
                new MissionExecutor(51, 4, ME), new MissionExecutor(52, 4, ME), new MissionExecutor(53, 4, 99)));

        List<MalfunctionMission> missions = repository.getMissionsByLocation(31);
        // Only 51 passes at location 31: 52 drops out on its trouble status 2, and 53 on both its
        // location and its executor.
        assertEquals(1, missions.size());
        assertEquals(Long.valueOf(51), missions.get(0).getTroubleId());
        // Equipment id, location and sequence come from the report half of the row, not from the
        // mission.
        assertEquals("E1", missions.get(0).getEquipmentId());
        assertEquals(31, missions.get(0).getLocationId());
        assertEquals("T51", missions.get(0).getTroubleSequence());
        // location 0 means every location; mission 53 is someone else's
        assertEquals(1, repository.getMissionsByLocation(0).size());
    }

    @Test
    public void repliesAndExecutorsCarryTheirUsers() {
        // Users 7 and 8 must exist so the reply reader can attach a replier and an @-user from the
        // USER table.
        RepositoryProvider.getDataRepository().saveUsers(Arrays.asList(
                user(ME, "张三", "13800000001", "a.png"), user(8, "李四", "13800000002", "b.png")));
        // Reply 61 is from ME, addressed to user 8, with value 5000. Reply 62 is from user 8,
        // addressed to 0, with value 4000. Both share relation "41" and type 7.
        Reply reply = new Reply(61, 0, "41", 7, ME, "已到现场", 8, 5000L, 1, 0);
        Reply older = new Reply(62, 0, "41", 7, 8, "收到", 0, 4000L, 0, 0);
        RepositoryProvider.getReplyRepository().saveReplies(Arrays.asList(older, reply));

        // Saved oldest first but expected newest first: 61 (5000) ahead of 62 (4000).
        List<Reply> replies = RepositoryProvider.getReplyRepository().getRepliesByRelation(41L, 7);
        assertEquals(2, replies.size());
        assertEquals("已到现场", replies.get(0).getContent());
        assertEquals("张三", replies.get(0).getReplier().getUserName());
        assertEquals("a.png", replies.get(0).getReplier().getHeadIcon());
        assertEquals("李四", replies.get(0).getAtUser().getUserName());
        assertEquals("b.png", replies.get(0).getAtUser().getHeadIcon());
        // An @-user id of 0 matches no user, so no @-user is attached.
        assertNull(replies.get(1).getAtUser());
        assertEquals(1, RepositoryProvider.getReplyRepository().countUnreadReplies());

        // Links user 8 as the executor of trouble 41 with type 4. loadUsersByMission must return
        // the USER row behind that id, with name, mobile and icon filled.
        RepositoryProvider.getMissionExecutorStore().saveAll(Arrays.asList(new MissionExecutor(41, 4, 8)));
        List<User> executors = RepositoryProvider.getMissionExecutorStore().loadUsersByMission(41, 4);
        assertEquals(1, executors.size());
        assertEquals("李四", executors.get(0).getUserName());
        assertEquals("13800000002", executors.get(0).getMobile());
        assertEquals("b.png", executors.get(0).getHeadIcon());
        // Looks up the same link by the full key of trouble id, type and user id.
        assertNotNull(RepositoryProvider.getMissionExecutorStore().loadUser(41, 4, 8));
    }
}
