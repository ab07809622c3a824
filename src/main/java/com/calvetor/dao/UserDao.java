/*
 * Maps User objects to the USER table for greenDAO. The table uses the long uniqueId as its
 * non-null primary key in column 0, followed by thirteen nullable columns. bindValues writes
 * fields to statement parameters 1 to 14, and readEntity reads the same fields back from cursor
 * offsets 0 to 13. Properties lists the same order with column names, and all of these must keep
 * one order. Dates are stored as epoch milliseconds in INTEGER columns and rebuilt as Date objects
 * on read.
 */
package com.calvetor.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * The CREATE and DROP statements below spell the table name out again, so renaming it means
     * changing all three.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key type here is primitive long, so an entity always has some key value, possibly 0;
         * the column is declared PRIMARY KEY NOT NULL.
         */
        public final static Property UniqueId = new Property(0, long.class, "uniqueId", true, "UNIQUE_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        /**
         * companyId, sex and status use wrapper types so that a NULL column round-trips as null
         * rather than 0.
         */
        public final static Property CompanyId = new Property(3, Long.class, "companyId", false, "COMPANY_ID");
        public final static Property Sex = new Property(4, Integer.class, "sex", false, "SEX");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property Mobile = new Property(6, String.class, "mobile", false, "MOBILE");
        public final static Property Telephone = new Property(7, String.class, "telephone", false, "TELEPHONE");
        public final static Property HeadIcon = new Property(8, String.class, "headIcon", false, "HEAD_ICON");
        public final static Property Account = new Property(9, String.class, "account", false, "ACCOUNT");
        public final static Property Position = new Property(10, String.class, "position", false, "POSITION");
        public final static Property Status = new Property(11, Integer.class, "status", false, "STATUS");
        /**
         * Date properties map to INTEGER columns holding milliseconds since the epoch.
         */
        public final static Property CreateTime = new Property(12, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(13, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the Java types: String becomes TEXT, while Long, Integer and Date
        // become INTEGER; only UNIQUE_ID carries NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"UNIQUE_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uniqueId
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"USER_ID\" TEXT," + // 2: userId
                "\"COMPANY_ID\" INTEGER," + // 3: companyId
                "\"SEX\" INTEGER," + // 4: sex
                "\"EMAIL\" TEXT," + // 5: email
                "\"MOBILE\" TEXT," + // 6: mobile
                "\"TELEPHONE\" TEXT," + // 7: telephone
                "\"HEAD_ICON\" TEXT," + // 8: headIcon
                "\"ACCOUNT\" TEXT," + // 9: account
                "\"POSITION\" TEXT," + // 10: position
                "\"STATUS\" INTEGER," + // 11: status
                "\"CREATE_TIME\" INTEGER," + // 12: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 13: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clears old bindings so that each optional field left null below goes into the row as
        // NULL, not as a value from an earlier entity on the same statement.
        stmt.clearBindings();
        // The key is always bound, even when it is 0, so an insert never leaves SQLite to pick the
        // row id on its own.
        stmt.bindLong(1, entity.getUniqueId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(4, companyId);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            // The Integer unboxes and widens to long for binding; readEntity narrows it back with
            // getInt.
            stmt.bindLong(5, sex);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(7, mobile);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(8, telephone);
        }
 
        String headIcon = entity.getHeadIcon();
        if (headIcon != null) {
            stmt.bindString(9, headIcon);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(10, account);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(11, position);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // getTime gives epoch milliseconds, the same value readEntity passes back to new Date,
            // so the round trip keeps millisecond precision.
            stmt.bindLong(13, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(14, updateTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        // Mirrors the DatabaseStatement overload above index for index; any column change must be
        // made in both so rows written through either statement type match.
        stmt.bindLong(1, entity.getUniqueId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(4, companyId);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(5, sex);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(7, mobile);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(8, telephone);
        }
 
        String headIcon = entity.getHeadIcon();
        if (headIcon != null) {
            stmt.bindString(9, headIcon);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(10, account);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(11, position);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(13, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(14, updateTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is made here: the key column is NOT NULL, so getLong is read directly and
        // boxed.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Each argument reads offset plus the column ordinal, so with offset 5, userName comes
        // from cursor column 6 and updateTime from column 18. Nullable columns are checked with
        // isNull first so that a NULL stays null rather than being read as a number.
        User entity = new User( //
            cursor.getLong(offset + 0), // uniqueId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // companyId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // email
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobile
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // telephone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // headIcon
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // account
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // position
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // createTime
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructor path
        // above. Every field is overwritten, and absent values are set back to null.
        entity.setUniqueId(cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompanyId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMobile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTelephone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHeadIcon(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAccount(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPosition(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setUpdateTime(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Stores the row id SQLite reports. Because the key is always bound on insert and INTEGER
        // PRIMARY KEY is the row id, this equals the uniqueId that was bound.
        entity.setUniqueId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            // The primitive uniqueId is boxed, so a non-null entity never yields a null key.
            return entity.getUniqueId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Throws on every call, as the message states, because a primitive key cannot be absent;
        // callers must not rely on hasKey for this entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
