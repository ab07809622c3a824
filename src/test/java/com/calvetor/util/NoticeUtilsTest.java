/*
 * Checks NoticeUtils and NoticeManager after logging in to the server that
 * StandInTestSupport.start() runs. fetchUnread drives the main looper itself until the count
 * arrives. The second test works only through NoticeManager's local store.
 */
package com.calvetor.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvetor.dao.Notice;
import com.calvetor.listener.TaskCallback;
import com.calvetor.manager.NoticeManager;
import com.calvetor.net.StandInTestSupport;
import com.calvetor.stub.StandInServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Notices: the unread count the stand-in gives for the last read time, and notices kept in the
 * database newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeUtilsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInTestSupport.start();
        StandInTestSupport.login("zhangsan", "zhang123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts at -1 so that a count that never arrived can be told apart from zero; the unread
     * number is taken from the second onProgress argument, not the first.
     */
    private static int fetchUnread() throws Exception {
        final int[] unread = {-1};
        NoticeUtils.fetchUnreadNoticeCount(new TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress, int totalNo) {
                unread[0] = totalNo;
            }

            @Override
            public void onFailure(int errorId, String error) {
            }
        });
        // Polls for up to 10 seconds, idling the main looper on each pass so that callbacks posted
        // to it run and sleeping 5 ms between passes; on timeout the method returns -1.
        long end = System.currentTimeMillis() + 10000;
        while (unread[0] < 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return unread[0];
    }

    private static Notice notice(long id, String title, long createTime) {
        Notice notice = new Notice();
        notice.setId(id);
        notice.setTitle(title);
        notice.setCreateTime(createTime);
        return notice;
    }

    @Test
    public void countsTheNoticesSinceTheLastReading() throws Exception {
        // both seeded notices are unread at first
        assertEquals(2, fetchUnread());
        // read between the two: only the later one stays unread
        // the seed's dates moved with today: the notices are 14 and 5 days old
        long readTime = System.currentTimeMillis() - 10 * 86400000L;
        // The saved read time must read back exactly before the next fetch depends on it.
        NoticeUtils.saveReadTime(readTime);
        assertEquals(readTime, NoticeUtils.getReadTime());
        assertEquals(1, fetchUnread());
    }

    @Test
    public void keepsNoticesNewestFirst() {
        // The second notice has the larger create time, so it is the newest.
        NoticeManager.getInstance().saveNotices(Arrays.asList(notice(1, "系统升级通知", 1765000000000L),
                notice(2, "消防演练安排", 1765800000000L)));
        List<Notice> notices = NoticeManager.getInstance().getAllNotices();
        assertEquals(2, notices.size());
        // Newest first puts notice 2 at index 0, while getNotice(1) looks a notice up by its id.
        assertEquals("消防演练安排", notices.get(0).getTitle());
        assertEquals("系统升级通知", NoticeManager.getInstance().getNotice(1).getTitle());
    }
}
