/*
 * Turns JSON from an android.util.JsonReader into entity objects in two stages. First, readValue
 * walks one value, token by token, into a fastjson tree of JSONObject, JSONArray and scalars. Then
 * readObject or readList hands that tree to fastjson's TypeUtils, which binds fields onto the
 * target class by matching names. Every typed reader below is a one-line wrapper over readObject
 * or readList, and the parseX, readX and parseXList variants of one type delegate to the same
 * reader. Each call consumes exactly one value at the reader's current position, so a caller
 * inside an enclosing object must already have consumed the field name.
 */
package com.calvetor.parser;

import android.util.JsonReader;
import android.util.JsonToken;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.calvetor.dao.Apartment;
import com.calvetor.dao.Attachment;
import com.calvetor.dao.Building;
import com.calvetor.dao.Department;
import com.calvetor.dao.Equipment;
import com.calvetor.dao.EquipmentFieldRecord;
import com.calvetor.dao.EquipmentSystemType;
import com.calvetor.dao.EquipmentType;
import com.calvetor.dao.Floor;
import com.calvetor.dao.Location;
import com.calvetor.dao.Organization;
import com.calvetor.dao.Picture;
import com.calvetor.dao.RuleRecord;
import com.calvetor.dao.TroubleContact;
import com.calvetor.dao.User;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 公共对象的Json解析：用户、楼盘、公寓、楼层、位置、设备、图片等。
 * 每个方法读取reader当前位置的一个值（对象或数组），JSON字段名与实体属性名一致，由fastjson转换为实体；
 * 值为null时返回null
 */
public class CommonJsonParser {

