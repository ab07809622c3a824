/*
 * Tests three kinds of parsing. First, EquipmentFaqParser runs on files written to the cache
 * directory and is checked through the app's DAO session. Second, the shared CommonJsonParser
 * reads users step by step from an android.util.JsonReader. Third, two string-based list parsers
 * are tested on well-formed and broken input. The FAQ test relies on the order of its files: the
 * second file overwrites a row of the first, and the third, truncated file must throw IOException
 * with the saved rows unchanged.
 */
package com.calvetor.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.JsonReader;

import com.calvetor.EwinApplication;
import com.calvetor.dao.DaoSession;
import com.calvetor.dao.EquipmentFaq;
import com.calvetor.dao.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The FAQ file parser on sample files shaped like the server's answers, into the database through
 * the app's own session, a broken file that must leave the database as it was, and the shared
 * reader-based parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParsersTest {

    private static String write(String name, String json) throws IOException {
        File file = new File(EwinApplication.getInstance().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(json.getBytes("UTF-8"));
        out.close();
        return file.getPath();
    }

    private static DaoSession session() {
        return EwinApplication.getInstance().getDaoSession();
    }

    @Test
    public void faqFileReplacesRowsAndBrokenFileWritesNothing() throws Exception {
        // The first file saves FAQs 1 and 2. The second gives FAQ 2 a new phenomenon, so the table
        // should still hold 2 rows rather than 3, with row 2 replaced.
        new EquipmentFaqParser().parse(write("faq1.json",
                "[{\"equipmentFaqId\":1,\"equipmentTypeId\":5,\"phenomenon\":\"不启动\",\"status\":0},"
                        + "{\"equipmentFaqId\":2,\"equipmentTypeId\":5,\"phenomenon\":\"异响\",\"status\":0}]"));
        new EquipmentFaqParser().parse(write("faq2.json",
                "[{\"equipmentFaqId\":2,\"equipmentTypeId\":5,\"phenomenon\":\"噪音大\",\"status\":0}]"));
        List<EquipmentFaq> faqs = session().getEquipmentFaqDao().loadAll();
        assertEquals(2, faqs.size());
        assertEquals("噪音大", session().getEquipmentFaqDao().load(2L).getPhenomenon());

        try {
            // The file ends in the middle of an object, so parse must throw IOException before
            // saving FAQ 3. The count check below must still find 2 rows.
            new EquipmentFaqParser().parse(write("faq3.json", "[{\"equipmentFaqId\":3,\"phenomenon\":"));
            fail("a truncated file must not parse");
        } catch (IOException expected) {
            // nothing of the broken file is saved
        }
        assertEquals(2, session().getEquipmentFaqDao().loadAll().size());
    }

    @Test
    public void usersAndNullValuesFromAReader() throws Exception {
        JsonReader reader = new JsonReader(new StringReader(
                "{\"observers\":[{\"uniqueId\":7,\"userName\":\"张三\"}],\"creator\":null}"));
        // The reader is walked by hand. readUsers must consume the whole observers array, and
        // readUser must consume the null, or the next nextName or endObject would fail.
        reader.beginObject();
        assertEquals("observers", reader.nextName());
        List<User> users = CommonJsonParser.readUsers(reader);
        assertEquals("creator", reader.nextName());
        assertNull(CommonJsonParser.readUser(reader));
        reader.endObject();

        assertEquals(1, users.size());
        assertEquals("张三", users.get(0).getUserName());
        // the first commit's list parser answers a truncated list with an empty one
        assertEquals(1, new UserListParser().parseUserList("[{\"uniqueId\":8,\"userName\":\"李四\"}]").size());
        // A truncated list gives an empty result instead of an exception.
        assertTrue(new UserListParser().parseUserList("[{\"uniqueId\":").isEmpty());
    }

    @Test
    public void aReportWithANullNoteKeepsTheReportsBeforeIt() {
        // Of two reports, the second has a null note. The result holds 1 report: the one before it
        // is kept.
        assertEquals(1, new MalfunctionReportParser().parseReports(
                "[{\"troubleId\":1,\"channel\":1},{\"troubleId\":2,\"channel\":1,\"note\":null}]").size());
    }
}
