/*
 * Turns chat messages, delivery receipts and login or logout notices into JSON strings and
 * publishes them asynchronously to IM_CONSTANT.SEND_TOPIC through the MQTT controller held by
 * FrmMqttService. It also sends broadcast intents with UIDataReceiver.ActionName, through the
 * Context given to the constructor, so screens learn about send state, progress, connection and
 * group changes. sendChatMsg picks a template from the message type (0 text, 1 image, 2 file, 3
 * superobject) and the chattype ("1" group, "2" meeting, anything else one-to-one). It fills the
 * template with String.format, running the content through escapeJson and, for media, through
 * transContent to get the server-side file name. When it cannot publish, it stores issend "0" and
 * notifies the UI.
 */
package com.quaralia.mobileim.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.utils.IMBaseInfo;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mqtt.EpointMqttController;
import com.quaralia.mqtt.EpointPublichMessageModel;

import org.eclipse.paho.client.mqttv3.MqttException;

public class IMChatSendMsgAction {

    /**
     * 发送文本消息的协议
     */
    private String chatMessageJson = "{\"chat\":{\"sendmessage\":{\"id\":\"%s\",\"content\":\"%s\",\"sender\":\"%s\",\"receiver\":\"%s\",\"sendtime\":\"%s\"}}}";

    /**
     * 发送文件消息的协议
     */
    private String fileMessageJson = "{\"filetrans\":{\"sendfile\":{\"id\":\"%s\",\"filename\":\"%s\",\"filesize\":\"%s\",\"sender\":\"%s\",\"receiver\":\"%s\",\"sendtime\":\"%s\"}}}";

    /**
     * 上传云图标的协议
     */
    private String chatSuperObjectJson = "{\"chat\":{\"uploadsuperobject\":{\"id\":\"%s\",\"superobjectcode\":\"%s\",\"sender\":\"%s\",\"receiver\":\"%s\",\"sendtime\":\"%s\"}}}";

    /**
     * 发送群组文本消息的协议
     */
    private String groupMessageJson = "{\"groupchat\":{\"sendmessage\":{\"groupid\":\"%s\",\"id\":\"%s\",\"content\":\"%s\",\"sender\":\"%s\",\"sendtime\":\"%s\"}}}";

    /**
     * 上传群组文件的协议
     */
    private String groupFileJson = "{\"groupsharefiles\":{\"uploadfile\":{\"groupid\":\"%s\",\"id\":\"%s\",\"filename\":\"%s\",\"filesize\":\"%s\",\"memberid\":\"%s\",\"uploadtime\":\"%s\"}}}";

    /**
     * 群组上传云图标的协议
     */
    private String groupSuperObjectJson = "{\"groupchat\":{\"uploadsuperobject\":{\"groupid\":\"%s\",\"id\":\"%s\",\"superobjectcode\":\"%s\",\"sender\":\"%s\",\"sendtime\":\"%s\"}}}";

    /**
     * 发送会议消息的协议
     */
    private String roomMessageJson = "{\"roomchat\":{\"sendmessage\":{\"roomid\":\"%s\",\"id\":\"%s\",\"content\":\"%s\",\"sender\":\"%s\",\"sendtime\":\"%s\"}}}";

    /**
     * 上传会议文件的协议
     */
    private String roomFileJson = "{\"roomsharefiles\":{\"uploadfile\":{\"roomid\":\"%s\",\"id\":\"%s\",\"filename\":\"%s\",\"filesize\":\"%s\",\"memberid\":\"%s\",\"uploadtime\":\"%s\"}}}";

    /**
     * 会议上传云图标的协议
     */
    private String roomSuperObjectJson = "{\"roomchat\":{\"uploadsuperobject\":{\"roomid\":\"%s\",\"id\":\"%s\",\"superobjectcode\":\"%s\",\"sender\":\"%s\",\"sendtime\":\"%s\"}}}";

    /**
     * 退出登陆通知
     */
    private String logoutJson = "{\"users\":{\"logout\":{\"userid\":\"%s\",\"devicetype\":\"2\"}}}";

