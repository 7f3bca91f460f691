/*
 * Manages the per-user SQLite database for chat sessions, messages, emptyhole ranges, session
 * extensions and group data. One cached helper is built on first access; its directory comes from
 * the login user id stored at that moment. Callers go through getWritableDatabase or
 * getReadableDatabase, which return the same handle, and release() closes it so the next access
 * reopens under whatever id is then stored. onCreate builds the tables, then the triggers that
 * keep each session row in step with its messages, then the indexes; onUpgrade drops and rebuilds
 * the whole schema.
 */
package com.ximalaya.ting.android.im.xchat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ximalaya.ting.android.im.base.constants.IMDevelopeEnviromentConstants;
import com.ximalaya.ting.android.im.base.utils.MD5;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;

import java.io.File;

/**
 * IM数据库帮助类，数据库按当前登录用户存放在各自的目录中
 */
public class XmIMDBHelper extends SQLiteOpenHelper {

    /**
     * Cached instance. A later change of the stored user id has no effect on its directory until
     * release() clears this field.
     */
    private static XmIMDBHelper mImDbOpenHelper;

    /**
     * 构造方法私有，通过静态方法获取数据库
     */
    private XmIMDBHelper(Context context) {
        // The directory is computed before the helper exists; with no stored user id,
        // getDatabasePath throws IllegalStateException here.
        super(new XmIMDBContext(context, getDatabasePath(context)), "XmIMDb", null, VERSION);
    }

    private static final String TAG = XmIMDBHelper.class.getSimpleName();

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion.
     * onUpgrade only has branches for 1 and 2, so a new version needs its own case.
     */
    private static final int VERSION = 3;
    
