/*
 * Dispatches a participant lookup to the manager for the given mission type and returns that
 * manager's list unchanged. Type 8 and every unlisted type fall through to MissionManager.
 */
package com.calvetor.manager;

import com.calvetor.bean.MissionParticipant;

import java.util.List;

/**
 * 任务参与者管理类
 *
 */
public class MissionParticipantManager {

    /**
     * Lazily created and stateless, with no repository.
     */
    private static MissionParticipantManager instance;

    private MissionParticipantManager() {
    }

    public static MissionParticipantManager getInstance() {
        if (instance == null) {
            instance = new MissionParticipantManager();
        }
        return instance;
    }

    public List<MissionParticipant> getParticipants(long missionId, int missionType) {
        List<MissionParticipant> missionParticipants;

        // Each case calls that type's manager singleton with the mission id.
        switch (missionType) {
            case 2:
                missionParticipants = WorkTaskManager.getInstance().getParticipants(missionId);
                break;
            case 6:
                // For type 6 the mission id is not passed, so the result does not depend on it.
                missionParticipants = CheckRecordManager.getInstance().getMissionParticipants();
                break;
            case 7:
                missionParticipants = MalfunctionManager.getInstance().getParticipants(missionId);
                break;
            case 9:
                missionParticipants = InspectionManager.getInstance().listParticipants(missionId);
                break;
            case 10:
                missionParticipants = KeepWatchManager.getInstance().getParticipantsById(missionId);
                break;
            case 14:
                // Type 14 goes to MaterialManager.getMissionParticipants, the same type under
                // which MaterialManager stores replies and observers.
                missionParticipants = MaterialManager.getInstance().getMissionParticipants(missionId);
                break;
            case 1:
                missionParticipants = NoticeManager.getInstance().getParticipants(missionId);
                break;
            case 13:
                missionParticipants = AttendanceManager.getInstance().getParticipantsById(missionId);
                break;
            // Type 8 shares the default branch, so unknown types also get MissionManager's
            // participants rather than null.
            case 8:
            default:
                missionParticipants = MissionManager.getInstance().getMissionParticipants(missionId);
                break;
        }

        return missionParticipants;
    }

}