    /**
     * 登陆通知
     */
    private String loginJson = "{\"users\":{\"login\":{\"userid\":\"%s\",\"devicetype\":\"2\"}}}";

    /**
     * 会话报文识
     */
    private String chatReportJson = "{\"chat\":{\"reportmessage\":{\"id\":\"%s\",\"sender\":\"%s\",\"receiver\":\"%s\",\"ack\":\"%s\"}}}";

    /**
     * 确认已读
     */
    private String chatReadReportJson = "{\"chat\":{\"reportmessage\":{\"id\":\"%s\",\"sender\":\"%s\",\"receiver\":\"%s\",\"sendtime\":\"%s\",\"ack\":\"2\"}}}";

    /**
     * 群聊会话报文识
     */
    private String groupReportJson = "{\"groupchat\":{\"reportmessage\":{\"groupid\":\"%s\",\"id\":\"%s\",\"userid\":\"%s\",\"ack\":\"%s\"}}}";

    /**
     * 会议会话报文识
     */
    private String roomReportJson = "{\"roomchat\":{\"reportmessage\":{\"roomid\":\"%s\",\"id\":\"%s\",\"userid\":\"%s\",\"ack\":\"%s\"}}}";

    /**
     * 文件传输报文识
     */
    private String fileReportJson = "{\"filetrans\":{\"reportfile\":{\"id\":\"%s\",\"userid\":\"%s\"}}}";

    /**
     * Each send2Activity and send2ActivityUI overload broadcasts through this context. That
     * includes the offline branch of sendChatMsg.
     */
    private Context con;

    public IMChatSendMsgAction(Context con) {
        this.con = con;
    }

