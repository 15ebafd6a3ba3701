/*
 * Exercises the contact card and the OA mail editor while logged in as 张三, with contacts synced.
 * The card opens with the extras a chat row's head picture sends. Its call, mail and chat buttons
 * are checked through the intents they start, or through a toast or finish when they refuse. The
 * mail editor is reached from the card's mail button. Receivers and CC are set through the person
 * chooser, and attachments go through the upload screen and the file chooser, whose results the
 * helpers pass back by hand. Sent mails are read from AppHost.oa.
 */
package com.quaralia.jycgt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileoa.actys.MOAAttachUploadActivity;
import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;
import com.quaralia.mobileoa.actys.MOAContactsDetailActivity;
import com.quaralia.mobileoa.actys.MOAMailEditActivity;
import com.quaralia.mobileoa.utils.EpointEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 23 (contact card MOAContactsDetailActivity: details from the synced contacts, call, mail, chat) and
 * job 24 (write an OA mail MOAMailEditActivity: receivers and CC, attachments, send) against the OA stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactMailTest {

    @Before
    public void setUp() throws Exception {
        AppHost.pointAtStandIns();
        // Setting "1" makes the card show the chat button. One test sets "0" to hide it, and this
        // line resets it before each test.
        FrmDBService.setConfigValue("MOAConfigKeys_WXX_TYPE", "1");
        OALoginTest.logInToMain("zhangsan", "111111"); // 张三, with the contacts synced
        // Draining the started-activity queue here means that later checks of next started
        // activity see only what the test's own taps start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // forget what the login started (intro, main)
        }
    }

    /** The card as a chat row's head picture opens it (IMChatMsgViewAdapter), in a chat of the given type. */
    private static MOAContactsDetailActivity openCard(String userGuid, String chatType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MOAContactsDetailActivity.class);
        intent.putExtra("userguid", userGuid);
        // The "from" and "type" extras mimic a chat screen. Type "0" (single chat) makes the
        // card's chat button finish the card instead of starting a chat.
        intent.putExtra("from", IMChattingActivity.class.getName());
        intent.putExtra("type", chatType);
        return AppHost.open(MOAContactsDetailActivity.class, intent);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent the tap started, or null when the tap started nothing.
     */
    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        AppHost.idle(0);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void cardShowsTheSyncedContactAndCallsMailsChats() {
        MOAContactsDetailActivity card = openCard("user-0002", "1"); // from the group chat
        assertEquals("李四", text(card, R.id.moa_contact_detail_header_name));
        assertEquals("执法大队", text(card, R.id.moa_contact_detail_deptname));
        assertEquals("队长", text(card, R.id.moa_contact_detail_title));
        assertEquals("男", text(card, R.id.moa_contact_detail_sex));
        assertEquals("13800000002", text(card, R.id.moa_contact_detail_moible));
        assertEquals("05125550002", text(card, R.id.moa_contact_detail_office_shortNo));
        assertEquals("lisi@example.com", text(card, R.id.moa_contact_detail_mail));

        // The call intent is kept in a variable, so tapping the work-phone button before reading
        // its data does not lose it.
        Intent call = tap(card, R.id.moa_contact_detail_moible_call);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:05125550002"), tap(card, R.id.moa_contact_detail_work_call).getData());
        assertEquals(Uri.parse("tel:13800000002"), call.getData());
        assertNull(tap(card, R.id.moa_contact_detail_homephone_call)); // no home number: nothing to dial

        // The mail button wraps the send intent in a chooser. The real addressee sits in the
        // chooser's EXTRA_INTENT.
        Intent mail = tap(card, R.id.moa_contact_detail_mail_call);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"lisi@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Opened from a group chat, the chat button starts a single chat (type "0") with 李四's
        // sequence id.
        Intent chat = tap(card, R.id.moa_contact_detail_header_micro_message);
        assertEquals(IMChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1002", chat.getStringExtra("fromSequenceId"));
        assertEquals("李四", chat.getStringExtra("fromName"));
        assertEquals("0", chat.getStringExtra("type"));

        // From 李四's own single chat, "chat" goes back to it.
        MOAContactsDetailActivity fromChat = openCard("user-0002", "0");
        assertNull(tap(fromChat, R.id.moa_contact_detail_header_micro_message));
        assertTrue(fromChat.isFinishing());
    }

    @Test
    public void cardRefusals() {
        // user-0001 is the logged-in user, so the card refuses to start a chat with yourself.
        openCard("user-0001", "1").findViewById(R.id.moa_contact_detail_header_micro_message).performClick();
        assertEquals("您无法与自己聊天", ShadowToast.getTextOfLatestToast());

        // An id missing from the synced contacts makes the card show a toast and close itself.
        MOAContactsDetailActivity unknown = openCard("user-9999", "1");
        assertEquals("信息获取失败,请同步数据", ShadowToast.getTextOfLatestToast());
        assertTrue(unknown.isFinishing());

        FrmDBService.setConfigValue("MOAConfigKeys_WXX_TYPE", "0");
        assertEquals(View.GONE, openCard("user-0002", "1")
                .findViewById(R.id.moa_contact_detail_header_micro_message).getVisibility());
    }

    /** The mail screen as the card's "OA mail" opens it, to 李四. */
    private static MOAMailEditActivity writeToLisi() {
        // Opening the editor from the card pre-fills the receiver with that contact, user-0002.
        MOAContactsDetailActivity card = openCard("user-0002", "1");
        card.findViewById(R.id.moa_contact_detail_header_oa_mail).performClick();
        return (MOAMailEditActivity) AppHost.openNext(card);
    }

    /** Taps the receiver or CC field, toggles the people at the positions in the chooser, confirms. */
    private static void choose(MOAMailEditActivity mail, int field, int... positions) {
        mail.findViewById(field).performClick();
        MOAChoosePersonActivity chooser = (MOAChoosePersonActivity) AppHost.openNext(mail);
        ListView list = (ListView) chooser.findViewById(R.id.moa_list);
        for (int p : positions) {
            // A null view is passed, so only the position and id reach the list's click listener.
            // Each click toggles the person at that position.
            list.performItemClick(null, p, p);
        }
        chooser.getNbBar().nbRightText.performClick();
    }

    /** Adds a file through 附件 → 本地文件 (the file chooser) → 确定, as the user would. */
    private static void attach(MOAMailEditActivity mail, File file) {
        mail.findViewById(R.id.rlAttach).performClick();
        // The intent is peeked rather than taken, because it is needed later to hand the screen's
        // result back to the request that started it.
        Intent toUpload = shadowOf(mail).peekNextStartedActivity();
        MOAAttachUploadActivity upload = (MOAAttachUploadActivity) AppHost.openNext(mail);
        upload.findViewById(R.id.moa_attach_local).performClick();
        Intent toChooser = shadowOf(upload).peekNextStartedActivity();
        Activity chooser = AppHost.openNext(upload);
        // The file list is found by its place in the layout, as the third child of the content
        // root. A layout change would break this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) root.getChildAt(2);
        for (int i = 0; i < files.getCount(); i++) {
            if (file.getName().equals(files.getItemAtPosition(i))) {
                files.performItemClick(null, i, i);
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The chooser's result is delivered to the upload screen by hand, just as the finished
        // chooser would have it returned.
        shadowOf(upload).receiveResult(toChooser, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        AppHost.idle(0);
        assertTrue(AppHost.texts(upload.findViewById(R.id.moa_list)).contains(file.getName()));
        upload.getNbBar().nbRightText.performClick();
        // The upload screen's confirmed result is forwarded to the mail editor in the same way,
        // and that is what adds the attachment there.
        shadowOf(mail).receiveResult(toUpload, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        AppHost.idle(0);
    }

    private static File newFile(String name) throws Exception {
        // Files go to the top of external storage, where the file chooser lists them. The body is
        // always the same UTF-8 text.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("巡查情况：正常".getBytes("UTF-8"));
        }
        return f;
    }

    @Test
    public void mailWithCcAndAttachmentReachesTheServer() throws Exception {
        MOAMailEditActivity mail = writeToLisi();
        EpointEditTextView receiver = (EpointEditTextView) mail.findViewById(R.id.etReceiver);
        assertEquals(Arrays.asList("user-0002"), receiver.getGuidList());
        assertEquals("李四; ", receiver.getText().toString());

        choose(mail, R.id.etCC, 2); // 王五
        assertEquals("王五; ", ((TextView) mail.findViewById(R.id.etCC)).getText().toString());
        ((EditText) mail.findViewById(R.id.etSubject)).setText("本周巡查");
        ((EditText) mail.findViewById(R.id.etContent)).setText("请查收附件。");
        attach(mail, newFile("巡查记录.txt"));
        // The attachment count shows 1 after a single file is added.
        assertEquals("1", ((TextView) mail.findViewById(R.id.tvAddAttachTips)).getText().toString());

        // Counting before sending lets the assertions ignore mails that earlier tests sent.
        int before = AppHost.oa.sentMails().size();
        mail.getNbBar().nbRightText.performClick();
        AppHost.idle(500);
        assertEquals("邮件发送成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(mail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mail).getResultCode());

        List<JsonObject> sent = AppHost.oa.sentMails();
        assertEquals(before + 1, sent.size());
        JsonObject m = sent.get(sent.size() - 1);
        assertEquals("张三", m.get("From").getAsString());
        assertEquals("本周巡查", m.get("subject").getAsString());
        assertEquals("请查收附件。", m.get("mailContent").getAsString());
        // Each guid in a list ends with ";", so one receiver gives "user-0002;".
        assertEquals("user-0002;", m.get("toUserGuidList").getAsString());
        assertEquals("user-0003;", m.get("chaoSongUserGuidList").getAsString());
        assertEquals("[\"巡查记录.txt\"]", m.get("Attachments").toString());
    }

    @Test
    public void mailScreenChecksBeforeSending() throws Exception {
        MOAMailEditActivity mail = writeToLisi();
        int before = AppHost.oa.sentMails().size();

        // Checks run in this order: subject first, then receivers, then the attachment upload.
        // Each step fixes only what the previous refusal named.
        mail.getNbBar().nbRightText.performClick();
        assertEquals("主题不能为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) mail.findViewById(R.id.etSubject)).setText("通知");
        choose(mail, R.id.etReceiver, 1); // 李四 was ticked: untick him
        mail.getNbBar().nbRightText.performClick();
        assertEquals("请选择收件人!", ShadowToast.getTextOfLatestToast());

        // An attachment that is gone by the time of sending stops the mail.
        choose(mail, R.id.etReceiver, 1);
        File file = newFile("临时.txt");
        attach(mail, file);
        // The file is deleted after it is attached but before sending, so the upload fails and no
        // mail reaches the server.
        file.delete();
        mail.getNbBar().nbRightText.performClick();
        AppHost.idle(500);
        assertEquals("附件上传失败!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppHost.oa.sentMails().size());
    }
}
