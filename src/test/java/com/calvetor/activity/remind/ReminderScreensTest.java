/*
 * Neither test uses a server: both write their data straight into the local managers and then
 * build the screen. listsTheUnreadReplies saves replies through ReplyManager, and
 * showsAnAttendanceRecord saves two attendances through AttendanceManager. Each screen is then
 * read back through its views.
 */
package com.calvetor.activity.remind;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetor.R;
import com.calvetor.activity.attendance.AttendanceRecordDetailActivity;
import com.calvetor.dao.Attendance;
import com.calvetor.dao.Reply;
import com.calvetor.manager.AttendanceManager;
import com.calvetor.manager.ReplyManager;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens a reminder opens: the unread replies, and an attendance record by the id the reminder
 * carries (an unknown id says so).
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderScreensTest {

    /**
     * Every reply is tied to relation "501" of type 1. Only the id, content, read status and time
     * differ between calls.
     */
    private static Reply reply(long id, String content, int readStatus, long replyTime) {
        Reply reply = new Reply();
        reply.setReplyId(id);
        reply.setRelationId("501");
        reply.setRelationType(1);
        reply.setContent(content);
        reply.setReadStatus(readStatus);
        reply.setReplyTime(replyTime);
        return reply;
    }

    @Test
    public void listsTheUnreadReplies() {
        // Both replies saved here carry read status 1. Reply 3 is added through updateReplies with
        // status 0, so the expected count of 2 matches only the status-1 replies.
        ReplyManager.getInstance().saveReplies(Arrays.asList(reply(1, "已处理", 1, 1765000000000L),
                reply(2, "明天复查", 1, 1765100000000L)));
        // one already read
        ReplyManager.getInstance().updateReplies(Arrays.asList(reply(3, "收到", 0, 1765200000000L)));
        // Built without an intent, so the screen loads from the local store alone.
        RepliesActivity activity = Robolectric.buildActivity(RepliesActivity.class).setup().get();
        assertEquals(2, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }

    private static AttendanceRecordDetailActivity openAttendance(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceRecordDetailActivity.class);
        intent.putExtra("attendance_record_id", id);
        return Robolectric.buildActivity(AttendanceRecordDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsAnAttendanceRecord() {
        // Ids 1 and 2 get different addresses, and their day strings differ only by the appended
        // id, so every checked field tells the two records apart.
        for (long id = 1; id <= 2; id++) {
            Attendance attendance = new Attendance();
            attendance.setId(id);
            attendance.setAddress(id == 1 ? "东湖大厦A座1层" : "东湖大厦A座2层");
            attendance.setDay("2025-12-1" + id);
            attendance.setCreateTime(new Date());
            attendance.setType(1);
            attendance.setStatus(0);
            attendance.setPostStatus(0);
            AttendanceManager.getInstance().saveAttendance(attendance);
        }
        // Opening id 2 before id 1 checks that the screen picks the record by the
        // attendance_record_id extra and not by storage order.
        AttendanceRecordDetailActivity second = openAttendance(2);
        assertEquals("东湖大厦A座2层", ((TextView) second.findViewById(R.id.address)).getText().toString());
        assertEquals("2025-12-12", ((TextView) second.findViewById(R.id.day)).getText().toString());
        AttendanceRecordDetailActivity first = openAttendance(1);
        assertEquals("东湖大厦A座1层", ((TextView) first.findViewById(R.id.address)).getText().toString());

        // No attendance has id 99; the screen shows attendance_record_not_found in the address
        // field instead of finishing.
        AttendanceRecordDetailActivity unknown = openAttendance(99);
        assertEquals(unknown.getString(R.string.attendance_record_not_found),
                ((TextView) unknown.findViewById(R.id.address)).getText().toString());
    }
}