    public void sendChatMsg(IMChatMsgModel entity, int type) {
        EpointMqttController controller = null;
        try {
            // An MqttException here is only printed and leaves controller null. The check below
            // then sends the message down the offline branch.
            controller = FrmMqttService.getEpointMqttController();
        }
        catch (MqttException e1) {
            e1.printStackTrace();
        }
        // Publishing needs both a live connection and a controller. If either is missing, the
        // message is marked unsent instead.
        if (FrmMqttService.isConncet() && controller != null) {
            // A type outside 0 to 3 hits the default case, which leaves this as "". That empty
            // string is still published.
            String jsonString = "";
            String groupType = entity.chattype;
            switch (type) {
                case 0:
                    if ("1".equals(groupType)) {
                        jsonString = String.format(groupMessageJson,
                                entity.receiver_userid,
                                entity.msgid,
                                escapeJson(entity.content),
                                entity.sender_userid,
                                entity.sendtime);
                    }
                    else if ("2".equals(groupType)) {
                        jsonString = String.format(roomMessageJson,
                                entity.receiver_userid,
                                entity.msgid,
                                escapeJson(entity.content),
                                entity.sender_userid,
                                entity.sendtime);
                    }
                    else {
                        jsonString = String.format(chatMessageJson,
                                entity.msgid,
                                escapeJson(entity.content),
                                entity.sender_userid,
                                entity.receiver_userid,
                                entity.sendtime);
                    }
                    break;
                case 1:
                    // The payload carries the server file name that transContent derives, not the
                    // local path, wrapped between the image start and end markers. The whole
                    // string is escaped after wrapping.
                    String content = escapeJson(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE
                                     + transContent(entity)
                                     + IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_);
                    if ("1".equals(groupType)) {
                        jsonString = String.format(groupMessageJson,
                                entity.receiver_userid,
                                entity.msgid,
                                content,
                                entity.sender_userid,
                                entity.sendtime);
                    }
                    else if ("2".equals(groupType)) {
                        jsonString = String.format(roomMessageJson,
                                entity.receiver_userid,
                                entity.msgid,
                                content,
                                entity.sender_userid,
                                entity.sendtime);
                    }
                    else {
                        jsonString = String.format(chatMessageJson,
                                entity.msgid,
                                content,
                                entity.sender_userid,
                                entity.receiver_userid,
                                entity.sendtime);
                    }
                    break;
                case 2:
                    String filename = transContent(entity);
                    // This keeps only the part after the last "/". transContent has already cut
                    // off the directories, so this usually leaves the name unchanged.
                    filename = filename.substring(filename.lastIndexOf("/") + 1);
                    // For a voice message, the duration goes in front of the extension. For
                    // example, "rec.amr" with duration "7" becomes "rec_7.amr". The name must
                    // contain a ".", or the substring call throws.
                    if (!TextUtils.isEmpty(entity.duration)) {
                        String fileNameWithoutSuffix = filename.substring(0, filename.lastIndexOf("."));
                        filename = fileNameWithoutSuffix + "_" + entity.duration +
                                   filename.substring(filename.lastIndexOf("."));
                    }
                    // The text between the first "]" and the last "[" is swapped for the new file
                    // name, and the surrounding markers stay. For example, "[a]/sd/x.txt[b]"
                    // becomes "[a]x-…txt[b]". The content must have a "]" before a later "[".
                    // replace changes every occurrence of that middle text.
                    String content2 = entity.content.replace(entity.content
                            .substring(entity.content.indexOf("]") + 1, entity.content.lastIndexOf("[")), filename);
                    content2 = escapeJson(content2);
                    if ("1".equals(groupType)) {
                        jsonString = String.format(groupFileJson,
                                entity.receiver_userid,
                                entity.msgid,
                                content2,
                                entity.filesize,
                                entity.sender_userid,
                                entity.sendtime);
                    }
                    else if ("2".equals(groupType)) {
                        jsonString = String.format(roomFileJson,
                                entity.receiver_userid,
                                entity.msgid,
                                content2,
                                entity.filesize,
                                entity.sender_userid,
                                entity.sendtime);
                    }
                    else {
                        jsonString = String.format(fileMessageJson,
                                entity.msgid,
                                content2,
                                entity.filesize,
                                entity.sender_userid,
                                entity.receiver_userid,
                                entity.sendtime);
                    }
                    break;
                case 3:
                    // This is the same bracket replacement as for files, but it uses the
                    // transContent result directly, with no duration suffix.
                    String content3 = entity.content.replace(entity.content
                            .substring(entity.content.indexOf("]") + 1, entity.content.lastIndexOf("[")), transContent(entity));
                    content3 = escapeJson(content3);
                    if ("1".equals(groupType)) {
                        jsonString = String.format(groupSuperObjectJson,
                                entity.receiver_userid,
                                entity.msgid,
                                content3,
                                entity.sender_userid,
                                entity.sendtime);
                    }
                    else if ("2".equals(groupType)) {
                        jsonString = String.format(roomSuperObjectJson,
                                entity.receiver_userid,
                                entity.msgid,
                                content3,
                                entity.sender_userid,
                                entity.sendtime);
                    }
                    else {
                        jsonString = String.format(chatSuperObjectJson,
                                entity.msgid,
                                content3,
                                entity.sender_userid,
                                entity.receiver_userid,
                                entity.sendtime);
                    }
                    break;
                default:
                    break;
            }
            // Publishing is asynchronous. Any exception is only printed, and the stored send state
            // is not changed on this path.
            try {
                EpointPublichMessageModel messageModel = new EpointPublichMessageModel(
                        IM_CONSTANT.SEND_TOPIC, jsonString);
                controller.publicMessageAsy(messageModel);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // In the offline branch, "0" is written to the entity, saved by msgid, and broadcast
            // with the sender id. The chat screen can then show the message as not sent.
            entity.issend = "0";
            ImDBFrameUtil.updateSendState(entity.issend, entity.msgid);
            send2ActivityUI(entity.sender_userid, entity.issend, entity.msgid);
        }
    }

    /**
     * @param chattype
     * 0 单聊
     * 1 群聊
     * 2 会议
     * @param ack
     * 单聊时为空则上报文件接收，2 为已读
     */

    public void reportMsg(String chattype, String msgid, String fromSequenceId, String mySequenceId, String ack, String sendtime) {
        // For chattype "0", an empty ack chooses the file report, ack "2" chooses the read report,
        // and any other ack chooses chatReportJson. For group and meeting reports, fromSequenceId
        // fills the groupid or roomid slot and mySequenceId fills userid. An unknown chattype
        // leaves the payload "" and still publishes it. Only MqttException is caught here.
        try {
            String jsonString = "";
            EpointMqttController controller = FrmMqttService.getEpointMqttController();
            // When disconnected, the report is simply not sent. Unlike sendChatMsg, nothing is
            // stored or broadcast.
            if (FrmMqttService.isConncet()) {
                if (chattype.equals("0")) {
                    if("".equals(ack)){
                        jsonString = String.format(fileReportJson, msgid, fromSequenceId);
                    }else{
                        if("2".equals(ack)){
                            jsonString = String.format(chatReadReportJson, msgid, fromSequenceId, mySequenceId, sendtime);
                        }else{
                            jsonString = String.format(chatReportJson, msgid, fromSequenceId, mySequenceId, ack);
                        }
                    }
                } // 单聊
                else if (chattype.equals("1")) {
                    jsonString = String.format(groupReportJson, fromSequenceId, msgid,
                            mySequenceId, ack);
                } // 群聊
                else if (chattype.equals("2")) {
                    jsonString = String.format(roomReportJson, fromSequenceId, msgid,
                            mySequenceId, ack);
                } // 会议

                EpointPublichMessageModel messageModel = new EpointPublichMessageModel(
                        IM_CONSTANT.SEND_TOPIC, jsonString);
                controller.publicMessageAsy(messageModel);
            }
        }
        catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void sendLogoutMsg() {
        // Nothing is sent when there is no stored sequence id. The connection is not checked
        // first. Any exception from getting the controller or publishing is caught and printed.
        String sequenceId = IMBaseInfo.getUserSequenceId();
        if (!TextUtils.isEmpty(sequenceId)) {
            String jsonString = String.format(logoutJson, sequenceId);
            try {
                EpointPublichMessageModel messageModel = new EpointPublichMessageModel(
                        IM_CONSTANT.SEND_TOPIC, jsonString);
                EpointMqttController controller = FrmMqttService.getEpointMqttController();
                controller.publicMessageAsy(messageModel);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This mirrors sendLogoutMsg and uses the login template.
     */
    public void sendLoginMsg() {
        String mySequenceId = IMBaseInfo.getUserSequenceId();
        if (!TextUtils.isEmpty(mySequenceId)) {
            String jsonString = String.format(loginJson, mySequenceId);
            try {
                EpointPublichMessageModel messageModel = new EpointPublichMessageModel(
                        IM_CONSTANT.SEND_TOPIC, jsonString);
                EpointMqttController controller = FrmMqttService.getEpointMqttController();
                controller.publicMessageAsy(messageModel);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A msgtype of "0" maps to send state "2", and any other value, null included, maps to "0".
     * The state is saved for the msgid before the broadcast carries the same two values.
     */
    public void send2Activity(String msgid, String msgtype) {
        String sendState = "0".equals(msgtype) ? "2" : "0";
        ImDBFrameUtil.updateSendState(sendState, msgid);
        Intent it = new Intent();
        it.setAction(UIDataReceiver.ActionName);
        it.putExtra("msgId", msgid);
        it.putExtra("sendState", sendState);
        con.sendBroadcast(it);
    }

    /**
     * Only the row id is sent, under the "id" extra.
     */
    public void send2Activity(int rowid) {
        Intent it = new Intent();
        it.setAction(UIDataReceiver.ActionName);
        it.putExtra("id", rowid);
        con.sendBroadcast(it);
    }

    /**
     * The MQTTSTATE extra carries the connect-success constant when connected and the connect-lost
     * constant otherwise.
     */
    public void send2Activity(boolean isConnect) {
        Intent it = new Intent();
        it.setAction(UIDataReceiver.ActionName);
        it.putExtra(IM_CONSTANT.MQTTSTATE,
                isConnect ? IM_CONSTANT.MQTTSTATE_CONNECTSUCCESS : IM_CONSTANT.MQTTSTATE_CONNECTLOST);
        con.sendBroadcast(it);
    }

    /**
     * The group name is read before delGroups removes the group for that type. The broadcast then
     * carries the name together with the id, type and NOTIFI_REFLAG value.
     */
    public void send2Activity(String groupid, String value, String type) {
        String groupname = ImDBFrameUtil.getNameByGuid(groupid, type);
        ImDBFrameUtil.delGroups(groupid, type);
        Intent it = new Intent();
        it.setAction(UIDataReceiver.ActionName);
        it.putExtra(IM_CONSTANT.NOTIFI_REFLAG, value);
        it.putExtra("groupid", groupid);
        it.putExtra("groupname", groupname);
        it.putExtra("type", type);
        con.sendBroadcast(it);
    }

    /**
     * sendChatMsg uses this to report the "0" send state of a message that could not be published.
     */
    public void send2ActivityUI(String fromSequenceId, String sendState, String msgId) {
        Intent it = new Intent();
        it.setAction(UIDataReceiver.ActionName);
        it.putExtra("sendState", sendState);
        it.putExtra("fromSequenceId", fromSequenceId);
        it.putExtra("msgId", msgId);
        con.sendBroadcast(it);
    }

    /**
     * Upload or download progress goes to the UI as a string, keyed by message id.
     */
    public void send2ActivityUI(String percent, String msgId) {
        Intent it = new Intent();
        it.setAction(UIDataReceiver.ActionName);
        it.putExtra("percent", percent);
        it.putExtra("msgId", msgId);
        con.sendBroadcast(it);
    }

    /**
     * Passing the model to putExtra requires IMChatMsgModel to be Serializable or Parcelable.
     */
    public void send2ActivityUI(IMChatMsgModel entity) {
        Intent it = new Intent();
        it.setAction(UIDataReceiver.ActionName);
        it.putExtra("entity", entity);
        con.sendBroadcast(it);
    }

    /**
     * This removes every image, record, file and group-file marker, keeps the last path segment,
     * and for msgtype "0" adds "-" plus the msgid without hyphens before the extension. For
     * example, "/sd/pic.jpg" with msgid "12-34" gives "pic-1234.jpg". Other msgtypes keep
     * "pic.jpg". The name must contain a ".".
     */
    public String transContent(IMChatMsgModel entity){
        String path = entity.content.replace(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE,"");
        path = path.replace(IM_CONSTANT.JESONPRO.PROTOCOL_IMAGE_,"");
        path = path.replace(IM_CONSTANT.JESONPRO.PROTOCOL_RECORD,"");
        path = path.replace(IM_CONSTANT.JESONPRO.PROTOCOL_RECORD_,"");
        path = path.replace(IM_CONSTANT.JESONPRO.PROTOCOL_FILE,"");
        path = path.replace(IM_CONSTANT.JESONPRO.PROTOCOL_FILE_,"");
        path = path.replace(IM_CONSTANT.JESONPRO.PROTOCOL_GROUP_FILE,"");
        path = path.replace(IM_CONSTANT.JESONPRO.PROTOCOL_GROUP_FILE_, "");
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        String fileNameWithoutSuffix = fileName.substring(0, fileName.lastIndexOf("."));
        String fileServerName;
        if("0".equals(entity.msgtype)){
            fileServerName = fileNameWithoutSuffix + "-" + (entity.msgid).replace("-", "") + fileName.substring(fileName.lastIndexOf("."));
        }else{
            fileServerName = fileNameWithoutSuffix + fileName.substring(fileName.lastIndexOf("."));
        }
        return fileServerName;
    }

    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // The extra 16 characters of capacity leave room for a few escape sequences before the
        // builder has to grow.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    }
                    else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }
}
