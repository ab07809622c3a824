/*
 * Tests that write materials, applies, receipts, stocks, meter readings and pictures through the
 * repositories' save methods and check their queries. Before each test, logIn stores user id 7 as
 * the current user, and the apply paging is built around that id. The apply and picture helpers
 * fix every field except those under test, so counts and order depend only on the arguments.
 * Material queries take an offset (0, then 10) and return at most 10 rows; meter month records
 * take an offset, a limit and a type.
 */
package com.calvetor.repository;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calvetor.EwinApplication;
import com.calvetor.dao.MaterialApply;
import com.calvetor.dao.MaterialInfo;
import com.calvetor.dao.MaterialReceipient;
import com.calvetor.dao.MaterialStock;
import com.calvetor.dao.MeterMonthRecord;
import com.calvetor.dao.MeterRecord;
import com.calvetor.dao.Observer;
import com.calvetor.dao.Picture;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Materials, meter readings and pictures through the repositories' own save and query methods:
 * the current user's material applies by page (raw SQL, read by column position), the material
 * behind a stock (Material_Info columns 0 to 10), meter readings by type and page, and pictures
 * by relation, type and upload status.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialMeterRepositoryTest {

    /**
     * The logged-in user id; 99 stands for another user, in creator and receiver fields.
     */
    private static final long ME = 7L;

    /**
     * commit() is synchronous, so the id is stored before the first query runs.
     */
    @Before
    public void logIn() {
        EwinApplication.getInstance().getSharedPreferences(EwinApplication.USER_INFO, Context.MODE_PRIVATE)
                .edit().putLong("user_id", ME).commit();
    }

    /**
     * Bill "B1", sequence "SQ" + applyId and fixed dates 1000 and 2000 ms; the 2000 is what
     * getApplyTime returns later. receiverIds is a comma-separated list such as "3,7".
     */
    private static MaterialApply apply(long relationId, long applyId, Long creatorId, String receiverIds) {
        return new MaterialApply(relationId, applyId, "B1", "SQ" + applyId, null, creatorId, receiverIds, "备注",
                null, null, new Date(1000L), null, new Date(2000L), 1, 0, 1);
    }

    @Test
    public void appliesOfTheCurrentUserComeByPage() {
        MaterialDataManager repository = RepositoryProvider.getMaterialDataManager();
        // Twelve applies created by ME, with relations 101 to 112 and apply ids 1 to 12.
        for (long i = 1; i <= 12; i++) {
            repository.saveMaterialApply(apply(100 + i, i, ME, null));
        }
        // Created by 99 and received by 5 and 99, so it is not ME's and must stay hidden.
        repository.saveMaterialApply(apply(200, 20, 99L, "5,99"));
        // Created by 99, but ME (7) appears in the receiver list "3,7".
        repository.saveMaterialApply(apply(201, 21, 99L, "3," + ME));
        // Neither created nor received by ME; only the Observer row below makes it visible.
        repository.saveMaterialApply(apply(202, 22, 99L, null));
        Observer observer = new Observer();
        // The relation id is the apply's relation 202 as a string, with relation type 14 and ME as
        // observer.
        observer.setRelationId("202");
        observer.setRelationType(14);
        observer.setObserverUserId(ME);
        RepositoryProvider.getObserverStore().save(observer);

        // 12 created, 1 received and 1 observed; 200 is someone else's; 10 to a page
        List<MaterialApply> first = repository.queryMaterialApplies(0);
        assertEquals(10, first.size());
        // Every apply shares apply time 2000, yet the test expects apply 22, the last saved and
        // the one with the highest ids, at the head of page 0.
        assertEquals(22, first.get(0).getApplyId());
        assertEquals("SQ22", first.get(0).getApplySequence());
        assertEquals(2000L, first.get(0).getApplyTime().getTime());
        // Offset 10 leaves 14 − 10 = 4 rows.
        assertEquals(4, repository.queryMaterialApplies(10).size());
    }

    @Test
    public void stockOutReceiptsKeepTheirDates() {
        MaterialDataManager repository = RepositoryProvider.getMaterialDataManager();
        // The three dates differ (1000, 2000, 3000) so each must land in its own field: create
        // time is the first and stock-out time the third.
        repository.saveMaterialReceipient(new MaterialReceipient(301L, 31, "B1", "LY31", ME, 99L, null, "备注",
                new Date(1000L), new Date(2000L), new Date(3000L), 1, 0, 1));
        MaterialReceipient read = repository.queryMaterialReceipients(0).get(0);
        assertEquals(1000L, read.getCreateTime().getTime());
        assertEquals(3000L, read.getStockOutTime().getTime());
    }

    @Test
    public void materialBehindAStockReadsByPosition() {
        MaterialDataManager repository = RepositoryProvider.getMaterialDataManager();
        // Material 31 with name, code, model, brand, unit, type 2 and two dates. The last date,
        // 4000, fills the final column the reader takes by position.
        MaterialInfo info = new MaterialInfo(31, "B1", "灯管", "M-31", "T8", "飞利浦", "根", 2, 0, new Date(3000L), new Date(4000L));
        repository.saveMaterialInfo(info);
        MaterialStock stock = new MaterialStock();
        stock.setStockId(41);
        // The stock points at material info 31, which is how findMaterialInfoByStock(41) reaches
        // the material.
        stock.setMaterialInfoId(31L);
        stock.setQuantity(5);
        repository.saveMaterialStock(stock);

        MaterialInfo read = repository.findMaterialInfoByStock(41L);
        assertEquals("灯管", read.getMaterialName());
        assertEquals("T8", read.getModel());
        assertEquals("根", read.getUnit());
        assertEquals(Integer.valueOf(2), read.getTypeId());
        // updateTime sits in the last column of the position-based read, so a reader shifted by
        // one column fails here first.
        assertEquals(4000L, read.getUpdateTime().getTime());
        assertEquals("灯管", repository.getMaterialNamesByStock(41L));
    }

    @Test
    public void meterReadingsByTypeAndPageAndPicturesByStatus() {
        MeterRecordRepository meters = RepositoryProvider.getMeterRecordRepository();
        // Water meter month records 1 to 3 with create times 1000 to 3000 ms, plus one electric
        // record that the type filter must drop.
        for (long i = 1; i <= 3; i++) {
            MeterMonthRecord month = new MeterMonthRecord();
            month.setMeterRecordId(i);
            month.setType("Water_Meter");
            month.setCreateTime(1000L * i);
            meters.saveMeterMonthRecord(month);
        }
        MeterMonthRecord electric = new MeterMonthRecord();
        electric.setMeterRecordId(9L);
        electric.setType("Electric_Meter");
        meters.saveMeterMonthRecord(electric);
        List<MeterMonthRecord> page = meters.listMonthRecords(0, 2, "Water_Meter");
        assertEquals(2, page.size());
        // Offset 0, limit 2: newest first, so record 3 (3000 ms) leads.
        assertEquals(Long.valueOf(3), page.get(0).getMeterRecordId());

        MeterRecord record = new MeterRecord();
        record.setEquipmentId("E1");
        record.setType("Water_Meter");
        record.setDay("20261217");
        // Status −1 counts for the day and as unsynced. The record with −2 below is left out of
        // both the day count and the unsynced list.
        record.setStatus(-1);
        record.setReading(12.5f);
        meters.saveMeterRecord(record);
        MeterRecord dropped = new MeterRecord();
        dropped.setEquipmentId("E2");
        dropped.setType("Water_Meter");
        dropped.setDay("20261217");
        dropped.setStatus(-2);
        meters.saveMeterRecord(dropped);
        assertEquals(1, meters.countRecordsByTypeAndDay("Water_Meter", "20261217"));
        // Looks up a single reading by equipment id and type; the float 12.5 survives the round
        // trip.
        assertEquals(Float.valueOf(12.5f), meters.findMeterRecord("E1", "Water_Meter").getReading());
        assertEquals(1, meters.listUnsyncedMeterRecords().size());

        PictureStore pictures = RepositoryProvider.getPictureStore();
        // Two pictures with relation "41" and type 5, at status 0 and 1, differing only in path
        // and status.
        pictures.replaceAll(Arrays.asList(picture("/a.jpg", 0), picture("/b.jpg", 1)));
        assertEquals(2, pictures.loadByRelationAndType("41", 5).size());
        // Only "/b.jpg" has status 1 at this point.
        assertEquals(1, pictures.loadByRelationTypeAndStatus("41", 5, 1).size());
        // saving the same local path again replaces the earlier row
        pictures.save(picture("/a.jpg", 1));
        assertEquals(2, pictures.loadByRelationTypeAndStatus("41", 5, 1).size());
    }

    /**
     * Every picture shares relation "41" and type 5, so the filters differ only by status.
     */
    private static Picture picture(String path, int status) {
        Picture picture = new Picture();
        picture.setRelationId("41");
        picture.setType(5);
        picture.setPath(path);
        picture.setStatus(status);
        return picture;
    }
}
