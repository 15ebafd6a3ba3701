/*
 * Reads and writes the instant-messaging tables (im_imessage, im_friends, im_groups,
 * im_groupmembers) in the IM database from getDB, and looks up people in the MOA_User table of the
 * framework database. Saving a message also registers its conversation in im_friends, and that
 * table drives the conversation list built by getCurrentFriend. IsShow '0' marks unread rows: the
 * unread counters count them and the read and delete methods set them to '1'. A text message may
 * be stored as several rows that share one MsgId, which is why counts use distinct MsgId and
 * several updates match on MsgId plus Content. The public writers are synchronized on the class.
 */
package com.quaralia.mobileim.utils;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.action.IM_CONSTANT;
import com.quaralia.mobileim.db.IMDBOpenHelper;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.model.IMGroupInfoModel;
import com.quaralia.mobileim.model.IMGroupMemberModel;
import com.quaralia.mobileim.model.IMRoomInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImDBFrameUtil {

    /**
     * Returns null when IMDBOpenHelper has no instance. The callers in this class test for that
     * and fall back to 0, "", false, null or an empty list instead of touching the database.
     */
    private static SQLiteDatabase getDB() {
        SQLiteDatabase db = null;
        IMDBOpenHelper imdbHelper = IMDBOpenHelper.getInstance();
        if (null != imdbHelper) {
            db = imdbHelper.getWritableDatabase();
        }
        return db;
    }

    /**
     * Saves one message in its own transaction. The result is 1 whenever a database handle exists,
     * even if the insert threw and was rolled back, and 0 only when there is no IM database.
     */
    public synchronized static int saveImessage(IMChatMsgModel msg, String mySequenceId) {
        int isSaveSuccess = 0;
        SQLiteDatabase db = getDB();
        if (db != null) {
            db.beginTransaction();
            try {
                saveImessage(db, msg, mySequenceId);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            isSaveSuccess = 1;
        }
        return isSaveSuccess;
    }

    /**
     * Saves a batch in one transaction, which is marked successful only after the loop. An
     * exception on any message, such as a null mySequenceId, rolls back the whole batch, but the
     * method still returns 1. An empty list commits an empty transaction and also returns 1.
     */
    public synchronized static int saveImessage(List<IMChatMsgModel> msgList, String mySequenceId) {
        int isSaveSuccess = 0;
        SQLiteDatabase db = getDB();
        if (db != null) {
            db.beginTransaction();

            try {
                for (IMChatMsgModel msg : msgList) {
                    saveImessage(db, msg, mySequenceId);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            isSaveSuccess = 1;
        }
        return isSaveSuccess;
    }

    // Splits a text message containing images into parts at each image protocol marker
    private static List<String> subContent(String content) {
        // Each pass cuts content just after the first PROTOCOL_IMAGE_ marker. If
        // IMChatAction.hasPic still holds for the rest, the head up to and including the marker
        // becomes one part and the rest is split again. Otherwise the whole remaining text is kept
        // as the last part. So every part except the last ends with a marker. When hasPic is false
        // from the start, the result is a single-element list with the unchanged content, so the
        // list is never empty.
        List<String> contentList = new ArrayList<String>();
        while (IMChatAction.hasPic(content)) {
            int index = content.indexOf(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_)
                    + IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_.length();
            String lastContent = content.substring(index);
            if (IMChatAction.hasPic(lastContent)) {
                contentList.add(content.substring(0, index));
                content = lastContent;
            } else {
                contentList.add(content);
                break;
            }
        }
        if (contentList.isEmpty()) {
            contentList.add(content);
        }
        return contentList;
    }

    /**
     * Silently skips a message whose content, sender or receiver is empty. Writes its rows, then
     * makes sure the conversation it belongs to has a row in im_friends.
     */
    private static void saveImessage(SQLiteDatabase db, IMChatMsgModel msg, String mySequenceId) {
        String content = msg.content;
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(msg.sender_userid)
                && !TextUtils.isEmpty(msg.receiver_userid)) {
            List<String> contentList = new ArrayList<String>();
            // Only msgtype "0" is split. Every other type is stored as one row holding the full
            // content.
            if ("0".equals(msg.msgtype)) {
                contentList = subContent(content);
            }
            else {
                contentList.add(content);
            }
            // The duplicate check uses MsgId plus the first part only. A message saved before,
            // with the same first part, is skipped entirely, including its friend registration.
            Cursor cursor = db.rawQuery("select Id from im_imessage where MsgId = ? and Content=?", new String[]{
                msg.msgid, contentList.get(0)
            });

            if (cursor.getCount() < 1) {
                // Every part gets its own row with the same MsgId and the same metadata. Those
                // rows are what getRowId, updateImageState and the distinct-MsgId counts later
                // tell apart or merge.
                for (String string : contentList) {
                    db.execSQL(
                            "insert into im_imessage(MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,ChatType) values(?,?,?,?,?,?,?,?,?,?,?,?)",
                            new String[]{
                                    msg.msgid, msg.sender_userid, msg.sendtime, msg.receiver_userid, string,
                                    msg.duration, msg.msgtype, msg.issend, msg.isshow, msg.filesize, msg.filestate,
                                    msg.chattype
                            });
                }
                // Finds the other side of the conversation. Example with my id "A": a chattype "0"
                // message B→A gives "B", a message A→B gives "B", and for any other chattype the
                // receiver is the group id. A one-to-one message sent to myself gives my own id
                // and is not registered.
                String friendSequenceId = msg.receiver_userid;
                if ("0".equals(msg.chattype) && mySequenceId.equals(msg.receiver_userid)) {
                    friendSequenceId = msg.sender_userid;
                }
                if (!mySequenceId.equals(friendSequenceId)) {
                    // The first cursor is closed before the variable is reused, so the single
                    // close at the end only has the last cursor left to close.
                    cursor.close();
                    cursor = db.rawQuery("select UserId from im_friends where UserId = ? and UserType= ?", new String[]{
                            friendSequenceId, msg.chattype
                    });
                    // im_friends is keyed here by UserId plus UserType (the chattype), so the same
                    // id can appear once as a person and once as a group.
                    if (cursor.getCount() < 1) {
                        db.execSQL("insert into im_friends(UserId,UserType) values(?,?)", new Object[]{
                                friendSequenceId, msg.chattype
                        });
                    }
                }
            }
            cursor.close();
        }
    }

    /**
     * Stores groups with Type "1" in im_groups. Rooms share the same table with Type "2", and
     * getNameByGuid, getImGroupData and haveGroup select them by that Type. Rows are inserted
     * without any existence check. An empty list returns 0 without opening the database, and
     * otherwise the result is 1 whether or not the transaction committed.
     */
    public synchronized static int saveGroups(List<IMGroupInfoModel> list) {
        int isSaveSuccess = 0;
        if (!list.isEmpty()) {
            SQLiteDatabase db = getDB();
            if (db != null) {
                db.beginTransaction();
                try {
                    for (IMGroupInfoModel groupModel : list) {
                        db.execSQL(
                                "insert into im_groups(GroupId,GroupName,Introduction,Notice,JoinSetting,CreatorId,OwnerId,OwneruserType,Type,CreateTime) values(?,?,?,?,?,?,?,?,?,?)",
                                new String[]{
                                        groupModel.groupid, groupModel.groupname, groupModel.introduction,
                                        groupModel.notice, groupModel.joinsetting, groupModel.creatorid,
                                        groupModel.ownerid, groupModel.ownerusertype, "1", groupModel.createtime
                                });
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                isSaveSuccess = 1;
            }
        }
        return isSaveSuccess;
    }

    /**
     * Maps each room onto the im_groups columns (roomid to GroupId, roomname to GroupName) with
     * Type "2", so rooms and groups are read back through the same group queries.
     */
    public synchronized static int saveRooms(List<IMRoomInfoModel> list) {
        int isSaveSuccess = 0;
        if (!list.isEmpty()) {
            SQLiteDatabase db = getDB();
            if (db != null) {
                db.beginTransaction();
                try {
                    for (IMRoomInfoModel roomModel : list) {
                        db.execSQL(
                                "insert into im_groups(GroupId,GroupName,Introduction,Notice,JoinSetting,CreatorId,OwnerId,OwneruserType,Type,CreateTime) values(?,?,?,?,?,?,?,?,?,?)",
                                new String[]{
                                        roomModel.roomid, roomModel.roomname, roomModel.introduction,
                                        roomModel.notice, roomModel.joinsetting, roomModel.creatorid,
                                        roomModel.ownerid, roomModel.ownerusertype, "2", roomModel.createtime
                                });
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                isSaveSuccess = 1;
            }
        }
        return isSaveSuccess;
    }

    /**
     * Replaces the stored member list. In the same transaction it first deletes every
     * im_groupmembers row with a positive Id, whatever its GroupId, and then inserts the given
     * members under groupId and type. An empty list leaves the table untouched and returns 0.
     */
    public synchronized static int saveGroupMembers(List<IMGroupMemberModel> list, String groupId, String type) {
        int isSaveSuccess = 0;
        if (!list.isEmpty()) {
            SQLiteDatabase db = getDB();
            if (db != null) {
                db.beginTransaction();
                try {
                    db.execSQL("delete from im_groupmembers where Id>?", new Object[]{
                        0
                    });
                    for (IMGroupMemberModel memberModel : list) {
                        // Fills Card_Nname with the member's display name from MOA_User, or ""
                        // when none is found. getGroupMembersByName later searches this stored
                        // copy.
                        String name = getNameByGuid(memberModel.memberid, "0");
                        db.execSQL(
                                "insert into im_groupmembers (MemberId,GroupId,IsManager,Card_Nname,Type) values(?,?,?,?,?)",
                                new String[]{
                                        memberModel.memberid, groupId, memberModel.ismanager, name, type
                                });
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                isSaveSuccess = 1;
            }
        }
        return isSaveSuccess;
    }

    /**
     * Same as getNameByGuid with chatType "0", which reads displayname from MOA_User in the
     * framework database.
     */
    public static String getDisplayNameBySequenceId(String sequenceId) {
        return getNameByGuid(sequenceId, "0");
    }

    /**
     * Reads the framework database without checking for a missing helper instance. If several
     * MOA_User rows match, the loop keeps the last one. Returns "" when none match.
     */
    public static String getGuidBySequenceId(String sequenceId) {
        String userguid = "";

        SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.rawQuery("select userguid from MOA_User where SequenceId = ? ", new String[]{
            sequenceId
        });
        while (cursor.moveToNext()) {
            userguid = cursor.getString(0);
        }
        cursor.close();

        return userguid;
    }

    /**
     * Reverse of getGuidBySequenceId, but it keeps the first matching row rather than the last.
     */
    public static String getSequenceIdByGuid(String guid) {
        String SequenceId = "";
        SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.rawQuery("select SequenceId from MOA_User where UserGuid = ?", new String[]{
            guid
        });
        if (cursor.moveToNext()) {
            SequenceId = cursor.getString(0);
        }
        cursor.close();
        return SequenceId;
    }

    /**
     * With ChatType "0" the id is a person's SequenceId and the display name comes from MOA_User.
     * Any other value is a group Type, looked up in im_groups. An empty id, no matching row, or no
     * IM database, gives "".
     */
    public static String getNameByGuid(String SequenceId, String chatType) {
        String name = "";
        if (TextUtils.isEmpty(SequenceId)) {
        }
        else {
            Cursor cursor;
            if ("0".equals(chatType)) {
                SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
                cursor = db.rawQuery("select displayname from MOA_User where SequenceId=?", new String[]{
                    SequenceId
                });
                // If several rows match, the loop leaves name holding the last one. A null column
                // value makes the result null.
                while (cursor.moveToNext()) {
                    name = cursor.getString(0);
                }
            }
            else {
                // The group branch depends on the IM database and returns "" when it is missing.
                // The person branch above uses the framework database with no such check.
                SQLiteDatabase db = getDB();
                if (db == null) {
                    return name;
                }
                cursor = db.rawQuery("select GroupName from im_groups where GroupId=? and Type=?", new String[]{
                        SequenceId, chatType
                });
                while (cursor.moveToNext()) {
                    name = cursor.getString(0);
                }
            }
            cursor.close();
        }

        return name;
    }

    /**
     * Builds the conversation list: one entry per im_friends row, holding that conversation's
     * newest message, in the order the rows come back.
     */
    public static List<IMChatMsgModel> getCurrentFriend() {
        List<IMChatMsgModel> list = new ArrayList<IMChatMsgModel>();
        SQLiteDatabase db = getDB();
        if (db != null) {
            Cursor cursor = db.rawQuery("select UserId,UserType from im_friends", null);
            while (cursor.moveToNext()) {
                String userId = cursor.getString(0);
                String userType = cursor.getString(1);
                IMChatMsgModel model = getCurrentOneImessage(userId, userType);
                // A conversation with no stored messages is removed while iterating.
                // deleteCurrentFriend also marks that conversation's unread rows as read.
                if (model == null) {
                    deleteCurrentFriend(userId, userType);
                    continue;
                }
                list.add(model);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Unread count for one conversation: rows with IsShow "0" and IsSend "1", counted by distinct
     * MsgId. A text message split into three rows therefore counts as 1.
     */
    public static int getUnReadCountByGuid(String fromSequenceId, String chatType) {
        int unReadCount = 0;
        SQLiteDatabase db = getDB();
        if (db != null) {
            Cursor cursor;
            // In one-to-one chats the peer is the sender of the unread messages. In group chats
            // the group id is stored as Receiver_UserId, so that column is matched instead.
            // updateIsShow clears the same two cases.
            if ("0".equals(chatType)) {
                cursor = db.rawQuery(
                        "select count(distinct MsgId) from im_imessage where Sender_UserId = ? and IsShow = ? and IsSend=? and ChatType=?",
                        new String[]{
                                fromSequenceId, "0", "1", chatType
                        });
            }
            else {
                cursor = db.rawQuery(
                        "select count(distinct MsgId) from im_imessage where Receiver_UserId = ? and IsShow = ? and IsSend=? and ChatType=?",
                        new String[]{
                                fromSequenceId, "0", "1", chatType
                        });
            }
            if (cursor.moveToNext()) {
                unReadCount = cursor.getInt(0);
            }

            cursor.close();

        }

        return unReadCount;
    }

    /**
     * Total unread count over every conversation and chat type, counted by distinct MsgId. Any
     * exception, such as an unavailable database, is printed and gives 0.
     */
    public static int getUnReadCount() {
        int count = 0;
        try {
            SQLiteDatabase db = getDB();
            if (db != null) {
                Cursor cursor = db.rawQuery(
                        "select count(distinct MsgId) from im_imessage where IsShow = ? and IsSend=?", new String[]{
                                "0", "1"
                        });
                if (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }

                cursor.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Counts shown one-to-one rows (ChatType "0", IsShow "1") exchanged with fromSequenceId that
     * come before MsgId's row. The subquery picks one Id among that message's rows. An unknown
     * MsgId makes the subquery NULL, no row passes Id<NULL, and the count is 0.
     */
    public static int getImessageNumByMsgId(String fromSequenceId, String MsgId) {
        int messageNum = 0;
        SQLiteDatabase db = getDB();
        if (db != null) {
            Cursor cursor = db
                    .rawQuery(
                            "select count(1) from im_imessage where (Sender_UserId = ? or Receiver_UserId = ?) and IsShow = ? and ChatType = ? and Id<(select Id from im_imessage where MsgId=?)",
                            new String[]{
                                    fromSequenceId, fromSequenceId, "1", "0", MsgId
                            });
            if (cursor.moveToNext()) {
                messageNum = cursor.getInt(0);
            }

            cursor.close();
        }
        return messageNum;
    }

    /**
     * Total of shown rows in one conversation of the given chat type. Split messages count once
     * per row here, not once per MsgId.
     */
    public static int getRecordImessageNumByGuid(String fromSequenceId, String type) {
        int count = 0;
        SQLiteDatabase db = getDB();
        if (db != null) {
            Cursor cursor = db
                    .rawQuery(
                            "select count(1) from im_imessage where (Sender_UserId = ? or Receiver_UserId = ?) and IsShow = ? and ChatType= ? ",
                            new String[]{
                                    fromSequenceId, fromSequenceId, "1", type
                            });
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Returns the FileState of the first row with this MsgId, or "" when there is no such row or
     * no database.
     */
    public static String getFileState(String msgid) {
        String fileState = "";
        SQLiteDatabase db = getDB();
        if (db != null) {
            Cursor cursor = db.rawQuery("select FileState from im_imessage where MsgId=? ", new String[]{
                msgid
            });
            if (cursor.moveToNext()) {
                fileState = cursor.getString(0);
            }
            cursor.close();
        }

        return fileState;
    }

    /**
     * Collects the row Ids of this message whose FileState equals the empty string. Rows where
     * FileState is NULL do not match '='.
     */
    public static List<Integer> getEmptyFileState(String msgid) {
        List<Integer> rowIds = new ArrayList<Integer>();
        SQLiteDatabase db = getDB();
        if (db != null) {
            Cursor cursor = db.rawQuery("select Id from im_imessage where MsgId=? and FileState=? ", new String[]{
                    msgid, ""
            });
            while (cursor.moveToNext()) {
                rowIds.add(cursor.getInt(0));
            }
            cursor.close();
        }

        return rowIds;
    }

    /**
     * Same as getFileState(String) but addresses a single row by Id, which is how a specific part
     * of a split message is read.
     */
    public static String getFileState(int rowid) {
        String fileState = "";
        SQLiteDatabase db = getDB();
        if (db != null) {
            Cursor cursor = db.rawQuery("select FileState from im_imessage where Id=? ", new String[]{
                rowid + ""
            });
            if (cursor.moveToNext()) {
                fileState = cursor.getString(0);
            }
            cursor.close();
        }

        return fileState;
    }

    /**
     * Searches shown rows in one conversation by substring of Content, oldest SendTime first. The
     * condition is wrapped in % on both sides, so any % or _ it contains act as LIKE wildcards.
     */
    public static List<IMChatMsgModel> searchRecordImessage(String fromSequenceId, String condition, String type) {
        List<IMChatMsgModel> list = new ArrayList<IMChatMsgModel>();
        SQLiteDatabase db = getDB();
        if (db != null) {
            Cursor cursor = db
                    .rawQuery(
                            "select Content,SendTime,MsgType,MsgId,IsShow,Sender_UserId,ChatType,Receiver_UserId from im_imessage where (Sender_UserId = ? or Receiver_UserId = ?) and IsShow = ? and ChatType=? and Content like ? order by SendTime asc",
                            new String[]{
                                    fromSequenceId, fromSequenceId, "1", type, "%" + condition + "%"
                            });
            while (cursor.moveToNext()) {
                IMChatMsgModel model = new IMChatMsgModel();
                model.content = cursor.getString(0);
                model.sendtime = cursor.getString(1);
                model.msgtype = cursor.getString(2);
                model.msgid = cursor.getString(3);
                model.isshow = cursor.getString(4);
                model.sender_userid = cursor.getString(5);
                model.chattype = cursor.getString(6);
                model.receiver_userid = cursor.getString(7);
                list.add(model);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Lists groups (Type "1") or rooms (Type "2") with only id, name and type filled in.
     */
    public static List<IMGroupInfoModel> getImGroupData(String type) {
        List<IMGroupInfoModel> groupList = new ArrayList<IMGroupInfoModel>();

        SQLiteDatabase db = getDB();
        if (db != null) {
            Cursor cursor = db.rawQuery("select GroupId,GroupName,Type from im_groups where Type=?",
                    new String[]{
                        type
                    });
            while (cursor.moveToNext()) {
                IMGroupInfoModel model = new IMGroupInfoModel();
                model.groupid = cursor.getString(0);
                model.groupname = cursor.getString(1);
                model.type = cursor.getString(2);
                groupList.add(model);
            }

            cursor.close();
        }

        return groupList;
    }

    /**
     * True when at least one im_groups row has this GroupId and Type. The while loop just reads
     * the single count row.
     */
    public static boolean haveGroup(String groupId, String type) {
        boolean isExist = false;
        SQLiteDatabase db = getDB();
        if (db != null) {
            Cursor cursor = db.rawQuery("select count(*) from im_groups where GroupId=? and Type=?", new String[]{
                    groupId, type
            });

            int nums = 0;
            while (cursor.moveToNext()) {
                nums = cursor.getInt(0);
            }

            cursor.close();
            if (nums > 0) {
                isExist = true;
            }
        }
        return isExist;
    }

    /**
     * Matches by substring of the stored Card_Nname and, unlike getGroupMembersById, ignores Type.
     * An empty groupId returns an empty list without querying.
     */
    public static List<IMGroupMemberModel> getGroupMembersByName(String name, String groupId) {
        List<IMGroupMemberModel> list = new ArrayList<IMGroupMemberModel>();
        if (!TextUtils.isEmpty(groupId)) {
            SQLiteDatabase db = getDB();
            if (db != null) {
                Cursor cursor = db
                        .rawQuery(
                                "select MemberId,IsManager,Card_Nname from im_groupmembers where GroupId=? and Card_Nname like ?",
                                new String[]{
                                        groupId, "%" + name + "%"
                                });
                while (cursor.moveToNext()) {
                    IMGroupMemberModel gm = new IMGroupMemberModel();
                    gm.groupid = groupId;
                    gm.name = cursor.getString(2);
                    gm.ismanager = cursor.getString(1);
                    gm.memberid = cursor.getString(0);
                    list.add(gm);
                }
                cursor.close();
            }

        }
        return list;
    }

    /**
     * Like getImGroupData, but it also filters by a substring of GroupName.
     */
    public static List<IMGroupInfoModel> getGroupsByName(String type, String key) {
        List<IMGroupInfoModel> groupList = new ArrayList<IMGroupInfoModel>();

        SQLiteDatabase db = getDB();
        if (db != null) {
            Cursor cursor = db
                    .rawQuery("select GroupId,GroupName,Type from im_groups where Type=? and GroupName like ?",
                            new String[]{
                                    type, "%" + key + "%"
                            });
            while (cursor.moveToNext()) {
                IMGroupInfoModel model = new IMGroupInfoModel();
                model.groupid = cursor.getString(0);
                model.groupname = cursor.getString(1);
                model.type = cursor.getString(2);
                groupList.add(model);
            }

            cursor.close();
        }

        return groupList;
    }

    /**
     * An empty groupId returns an empty list without touching the database.
     */
    public static List<IMGroupMemberModel> getGroupMembersById(String groupId, String type) {
        List<IMGroupMemberModel> list = new ArrayList<IMGroupMemberModel>();
        if (!TextUtils.isEmpty(groupId)) {
            SQLiteDatabase db = getDB();
            if (db != null) {
                Cursor cursor = db
                        .rawQuery("select MemberId,IsManager,Card_Nname from im_groupmembers where GroupId=? and Type=?",
                                new String[]{
                                        groupId, type
                                });
                while (cursor.moveToNext()) {
                    IMGroupMemberModel gm = new IMGroupMemberModel();
                    gm.groupid = groupId;
                    gm.name = cursor.getString(2);
                    gm.ismanager = cursor.getString(1);
                    gm.memberid = cursor.getString(0);
                    list.add(gm);
                }
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Gives the same answer as haveGroup, except that an empty groupid returns false without
     * querying.
     */
    public static boolean isGroupExist(String groupid, String type) {
        boolean isExist = false;
        if (!TextUtils.isEmpty(groupid)) {
            SQLiteDatabase db = getDB();
            if (db == null) {
            }
            else {
                Cursor cursor = db.rawQuery("select count(0) from im_groups where GroupId=? and Type=?",
                        new String[]{
                                groupid, type
                        });

                while (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        isExist = true;
                    }
                    else {
                        isExist = false;
                    }
                }

                cursor.close();
            }
        }

        return isExist;
    }

    /**
     * Loads a window of itemNums shown one-to-one rows centred on msgId. The offset is the number
     * of such rows before msgId minus itemNums/2. Example: itemNums 20 with 30 earlier rows gives
     * offset 30-10=20, so rows 21 to 40 in Id order come back and msgId sits at index 10. The
     * argument order pairs ChatType with "0" and IsShow with "1".
     */
    public static List<IMChatMsgModel> getRecordImessageByMsgId(String fromUserguid, String msgId, int itemNums) {
        List<IMChatMsgModel> list = new ArrayList<IMChatMsgModel>();
        SQLiteDatabase db = getDB();
        if (db != null) {
            Cursor cursor = db
                    .rawQuery(
                            "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow from im_imessage where (Sender_UserId = ? or Receiver_UserId = ?) and ChatType =? and IsShow = ? order by Id asc,SendTime asc limit ? offset ( ( select count(0) from im_imessage where ( (Sender_UserId = ? or Receiver_UserId = ?) and IsShow = ? and ChatType =? and Id<( select Id from im_imessage where MsgId=?) ))-?)",
                            new String[]{
                                    fromUserguid, fromUserguid, "0", "1", itemNums + "", fromUserguid, fromUserguid,
                                    "1", "0", msgId, itemNums / 2 + ""
                            });
            while (cursor.moveToNext()) {
                IMChatMsgModel im = new IMChatMsgModel();
                im.msgid = cursor.getString(0);
                im.sender_userid = cursor.getString(1);
                im.sendtime = cursor.getString(2);
                im.receiver_userid = cursor.getString(3);
                im.content = cursor.getString(4);
                im.duration = cursor.getString(5);
                im.msgtype = cursor.getString(6);
                im.issend = cursor.getString(7);
                im.isshow = cursor.getString(8);
                list.add(im);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Pages shown rows of one conversation relative to msgId, with offset always 0. A positive
     * whichArrows returns the next itemNums rows after msgId, oldest first. Otherwise the inner
     * query takes the itemNums rows before msgId with the latest SendTime, and the outer query
     * re-sorts them by Id ascending so they display oldest first.
     */
    public static List<IMChatMsgModel> getRecordImessageByGuid(String fromUserguid, int itemNums, String msgId,
            int whichArrows, String type) {
        List<IMChatMsgModel> list = new ArrayList<IMChatMsgModel>();
        SQLiteDatabase db = getDB();
        if (db != null) {
            int offset = 0;
            Cursor cursor;
            if (whichArrows > 0) {
                cursor = db
                        .rawQuery(
                                "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,ChatType from im_imessage where (Sender_UserId = ?" +
                                        "or Receiver_UserId = ?) and ChatType =?" +
                                        "and IsShow = ?" +
                                        " and Id>(select Id from im_imessage where MsgId = ?)" +
                                        " order by Id asc,SendTime asc limit ? offset ?",
                                new String[]{
                                        fromUserguid,
                                        fromUserguid,
                                        type,
                                        "1",
                                        msgId,
                                        itemNums + "",
                                        offset + ""
                                });
            }
            else {
                cursor = db
                        .rawQuery(
                                "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,ChatType from(select Id,MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,ChatType from im_imessage where (Sender_UserId = ?" +
                                        " or Receiver_UserId = ?) and ChatType= ? and IsShow = ? and Id<(select Id from im_imessage where MsgId = ?) order by SendTime desc limit ? offset ? )" +
                                        "where Id>-1" +
                                        " order by Id asc,SendTime asc",
                                new String[]{
                                        fromUserguid,
                                        fromUserguid,
                                        type, "1",
                                        msgId,
                                        itemNums + "",
                                        offset + ""
                                });
            }

            while (cursor.moveToNext()) {
                IMChatMsgModel im = new IMChatMsgModel();
                im.msgid = cursor.getString(0);
                im.sender_userid = cursor.getString(1);
                im.sendtime = cursor.getString(2);
                im.receiver_userid = cursor.getString(3);
                im.content = cursor.getString(4);
                im.duration = cursor.getString(5);
                im.msgtype = cursor.getString(6);
                im.issend = cursor.getString(7);
                im.isshow = cursor.getString(8);
                im.filesize = cursor.getString(9);
                im.filestate = cursor.getString(10);
                im.chattype = cursor.getString(11);
                list.add(im);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Page numbers start at 1, and anything below 2 means offset 0. Example: itemNums 20 and
     * pageNum 3 give offset 40, rows 41 to 60 in Id order. Only rows with IsSend "1" or "0" are
     * returned, so a blank or null IsSend is excluded.
     */
    public static List<IMChatMsgModel> getRecordImessageByGuid(String fromUserguid, int itemNums, int pageNum,
            String type) {
        List<IMChatMsgModel> list = new ArrayList<IMChatMsgModel>();
        SQLiteDatabase db = getDB();
        if (db != null) {
            int offset = 0;
            if (pageNum > 1) {
                offset = (pageNum - 1) * itemNums;
            }
            Cursor cursor = db
                    .rawQuery(
                            "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,ChatType from im_imessage "
                                    +
                                    "where (Sender_UserId = ? or Receiver_UserId = ?) and IsShow = ? and ChatType=? and (IsSend=? or IsSend=?) order by Id asc,SendTime asc limit ? offset ?",
                            new String[]{
                                    fromUserguid, fromUserguid,
                                    "1",
                                    type,
                                    "1", "0",
                                    itemNums + "", offset + ""
                            });

            while (cursor.moveToNext()) {
                IMChatMsgModel im = new IMChatMsgModel();
                im.msgid = cursor.getString(0);
                im.sender_userid = cursor.getString(1);
                im.sendtime = cursor.getString(2);
                im.receiver_userid = cursor.getString(3);
                im.content = cursor.getString(4);
                im.duration = cursor.getString(5);
                im.msgtype = cursor.getString(6);
                im.issend = cursor.getString(7);
                im.isshow = cursor.getString(8);
                im.filesize = cursor.getString(9);
                im.filestate = cursor.getString(10);
                im.chattype = cursor.getString(11);
                list.add(im);
            }
            cursor.close();

        }
        return list;
    }

    /**
     * Loads messages for a chat screen and marks them read in one transaction. An empty rowId
     * loads the newest index rows. isAfter loads every row with a larger Id, with no limit.
     * Otherwise it loads up to index rows older than rowId. Each model gets rowid from Id, which
     * callers pass back as rowId on the next call. Only SQLException is caught, and endTransaction
     * runs in every case.
     */
    public synchronized static List<IMChatMsgModel> getImessageByGuid(String fromUserguid, String rowId, int index,
            boolean isAfter, String chatType) {
        List<IMChatMsgModel> list = new ArrayList<IMChatMsgModel>();
        SQLiteDatabase db = getDB();
        if (db != null) {
            List<IMChatMsgModel> temp = new ArrayList<IMChatMsgModel>();
            db.beginTransaction();

            try {
                Cursor cursor;
                if ("0".equals(chatType)) {
                    if (TextUtils.isEmpty(rowId)) {
                        // Selects every row whose MsgId appears in a row involving fromUserguid.
                        // Unlike the paged branches below, the conversation filter is applied
                        // through MsgId rather than directly on the selected row.
                        cursor = db
                                .rawQuery(
                                        "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,Id from im_imessage where ChatType=? and (MsgId in (select MsgId from im_imessage where (Sender_UserId = ? or Receiver_UserId = ?))) order by Id desc, SendTime desc limit ?",
                                        new String[]{
                                                chatType,
                                                fromUserguid,
                                                fromUserguid,
                                                index + ""
                                        });
                    }
                    else {
                        if (isAfter) {
                            cursor = db
                                    .rawQuery(
                                            "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,Id from im_imessage where ChatType=? and (Sender_UserId = ? or Receiver_UserId = ?) and Id>? order by Id desc ,SendTime desc",
                                            new String[]{
                                                    chatType,
                                                    fromUserguid,
                                                    fromUserguid,
                                                    rowId
                                            });
                        }
                        else {
                            cursor = db
                                    .rawQuery(
                                            "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,Id from im_imessage where ChatType=? and (Sender_UserId = ? or Receiver_UserId = ?) and Id<? order by Id desc ,SendTime desc limit ?",
                                            new String[]{
                                                    chatType,
                                                    fromUserguid,
                                                    fromUserguid,
                                                    rowId,
                                                    index + ""
                                            });
                        }
                    }

                    while (cursor.moveToNext()) {
                        IMChatMsgModel im = new IMChatMsgModel();
                        im.msgid = cursor.getString(0);
                        im.sender_userid = cursor.getString(1);
                        im.sendtime = cursor.getString(2);
                        im.receiver_userid = cursor.getString(3);
                        im.content = cursor.getString(4);
                        im.duration = cursor.getString(5);
                        im.msgtype = cursor.getString(6);
                        im.issend = cursor.getString(7);
                        im.isshow = cursor.getString(8);
                        im.filesize = cursor.getString(9);
                        im.filestate = cursor.getString(10);
                        im.rowid = cursor.getInt(11);
                        im.chattype = chatType;
                        temp.add(im);
                    }
                    // Marks as read only the messages the peer sent (Sender_UserId), matching how
                    // getUnReadCountByGuid counts one-to-one unread rows. The models above keep
                    // the IsShow value they had before this update.
                    db.execSQL("update im_imessage set IsShow=? where Sender_UserId=? and IsShow=? and ChatType=?",
                            new Object[]{
                                    "1", fromUserguid, "0", chatType
                            });
                }
                else {
                    if (TextUtils.isEmpty(rowId)) {
                        // For groups, Receiver_UserId holds the group id, so every row posted to
                        // the group is selected whoever sent it.
                        cursor = db
                                .rawQuery(
                                        "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,Id from im_imessage where Receiver_UserId=? and ChatType=? order by Id desc, SendTime desc limit ?",
                                        new String[]{
                                                fromUserguid,
                                                chatType,
                                                index + ""
                                        });
                    }
                    else {
                        if (isAfter) {
                            cursor = db
                                    .rawQuery(
                                            "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,Id from im_imessage where Receiver_UserId=? and ChatType=? and Id>? order by Id desc ,SendTime desc",
                                            new String[]{
                                                    fromUserguid,
                                                    chatType,
                                                    rowId
                                            });
                        }
                        else {
                            cursor = db
                                    .rawQuery(
                                            "select MsgId,Sender_UserId,SendTime,Receiver_UserId,Content,Duration,MsgType,IsSend,IsShow,FileSize,FileState,Id from im_imessage where Receiver_UserId=? and ChatType=? and Id<? order by Id desc ,SendTime desc limit ?",
                                            new String[]{
                                                    fromUserguid,
                                                    chatType,
                                                    rowId,
                                                    index + ""
                                            });
                        }
                    }

                    while (cursor.moveToNext()) {
                        IMChatMsgModel im = new IMChatMsgModel();
                        im.msgid = cursor.getString(0);
                        im.sender_userid = cursor.getString(1);
                        im.sendtime = cursor.getString(2);
                        im.receiver_userid = cursor.getString(3);
                        im.content = cursor.getString(4);
                        im.duration = cursor.getString(5);
                        im.msgtype = cursor.getString(6);
                        im.issend = cursor.getString(7);
                        im.isshow = cursor.getString(8);
                        im.filesize = cursor.getString(9);
                        im.filestate = cursor.getString(10);
                        im.rowid = cursor.getInt(11);
                        im.chattype = chatType;
                        temp.add(im);
                    }
                    // Marks every unread row of the group as read, whatever the sender.
                    db.execSQL("update im_imessage set IsShow=? where Receiver_UserId=? and IsShow=? and ChatType=?",
                            new Object[]{
                                    "1", fromUserguid, "0", chatType
                            });
                }
                // Rows were fetched newest first; return them oldest first
                int size = temp.size();
                // Example: Ids fetched as 50, 49, 48 are returned as 48, 49, 50.
                for (int i = 0; i < size; i++) {
                    list.add(temp.get(size - i - 1));
                }
                cursor.close();
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        return list;
    }

    /**
     * For a split message this returns the Content of whichever row the query yields first, not
     * the joined text.
     */
    public static String getMsgContentByMsgid(String msgid) {
        String content = "";
        SQLiteDatabase db = getDB();
        if (db != null) {
            Cursor cursor = db.rawQuery("select Content from im_imessage where MsgId=?", new String[]{
                msgid
            });
            if (cursor.moveToNext()) {
                content = cursor.getString(0);
            }
            cursor.close();
        }

        return content;
    }

    /**
     * Keys are the column names. The map is empty when no row matches or there is no database, so
     * callers must expect missing keys.
     */
    public static Map<String, Object> getImessageByMsgid(String msgid) {
        Map<String, Object> map = new HashMap<String, Object>();
        SQLiteDatabase db = getDB();
        if (db != null) {
            Cursor cursor = db.rawQuery("select Content,IsSend,ChatType,MsgType from im_imessage where MsgId=?",
                    new String[]{
                        msgid
                    });
            if (cursor.moveToNext()) {
                map.put("Content", cursor.getString(0));
                map.put("IsSend", cursor.getString(1));
                map.put("ChatType", cursor.getString(2));
                map.put("MsgType", cursor.getString(3));
            }

            cursor.close();
        }

        return map;
    }

    /**
     * Returns the newest row by Id for a conversation, with group conversations matched by
     * Receiver_UserId. Returns null when there is none or no database, which getCurrentFriend
     * treats as an empty conversation.
     */
    public static IMChatMsgModel getCurrentOneImessage(String fromSequenceId, String chatType) {
        IMChatMsgModel model = null;
        SQLiteDatabase db = getDB();

        if (db == null) {
        }
        else {
            Cursor cursor;
            if ("0".equals(chatType)) {
                cursor = db
                        .rawQuery(
                                "select Content,SendTime,MsgType,MsgId,IsShow,Sender_UserId,ChatType,Receiver_UserId from im_imessage where ChatType=? and (Sender_UserId = ? or Receiver_UserId = ?) order by Id desc,SendTime desc limit 1 offset 0",
                                new String[]{
                                        chatType, fromSequenceId, fromSequenceId
                                });
            }
            else {
                cursor = db
                        .rawQuery(
                                "select Content,SendTime,MsgType,MsgId,IsShow,Sender_UserId,ChatType,Receiver_UserId from im_imessage where Receiver_UserId = ? and ChatType=? order by Id desc,SendTime desc limit 1 offset 0",
                                new String[]{
                                        fromSequenceId, chatType
                                });
            }

            if (cursor.moveToNext()) {
                model = new IMChatMsgModel();
                model.content = cursor.getString(0);
                model.sendtime = cursor.getString(1);
                model.msgtype = cursor.getString(2);
                model.msgid = cursor.getString(3);
                model.isshow = cursor.getString(4);
                model.sender_userid = cursor.getString(5);
                model.chattype = cursor.getString(6);
                model.receiver_userid = cursor.getString(7);
            }

            cursor.close();
        }
        return model;
    }

    /**
     * Overwrites Content on every row with this MsgId, so all parts of a split message end up with
     * the same text. Returns 1 whenever a database exists, even if nothing matched.
     */
    public synchronized static int updateMessage(String msgId, String value) {
        int isUpdateSuccess = 0;
        SQLiteDatabase db = getDB();

        if (db != null) {
            db.execSQL("update im_imessage set Content=? where MsgId=?", new Object[]{
                    value, msgId
            });
            isUpdateSuccess = 1;
        }
        return isUpdateSuccess;
    }

    /**
     * Sets FileState on every row with this MsgId, then returns the Id of the first such row, or 0
     * when none exist or there is no database.
     */
    public synchronized static int updateFileStateByMsgId(String msgId, String value) {
        int rowid = 0;
        SQLiteDatabase db = getDB();
        if (db != null) {
            db.execSQL("update im_imessage set FileState=? where MsgId=?", new Object[]{
                    value, msgId
            });
            Cursor cursor = db.rawQuery("select Id from im_imessage where MsgId=?", new String[]{
                msgId
            });
            if (cursor.moveToNext()) {
                rowid = cursor.getInt(0);
            }
            cursor.close();
        }
        return rowid;
    }

    public synchronized static void updateIsShow(String type, String senderId) {
        SQLiteDatabase db = getDB();
        if (db != null) {
            // For chat type "0" the peer's id is matched against the sender, and for groups the
            // group id against the receiver. This mirrors getUnReadCountByGuid but, unlike it,
            // does not filter on IsSend.
            db.execSQL("update im_imessage set IsShow='1' where " + ("0".equals(type) ? "Sender_UserId" : "Receiver_UserId") + "=? and IsShow='0' " +
                    "and ChatType=?", new Object[]{
                    senderId, type
            });
        }
    }

    public synchronized static void updateIsShow() {
        SQLiteDatabase db = getDB();
        if (db != null) {
            // Marks every unread row of every conversation as read.
            db.execSQL("update im_imessage set IsShow='1' where IsShow='0'", new Object[]{});
        }
    }

    /**
     * Finds the row Id for one part of a message. With exactly one row for the MsgId that row wins
     * regardless of content. With several, the first row whose Content contains the given text
     * wins. Zero rows or no match give -1, which deleteChatContent(int) treats as a no-op.
     */
    public static int getRowId(String msgId, String content) {
        int id = -1;
        SQLiteDatabase db = getDB();
        if (db != null) {
            Cursor cursor = db.rawQuery("select Id,Content from im_imessage where MsgId=?", new String[]{
                msgId
            });
            if (cursor.getCount() == 1) {
                while (cursor.moveToNext()) {
                    id = cursor.getInt(0);
                }
            }
            else {
                while (cursor.moveToNext()) {
                    if (cursor.getString(1).contains(content)) {
                        id = cursor.getInt(0);
                        break;
                    }
                }
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Returns 1 when rowid is empty even though nothing is updated. Only a missing database gives
     * 0.
     */
    public synchronized static int updateFileStateByRowId(String rowid, String value) {
        int result = 1;
        if (!TextUtils.isEmpty(rowid)) {
            SQLiteDatabase db = getDB();
            if (db == null) {
                result = 0;
            }
            else {
                db.execSQL("update im_imessage set FileState=? where Id=?", new Object[]{
                        value, rowid
                });
            }
        }
        return result;
    }

    /**
     * Targets one part of a split message by exact MsgId and Content. An empty msgId is a no-op
     * that still reports 1.
     */
    public synchronized static int updateImageState(String state, String msgId, String content) {
        int result = 1;
        if (!TextUtils.isEmpty(msgId)) {
            SQLiteDatabase db = getDB();
            if (db == null) {
                result = 0;
            }
            else {
                db.execSQL("update im_imessage set FileState=? where MsgId=? and Content=?", new Object[]{
                        state, msgId, content
                });
            }
        }
        return result;
    }

    /**
     * Moves every row in state fromvalue to state tovalue across all conversations, for example
     * resetting all rows left in one transfer state. Returns 1 whenever a database exists.
     */
    public synchronized static int updateFileState(String fromvalue, String tovalue) {
        int isUpdateSuccess = 0;
        SQLiteDatabase db = getDB();
        if (db != null) {
            db.execSQL("update im_imessage set FileState=? where FileState=?", new Object[]{
                    tovalue, fromvalue
            });

            isUpdateSuccess = 1;
        }
        return isUpdateSuccess;
    }

    /**
     * An empty msgId applies state to every row whose IsSend is blank or NULL, rather than to one
     * message. Such rows are excluded by the paged query in getRecordImessageByGuid(String, int,
     * int, String) until this sets them.
     */
    public synchronized static int updateSendState(String state, String msgId) {
        int isUpdateSuccess = 1;
        SQLiteDatabase db = getDB();
        if (db != null) {
            if (TextUtils.isEmpty(msgId)) {
                db.execSQL("update im_imessage set IsSend=? where IsSend='' or IsSend is null", new Object[]{
                    state
                });
            }
            else {
                db.execSQL("update im_imessage set IsSend=? where MsgId=?", new Object[]{
                        state, msgId
                });
            }
        }
        else {
            isUpdateSuccess = 0;
        }
        return isUpdateSuccess;
    }

    /**
     * Removes both groups (Type "1") and rooms (Type "2") but leaves their messages, conversation
     * entries and members in place.
     */
    public static int delGroups() {
        int isDeleteSuccess = 0;
        SQLiteDatabase db = getDB();
        if (db == null) {
        }
        else {
            db.execSQL("delete from im_groups");
            isDeleteSuccess = 1;
        }

        return isDeleteSuccess;
    }

    /**
     * Besides the group row, deleteChatData also removes the group's messages and its im_friends
     * entry. The group's im_groupmembers rows stay.
     */
    public static int delGroups(String groupid, String type) {
        int isDeleteSuccess = 0;
        SQLiteDatabase db = getDB();
        if (db == null) {
        }
        else {
            db.execSQL("delete from im_groups where GroupId=? and Type=?", new String[]{
                    groupid, type
            });
            deleteChatData(groupid, type);
            isDeleteSuccess = 1;
        }
        return isDeleteSuccess;
    }

    public static int delGroupMember(String groupid, String memberid, String type) {
        int isDeleteSuccess = 0;
        SQLiteDatabase db = getDB();
        if (db == null) {
        }
        else {
            db.execSQL("delete from im_groupmembers where GroupId=? and MemberId=? and Type=?", new String[]{
                    groupid, memberid, type
            });
            isDeleteSuccess = 1;
        }
        return isDeleteSuccess;
    }

    /**
     * An empty id clears the whole conversation list and marks every message read. Otherwise only
     * this conversation is removed and its unread received rows (IsSend "1") are marked read, so
     * the unread counters drop to 0 while the messages themselves are kept.
     */
    public static int deleteCurrentFriend(String userSequenceId, String type) {
        int isDeleteSuccess = 0;
        SQLiteDatabase db = getDB();
        if (db == null) {
        }
        else {
            if (TextUtils.isEmpty(userSequenceId)) {
                db.execSQL("delete from im_friends");
                db.execSQL("update im_imessage set IsShow=? where IsShow=?", new Object[]{
                        "1", "0"
                });
            }
            else {
                db.execSQL("delete from im_friends where UserId=? and UserType=?", new String[]{
                        userSequenceId, type
                });

                db.execSQL(
                        "update im_imessage set IsShow=? where IsShow=? and IsSend=? and ChatType=? and (Sender_UserId=? or Receiver_UserId=?)",
                        new Object[]{
                                "1", "0", "1", type, userSequenceId, userSequenceId
                        });
            }

            isDeleteSuccess = 1;
        }
        return isDeleteSuccess;
    }

    public static int deleteChatContent(int rowid) {
        int isDeleteSuccess = 0;
        // A negative rowid, such as the -1 returned by getRowId when nothing matched, does nothing
        // and returns 0.
        if (rowid >= 0) {
            SQLiteDatabase db = getDB();
            if (db == null) {
            }
            else {
                db.execSQL("delete from im_imessage where Id=?", new String[]{
                    rowid + ""
                });

                isDeleteSuccess = 1;
            }
        }
        return isDeleteSuccess;
    }

    /**
     * Deletes every row sharing this MsgId, so all parts of a split message go together.
     */
    public static int deleteChatContent(String msgid) {
        int isDeleteSuccess = 0;

        SQLiteDatabase db = getDB();
        if (db == null) {
        }
        else {

            db.execSQL("delete from im_imessage where MsgId=?", new String[]{
                msgid
            });

            isDeleteSuccess = 1;
        }
        return isDeleteSuccess;
    }

    /**
     * Clears all messages and conversations but keeps im_groups and im_groupmembers.
     */
    public static int deleteAllDataOfUser() {
        int isDeleteSuccess = 0;
        SQLiteDatabase db = getDB();
        if (db == null) {
        }
        else {
            db.execSQL("delete from im_imessage ");

            db.execSQL("delete from im_friends ");
            isDeleteSuccess = 1;
        }
        return isDeleteSuccess;

    }

    /**
     * Deletes every message of this chat type where the id is sender or receiver, then the
     * matching im_friends entry. For a group id that covers all posts to the group.
     */
    public static int deleteChatData(String fromSequenceId, String type) {
        int isDeleteSuccess = 0;
        SQLiteDatabase db = getDB();
        if (db == null) {
        }
        else {
            db.execSQL("delete from im_imessage where ChatType=? and (Sender_UserId=? or Receiver_UserId=?)",
                    new String[]{
                            type, fromSequenceId, fromSequenceId
                    });

            db.execSQL("delete from im_friends where UserId=? and UserType=?", new String[]{
                    fromSequenceId, type
            });
            isDeleteSuccess = 1;
        }
        return isDeleteSuccess;
    }

    /**
     * An empty loginid returns "" without querying. If several MOA_User rows share the LoginId,
     * the last one read wins.
     */
    public static String getUserguidByLoginId(String loginid) {
        String result = "";
        if (!TextUtils.isEmpty(loginid)) {
            SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
            Cursor cursor = db.rawQuery("select userguid from MOA_User where LoginId = ?", new String[]{
                loginid
            });
            while (cursor.moveToNext()) {
                result = cursor.getString(0);
            }
            cursor.close();
        }
        return result;
    }
}
