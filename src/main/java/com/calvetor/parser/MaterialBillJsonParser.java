/*
 * Turns the server's JSON for material apply, stock-out and return bills into DAO objects by
 * streaming through an android.util.JsonReader. Each parse method consumes exactly one JSON value,
 * matches keys against the constants below and skips unknown ones, so the methods can nest: a
 * return may hold a stock-out, which may hold an apply, and every detail row holds a stock, which
 * holds material info. Nested users, lists and stocks are held in locals and attached by a bind
 * method only after the closing brace, so key order in the JSON does not matter. Times arrive as
 * epoch milliseconds and become Date objects.
 */
package com.calvetor.parser;

import android.util.JsonReader;

import com.calvetor.bean.MaterialBillModel;
import com.calvetor.dao.Apartment;
import com.calvetor.dao.Floor;
import com.calvetor.dao.Location;
import com.calvetor.dao.MaterialApply;
import com.calvetor.dao.MaterialApplyDetail;
import com.calvetor.dao.MaterialCirculationInfo;
import com.calvetor.dao.MaterialInfo;
import com.calvetor.dao.MaterialReceipient;
import com.calvetor.dao.MaterialReceipientDetail;
import com.calvetor.dao.MaterialReturn;
import com.calvetor.dao.MaterialReturnDetail;
import com.calvetor.dao.MaterialStock;
import com.calvetor.dao.Observer;
import com.calvetor.dao.Picture;
import com.calvetor.dao.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 解析 领用申请单 出库单 退货单
 */
public class MaterialBillJsonParser {

    // 出库单号
    private static final String stockOutIdKey = "stockOutId";
    // 出库单自增流水号
    private static final String stockOutSequenceKey = "stockOutSequence";
    // 单据接收人
    private static final String receiverKey = "receiver";
    // 领用时间
    private static final String stockOutTimeKey = "stockOutTime";
    // 领用单据状态
    private static final String stockOutStatusKey = "stockOutStatus";
    // 关联领用单
    private static final String materialApplyKey = "materialApply";

    // 退货单号
    private static final String returnIdKey = "returnId";
    // 退货状态
    private static final String returnStatusKey = "returnStatus";
    // 退货编号自增流水号
    private static final String returnSequenceKey = "returnSequence";
    // 退货时间
    private static final String returnTimeKey = "returnTime";
    // 退货人
    private static final String returnerKey = "returner";

    // 关联出库单
    private static final String materialStockOutKey = "materialStockOut";
    // 主键
    private static final String stockIdKey = "stockId";
    // 公寓
    private static final String apartmentKey = "apartment";
    // 楼层
    private static final String floorKey = "floor";
    // 位置
    private static final String locationKey = "location";
    // 关联物材信息
    private static final String materialInfoKey = "materialInfo";

    // 品牌
    private static final String brandKey = "brand";
    // 物材编号
    private static final String materialCodeKey = "materialCode";
    // 物材信息主键
    private static final String materialInfoIdKey = "materialInfoId";
    // 物材名称
    private static final String materialNameKey = "materialName";
    // 规格型号
    private static final String modelKey = "model";
    // 物材类型
    private static final String typeIdKey = "typeId";
    // 单位
    private static final String unitKey = "unit";

    // 申请单号
    private static final String applyIdKey = "applyId";

    // 楼宇流水号
    private static final String buildingIdKey = "buildingId";

    // 申请单自增流水号
    private static final String applySequenceKey = "applySequence";

    // 单据创建人
    private static final String creatorKey = "creator";

    // 领用人列表
    private static final String recipientsKey = "recipients";

    // 描述
    private static final String noteKey = "note";

    // 申请时间
    private static final String applyTimeKey = "applyTime";

    // 申请单据状态
    private static final String applyStatusKey = "applyStatus";

    // 更新时间
    private static final String updateTimeKey = "updateTime";

    // 创建时间
    private static final String createTimeKey = "createTime";

    // 清单
    private static final String detailsKey = "details";

    // 观察者
    private static final String observersKey = "observers";

    /**
     * The same "status" key is read by every bill, detail, stock and material-info parser here;
     * circulation info does not read it and uses "type" instead.
     */
    private static final String statusKey = "status";

    // 清单明细
    private static String detailIdKey = "detailId";
    /**
     * "materialStock" and "quantity" are read by all three detail-list parsers, and "quantity"
     * also by parseStock for the stock's own count.
     */
    private static String materialStockKey = "materialStock";
    private static String quantityKey = "quantity";