    /**
     * Double-checked creation under the class lock, which is the same lock the synchronized
     * getWritableDatabase holds. If the constructor throws, for example because no user id is
     * stored, the exception is printed and null is returned, and getWritableDatabase then fails
     * with a NullPointerException.
     */
    private static XmIMDBHelper buildConnection(Context context) {
        if (mImDbOpenHelper == null) {
            try {
                synchronized (XmIMDBHelper.class) {
                    if (mImDbOpenHelper == null) {
                        mImDbOpenHelper = new XmIMDBHelper(context);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mImDbOpenHelper;
    }

    /**
     * The first call may create or upgrade the file, running onCreate or onUpgrade on the calling
     * thread.
     */
    synchronized static SQLiteDatabase getWritableDatabase(Context context) {
        return buildConnection(context).getWritableDatabase();
    }
    
    /**
     * Uses the synchronized path above, so reads and writes share one connection and one lock.
     */
    static SQLiteDatabase getReadableDatabase(Context context) {
        // 直接返回可写数据库
    	return getWritableDatabase(context);
    }

    /**
     * Closes the cached helper and drops the reference.
     */
    public static void release() {
        // After this, the next access builds a new helper and recomputes the directory from the
        // user id stored at that point.
        if (mImDbOpenHelper != null) {
            mImDbOpenHelper.close();
            mImDbOpenHelper = null;
        }
    }

    /**
     * Order matters. The triggers attach to tb_im_message and tb_im_session, so both tables must
     * exist first. createIMTableIndex indexes tb_group_member_contacts, so createGroupDataTables
     * must run before it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createSessionTable(db);
        createMessageTable(db);
        createMessageTriggers(db);
        createSessionEmptyHoleTable(db);
        createSessionExtensionsTable(db);
        createGroupDataTables(db);

        createIMTableIndex(db);
    }

    /**
     * Each branch runs in its own transaction; on failure it rethrows as RuntimeException after
     * endTransaction rolls the changes back. Both branches end by dropping every table and calling
     * onCreate, so stored sessions, messages and group data are discarded. Case 1 applies the
     * version-2 changes first, and the tables it creates are then dropped as well.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion >= newVersion) {
            return;
        }
        // There is no default branch, so an oldVersion other than 1 or 2 leaves the schema as it
        // is.
        switch (oldVersion) {
            case 1:
                // The version-2 migration runs inside the same transaction, so a failure there
                // also cancels the drop and the rebuild.
                db.beginTransaction();
                try {
                    upgradeDBToVersion2(db);
                    deleteAllOldTablesV2(db);
                    onCreate(db);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                } finally {
                    db.endTransaction();
                }
                break;

            // From version 2 there is no column migration; all tables are dropped and created
            // again.
            case 2:
                db.beginTransaction();
                try{
                    deleteAllOldTablesV2(db);
                    onCreate(db);
                    db.setTransactionSuccessful();
                }catch (Exception e){
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }finally {
                    db.endTransaction();
                }
                break;
        }
    }

    /**
     * IF EXISTS lets a table that was never created be skipped.
     * Dropping a table also drops its triggers and indexes, which lets onCreate recreate them
     * under the same names.
     */
    private void deleteAllOldTablesV2(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS tb_im_session");
        db.execSQL("DROP TABLE IF EXISTS tb_im_message");
        db.execSQL("DROP TABLE IF EXISTS tb_session_msg_emptyholes");
        db.execSQL("DROP TABLE IF EXISTS tb_session_msg_extensions");
        db.execSQL("DROP TABLE IF EXISTS tb_groups_base_info");
        db.execSQL("DROP TABLE IF EXISTS tb_group_member_contacts");
        db.execSQL("DROP TABLE IF EXISTS tb_group_member_forbid_info");
    }

    /**
     * Adds the message_extensions column and the tables that version 2 introduced, then drops the
     * seven message triggers and recreates them through createMessageTriggers. DROP TRIGGER has no
     * IF EXISTS, so a missing trigger throws and the caller's transaction rolls back.
     */
    private void upgradeDBToVersion2(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE tb_im_message ADD COLUMN message_extensions TEXT");
        createSessionEmptyHoleTable(db);
        createSessionExtensionsTable(db);
        createGroupDataTables(db);

        db.execSQL("DROP TRIGGER trigger_insert_session_after_insert_message");
        db.execSQL("DROP TRIGGER trigger_delete_message_after_delete_session");
        db.execSQL("DROP TRIGGER trigger_update_session_unread_number_after_message_read");
        db.execSQL("DROP TRIGGER trigger_update_session_after_insert_new_message");
        db.execSQL("DROP TRIGGER trigger_update_session_after_insert_history_message");
        db.execSQL("DROP TRIGGER trigger_update_session_after_insert_new_no_success_message");
        db.execSQL("DROP TRIGGER trigger_update_session_after_update_sending_message");
        createMessageTriggers(db);

    }

    /**
     * One row per conversation, keyed by session_id plus session_type. It summarizes the latest
     * message, the unread count and the message id range, and the triggers in
     * createMessageTriggers keep these columns current. The schema has no UNIQUE constraint on
     * that pair; a row is added by the insert trigger only when its count check finds none.
     * Columns declared int(64) get SQLite INTEGER affinity.
     */
    private void createSessionTable(SQLiteDatabase db) {
        // Example of the trigger-kept id range: with max_message_id 100 and update_time 5000,
        // inserting message 101 at time 5001 replaces the summary and raises max to 101. Inserting
        // message 90 instead only updates the counters, and lowers min_message_id to 90 if that is
        // smaller. A min of 0 counts as unset, so the first positive id replaces it, while an id
        // of 0 never changes it.
        db.execSQL("CREATE TABLE tb_im_session (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "session_id int(64) NOT NULL," +
                "sender_id int(64) NOT NULL," +
                "sender_name TEXT," +
                "receiver_id int(64) NOT NULL," +
                "session_type INTEGER NOT NULL," +
                "content TEXT," +
                "unread_count INTEGER NOT NULL," +
                "unique_id int(64) NOT NULL DEFAULT 0," +
                "message_id int(64) NOT NULL DEFAULT 0," +
                "message_type INTEGER NOT NULL," +
                "msg_sub_type INTEGER NOT NULL," +
                "send_status INTEGER NOT NULL," +
                "attach_status INTEGER NOT NULL," +
                "update_time int(64) NOT NULL," +
                "max_message_id int(64) NOT NULL DEFAULT 0," +
                "min_message_id int(64) NOT NULL DEFAULT 0," +
                "session_has_my_msg INTEGER NOT NULL DEFAULT 0" +//会话中是否有我发出的消息
                ");");

    }

    /**
     * Each message carries session_id and session_type, which the triggers use to find its session
     * row. is_read, message_direction and send_status feed the unread count, session_has_my_msg
     * and the unsent-message trigger.
     */
    private void createMessageTable(SQLiteDatabase db) {
        // An update to is_read makes one trigger recount the session's unread rows. Any update
        // whose positive unique_id or message_id equals the session's current one copies the
        // message into the session row. For example, a pending message with unique_id 77 that
        // later gets message_id 205 moves the session's message_id to 205 and raises
        // max_message_id if needed.
        db.execSQL("CREATE TABLE tb_im_message (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "sender_id int(64) NOT NULL," +
                "sender_name TEXT," +
                "receiver_id int(64) NOT NULL," +
                "message_type INTEGER NOT NULL," +
                "msg_sub_type INTEGER NOT NULL," +
                "content TEXT," +
                "unique_id int(64) NOT NULL DEFAULT 0," +
                "message_id int(64) NOT NULL DEFAULT 0," +
                "time int(64) NOT NULL," +
                "is_read INTEGER NOT NULL," +
                "sender_type INTEGER NOT NULL," +
                "is_retreat INTEGER NOT NULL DEFAULT 0," +
                "message_direction INTEGER NOT NULL DEFAULT 0," +//0 标示收到的 1 标示我发出的
                "send_status INTEGER NOT NULL," +
                "attachment_status int(64) NOT NULL DEFAULT 0," +
                "session_id int(64) NOT NULL," +
                "session_type INTEGER NOT NULL," +
                "message_extensions TEXT " +
                ");");

    }

    /**
     * Seven triggers keep tb_im_session in step with tb_im_message, each matching rows on
     * session_id and session_type. An insert with no session row yet creates one, with
     * unread_count 0 if the message is read and 1 otherwise. For an existing row, the new-message
     * and history triggers split inserts by complementary conditions: a higher id with a time not
     * earlier than update_time replaces the summary, and any other insert only updates the
     * counters and id range. Unsent messages with a later time also replace the summary. Deleting
     * a session deletes its messages.
     */
    private void createMessageTriggers(SQLiteDatabase db) {
        /**
         * 在插入消息的时候，
         * 如果本地如果不存在该消息sessionId对应的记录
         * 那么 则会讲该消息作为一条新的session插入到session表中，
         * 新session表中只包含1条message
         */
        db.execSQL("CREATE TRIGGER trigger_insert_session_after_insert_message " +
                "AFTER INSERT ON tb_im_message " +
                "WHEN (SELECT COUNT(_id) FROM tb_im_session WHERE session_id = new.session_id " +
                "AND session_type = new.session_type) = 0 " +
                "BEGIN " +
                "INSERT INTO tb_im_session (sender_id, sender_name, receiver_id, update_time, unread_count, " +
                "max_message_id, min_message_id, session_id, session_type, message_id, unique_id, content, " +
                "message_type, msg_sub_type, session_has_my_msg, send_status, attach_status) " +
                " VALUES (new.sender_id, new.sender_name, new.receiver_id, new.time, " +
                "(CASE WHEN (new.is_read = 1) THEN 0 ELSE 1 END), " +
                " new.message_id, new.message_id, new.session_id, new.session_type, new.message_id, new.unique_id, new.content, " +
                "new.message_type, new.msg_sub_type, (CASE WHEN (new.message_direction = 1) THEN 1 ELSE 0 END), " +
                " new.send_status, new.attachment_status);" +
                "END;");

        /**
         * 当删除session表中的数据的时候，删除tb_im_message表中的所有关联message。
         */
        db.execSQL("CREATE TRIGGER trigger_delete_message_after_delete_session " +
                "AFTER DELETE ON tb_im_session " +
                "BEGIN " +
                "DELETE FROM tb_im_message WHERE session_id= old.session_id " +
                "AND session_type = old.session_type;" +
                "END;");

        /**
         * 当消息已读状态改变时，需要查询未读消息进行更新
         */
        db.execSQL("CREATE TRIGGER trigger_update_session_unread_number_after_message_read " +
                "AFTER UPDATE OF is_read ON tb_im_message " +
                "BEGIN " +
                "UPDATE tb_im_session SET unread_count = " +
                "(SELECT COUNT(tb_im_message._id) FROM tb_im_message WHERE session_id = new.session_id " +
                "AND session_type = new.session_type AND is_read = 0) " +
                "WHERE session_id = new.session_id AND session_type = new.session_type;" +
                "END;");

        /**
         * 插入比会话中已有消息更新的消息时，用该消息更新会话表对应记录
         */
        db.execSQL("CREATE TRIGGER trigger_update_session_after_insert_new_message " +
                "AFTER INSERT ON tb_im_message " +
                "WHEN ((SELECT COUNT(_id) FROM tb_im_session WHERE session_id = new.session_id " +
                "AND session_type = new.session_type) > 0 " +
                "AND (SELECT COUNT(_id) FROM tb_im_session WHERE (max_message_id < new.message_id AND update_time <= new.time) " +
                "AND session_id = new.session_id AND session_type = new.session_type) > 0) " +
                "BEGIN " +
                "UPDATE tb_im_session SET update_time= (new.time), " +
                "unread_count= (CASE WHEN (new.is_read = 0 ) THEN (tb_im_session.unread_count + 1) ELSE tb_im_session.unread_count END), " +
                " max_message_id= (CASE WHEN (new.message_id > tb_im_session.max_message_id ) THEN new.message_id ELSE tb_im_session.max_message_id END), " +
                " min_message_id= (CASE WHEN ((new.message_id < tb_im_session.min_message_id OR tb_im_session.min_message_id = 0) AND new.message_id > 0) " +
                "THEN new.message_id ELSE tb_im_session.min_message_id END), " +
                " session_has_my_msg= (CASE WHEN (new.message_direction = 1) THEN 1 ELSE tb_im_session.session_has_my_msg END), " +
                " message_id= new.message_id, sender_id= new.sender_id, unique_id= new.unique_id, " +
                "content= new.content, message_type= new.message_type, msg_sub_type= new.msg_sub_type, " +
                "send_status= new.send_status, attach_status= new.attachment_status WHERE session_id= new.session_id " +
                "AND session_type = new.session_type;" +
                "END;");
        /**
         * 如果本地存在超前于该message的新消息，则只更新会话表对应记录的unread_count等统计字段
         */
        db.execSQL("CREATE TRIGGER trigger_update_session_after_insert_history_message " +
                "AFTER INSERT ON tb_im_message " +
                "WHEN ((SELECT COUNT(_id) FROM tb_im_session WHERE session_id = new.session_id " +
                "AND session_type = new.session_type) > 0 " +
                "AND (SELECT COUNT(_id) FROM tb_im_session WHERE (max_message_id < new.message_id AND update_time <= new.time) " +
                "AND session_id = new.session_id AND session_type = new.session_type)= 0) " +
                "BEGIN " +
                "UPDATE tb_im_session SET " +
                "unread_count= (CASE WHEN (new.is_read = 0 ) THEN (tb_im_session.unread_count + 1) ELSE tb_im_session.unread_count END), " +
                " session_has_my_msg= (CASE WHEN (new.message_direction = 1) THEN 1 ELSE tb_im_session.session_has_my_msg END), " +
                " max_message_id= (CASE WHEN (new.message_id > tb_im_session.max_message_id ) THEN new.message_id ELSE tb_im_session.max_message_id END), " +
                " min_message_id= (CASE WHEN ((new.message_id < tb_im_session.min_message_id OR tb_im_session.min_message_id = 0) AND new.message_id > 0) " +
                "THEN new.message_id ELSE tb_im_session.min_message_id END) " +
                " WHERE session_id= new.session_id AND session_type = new.session_type;" +
                "END;");

        /**
         * 插入未发送成功且时间更新的消息时，用该消息更新会话表对应记录
         */
        db.execSQL("CREATE TRIGGER trigger_update_session_after_insert_new_no_success_message " +
                "AFTER INSERT ON tb_im_message " +
                "WHEN ((SELECT COUNT(_id) FROM tb_im_session WHERE session_id = new.session_id " +
                "AND session_type = new.session_type) > 0 " +
                "AND (SELECT COUNT(_id) FROM tb_im_session WHERE (new.send_status <> 1 AND update_time < new.time) " +
                "AND session_id = new.session_id AND session_type = new.session_type)> 0) " +
                "BEGIN " +
                "UPDATE tb_im_session SET update_time= (new.time), " +
                "unread_count= (CASE WHEN (new.is_read = 0 ) THEN (tb_im_session.unread_count + 1) ELSE tb_im_session.unread_count END), " +
                " max_message_id= (CASE WHEN (new.message_id > tb_im_session.max_message_id ) THEN new.message_id ELSE tb_im_session.max_message_id END), " +
                " min_message_id= (CASE WHEN ((new.message_id < tb_im_session.min_message_id OR tb_im_session.min_message_id = 0) AND new.message_id > 0) " +
                "THEN new.message_id ELSE tb_im_session.min_message_id END), " +
                " session_has_my_msg= (CASE WHEN (new.message_direction = 1) THEN 1 ELSE tb_im_session.session_has_my_msg END), " +
                " message_id= new.message_id, sender_id= new.sender_id, unique_id= new.unique_id, " +
                "content= new.content, message_type= new.message_type, msg_sub_type= new.msg_sub_type, " +
                "send_status= new.send_status, attach_status= new.attachment_status WHERE session_id= new.session_id " +
                "AND session_type = new.session_type;" +
                "END;");
        /**
         * 更新的消息与会话当前消息的unique_id或message_id一致时，
         * 用更新后的消息数据同步会话表对应记录
         */
        db.execSQL("CREATE TRIGGER trigger_update_session_after_update_sending_message " +
                "AFTER UPDATE ON tb_im_message " +
                "WHEN ((SELECT COUNT(_id) FROM tb_im_session WHERE session_id = new.session_id " +
                "AND session_type = new.session_type) > 0 " +
                "AND (SELECT COUNT(_id) FROM tb_im_session WHERE ((new.unique_id = unique_id AND new.unique_id > 0) " +
                "OR (new.message_id =message_id AND new.message_id > 0)) " +
                "AND session_id = new.session_id AND session_type = new.session_type)> 0) " +
                "BEGIN " +
                "UPDATE tb_im_session SET update_time= (new.time), " +
                "message_id= new.message_id, unique_id= new.unique_id, " +
                "content= new.content, message_type= new.message_type, msg_sub_type= new.msg_sub_type, " +
                "send_status= new.send_status, attach_status= new.attachment_status, " +
                "session_has_my_msg= (CASE WHEN (new.message_direction = 1) THEN 1 ELSE tb_im_session.session_has_my_msg END), " +
                " max_message_id= (CASE WHEN (new.message_id > tb_im_session.max_message_id ) THEN new.message_id ELSE tb_im_session.max_message_id END), " +
                " min_message_id= (CASE WHEN ((new.message_id < tb_im_session.min_message_id OR tb_im_session.min_message_id = 0) AND new.message_id > 0) " +
                "THEN new.message_id ELSE tb_im_session.min_message_id END) " +
                " WHERE session_id= new.session_id " +
                "AND session_type = new.session_type;" +
                "END;");

    }

    /**
     * index_session_table covers the (session_type, session_id) lookups that every trigger makes.
     * The last index needs tb_group_member_contacts, so createGroupDataTables must already have
     * run.
     */
    private void createIMTableIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX index_message_id ON tb_im_message(message_id)");

        db.execSQL("CREATE INDEX index_unique_id ON tb_im_message(unique_id)");

        db.execSQL("CREATE INDEX index_session_table ON tb_im_session(session_type, session_id)");

        db.execSQL("CREATE INDEX index_gpcontacts_group_unique ON tb_group_member_contacts(group_id, member_user_id)");
    }

    /**
     * Creates the group info table and the group member table. Neither schema prevents duplicate
     * group_id rows, and the (group_id, member_user_id) index is a plain, non-unique index.
     */
    private void createGroupDataTables(SQLiteDatabase db) {
        // group_type defaults to 0 and group_status to 1 when an insert leaves them out;
        // group_members_info_version and delete_max_msgid have no default, so each insert must
        // supply them.
        db.execSQL("CREATE TABLE tb_groups_base_info (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "group_id int(64) NOT NULL," +
                "group_owner_id int(64) NOT NULL," +
                "group_type INTEGER NOT NULL DEFAULT 0," +
                "group_status INTEGER NOT NULL DEFAULT 1," +
                "group_members_info_version int(64) NOT NULL, " +
                "delete_max_msgid int(64) NOT NULL " +
                ");");

        db.execSQL("CREATE TABLE tb_group_member_contacts (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "group_id int(64) NOT NULL," +
                "member_user_id int(64) NOT NULL," +
                "role_type INTEGER NOT NULL DEFAULT 0," +
                "nick_name TEXT" +
                ");");
    }

    /**
     * Each row stores one emptyhole id range for a session identified by id and type; either bound
     * may be NULL.
     */
    private void createSessionEmptyHoleTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tb_session_msg_emptyholes (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "emptyhole_session_id int(64) NOT NULL," +
                "emptyhole_session_type INTEGER NOT NULL," +
                "emptyhole_min_msgid int(64)," +
                "emptyhole_max_msgid int(64)" +
                ");");
    }

    /**
     * Rows are identified by session id, session type and a text extension_type_key;
     * extension_msg_id and extension_content are optional.
     */
    private void createSessionExtensionsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tb_session_msg_extensions (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "extension_session_id int(64) NOT NULL," +
                "extension_session_type INTEGER NOT NULL," +
                "extension_type_key TEXT NOT NULL," +
                "extension_msg_id int(64)," +
                "extension_content TEXT" +
                ");");
    }

    /** 数据库的存放路径，按当前登录用户id和环境区分 */
    private static String getDatabasePath(Context context) {

        // The path is filesDir/MD5("ximalaya")/MD5(user id)/environment folder. For user 123 in
        // environment 4 it becomes filesDir/<hash>/<hash of "123">/test; environments that map to
        // "" leave off the last segment.
        String rootDir = context.getFilesDir().getAbsolutePath();
        long currentUserId = CurrentLoginUserIdKeeper.readCurrentUserId(context);
        // Ids of 0 or below mean no login. The IllegalStateException thrown in that case reaches
        // buildConnection through the constructor.
        if (currentUserId > 0) {
            String appFolder = getCurrentEnvironName();
            StringBuilder sbd = new StringBuilder(rootDir);

            sbd.append(File.separator);
            sbd.append(MD5.hexdigest("ximalaya"));
            sbd.append(File.separator);
            // Joining with "" turns the long into its decimal text before hashing.
            sbd.append(MD5.hexdigest("" + currentUserId));
            if (!TextUtils.isEmpty(appFolder)) {
                sbd.append(File.separator);
                sbd.append(appFolder);
            }
            ImLogUtil.log(TAG, "databasePath = " + sbd.toString());
            return sbd.toString();
        } else {
            throw new IllegalStateException("Not set current login userId");
        }
    }

    /**
     * Maps the environment value to a folder suffix: 4 gives "test", 6 gives "uat", and 1 or any
     * other value gives "", so those environments share one folder.
     */
    private static String getCurrentEnvironName(){
        if(1 == IMDevelopeEnviromentConstants.getDevelopEnvironment()){
            return "";
        }else if(4 == IMDevelopeEnviromentConstants.getDevelopEnvironment()){
            return "test";
        }else if(6 == IMDevelopeEnviromentConstants.getDevelopEnvironment()){
            return "uat";
        }
        return "";
    }



}
