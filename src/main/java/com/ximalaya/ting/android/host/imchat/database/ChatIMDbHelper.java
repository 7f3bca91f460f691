/*
 * Opens one SQLite database per logged-in user, stored under the app files directory in a path
 * built from MD5 digests plus an environment suffix outside production. getInstance lazily builds
 * a single process-wide helper around a ChatIMDBContext, so SQLiteOpenHelper puts the file in that
 * directory. onCreate builds the contact, group, group-member and subs tables and the triggers
 * that keep subs session rows in step with inserted messages. onUpgrade from version 1 adds a
 * contact column and the version 2 tables in one transaction. Same-package code reaches the
 * database through the static getWritableDatabase and getReadableDatabase.
 */
package com.ximalaya.ting.android.host.imchat.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.im.base.utils.MD5;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.httpclient.internal.DBHelper;

import java.io.File;

public class ChatIMDbHelper extends SQLiteOpenHelper {

    public static final String TAG = ChatIMDbHelper.class.getSimpleName();

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, and onUpgrade
     * only has a branch for an old version of 1.
     */
    public static final int VERSION = 2;
    private static final String DB_NAME = "ChatIMDb";
    private static ChatIMDbHelper sDbHelper;

    private ChatIMDbHelper(Context context) {
        // The directory is computed before the superclass runs, so construction throws
        // IllegalStateException when no user id is set.
        super(new ChatIMDBContext(context,getDatabasePath(context)), DB_NAME, null, VERSION);
    }

    /**
     * Double-checked lazy creation; the helper keeps the application context rather than the
     * caller's, so it does not hold on to a shorter-lived context.
     */
    public static ChatIMDbHelper getInstance(Context context){
        if(sDbHelper == null){
            synchronized (DBHelper.class){
                if(sDbHelper == null){
                    sDbHelper = new ChatIMDbHelper(context.getApplicationContext());
                }
            }
        }
        return sDbHelper;
    }

    /**
     * Being static synchronized, this locks the ChatIMDbHelper class, so concurrent callers obtain
     * the database one at a time.
     */
    synchronized static SQLiteDatabase getWritableDatabase(Context context) {
        return getInstance(context).getWritableDatabase();
    }

    /**
     * Returns the writable database, which can also be read.
     */
    static SQLiteDatabase getReadableDatabase(Context context) {
        return getWritableDatabase(context);
    }

