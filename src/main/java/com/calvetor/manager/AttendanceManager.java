/*
 * Coordinates storage of attendance records and their attached data. Saving writes the record
 * through the attendance repository, then stamps and saves its pictures, saves its replies, syncs
 * its observer list and saves its clazz, each through the matching singleton manager. Reading by
 * id attaches participants, pictures and replies to the loaded record. Participants are the
 * record's related user followed by its observers. Picture type 12 and observer type 13 are used
 * on both the save and load paths, so the two sides must change together.
 */
package com.calvetor.manager;

import com.calvetor.bean.MissionParticipant;
import com.calvetor.dao.Attendance;
import com.calvetor.dao.AttendanceClazz;
import com.calvetor.dao.EquipmentSiteRelation;
import com.calvetor.dao.Observer;
import com.calvetor.dao.Picture;
import com.calvetor.dao.User;
import com.calvetor.repository.AttendanceRepository;
import com.calvetor.repository.RepositoryProvider;
import com.calvetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AttendanceManager {
    /**
     * Created by getInstance on first use and reused afterwards; the constructor is private, so
     * this is the only way to get an instance.
     */
    private static AttendanceManager instance;

    private AttendanceRepository attendanceDao;

    private AttendanceManager() {
        // The repository is taken once here, so every call on this instance goes to the same
        // repository object.
        attendanceDao = RepositoryProvider.getAttendanceRepository();
    }

    public static AttendanceManager getInstance() {
        if (instance == null) {
            instance = new AttendanceManager();
        }

        return instance;
    }

    /**
     * Saves in list order through saveAttendance. A null list throws NullPointerException from the
     * loop, while null entries are skipped by saveAttendance.
     */
    public void saveAttendances(List<Attendance> attendances) {
        for (Attendance attendance : attendances) {
            saveAttendance(attendance);
        }
    }

    public void saveAttendance(Attendance attendance) {
        if (attendance != null) {
            // The record is saved before its children because the pictures and observers below are
            // keyed by the attendance id as it stands after this save.
            attendanceDao.save(attendance);

            // save pictures
            if (attendance.getPictures() != null && attendance.getPictures().size() > 0) {
                for (Picture picture : attendance.getPictures()) {
                    // Each picture is re-pointed at this attendance and given type 12, the same
                    // code loadAttendanceDetails uses to read them back.
                    picture.setRelationId(String.valueOf(attendance.getId()));
                    picture.setType(12);
                }
                PictureManager.getInstance().savePictures(attendance.getPictures());
            }

            if (attendance.getReplies() != null && attendance.getReplies().size() > 0) {
                ReplyManager.getInstance().saveReplies(attendance.getReplies());
            }

            if (attendance.getObservers() != null && attendance.getObservers().size() > 0) {
                List<Observer> observers = attendance.getObservers();
                // A non-empty observer list replaces the observers stored under this id with type
                // 13. A null or empty list removes them all, so saving an attendance without
                // observers clears its stored ones.
                ObserverManager.getInstance().replaceObservers(String.valueOf(attendance.getId()), 13, observers);
            } else {
                ObserverManager.getInstance().removeObservers(String.valueOf(attendance.getId()), 13);
            }

            if (attendance.getObservers() != null && attendance.getObservers().size() > 0) {
                List<Observer> observers = attendance.getObservers();
                ObserverManager.getInstance().replaceObservers(String.valueOf(attendance.getId()), 13, observers);
            } else {
                ObserverManager.getInstance().removeObservers(String.valueOf(attendance.getId()), 13);
            }

            // The clazz is written only when it has a non-empty name; a clazz with an empty or
            // null name is ignored.
            if (attendance.getAttendanceClazz() != null && !com.calvetor.util.StringUtils.isEmpty(attendance.getAttendanceClazz().getClazzName())) {
                saveAttendanceClazz(attendance.getAttendanceClazz());
            }
        }
    }

    public Attendance getAttendanceByDay(String attendanceDay) {
        Attendance attendance = null;
        // A null or empty day skips the repository and returns null, the same result as no record
        // found.
        if (!StringUtils.isEmpty(attendanceDay)) {
            attendance = attendanceDao.findByDay(attendanceDay);
        }
        return attendance;
    }

    /**
     * Keeps the same empty-day rule as getAttendanceByDay and passes the type through to narrow
     * the lookup.
     */
    public Attendance getAttendanceByDayAndType(String attendanceDay, int attendanceType) {
        Attendance attendance = null;
        if (!StringUtils.isEmpty(attendanceDay)) {
            attendance = attendanceDao.findByDayAndType(attendanceDay, attendanceType);
        }
        return attendance;
    }

    public Attendance getAttendanceById(long attendanceId) {
        // Returns null for an unknown id, since loadAttendanceDetails passes null through
        // untouched.
        return loadAttendanceDetails(attendanceDao.findById(attendanceId));
    }

    private Attendance loadAttendanceDetails(Attendance attendance) {
        if (attendance != null) {
            // Participants are rebuilt from the current user and observer tables, not taken from
            // the stored record.
            attendance.setParticipants(getParticipantsOf(attendance));
            // load pictures
            attendance.setPictures(PictureManager.getInstance().getPictures(String.valueOf(attendance.getId()), 12));
            // load replies
            attendance.setReplies(ReplyManager.getInstance().getReplies(attendance.getId(), 9));
        }

        return attendance;
    }

    /**
     * 考勤分页列表
     */
    public List<Attendance> getAttendancePage(int pageNo, int pageSize) {
        List<Attendance> attendances = new ArrayList<>();

        // A negative page number returns an empty list without calling the repository. Zero and
        // above, and any page size, are passed through as given.
        if (pageNo >= 0 ) {
            attendances = attendanceDao.listAttendances(pageNo, pageSize);
        }

        return attendances;
    }

    public List<MissionParticipant> getParticipantsOf(Attendance attendance) {
        List<MissionParticipant> participants = new ArrayList<>();
        if (attendance != null) {
            // getUser returns null for a null or zero unique id, and in that case no related user
            // is listed.
            User relatedUser = UserDepartmentManager.getInstance().getUser(attendance.getUniqueId());
            // Built with both flags true, unlike the observer entries. It is placed first so the
            // related user leads the list.
            MissionParticipant chargeP = new MissionParticipant(relatedUser, true, true);

            // add related user to first line
            if (relatedUser != null) {
                participants.add(chargeP);
            }

            List<Observer> observers = ObserverManager.getInstance().getObservers(String.valueOf(attendance.getId()), 13);

            List<MissionParticipant> observerPs = ObserverManager.getInstance().toParticipants(observers);

            // merge
            for (MissionParticipant temp : observerPs) {
                // contains relies on MissionParticipant equality, so an observer equal to the
                // related user or to an earlier observer is added once. For example, related user
                // A with observers A and B gives [A, B].
                if (!participants.contains(temp)) {
                    participants.add(temp);
                }
            }
        }

        return participants;
    }

    public List<MissionParticipant> getParticipantsById(long relationId) {
        // An unknown id gives null here, and getParticipantsOf then returns an empty list.
        Attendance attendance = getAttendanceById(relationId);
        return getParticipantsOf(attendance);
    }

    /**
     * With no site relation for the QR code, every clazz is returned unfiltered.
     */
    public List<AttendanceClazz> getClazzesAtLocation(String qrcodeId) {
        // The QR code id selects the site relation whose location, floor, apartment and building
        // are matched against each clazz below.
        EquipmentSiteRelation siteRelation = BuildingLocationManager.getInstance().getEquipmentSiteRelation(qrcodeId);

        // get attendance clazz
        List<AttendanceClazz> attendanceClazzes = attendanceDao.listClazzes();
        if (siteRelation != null) {
            List<AttendanceClazz> accessClazzes = new ArrayList<>();
            // add access attendance clazzes
            for (AttendanceClazz clazz : attendanceClazzes) {
                // Each clazz is matched on its most specific set field only: location id if
                // positive, else floor id, else apartment id, else building id. A clazz with none
                // set is kept for every site. For example, a clazz with no location and floor 5 is
                // kept only when the site's floor is 5, whatever the site's location.
                if (clazz.getLocationId() != null && clazz.getLocationId() > 0) {
                    if (clazz.getLocationId().longValue() == siteRelation.getLocationId().longValue()) {
                        accessClazzes.add(clazz);
                    }
                } else if (clazz.getFloorId() != null && clazz.getFloorId() > 0) {
                    if (clazz.getFloorId().longValue() == siteRelation.getFloorId().longValue()) {
                        accessClazzes.add(clazz);
                    }
                } else if (clazz.getApartmentId() != null && clazz.getApartmentId() > 0) {
                    if (clazz.getApartmentId().longValue() == siteRelation.getApartmentId().longValue()) {
                        accessClazzes.add(clazz);
                    }
                } else if (!StringUtils.isEmpty(clazz.getBuildingId())) {
                    if (clazz.getBuildingId().equals(siteRelation.getBuildingId())) {
                        accessClazzes.add(clazz);
                    }
                } else {
                    accessClazzes.add(clazz);
                }
            }

            attendanceClazzes = accessClazzes;
        }

        return attendanceClazzes;
    }

    public AttendanceClazz getAttendanceClazz(long attendanceClazzId) {
        return attendanceDao.loadClazz(attendanceClazzId);
    }

    public void clearAttendanceClazzes() {
        attendanceDao.deleteAllClazzes();
    }

    public void saveAttendanceClazzes(List<AttendanceClazz> attendanceClazzes) {
        // Null or empty lists are not sent to the repository.
        if (attendanceClazzes != null && attendanceClazzes.size() != 0) {
            attendanceDao.saveClazzes(attendanceClazzes);
        }
    }

    public void saveAttendanceClazz(AttendanceClazz clazz) {
        if (clazz != null) {
            attendanceDao.saveClazz(clazz);
        }
    }
}