    /**
     * 读取reader当前位置的一个值，转为fastjson的JSONObject、JSONArray、String、Long、BigDecimal、Boolean或null
     */
    public static Object readValue(JsonReader reader) throws IOException {
        // The token is peeked, not consumed, so each case can call the matching begin or next
        // method itself.
        JsonToken token = reader.peek();
        switch (token) {
            case BEGIN_OBJECT: {
                // The fastjson constructor flag true backs the object with an insertion-ordered
                // map, so fields keep the order they had in the source.
                JSONObject object = new JSONObject(true);
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    // Recursion handles any nesting depth; each call consumes exactly one value
                    // after its name.
                    object.put(name, readValue(reader));
                }
                reader.endObject();
                return object;
            }
            // Array elements may be of mixed types, since each is read through the same recursive
            // switch.
            case BEGIN_ARRAY: {
                JSONArray array = new JSONArray();
                reader.beginArray();
                while (reader.hasNext()) {
                    array.add(readValue(reader));
                }
                reader.endArray();
                return array;
            }
            case NUMBER: {
                // nextString on a NUMBER token returns the literal text as written, so no
                // precision is lost through a double before the type is chosen.
                String number = reader.nextString();
                // Any decimal point or exponent means a fractional or scientific value; for
                // example "1.5" and "2e3" both become BigDecimal.
                if (number.indexOf('.') >= 0 || number.indexOf('e') >= 0 || number.indexOf('E') >= 0) {
                    return new BigDecimal(number);
                }
                try {
                    // Plain integers become Long, for example "42" gives 42L; text beyond the long
                    // range, such as "99999999999999999999", throws and falls through to
                    // BigDecimal.
                    return Long.valueOf(number);
                } catch (NumberFormatException e) {
                    return new BigDecimal(number);
                }
            }
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                // The null token must still be consumed, or the reader would stay stuck on it.
                reader.nextNull();
                return null;
            default:
                // Reached for STRING tokens, because each call is made at a value position;
                // nextString also consumes the token.
                return reader.nextString();
        }
    }

    /**
     * 读取一个对象并转换为clazz
     */
    public static <T> T readObject(JsonReader reader, Class<T> clazz) throws IOException {
        Object value = readValue(reader);
        // A JSON null yields null rather than an empty bean, and each caller must handle that.
        if (value == null) {
            return null;
        }
        // fastjson matches map keys to bean properties; keys with no matching property are
        // ignored.
        return TypeUtils.castToJavaBean(value, clazz);
    }

    /**
     * 读取一个数组并转换为clazz的列表
     */
    public static <T> List<T> readList(JsonReader reader, Class<T> clazz) throws IOException {
        Object value = readValue(reader);
        // A JSON null gives null here, not an empty list; UserParser, EquipmentJsonParser and
        // RuleDataParser replace it with an empty list.
        if (value == null) {
            return null;
        }
        if (value instanceof JSONArray) {
            // Each element of the array is converted to clazz; an empty array gives an empty list.
            return ((JSONArray) value).toJavaList(clazz);
        }
        // 单个对象按一个元素的列表处理
        List<T> list = new ArrayList<T>();
        // For example {"id":1} read as a list gives a one-element list, which WorkPushHandler
        // relies on when it parses a single pushed reply.
        list.add(TypeUtils.castToJavaBean(value, clazz));
        return list;
    }

    // ---------------- 用户 ----------------

    public static User readUser(JsonReader reader) throws IOException {
        return readObject(reader, User.class);
    }

    /**
     * Delegates to readUser, so its null handling is identical.
     */
    public static User parseUser(JsonReader reader) throws IOException {
        return readUser(reader);
    }

    public static List<User> readUsers(JsonReader reader) throws IOException {
        return readList(reader, User.class);
    }

    /**
     * Both parseUsers and parseUserList delegate to readUsers and return null on a JSON null.
     */
    public static List<User> parseUsers(JsonReader reader) throws IOException {
        return readUsers(reader);
    }

    public static List<User> parseUserList(JsonReader reader) throws IOException {
        return readUsers(reader);
    }

    public static TroubleContact readTroubleContact(JsonReader reader) throws IOException {
        return readObject(reader, TroubleContact.class);
    }

    public static List<Department> parseDepartments(JsonReader reader) throws IOException {
        return readList(reader, Department.class);
    }

    public static List<Organization> parseOrganizations(JsonReader reader) throws IOException {
        return readList(reader, Organization.class);
    }

    // ---------------- 楼盘、公寓、楼层、位置 ----------------

    public static Building readBuilding(JsonReader reader) throws IOException {
        return readObject(reader, Building.class);
    }

    public static Building parseBuilding(JsonReader reader) throws IOException {
        return readBuilding(reader);
    }

    /**
     * Accepts an array or a single building object, through readList's wrapping.
     */
    public static List<Building> parseBuildings(JsonReader reader) throws IOException {
        return readList(reader, Building.class);
    }

    public static Apartment readApartment(JsonReader reader) throws IOException {
        return readObject(reader, Apartment.class);
    }

    public static Apartment parseApartment(JsonReader reader) throws IOException {
        return readApartment(reader);
    }

    public static List<Apartment> parseApartments(JsonReader reader) throws IOException {
        return readList(reader, Apartment.class);
    }

    public static Floor readFloor(JsonReader reader) throws IOException {
        return readObject(reader, Floor.class);
    }

    public static Floor parseFloor(JsonReader reader) throws IOException {
        return readFloor(reader);
    }

    public static Location readLocation(JsonReader reader) throws IOException {
        return readObject(reader, Location.class);
    }

    public static Location parseLocation(JsonReader reader) throws IOException {
        return readLocation(reader);
    }

    // ---------------- 设备 ----------------

    public static Equipment readEquipment(JsonReader reader) throws IOException {
        return readObject(reader, Equipment.class);
    }

    public static List<Equipment> readEquipments(JsonReader reader) throws IOException {
        return readList(reader, Equipment.class);
    }

    public static EquipmentType readEquipmentType(JsonReader reader) throws IOException {
        return readObject(reader, EquipmentType.class);
    }

    public static List<EquipmentSystemType> parseSystemTypes(JsonReader reader) throws IOException {
        return readList(reader, EquipmentSystemType.class);
    }

    public static List<EquipmentFieldRecord> readEquipmentFieldRecords(JsonReader reader) throws IOException {
        return readList(reader, EquipmentFieldRecord.class);
    }

    /**
     * Same reader as readEquipmentFieldRecords.
     */
    public static List<EquipmentFieldRecord> parseEquipmentFields(JsonReader reader) throws IOException {
        return readEquipmentFieldRecords(reader);
    }

    public static List<RuleRecord> readRuleRecords(JsonReader reader) throws IOException {
        return readList(reader, RuleRecord.class);
    }

    /**
     * Same reader as readRuleRecords.
     */
    public static List<RuleRecord> parseRuleRecords(JsonReader reader) throws IOException {
        return readRuleRecords(reader);
    }

    /**
     * Array numbers come back from readValue as Long and are kept as Long in the list.
     */
    public static List<Long> parseTroubleIds(JsonReader reader) throws IOException {
        return readList(reader, Long.class);
    }

    // ---------------- 图片、附件 ----------------

    public static List<Picture> readPictures(JsonReader reader) throws IOException {
        return readList(reader, Picture.class);
    }

    /**
     * parsePictures, parsePictureList and parseImagesList all delegate to readPictures.
     */
    public static List<Picture> parsePictures(JsonReader reader) throws IOException {
        return readPictures(reader);
    }

    public static List<Picture> parsePictureList(JsonReader reader) throws IOException {
        return readPictures(reader);
    }

    public static List<Picture> parseImagesList(JsonReader reader) throws IOException {
        return readPictures(reader);
    }

    public static List<Attachment> parseAttachments(JsonReader reader) throws IOException {
        return readList(reader, Attachment.class);
    }
}