    /**
     * Only the cached reference is dropped; the next getInstance builds a new helper whose path
     * uses the user id current at that time.
     */
    public static void release(){
        if(sDbHelper != null){
            sDbHelper = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createChatUserInfoTable(db);
        createChatGroupInfoTable(db);
        createChatGroupMembersTable(db);
        createSubsRelatedTable(db);
        createSubsTriggers(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only oldVersion 1 is handled; an upgrade from 1 to 2 runs the block below, and any other
        // old version changes nothing.
        switch (oldVersion){
            case 1:
                if(newVersion <= 1){
                    return;
                }
                // The transaction makes the column addition, new tables and triggers commit
                // together; setTransactionSuccessful is reached only if every statement ran,
                // otherwise endTransaction rolls back and the Throwable is logged.
                db.beginTransaction();
                try{
                    upgradeIMChatDBToVersion2(db);
                    db.setTransactionSuccessful();
                }catch (Throwable throwable){
                    Logger.d(TAG,throwable.getMessage());
                }finally {
                    db.endTransaction();
                }
                break;
        }
    }

    private void upgradeIMChatDBToVersion2(SQLiteDatabase db) {
        // Checking first means the ALTER runs only on a table without the column; NOT NULL DEFAULT
        // 0 gives every existing row the value 0.
        if(!isColumnExist(db,"table_im_contacts_infos","contact_as_my_target")){
            db.execSQL("ALTER TABLE table_im_contacts_infos ADD COLUMN contact_as_my_target INTEGER NOT NULL DEFAULT 0");
        }
        //create
        createChatGroupInfoTable(db);
        createChatGroupMembersTable(db);
        createSubsRelatedTable(db);
        createSubsTriggers(db);
    }

    private boolean isColumnExist(SQLiteDatabase db,String tableName,String columnName){
        Cursor cursor = null;
        try{
            // LIMIT 0 returns no rows, but the cursor still lists the table's columns, which is
            // all getColumnIndex needs; an error such as a missing table is logged and gives
            // false.
            cursor = db.rawQuery("SELECT * FROM "+tableName+" LIMIT 0",null);
            return cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            Logger.e(TAG,"checkColumnExists1..." + e.getMessage());
        }finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return false;
    }

    private void createChatUserInfoTable(SQLiteDatabase db){
        // SQLite accepts int(64) as a type name and gives such columns integer affinity, so the
        // ids are stored as INTEGER values.
        db.execSQL("CREATE TABLE table_im_contacts_infos (_id INTEGER PRIMARY KEY AUTOINCREMENT,contact_user_id int(64) NOT NULL,contact_nickname TEXT,contact_avatar TEXT,contact_describle TEXT,contact_is_follow INTEGER DEFAULT 0,contact_is_myfan INTEGER DEFAULT 0,contact_is_official INTEGER DEFAULT 0,contact_is_noreadnum INTEGER DEFAULT 0,contact_is_in_blacklist INTEGER DEFAULT 0,contact_anchor_grade INTEGER DEFAULT 0,contact_is_verified INTEGER DEFAULT 0,contact_verify_type INTEGER DEFAULT 0,contact_vlogo_type INTEGER DEFAULT 0,contact_session_top_type INTEGER DEFAULT 0, contact_as_my_target INTEGER DEFAULT 0, contact_update_time int(64) DEFAULT 0 );");
    }

    private void createSubsRelatedTable(SQLiteDatabase db){
        // The triggers insert a session row only when none exists for a subs_session_id and
        // subs_session_type pair; subs_max_message_id and subs_min_message_id hold the range of
        // message ids seen for that session.
        db.execSQL("CREATE TABLE table_im_subs_sessions (_id INTEGER PRIMARY KEY AUTOINCREMENT,subs_session_id int(64) NOT NULL,subs_session_type INTEGER NOT NULL,subs_sender_id int(64) NOT NULL,subs_session_name TEXT,subs_session_avatar TEXT,subs_receiver_id int(64) NOT NULL,subs_content TEXT,subs_unread_count INTEGER DEFAULT 0,subs_unique_id int(64) NOT NULL,subs_message_id int(64) NOT NULL,subs_message_type INTEGER NOT NULL,subs_msg_sub_type INTEGER NOT NULL,subs_send_status INTEGER NOT NULL,subs_update_time int(64) NOT NULL,subs_max_message_id int(64) NOT NULL DEFAULT 0,subs_min_message_id int(64) NOT NULL DEFAULT 0);");
        // Each message names its session by subs_session_id and subs_session_type, the pair every
        // trigger matches on; subs_is_read 0 is what the triggers count as unread.
        db.execSQL("CREATE TABLE table_im_subs_msgs (_id INTEGER PRIMARY KEY AUTOINCREMENT,subs_sender_id int(64) NOT NULL,subs_sender_name TEXT,subs_sender_avatar TEXT,subs_receiver_id int(64) NOT NULL,subs_message_type INTEGER NOT NULL,subs_msg_sub_type INTEGER NOT NULL,subs_content INTEGER DEFAULT 0,subs_unique_id int(64) NOT NULL DEFAULT 0,subs_message_id int(64) NOT NULL DEFAULT 0,subs_time int(64) NOT NULL,subs_is_read INTEGER NOT NULL,subs_sender_type INTEGER DEFAULT 0,subs_is_retreat INTEGER NOT NULL DEFAULT 0,subs_message_direction INTEGER NOT NULL DEFAULT 0,subs_send_status INTEGER NOT NULL,subs_attachment_status int(64) NOT NULL DEFAULT 0,subs_session_id int(64) NOT NULL,subs_session_type INTEGER DEFAULT 0,subs_message_extensions TEXT );");
    }

    private void createSubsTriggers(SQLiteDatabase db){
        // The first message for a pair with no session row creates one from that message: the
        // sender name and avatar become the session name and avatar, unread starts at 0 if read
        // and 1 otherwise, and both max and min ids take the message id.
        db.execSQL("CREATE TRIGGER trigger_insert_subs_session_after_insert_msg AFTER INSERT ON table_im_subs_msgs WHEN (SELECT COUNT(_id) FROM table_im_subs_sessions WHERE subs_session_id = new.subs_session_id AND subs_session_type = new.subs_session_type) = 0 BEGIN INSERT INTO table_im_subs_sessions (subs_session_id, subs_session_type, subs_sender_id, subs_session_name, subs_session_avatar, subs_receiver_id, subs_content, subs_unread_count, subs_unique_id, subs_message_id, subs_message_type, subs_msg_sub_type, subs_send_status, subs_update_time, subs_max_message_id, subs_min_message_id)  VALUES (new.subs_session_id, new.subs_session_type, new.subs_sender_id, new.subs_sender_name, new.subs_sender_avatar, new.subs_receiver_id, new.subs_content, (CASE WHEN (new.subs_is_read = 1) THEN 0 ELSE 1 END),  new.subs_unique_id, new.subs_message_id, new.subs_message_type, new.subs_msg_sub_type, new.subs_send_status, new.subs_time, new.subs_message_id, new.subs_message_id);END;");
        // For an existing session, a message whose id exceeds subs_max_message_id and whose time
        // is not earlier than subs_update_time replaces the preview fields and time, raises the
        // max id and adds one unread if unread. Example: max 10 at time 100, unread message id 12
        // at time 105 gives max 12, time 105, unread plus 1.
        db.execSQL("CREATE TRIGGER trigger_update_subs_session_after_insert_new_msg AFTER INSERT ON table_im_subs_msgs WHEN ((SELECT COUNT(_id) FROM table_im_subs_sessions WHERE subs_session_id = new.subs_session_id AND subs_session_type = new.subs_session_type) > 0 AND (SELECT COUNT(_id) FROM table_im_subs_sessions WHERE subs_max_message_id < new.subs_message_id AND subs_update_time <= new.subs_time AND subs_session_id = new.subs_session_id AND subs_session_type = new.subs_session_type)> 0) BEGIN UPDATE table_im_subs_sessions SET subs_update_time= (new.subs_time), subs_unread_count =  (CASE WHEN (new.subs_is_read = 0 ) THEN (table_im_subs_sessions.subs_unread_count+1)  ELSE table_im_subs_sessions.subs_unread_count END),  subs_session_name= (new.subs_sender_name), subs_session_avatar= (new.subs_sender_avatar), subs_max_message_id= (CASE WHEN (new.subs_message_id > table_im_subs_sessions.subs_max_message_id ) THEN new.subs_message_id ELSE table_im_subs_sessions.subs_max_message_id END),  subs_content= (new.subs_content), subs_message_type= (new.subs_message_type), subs_msg_sub_type= (new.subs_msg_sub_type), subs_sender_id= new.subs_sender_id WHERE subs_session_id= new.subs_session_id AND subs_session_type = new.subs_session_type;END;");
        // This WHEN is the exact complement of the previous trigger's second count, so for an
        // existing session one of the two fires. An older or out-of-order message leaves the
        // preview alone and only widens the id range and unread count. Example: max 12, min 10,
        // inserting id 7 gives min 7 and max 12.
        db.execSQL("CREATE TRIGGER trigger_update_subs_session_after_insert_old_msg AFTER INSERT ON table_im_subs_msgs WHEN ((SELECT COUNT(_id) FROM table_im_subs_sessions WHERE subs_session_id = new.subs_session_id AND subs_session_type = new.subs_session_type) > 0 AND (SELECT COUNT(_id) FROM table_im_subs_sessions WHERE subs_max_message_id < new.subs_message_id AND subs_update_time <= new.subs_time AND subs_session_id = new.subs_session_id AND subs_session_type = new.subs_session_type)= 0) BEGIN UPDATE table_im_subs_sessions SET subs_unread_count= (CASE WHEN (new.subs_is_read = 0 ) THEN (table_im_subs_sessions.subs_unread_count+1)  ELSE table_im_subs_sessions.subs_unread_count END),  subs_max_message_id= (CASE WHEN (new.subs_message_id > table_im_subs_sessions.subs_max_message_id ) THEN new.subs_message_id ELSE table_im_subs_sessions.subs_max_message_id END),  subs_min_message_id= (CASE WHEN (new.subs_message_id < table_im_subs_sessions.subs_min_message_id ) THEN new.subs_message_id ELSE table_im_subs_sessions.subs_min_message_id END)  WHERE subs_session_id= new.subs_session_id AND subs_session_type = new.subs_session_type;END;");
        // Any update of subs_is_read recounts the session's unread messages in full rather than
        // adding or subtracting one, so batch or repeated updates still leave an exact count.
        db.execSQL("CREATE TRIGGER trigger_update_subs_session_unread_after_msg_read AFTER UPDATE OF subs_is_read ON table_im_subs_msgs BEGIN UPDATE table_im_subs_sessions SET subs_unread_count = (SELECT COUNT(table_im_subs_msgs._id) FROM table_im_subs_msgs WHERE subs_session_id = new.subs_session_id AND subs_session_type = new.subs_session_type AND subs_is_read = 0) WHERE subs_session_id = new.subs_session_id AND subs_session_type = new.subs_session_type;END;");
    }

    private void createChatGroupInfoTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE table_im_groups_infos (_id INTEGER PRIMARY KEY AUTOINCREMENT,group_id int(64) NOT NULL,group_name TEXT,group_member_count INTEGER DEFAULT 0,group_owner_id int(64),group_role_type INTEGER DEFAULT 0,group_status INTEGER DEFAULT 0,group_intro TEXT,group_top_type INTEGER DEFAULT 0,group_message_sheilded INTEGER DEFAULT 0,group_cover_path TEXT,group_forbid_status INTEGER DEFAULT 0,group_album_id int(64) DEFAULT 0,group_open_type INTEGER DEFAULT 0,group_personal_forbid_status INTEGER DEFAULT 0,group_update_time int(64) DEFAULT 0 );");
    }

    private void createChatGroupMembersTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE table_im_groups_members (_id INTEGER PRIMARY KEY AUTOINCREMENT,gp_member_group_id int(64) NOT NULL,gp_member_user_id int(64) NOT NULL,gp_member_role_type INTEGER DEFAULT 0,gp_member_nickname TEXT,gp_member_avatar TEXT,gp_member_verify INTEGER DEFAULT 0);");
    }