    // 驳回人
    private static final String rejectUserKey = "rejectUser";

    // 出入库单
    // 关联id
    private static final String materialRelationIdKey = "materialRelationId";
    // 出入库信息
    private static final String materialCirculationInfosKey = "materialCirculationInfos";
    // 回复
    private static final String repliesKey = "replies";

    /**
     * Read only by the stock-out and return parsers; apply bills carry no pictures here.
     */
    private static final String picturesKey = "pictures";

    /**
     * Used only by parseBill, where the return is one of the wrapper's optional sections.
     */
    private static final String materialReturnKey = "materialReturn";

    /**
     * 出入库信息
     */
    // 出入库信息id
    private static final String infoIdKey = "infoId";
    // 作者
    private static final String authorKey = "author";
    // 接收人
    private static final String recipientKey = "recipient";
    // 类型
    private static final String typeKey = "type";

    /**
     * Expects the reader to be at the start of an array and leaves it just past the closing
     * bracket. An empty array gives an empty list, never null. Entries for which parseApply
     * returns null are left out; the rest keep array order.
     */
    public static List<MaterialApply> parseApplyList(JsonReader jsonReader) throws IOException {
        List<MaterialApply> items = new ArrayList<MaterialApply>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            MaterialApply item = parseApply(jsonReader);
            if (item != null) {
                items.add(item);
            }
        }
        jsonReader.endArray();
        return items;
    }

    /**
     * Same array walk as parseApplyList, for stock-out bills; each element may itself embed a full
     * apply bill through parseApply.
     */
    public static List<MaterialReceipient> parseReceipientList(JsonReader jsonReader)
            throws IOException {
        List<MaterialReceipient> items = new ArrayList<MaterialReceipient>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            MaterialReceipient item = parseReceipient(jsonReader);
            if (item != null) {
                items.add(item);
            }
        }
        jsonReader.endArray();
        return items;
    }

    /**
     * Same array walk for return bills; a single element can consume several levels, since a
     * return may embed a stock-out that in turn embeds an apply.
     */
    public static List<MaterialReturn> parseReturnList(JsonReader jsonReader) throws IOException {
        List<MaterialReturn> items = new ArrayList<MaterialReturn>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            MaterialReturn item = parseReturn(jsonReader);
            if (item != null) {
                items.add(item);
            }
        }
        jsonReader.endArray();
        return items;
    }

    /**
     * Bare stock arrays go through the same parseStock used inside detail rows, so a stock comes
     * out with the same linked apartment, floor, location and info either way.
     */
    public static List<MaterialStock> parseStockList(JsonReader jsonReader) throws IOException {
        List<MaterialStock> items = new ArrayList<MaterialStock>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            MaterialStock item = parseStock(jsonReader);
            if (item != null) {
                items.add(item);
            }
        }
        jsonReader.endArray();
        return items;
    }

    /**
     * Reads one wrapper object whose six sections are all optional; a missing key leaves that
     * field of the new MaterialBillModel at its default. Unlike the per-bill parsers, observers
     * here stay a plain User list and are not turned into Observer rows. Replies are handed to
     * ReplyParser.
     */
    public static MaterialBillModel parseBill(JsonReader jsonReader) throws IOException {
        MaterialBillModel bill = new MaterialBillModel();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (name.equals(materialApplyKey)) {
                MaterialApply o = parseApply(jsonReader);
                bill.setMaterialApply(o);
            } else if (name.equals(materialStockOutKey)) {
                MaterialReceipient o = parseReceipient(jsonReader);
                bill.setMaterialStockOut(o);
            } else if (name.equals(materialReturnKey)) {
                MaterialReturn o = parseReturn(jsonReader);
                bill.setMaterialReturn(o);
            } else if (name.equals(materialCirculationInfosKey)) {
                List<MaterialCirculationInfo> o = parseCirculationInfoList(jsonReader);
                bill.setMaterialCirculationInfos(o);
            } else if (name.equals(observersKey)) {
                List<User> o = CommonJsonParser.parseUserList(jsonReader);
                bill.setObservers(o);
            } else if (name.equals(repliesKey)) {
                bill.setReplies(ReplyParser.parseReplyList(jsonReader));
            } else {
                // The value must be consumed even when unused: JsonReader throws
                // IllegalStateException if nextName is called while a value is still pending.
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        return bill;
    }

    /**
     * Unlike the public list methods, no null check is made, since parseCirculationInfo always
     * returns the object it built.
     */
    private static List<MaterialCirculationInfo> parseCirculationInfoList(JsonReader jsonReader)
            throws IOException {
        List<MaterialCirculationInfo> items = new ArrayList<MaterialCirculationInfo>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            MaterialCirculationInfo item = parseCirculationInfo(jsonReader);
            items.add(item);
        }
        jsonReader.endArray();
        return items;
    }

    /**
     * Only the unique ids of author and recipient are kept on the result; the parsed User objects
     * themselves are dropped after binding.
     */
    private static MaterialCirculationInfo parseCirculationInfo(JsonReader jsonReader)
            throws IOException {
        MaterialCirculationInfo bill = new MaterialCirculationInfo();

        User author = null;
        User recipient = null;

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (name.equals(infoIdKey)) {
                long o = jsonReader.nextLong();
                bill.setInfoId(o);
            } else if (name.equals(materialRelationIdKey)) {
                long o = jsonReader.nextLong();
                bill.setMaterialRelationId(o);
            } else if (name.equals(authorKey)) {
                // Held in a local rather than set at once, so all user linking happens in one
                // place after the object is closed.
                author = CommonJsonParser.parseUser(jsonReader);
            } else if (name.equals(recipientKey)) {
                recipient = CommonJsonParser.parseUser(jsonReader);
            } else if (name.equals(createTimeKey)) {
                long o = jsonReader.nextLong();
                // createTime is epoch milliseconds, for example 1000 becomes one second after the
                // epoch; a JSON null here would make nextLong throw.
                bill.setCreateTime(new Date(o));
            } else if (name.equals(noteKey)) {
                String o = jsonReader.nextString();
                bill.setNote(o);
            } else if (name.equals(typeKey)) {
                // type is the only int flag read for circulation info.
                int o = jsonReader.nextInt();
                bill.setType(o);
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // Binding after endObject means the ids are filled in whether the user keys come before or
        // after the others.
        return bindCirculationUsers(bill, author, recipient);
    }

    /**
     * A null author or recipient, meaning the key was absent, leaves the matching id untouched.
     */
    private static MaterialCirculationInfo bindCirculationUsers(MaterialCirculationInfo bill,
            User author, User recipient) {
        if (author != null) {
            bill.setAuthorId(author.getUniqueId());
        }
        if (recipient != null) {
            bill.setRecipientId(recipient.getUniqueId());
        }
        return bill;
    }

    /**
     * Scalar fields are set on the bill as they are read; creator, reject user, recipients,
     * details and observers are kept in locals and handed to bindApply at the end. This matters
     * for observers: each Observer row takes the bill's materialRelationId, and deferring the
     * binding gives it that id even when "observers" comes before "materialRelationId" in the
     * JSON.
     */
    public static MaterialApply parseApply(JsonReader jsonReader) throws IOException {
        MaterialApply bill = new MaterialApply();

        User creator = null;
        User rejectUser = null;
        List<User> recipients = null;
        List<MaterialApplyDetail> details = null;
        List<User> observerUsers = null;

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (name.equals(applyIdKey)) {
                long o = jsonReader.nextLong();
                bill.setApplyId(o);
            } else if (name.equals(materialRelationIdKey)) {
                long o = jsonReader.nextLong();
                bill.setMaterialRelationId(o);
            } else if (name.equals(buildingIdKey)) {
                // nextString also accepts a JSON number and returns its text, so buildingId may
                // arrive quoted or not.
                String o = jsonReader.nextString();
                bill.setBuildingId(o);
            } else if (name.equals(applySequenceKey)) {
                // The sequence is stored as text, not parsed as a number.
                String o = jsonReader.nextString();
                bill.setApplySequence(o);
            } else if (name.equals(creatorKey)) {
                creator = CommonJsonParser.parseUser(jsonReader);
            } else if (name.equals(rejectUserKey)) {
                rejectUser = CommonJsonParser.parseUser(jsonReader);
            } else if (name.equals(recipientsKey)) {
                recipients = CommonJsonParser.parseUserList(jsonReader);
            } else if (name.equals(noteKey)) {
                String o = jsonReader.nextString();
                bill.setNote(o);
            } else if (name.equals(applyTimeKey)) {
                long o = jsonReader.nextLong();
                // Epoch milliseconds to Date; the same conversion is used for updateTime and
                // createTime below.
                bill.setApplyTime(new Date(o));
            } else if (name.equals(applyStatusKey)) {
                int o = jsonReader.nextInt();
                bill.setApplyStatus(o);
            } else if (name.equals(updateTimeKey)) {
                long o = jsonReader.nextLong();
                bill.setUpdateTime(new Date(o));
            } else if (name.equals(createTimeKey)) {
                long o = jsonReader.nextLong();
                bill.setCreateTime(new Date(o));
            } else if (name.equals(statusKey)) {
                int o = jsonReader.nextInt();
                bill.setStatus(o);
            } else if (name.equals(detailsKey)) {
                // Detail rows are parsed fully, each with its nested stock, before the bill is
                // bound.
                details = parseApplyDetailList(jsonReader);
            } else if (name.equals(observersKey)) {
                observerUsers = CommonJsonParser.parseUserList(jsonReader);
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // Hands every collected piece to bindApply now that materialRelationId, if present, has
        // been read.
        return bindApply(bill, creator, rejectUser, recipients, details, observerUsers);
    }

    /**
     * Each array element is a detail object for an apply bill. item and stock are created afresh
     * per element, so a row with no materialStock key does not inherit the previous row's stock.
     */
    private static List<MaterialApplyDetail> parseApplyDetailList(JsonReader jsonReader)
            throws IOException {
        List<MaterialApplyDetail> items = new ArrayList<MaterialApplyDetail>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            MaterialApplyDetail item = new MaterialApplyDetail();
            // Stays null unless the row carries a materialStock object; bindApplyDetailStock then
            // skips the stock link.
            MaterialStock stock = null;
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (name.equals(applyIdKey)) {
                    long o = jsonReader.nextLong();
                    item.setApplyId(o);
                } else if (name.equals(detailIdKey)) {
                    long o = jsonReader.nextLong();
                    item.setDetailId(o);
                } else if (name.equals(createTimeKey)) {
                    long o = jsonReader.nextLong();
                    item.setCreateTime(new Date(o));
                } else if (name.equals(materialStockKey)) {
                    MaterialStock o = parseStock(jsonReader);
                    stock = o;
                } else if (name.equals(quantityKey)) {
                    int o = jsonReader.nextInt();
                    item.setQuantity(o);
                } else if (name.equals(statusKey)) {
                    int o = jsonReader.nextInt();
                    item.setStatus(o);
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // Binding after endObject copies stockId from the nested stock whatever the key order
            // in the row.
            item = bindApplyDetailStock(item, stock);
            items.add(item);
        }
        jsonReader.endArray();
        return items;
    }

    /**
     * Builds one stock-out bill. As in parseApply, scalars are set directly while users, details,
     * the linked apply, observers and pictures are kept in locals and attached by bindReceipient
     * after the object closes, so the observer and picture rows receive the bill's
     * materialRelationId regardless of key order.
     */
    public static MaterialReceipient parseReceipient(JsonReader jsonReader) throws IOException {
        MaterialReceipient bill = new MaterialReceipient();

        User creator = null;
        User receiver = null;
        List<MaterialReceipientDetail> details = null;
        MaterialApply apply = null;
        List<User> observerUsers = null;
        List<Picture> pictures = null;

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (name.equals(stockOutIdKey)) {
                long o = jsonReader.nextLong();
                bill.setStockOutId(o);
            } else if (name.equals(materialRelationIdKey)) {
                long o = jsonReader.nextLong();
                bill.setMaterialRelationId(o);
            } else if (name.equals(buildingIdKey)) {
                String o = jsonReader.nextString();
                bill.setBuildingId(o);
            } else if (name.equals(stockOutSequenceKey)) {
                String o = jsonReader.nextString();
                bill.setStockOutSequence(o);
            } else if (name.equals(createTimeKey)) {
                long o = jsonReader.nextLong();
                bill.setCreateTime(new Date(o));
            } else if (name.equals(creatorKey)) {
                // creator and receiver are parsed with the shared user parser and linked by id in
                // the bind step.
                creator = CommonJsonParser.parseUser(jsonReader);
            } else if (name.equals(receiverKey)) {
                receiver = CommonJsonParser.parseUser(jsonReader);
            } else if (name.equals(noteKey)) {
                String o = jsonReader.nextString();
                bill.setNote(o);
            } else if (name.equals(detailsKey)) {
                details = parseReceipientDetailList(jsonReader);
            } else if (name.equals(stockOutTimeKey)) {
                long o = jsonReader.nextLong();
                bill.setStockOutTime(new Date(o));
            } else if (name.equals(stockOutStatusKey)) {
                int o = jsonReader.nextInt();
                bill.setStockOutStatus(o);
            } else if (name.equals(updateTimeKey)) {
                long o = jsonReader.nextLong();
                bill.setUpdateTime(new Date(o));
            } else if (name.equals(materialApplyKey)) {
                MaterialApply o = parseApply(jsonReader);
                apply = o;
            } else if (name.equals(picturesKey)) {
                // Pictures are only collected here; their relationId and type are stamped in
                // bindReceipient.
                pictures = CommonJsonParser.parsePictureList(jsonReader);
            } else if (name.equals(statusKey)) {
                int o = jsonReader.nextInt();
                bill.setStatus(o);
            } else if (name.equals(observersKey)) {
                observerUsers = CommonJsonParser.parseUserList(jsonReader);
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // All deferred pieces are attached at once after the closing brace.
        return bindReceipient(bill, creator, receiver, details, apply, observerUsers, pictures);
    }

    /**
     * Same row shape as the apply detail list, but each row carries stockOutId instead of applyId.
     * A fresh stock local per row keeps stocks from leaking between rows.
     */
    private static List<MaterialReceipientDetail> parseReceipientDetailList(JsonReader jsonReader)
            throws IOException {
        List<MaterialReceipientDetail> items = new ArrayList<MaterialReceipientDetail>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            MaterialReceipientDetail item = new MaterialReceipientDetail();

            MaterialStock stock = null;
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (name.equals(stockOutIdKey)) {
                    long o = jsonReader.nextLong();
                    item.setStockOutId(o);
                } else if (name.equals(detailIdKey)) {
                    long o = jsonReader.nextLong();
                    item.setDetailId(o);
                } else if (name.equals(createTimeKey)) {
                    long o = jsonReader.nextLong();
                    item.setCreateTime(new Date(o));
                } else if (name.equals(materialStockKey)) {
                    MaterialStock o = parseStock(jsonReader);
                    stock = o;
                } else if (name.equals(quantityKey)) {
                    int o = jsonReader.nextInt();
                    item.setQuantity(o);
                } else if (name.equals(statusKey)) {
                    int o = jsonReader.nextInt();
                    item.setStatus(o);
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

            // Links the stock object and copies its stockId onto the row.
            item = bindReceipientDetailStock(item, stock);
            items.add(item);
        }
        jsonReader.endArray();
        return items;
    }

    /**
     * Builds one return bill with the same deferred-binding scheme as the other bill parsers. Its
     * linked bill is a stock-out rather than an apply, and the returner takes the place of the
     * receiver.
     */
    public static MaterialReturn parseReturn(JsonReader jsonReader) throws IOException {
        MaterialReturn bill = new MaterialReturn();

        User creator = null;
        User returner = null;
        List<MaterialReturnDetail> details = null;
        MaterialReceipient stockOut = null;
        List<User> observerUsers = null;
        List<Picture> pictures = null;

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (name.equals(returnIdKey)) {
                long o = jsonReader.nextLong();
                bill.setReturnId(o);
            } else if (name.equals(materialRelationIdKey)) {
                long o = jsonReader.nextLong();
                bill.setMaterialRelationId(o);
            } else if (name.equals(buildingIdKey)) {
                String o = jsonReader.nextString();
                bill.setBuildingId(o);
            } else if (name.equals(returnSequenceKey)) {
                String o = jsonReader.nextString();
                bill.setReturnSequence(o);
            } else if (name.equals(createTimeKey)) {
                long o = jsonReader.nextLong();
                bill.setCreateTime(new Date(o));
            } else if (name.equals(creatorKey)) {
                creator = CommonJsonParser.parseUser(jsonReader);
            } else if (name.equals(returnerKey)) {
                returner = CommonJsonParser.parseUser(jsonReader);
            } else if (name.equals(noteKey)) {
                String o = jsonReader.nextString();
                bill.setNote(o);
            } else if (name.equals(detailsKey)) {
                // Return detail rows are parsed with their nested stocks before binding.
                details = parseReturnDetailList(jsonReader);
            } else if (name.equals(returnTimeKey)) {
                long o = jsonReader.nextLong();
                bill.setReturnTime(new Date(o));
            } else if (name.equals(returnStatusKey)) {
                int o = jsonReader.nextInt();
                bill.setReturnStatus(o);
            } else if (name.equals(updateTimeKey)) {
                long o = jsonReader.nextLong();
                bill.setUpdateTime(new Date(o));
            } else if (name.equals(materialStockOutKey)) {
                MaterialReceipient o = parseReceipient(jsonReader);
                stockOut = o;
            } else if (name.equals(picturesKey)) {
                // Collected here and stamped with this bill's relation id and a return-specific
                // type in bindReturn.
                pictures = CommonJsonParser.parsePictureList(jsonReader);
            } else if (name.equals(statusKey)) {
                int o = jsonReader.nextInt();
                bill.setStatus(o);
            } else if (name.equals(observersKey)) {
                observerUsers = CommonJsonParser.parseUserList(jsonReader);
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // All deferred pieces are bound now that every key of the return object has been read.
        return bindReturn(bill, creator, returner, details, stockOut, observerUsers, pictures);
    }

    /**
     * Detail rows for a return bill, keyed by returnId; otherwise identical to the other two
     * detail parsers, including the per-row reset of the stock local.
     */
    private static List<MaterialReturnDetail> parseReturnDetailList(JsonReader jsonReader)
            throws IOException {
        List<MaterialReturnDetail> items = new ArrayList<MaterialReturnDetail>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            MaterialReturnDetail item = new MaterialReturnDetail();

            MaterialStock stock = null;
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (name.equals(returnIdKey)) {
                    long o = jsonReader.nextLong();
                    item.setReturnId(o);
                } else if (name.equals(detailIdKey)) {
                    long o = jsonReader.nextLong();
                    item.setDetailId(o);
                } else if (name.equals(createTimeKey)) {
                    long o = jsonReader.nextLong();
                    item.setCreateTime(new Date(o));
                } else if (name.equals(materialStockKey)) {
                    MaterialStock o = parseStock(jsonReader);
                    stock = o;
                } else if (name.equals(quantityKey)) {
                    int o = jsonReader.nextInt();
                    item.setQuantity(o);
                } else if (name.equals(statusKey)) {
                    int o = jsonReader.nextInt();
                    item.setStatus(o);
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

            // Links the stock object and copies its stockId onto the row.
            item = bindReturnDetailStock(item, stock);
            items.add(item);
        }
        jsonReader.endArray();
        return items;
    }

    /**
     * Reads one stock object. Apartment, floor and location are parsed by CommonJsonParser and
     * material info by parseMaterialInfo; all four are held until bindStock so both the object and
     * its id are set on the stock.
     */
    private static MaterialStock parseStock(JsonReader jsonReader) throws IOException {
        MaterialStock bill = new MaterialStock();

        Apartment apartment = null;
        Floor floor = null;
        Location location = null;
        MaterialInfo info = null;

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (name.equals(stockIdKey)) {
                long o = jsonReader.nextLong();
                bill.setStockId(o);
            } else if (name.equals(buildingIdKey)) {
                String o = jsonReader.nextString();
                bill.setBuildingId(o);
            } else if (name.equals(apartmentKey)) {
                Apartment o = CommonJsonParser.parseApartment(jsonReader);
                apartment = o;
            } else if (name.equals(floorKey)) {
                Floor o = CommonJsonParser.parseFloor(jsonReader);
                floor = o;
            } else if (name.equals(locationKey)) {
                Location o = CommonJsonParser.parseLocation(jsonReader);
                location = o;
            } else if (name.equals(materialInfoKey)) {
                MaterialInfo o = parseMaterialInfo(jsonReader);
                info = o;
            } else if (name.equals(createTimeKey)) {
                long o = jsonReader.nextLong();
                bill.setCreateTime(new Date(o));
            } else if (name.equals(quantityKey)) {
                int o = jsonReader.nextInt();
                // The stock's own quantity, distinct from the quantity on a detail row that points
                // at it.
                bill.setQuantity(o);
            } else if (name.equals(statusKey)) {
                int o = jsonReader.nextInt();
                bill.setStatus(o);
            } else if (name.equals(updateTimeKey)) {
                long o = jsonReader.nextLong();
                bill.setUpdateTime(new Date(o));
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // Attaches the nested objects and copies their ids after the object closes.
        return bindStock(bill, apartment, floor, location, info);
    }

    /**
     * Material info is flat, with no nested objects, so every field is set straight away and no
     * bind step follows.
     */
    private static MaterialInfo parseMaterialInfo(JsonReader jsonReader) throws IOException {
        MaterialInfo bill = new MaterialInfo();

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (name.equals(materialInfoIdKey)) {
                long o = jsonReader.nextLong();
                bill.setMaterialInfoId(o);
            } else if (name.equals(brandKey)) {
                String o = jsonReader.nextString();
                bill.setBrand(o);
            } else if (name.equals(buildingIdKey)) {
                String o = jsonReader.nextString();
                bill.setBuildingId(o);
            } else if (name.equals(createTimeKey)) {
                long o = jsonReader.nextLong();
                bill.setCreateTime(new Date(o));
            } else if (name.equals(materialCodeKey)) {
                // Code, name, model, brand and unit are all taken as text; nextString returns
                // numbers as their string form too.
                String o = jsonReader.nextString();
                bill.setMaterialCode(o);
            } else if (name.equals(materialNameKey)) {
                String o = jsonReader.nextString();
                bill.setMaterialName(o);
            } else if (name.equals(modelKey)) {
                String o = jsonReader.nextString();
                bill.setModel(o);
            } else if (name.equals(statusKey)) {
                int o = jsonReader.nextInt();
                bill.setStatus(o);
            } else if (name.equals(typeIdKey)) {
                // typeId is read as an int, unlike buildingId which is text.
                int o = jsonReader.nextInt();
                bill.setTypeId(o);
            } else if (name.equals(unitKey)) {
                String o = jsonReader.nextString();
                bill.setUnit(o);
            } else if (name.equals(updateTimeKey)) {
                long o = jsonReader.nextLong();
                bill.setUpdateTime(new Date(o));
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        return bill;
    }

    /**
     * Sets each object together with its id, so callers can use either. Recipients are joined into
     * one comma-separated id string, details are set only when non-empty, and each observer user
     * becomes an Observer row tied to this bill.
     */
    private static MaterialApply bindApply(MaterialApply bill, User creator, User rejectUser,
            List<User> recipients, List<MaterialApplyDetail> details, List<User> observerUsers) {
        if (creator != null) {
            bill.setCreator(creator);
            bill.setCreatorId(creator.getUniqueId());

        }
        if (rejectUser != null) {
            bill.setRejectUser(rejectUser);
            bill.setRejectUserId(rejectUser.getUniqueId());
        }
        // An empty or absent recipient list leaves both recipients and receiverIds unset.
        if (recipients != null && recipients.size() > 0) {
            bill.setRecipients(recipients);

            // 接收人 id 以逗号分隔
            StringBuilder stringBuilder = new StringBuilder();
            for (User o : recipients) {
                // Null entries are skipped for the id string, though the list passed to
                // setRecipients still holds them.
                if (o != null) {
                    stringBuilder.append(o.getUniqueId()).append(",");
                }
            }
            // Trims the trailing comma: users with ids 7 and 9 build "7,9," and leave "7,9". If
            // every entry was null the builder is empty and receiverIds is not set at all.
            if (stringBuilder.length() > 0) {
                stringBuilder.setLength(stringBuilder.length() - 1);
                bill.setReceiverIds(stringBuilder.toString());
            }
        }
        // An empty details array leaves the bill's details at whatever it held before.
        if (details != null && details.size() > 0) {
            bill.setDetails(details);
        }
        // Each observer user becomes one Observer with relationType 14 and the bill's
        // materialRelationId as text; this reads the relation id at bind time, which is why
        // binding waits until the whole object is parsed.
        if (observerUsers != null && observerUsers.size() > 0) {
            List<Observer> observers = new ArrayList<Observer>();
            for (User o : observerUsers) {
                Observer observer = new Observer();
                observer.setRelationId(String.valueOf(bill.getMaterialRelationId()));
                observer.setRelationType(14);
                observer.setObserverUserId(o.getUniqueId());
                observers.add(observer);
            }
            bill.setObservers(observers);
        }
        return bill;
    }

    /**
     * With no stock the row keeps its default stockId; otherwise both the object and its id are
     * set from the same stock.
     */
    private static MaterialApplyDetail bindApplyDetailStock(MaterialApplyDetail bill, MaterialStock o) {
        if (o != null) {
            bill.setStockId(o.getStockId());
            bill.setMaterialStock(o);
        }
        return bill;
    }

    /**
     * Links creator and receiver by object and id, sets details only when non-empty, builds
     * Observer rows with relationType 14, attaches the embedded apply, and stamps pictures with
     * this bill's relation id.
     */
    private static MaterialReceipient bindReceipient(MaterialReceipient bill, User creator, User receiver,
            List<MaterialReceipientDetail> details, MaterialApply apply, List<User> observerUsers,
            List<Picture> pictures) {
        if (creator != null) {
            bill.setCreator(creator);
            bill.setCreatorId(creator.getUniqueId());

        }
        if (receiver != null) {
            bill.setReceiver(receiver);
            bill.setReceiverId(receiver.getUniqueId());
        }
        if (details != null && details.size() > 0) {
            bill.setDetails(details);
        }
        // Same observer conversion as bindApply, using this stock-out's materialRelationId.
        if (observerUsers != null && observerUsers.size() > 0) {
            List<Observer> observers = new ArrayList<Observer>();
            for (User o : observerUsers) {
                Observer observer = new Observer();
                observer.setRelationId(String.valueOf(bill.getMaterialRelationId()));
                observer.setRelationType(14);
                observer.setObserverUserId(o.getUniqueId());
                observers.add(observer);
            }
            bill.setObservers(observers);
        }
        if (apply != null) {
            bill.setMaterialApply(apply);
        }
        // Changes the parsed Picture objects in place: each gets this bill's materialRelationId as
        // text and type 13 before the list is set on the bill.
        if (pictures != null && pictures.size() > 0) {
            for (Picture p : pictures) {
                p.setRelationId(String.valueOf(bill.getMaterialRelationId()));
                p.setType(13);
            }
            bill.setPictures(pictures);
        }
        return bill;
    }

    /**
     * Links the stock to a stock-out row in the same way as the apply detail variant.
     */
    private static MaterialReceipientDetail bindReceipientDetailStock(MaterialReceipientDetail bill,
            MaterialStock o) {
        if (o != null) {
            bill.setStockId(o.getStockId());
            bill.setMaterialStock(o);
        }
        return bill;
    }

    /**
     * Mirrors bindReceipient for return bills: the returner stands in for the receiver, the linked
     * bill is a stock-out, and pictures get type 14 instead of 13. Observers keep relationType 14
     * as in the other two bill kinds.
     */
    private static MaterialReturn bindReturn(MaterialReturn bill, User creator, User returner,
            List<MaterialReturnDetail> details, MaterialReceipient stockOut, List<User> observerUsers,
            List<Picture> pictures) {
        if (creator != null) {
            bill.setCreator(creator);
            bill.setCreatorId(creator.getUniqueId());

        }
        if (returner != null) {
            bill.setReturner(returner);
            bill.setReturnerId(returner.getUniqueId());
        }
        if (details != null && details.size() > 0) {
            bill.setDetails(details);
        }
        if (observerUsers != null && observerUsers.size() > 0) {
            List<Observer> observers = new ArrayList<Observer>();
            for (User o : observerUsers) {
                Observer observer = new Observer();
                observer.setRelationId(String.valueOf(bill.getMaterialRelationId()));
                observer.setRelationType(14);
                observer.setObserverUserId(o.getUniqueId());
                observers.add(observer);
            }
            bill.setObservers(observers);
        }
        if (stockOut != null) {
            bill.setMaterialStockOut(stockOut);
        }
        // Pictures are stamped in place with this return's relation id and type 14; an empty list
        // leaves the bill's pictures unset.
        if (pictures != null && pictures.size() > 0) {
            for (Picture p : pictures) {
                p.setRelationId(String.valueOf(bill.getMaterialRelationId()));
                p.setType(14);
            }
            bill.setPictures(pictures);
        }
        return bill;
    }

    /**
     * Links the stock to a return row, copying its stockId; a missing stock leaves the row
     * unchanged.
     */
    private static MaterialReturnDetail bindReturnDetailStock(MaterialReturnDetail bill, MaterialStock o) {
        if (o != null) {
            bill.setStockId(o.getStockId());
            bill.setMaterialStock(o);
        }
        return bill;
    }

    /**
     * For each nested object that was present, sets both the object and its id, so a stock read
     * from JSON carries apartmentId, floorId, locationId and materialInfoId without further
     * lookups; absent keys leave those ids at their defaults.
     */
    private static MaterialStock bindStock(MaterialStock bill, Apartment apartment, Floor floor,
            Location location, MaterialInfo info) {
        if (apartment != null) {
            bill.setApartment(apartment);
            bill.setApartmentId(apartment.getApartmentId());
        }
        if (floor != null) {
            bill.setFloor(floor);
            bill.setFloorId(floor.getFloorId());
        }
        if (location != null) {
            bill.setLocation(location);
            bill.setLocationId(location.getLocationId());
        }
        if (info != null) {
            bill.setMaterialInfo(info);
            bill.setMaterialInfoId(info.getMaterialInfoId());
        }
        return bill;
    }

}
