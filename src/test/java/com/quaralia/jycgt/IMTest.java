package com.quaralia.jycgt;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.filechoose.FileChooseActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.frgs.IMChatFragment;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.task.GetGroupInfoTask;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.actys.MOAContactsDetailActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.actys.MOASetPlatform;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 25: IM between 张三 (the app, logged in through the OA login) and 李四 (a paho client here, his phone):
 * text over MQTT both ways on the open chat, a picture and a file through the IM server's file store, messages
 * kept while away fetched and listed (or notified), the chat's emoji tab, and the cached groups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IMTest.ReceiverGetsItsOwnContext.class)
public class IMTest {

    /**
     * As on Android, a receiver registered on a screen gets that screen as its context (UIDataReceiver casts it);
     * Robolectric 4.18 hands it the sender's context instead. With robolectric.createActivityContexts each screen
     * registers through its own context, whose outer context is the screen.
     */
    @Implements(BroadcastReceiver.class)
    public static class ReceiverGetsItsOwnContext extends ShadowBroadcastReceiver {
        @RealObject
        BroadcastReceiver self;

        @Override
        public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
            for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (w.broadcastReceiver == self) {
                    context = ReflectionHelpers.callInstanceMethod(w.context, "getOuterContext");
                }
            }
            super.onReceive(context, intent, abort);
        }
    }

    private MqttClient lisi;
    private final BlockingQueue<String> toClients = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        System.setProperty("robolectric.createActivityContexts", "true");
        AppHost.pointAtStandIns();
        // IM on, as the user turns it on: the IM box of the platform settings, reached from the OA login.
        MOASetPlatform set = OALoginTest.openPlatformSettings();
        set.findViewById(R.id.cbWxx).performClick();
        set.getNbBar().nbRightText.performClick();
        lisi = new MqttClient(AppHost.oa.mqttUri(), "lisi/1002/" + Long.toHexString(System.nanoTime()) + "V6",
                new MemoryPersistence());
        lisi.setCallback(new MqttCallback() {
            public void connectionLost(Throwable cause) {
            }

            public void messageArrived(String topic, MqttMessage message) {
                toClients.add(new String(message.getPayload(), StandardCharsets.UTF_8));
            }

            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        // A broker that has just started may drop the first connection: the phone connects again, as phones do.
        for (int tries = 1; ; tries++) {
            try {
                lisi.connect(options);
                lisi.subscribe("EpointMsgClientTopic", 1);
                return;
            } catch (MqttException e) {
                if (tries == 3) {
                    throw e;
                }
                if (lisi.isConnected()) {
                    lisi.disconnect();
                }
                Thread.sleep(500);
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        lisi.disconnect();
        lisi.close();
        OALoginTest.stopMqtt();
        System.clearProperty("robolectric.createActivityContexts");
    }

    /** 李四's phone sends 张三 a text, in the app's own protocol. */
    private void lisiSends(String id, String text) throws Exception {
        String json = "{\"chat\":{\"sendmessage\":{\"id\":\"" + id + "\",\"content\":\"" + text
                + "\",\"sender\":\"1002\",\"receiver\":\"1001\",\"sendtime\":\"" + System.currentTimeMillis() + "\"}}}";
        lisi.publish("EpointMsgServerTopic", json.getBytes(StandardCharsets.UTF_8), 1, false);
    }

    private static boolean anyContains(List<String> texts, String part) {
        for (String t : texts) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasReceipt(String id, String ack) {
        for (Map<String, String> r : AppHost.oa.imReceipts()) {
            if (id.equals(r.get("id")) && "1001".equals(r.get("userid")) && ack.equals(r.get("ack"))) {
                return true;
            }
        }
        return false;
    }

    /** Lets the MQTT threads and the screen work until the condition holds (at most ~5 s). */
    private interface Condition {
        boolean holds();
    }

    private static void await(Condition c) {
        for (int i = 0; i < 25 && !c.holds(); i++) {
            AppHost.idle(200);
        }
    }

    /** 张三 logs in, then opens the chat with 李四 from his contact card (reached from a group chat's head picture). */
    private static IMChattingActivity openChatWithLisi() {
        OALoginTest.logInToMain("zhangsan", "111111");
        OALoginTest.runStartedMqttService();
        Intent toCard = new Intent(RuntimeEnvironment.getApplication(), MOAContactsDetailActivity.class);
        toCard.putExtra("userguid", "user-0002");
        toCard.putExtra("type", "1");
        MOAContactsDetailActivity card = AppHost.open(MOAContactsDetailActivity.class, toCard);
        card.findViewById(R.id.moa_contact_detail_header_micro_message).performClick();
        IMChattingActivity chat = (IMChattingActivity) AppHost.openNext(card);
        AppHost.idle(300);
        return chat;
    }

    private final List<String> lisiGot = new ArrayList<>();

    /** The last message of this kind and action (e.g. "filetrans", "sendfile") that 李四's phone got; null if none. */
    private JsonObject lisiGot(String kind, String action) {
        toClients.drainTo(lisiGot);
        JsonObject found = null;
        for (String got : lisiGot) {
            JsonObject o = JsonParser.parseString(got).getAsJsonObject();
            if (o.has(kind) && o.getAsJsonObject(kind).has(action)) {
                found = o.getAsJsonObject(kind).getAsJsonObject(action);
            }
        }
        return found;
    }

    @Test
    public void textsGoBothWaysOnTheOpenChat() throws Exception {
        IMChattingActivity chat = openChatWithLisi();
        assertEquals("李四(手机在线)", chat.getNbBar().nbTitle.getText().toString());

        ((EditText) chat.findViewById(R.id.imet_sendmessage)).setText("下午三点开会");
        chat.findViewById(R.id.btn_send).performClick();
        String got = toClients.poll(5, TimeUnit.SECONDS);
        assertNotNull("李四 got nothing", got);
        JsonObject m = JsonParser.parseString(got).getAsJsonObject().getAsJsonObject("chat").getAsJsonObject("sendmessage");
        assertEquals("下午三点开会", m.get("content").getAsString());
        assertEquals("1001", m.get("sender").getAsString());
        assertEquals("1002", m.get("receiver").getAsString());

        // 李四 answers: it shows on the open chat, which reports it received ("1") and read ("2").
        lisiSends("lisi-msg-1", "收到");
        final ListView lv = (ListView) chat.findViewById(R.id.lv);
        await(() -> AppHost.texts(lv).contains("收到") && hasReceipt("lisi-msg-1", "2"));
        assertTrue(AppHost.texts(lv).toString(), AppHost.texts(lv).contains("收到"));
        assertTrue(hasReceipt("lisi-msg-1", "1"));
        assertTrue(hasReceipt("lisi-msg-1", "2"));
    }

    @Test
    public void messagesKeptWhileAwayAreFetchedAndListed() throws Exception {
        lisiSends("lisi-msg-2", "明天上午检查");
        await(() -> !AppHost.oa.offlineMessages("1001", "0").isEmpty());
        assertEquals("明天上午检查", AppHost.oa.offlineMessages("1001", "0").get(0).get("content"));

        // 张三 logs in with the app in front; on connecting, the main screen fetches what was kept.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MOAMainActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        MOAMainActivity main = OALoginTest.logInToMain("zhangsan", "111111");
        OALoginTest.runStartedMqttService();
        await(() -> "07".equals(FrmDBService.getConfigValue("OFFMSG_STATE")));
        assertEquals("07", FrmDBService.getConfigValue("OFFMSG_STATE"));
        assertTrue(AppHost.oa.offlineMessages("1001", "0").isEmpty());

        // The main screen's IM tab, its badge counting the unread message: the chat list shows 李四's message;
        // tapping it opens the chat with it.
        assertEquals("[首页, 1, 微消息]", AppHost.texts(main.findViewById(R.id.frm_main_tabbar)).toString());
        IMChatFragment chats = (IMChatFragment) AppHost.showTab(main, 1);
        ListView list = (ListView) chats.findViewById(R.id.im_lv);
        List<String> shown = AppHost.texts(list);
        assertTrue(shown.toString(), shown.contains("李四") && anyContains(shown, "明天上午检查"));
        // His row asks for his photo, showing the head placeholder meanwhile.
        ImageView head = (ImageView) list.getChildAt(0).findViewById(R.id.user_img);
        assertEquals(head.getResources().getDrawable(R.drawable.img_man_head_bg).getIntrinsicWidth(),
                head.getDrawable().getIntrinsicWidth());

        list.performItemClick(null, 0, 0);
        IMChattingActivity chat = (IMChattingActivity) AppHost.openNext(main);
        AppHost.idle(300);
        assertTrue(AppHost.texts(chat.findViewById(R.id.lv)).contains("明天上午检查"));
    }

    @Test
    public void messagesKeptWhileInTheBackgroundAreNotified() throws Exception {
        lisiSends("lisi-msg-3", "在吗");
        await(() -> !AppHost.oa.offlineMessages("1001", "0").isEmpty());
        // No task of the app is listed (the app is not in front): fetched, they are told in a notification.
        OALoginTest.logInToMain("zhangsan", "111111");
        OALoginTest.runStartedMqttService();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(nm).getNotification(1) != null);
        assertEquals("您有1条未读消息", shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
    }

    private static String syncGroups() {
        return ((JsonObject) new GetGroupInfoTask().execute()).getAsJsonObject("BusinessInfo").get("Code").getAsString();
    }

    @Test
    public void aFailedGroupSyncKeepsTheGroups() {
        // Before any login there is no IM database, so no group name.
        assertEquals("", ImDBFrameUtil.getNameByGuid("2001", "1"));
        OALoginTest.logInToMain("zhangsan", "111111");
        assertEquals("1", syncGroups());
        assertEquals("执法大队群", ImDBFrameUtil.getNameByGuid("2001", "1"));
        // The IM server cannot be reached: the sync fails, and the groups and rooms stay.
        FrmDBService.setConfigValue("IMConfigKeys_IMServerAddress", "http://127.0.0.1:1");
        assertEquals("0", syncGroups());
        assertEquals("执法大队群", ImDBFrameUtil.getNameByGuid("2001", "1"));
        assertEquals("周例会讨论组", ImDBFrameUtil.getNameByGuid("3001", "2"));
    }

    @Test
    public void theChatsEmojiTab() {
        IMChattingActivity chat = openChatWithLisi();
        chat.findViewById(R.id.emotionbar_rb_emoji).performClick();
        assertEquals("[EM]38[/EM]", ((GridView) chat.findViewById(R.id.emotionbar_gv_display)).getAdapter().getItem(0));
    }

    @Test
    public void pictureAndFileGoThroughTheImServer() throws Exception {
        final IMChattingActivity chat = openChatWithLisi();

        // A picture from the camera: it writes the shot where the chat asked, and answers OK.
        chat.findViewById(R.id.btn_takephoto).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivity();
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        // 李四 gets the message naming the picture, its file reaches the IM server, then he is told it can be fetched.
        await(() -> lisiGot("chat", "uploadsuperobject") != null);
        String picture = lisiGot("chat", "sendmessage").get("content").getAsString();
        assertTrue(picture, picture.startsWith("[Msg_Image]") && picture.endsWith(".jpg[/Msg_Image]"));
        String name = picture.substring("[Msg_Image]".length(), picture.length() - "[/Msg_Image]".length());
        assertArrayEquals(Files.readAllBytes(shot.toPath()), AppHost.oa.imFile(name));
        assertEquals(picture, lisiGot("chat", "uploadsuperobject").get("superobjectcode").getAsString());
        // The picture shows in its row; a long press on it opens the message menu and nothing else.
        final ListView lv = (ListView) chat.findViewById(R.id.lv);
        ImageView pic = (ImageView) lv.getChildAt(0).findViewById(R.id.iv_sendPicture);
        assertEquals(8, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
        shadowOf(chat).clearNextStartedActivities();
        long t = SystemClock.uptimeMillis();
        pic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppHost.idle(1000);
        pic.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.idle(100);
        assertNull(shadowOf(chat).getNextStartedActivity());

        // A file from the chooser, which answers with its path: uploaded, then 李四 gets the message naming it.
        File doc = new File(Environment.getExternalStorageDirectory(), "会议纪要.txt");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), "下午三点开会".getBytes(StandardCharsets.UTF_8));
        chat.findViewById(R.id.btn_file).performClick();
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        assertEquals(FileChooseActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("path", doc.getAbsolutePath()));
        await(() -> lisiGot("filetrans", "sendfile") != null);
        JsonObject file = lisiGot("filetrans", "sendfile");
        assertEquals("[Msg_File]会议纪要.txt[/Msg_File]", file.get("filename").getAsString());
        assertEquals(String.valueOf(doc.length()), file.get("filesize").getAsString());
        assertEquals("1002", file.get("receiver").getAsString());
        assertArrayEquals(Files.readAllBytes(doc.toPath()), AppHost.oa.imFile("会议纪要.txt"));
        assertTrue(AppHost.texts(lv).toString(), AppHost.texts(lv).contains("会议纪要.txt"));

        // 李四 sends the picture back: the open chat shows it as a picture row, and once his phone tells it is
        // uploaded, fetched from the IM server, the picture.
        final int before = lv.getAdapter().getCount();
        lisiSends("lisi-pic-1", picture);
        await(() -> lv.getAdapter().getCount() > before);
        View row = lv.getAdapter().getView(before, null, lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_sendPicture).getVisibility());
        String up = "{\"chat\":{\"uploadsuperobject\":{\"id\":\"lisi-pic-1\",\"superobjectcode\":\"" + picture
                + "\",\"sender\":\"1002\",\"receiver\":\"1001\"}}}";
        lisi.publish("EpointMsgServerTopic", up.getBytes(StandardCharsets.UTF_8), 1, false);
        await(() -> "3".equals(ImDBFrameUtil.getFileState(((IMChatMsgModel) lv.getAdapter().getItem(before)).rowid)));
        AppHost.idle(300);
        pic = (ImageView) lv.getChildAt(before - lv.getFirstVisiblePosition()).findViewById(R.id.iv_sendPicture);
        assertEquals(8, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
    }
}