    private static String getDatabasePath(Context context){
        String rootDBDir = context.getFilesDir().getAbsolutePath();
        // The id must be positive; 0 or a negative value throws, so the helper cannot be built
        // before a user id is set.
        long currentUserId = UserInfoMannage.getUid();
        if(currentUserId <= 0){
            throw new IllegalStateException("Not set current login userId");
        }

        String currentEnvironName = getCurrentEnvironName();

        StringBuilder databasePathBuilder = new StringBuilder(rootDBDir);

        // The path is filesDir, then the MD5 hex of a fixed string, then the MD5 hex of the user
        // id, so the directory name holds the digest rather than the raw id.
        databasePathBuilder
                .append(File.separator)
                .append(MD5.hexdigest("ximalaya"))
                .append(File.separator)
                .append(MD5.hexdigest(String.valueOf(currentUserId)));

        // An empty name adds nothing and the path ends at the user directory; environment 4
        // appends "test".
        if(!TextUtils.isEmpty(currentEnvironName)){
            databasePathBuilder
                    .append(File.separator)
                    .append(currentEnvironName);
        }

        Logger.d(TAG,"databasePath = " + databasePathBuilder.toString());
        return databasePathBuilder.toString();
    }

    //环境id: 1 正式, 4 测试, 6 uat
    private static String getCurrentEnvironName() {
        // Ids other than 4 and 6 map to the empty name, as production does, so they share the
        // production directory for the same user.
        final String envName;
        if (1 == BaseConstants.environmentId) {
            envName = "";
        } else if (4 == BaseConstants.environmentId)  {
            envName = "test";
        } else if (6 == BaseConstants.environmentId) {
            envName = "uat";
        } else {
            envName = "";
        }
        return envName;
    }
}
