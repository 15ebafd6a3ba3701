/*
 * Shared constants of the IM module: the MQTT topic names, the config keys stored through
 * FrmDBService, the flag values sent to screens, and the tags that wrap image, voice, file and
 * shared-file content inside message text.
 */
package com.quaralia.mobileim.action;

/**
 * The codes 05, 06 and 07 share the OFFMSG_STATE key; on each reconnect IMDealReceivedMsgAction
 * resets an empty value or 07 to 05, and it sets ISLOGINIM to 1 when the login receipt arrives.
 */
public class IM_CONSTANT {
    // 接收推送消息的主题
    public static final String RECEIVE_TOPIC = "EpointMsgClientTopic";
    // 发送消息的主题
    public static final String SEND_TOPIC = "EpointMsgServerTopic";
    // 群组变更通知的标志键
    public static final String NOTIFI_REFLAG = "NOTIFI_REFLAG";
    // 删除群组时的标志
    public static final String NOTIFI_REFLAG_DELGROUP = "03";
    // 删除成员时的标志
    public static final String NOTIFI_REFLAG_QUITGROUP = "04";
    // 是否登录IM服务
    public static final String ISLOGINIM = "IS_LOGIN_IM";

    // 协议部分
    public static final class JESONPRO {
        // 图片协议头
        public static String PROTOCOL_IMAGE = "[Msg_Image]";
        // 图片结束标志
        public static String PROTOCOL_IMAGE_ = "[/Msg_Image]";
        // 语音协议头
        public static String PROTOCOL_RECORD = "[Msg_Record]";
        // 语音结束标志
        public static String PROTOCOL_RECORD_ = "[/Msg_Record]";
        // 文件协议头
        public static String PROTOCOL_FILE = "[Msg_File]";
        // 文件结束标志
        public static String PROTOCOL_FILE_ = "[/Msg_File]";
        // 群文件协议头
        public static String PROTOCOL_GROUP_FILE = "[Msg_ShareFile]";
        // 群文件结束标志
        public static String PROTOCOL_GROUP_FILE_ = "[/Msg_ShareFile]";
    }

    // 离线消息处理状态
    public static final String OFFMSG_STATE = "OFFMSG_STATE";
    // 未处理
    public static final String OFFMSG_STATE_UNGET = "05";
    // 接受处理中
    public static final String OFFMSG_STATE_GETTING = "06";
    // 消息处理完毕
    public static final String OFFMSG_STATE_FINISH = "07";

    // MQTT连接状态
    public static final String MQTTSTATE = "MQTTSTATE";
    // mqtt连接已断开
    public static final String MQTTSTATE_CONNECTLOST = "01";
    // mqtt连接建立
    public static final String MQTTSTATE_CONNECTSUCCESS = "02";

}
