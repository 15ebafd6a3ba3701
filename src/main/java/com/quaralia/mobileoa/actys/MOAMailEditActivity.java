/*
 * Composes and sends a mail, or a reply or forward when the intent carries a "detailInfo" model.
 * initData fills the subject, and for a forward carries over the original attachments; for any
 * other title it pre-fills the receiver with the original sender. Receivers and CC users are
 * picked in MOAChoosePersonActivity, which reports back through checkedCallBack, while removeUser
 * rebuilds the selection maps after a user is removed from an edit view. The right nav button
 * validates the form, then either sends at once or uploads attachments first, and refresh chains a
 * successful upload into sendMailTask. OutboxGuid links the upload (clientGuid) to the send
 * (outboxGuid), so both must run within the same screen instance.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.action.MOAEmailAction;
import com.quaralia.mobileoa.model.MOAEmailAttachModel;
import com.quaralia.mobileoa.model.MOAEmailDetailModel;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.task.MOAAttachUploadTask;
import com.quaralia.mobileoa.task.MOAEmailSendTask;
import com.quaralia.mobileoa.utils.EpointEditTextView;
import com.google.gson.JsonObject;
import com.zcw.togglebutton.ToggleButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class MOAMailEditActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack,
        MOAChoosePersonActivity.CheckCallBack, EpointEditTextView.EpointEditTextCallBack {

    /**
     * Tags passed to the chooser and handed back in checkedCallBack, so the callback knows which
     * edit view and selection map to update.
     */
    private static final String ReceiverTag = "ReceiverTag";
    private static final String CCTag = "CCTag";

    @InjectView(R.id.tbNotice)
    ToggleButton tbNotice;
    @InjectView(R.id.etSubject)
    EditText etSubject;
    @InjectView(R.id.etReceiver)
    EpointEditTextView etReceiver;
    @InjectView(R.id.etCC)
    EpointEditTextView etCC;
    @InjectView(R.id.etContent)
    EditText etContent;
    @InjectView(R.id.tvAddAttachTips)
    TextView tvAddAttachTips;

    /**
     * Task ids that refresh uses to tell an attachment upload result (Boolean) from a send result
     * (JsonObject).
     */
    private static final int SendEmailTask_ID = 1;
    private static final int UploadAttachTask_ID = 2;
    private boolean isNotice = false;
    private List<HashMap<String, Object>> addNewAttachList = new ArrayList<HashMap<String, Object>>();// 添加的新附件list
    private List<MOAEmailAttachModel> attachList; // 转发时带过来的附件list
    /**
     * Generated once in initData and reused by both uploadAttachTask and sendMailTask.
     */
    private String OutboxGuid = "";
    // 收件人、抄送人的Object
    private HashMap<String, Object> receiverObject = new HashMap<String, Object>();
    /**
     * The selection map is handed to the chooser each time it opens. It is cleared and refilled in
     * place rather than replaced in checkedCallBack and removeUser.
     */
    private HashMap<String, Object> ccObject = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_emailedit_layout);
        initViews();
        initData();
    }

    private void initViews() {
        getNbBar().nbRightText.setText("发送");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        tbNotice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                isNotice = on;
            }
        });
        etReceiver.setVisible(false);
        etCC.setVisible(false);
    }

    private void initData() {
        // A new UUID per screen, so each composed mail gets its own outbox id.
        OutboxGuid = UUID.randomUUID().toString();
        String title = getIntent().getStringExtra("viewtitle");
        MOAEmailDetailModel detailInfo = (MOAEmailDetailModel) getIntent().getSerializableExtra("detailInfo");
        if (detailInfo != null) {
            String subject = detailInfo.Subject;
            // The reply or forward title becomes a prefix, e.g. title "回复" and subject "Hi" give
            // "回复:Hi". An empty original subject leaves the field blank.
            etSubject.setText(TextUtils.isEmpty(subject) ? "" : title + ":" + detailInfo.Subject);

            if ("转发".equals(title)) {// 转发需要把附件带过来
                if (detailInfo.attachList != null && detailInfo.attachList.size() > 0) {
                    attachList = detailInfo.attachList;
                    // The badge shows the number of carried-over attachments. onActivityResult
                    // later adds the new ones to this count.
                    tvAddAttachTips.setText(attachList.size() + "");
                    tvAddAttachTips.setVisibility(View.VISIBLE);
                }
            } else {
                // Any title other than the forward title pre-fills one receiver, the original
                // sender, with an empty department entry.
                ArrayList<String> names = new ArrayList<String>();
                names.add(detailInfo.FROMDISPNAME);
                ArrayList<String> guids = new ArrayList<String>();
                guids.add(detailInfo.FromUserGuid);
                ArrayList<String> dpList = new ArrayList<String>();
                dpList.add("");
                etReceiver.setUsers(names, guids, dpList);
                // The sender's contact details are stored under the sender's guid, so the chooser
                // opens with that user already in the selection map.
                HashMap<String,Object> map = new MOAContactAction(this).getUserDetailByGuid(detailInfo.FromUserGuid);
                receiverObject.put(detailInfo.FromUserGuid, map);
            }
        }
    }

    @OnClick(R.id.etReceiver)
    public void onClickChooseReceiver() {
        // Before the chooser opens, the map is run through refreshChooseObject against the view's
        // current users, the same step removeUser uses after a removal.
        receiverObject = MOAEmailAction.refreshChooseObject(etReceiver, receiverObject);
        MOAEmailAction.goChoosePersonActivity(getActivity(), ReceiverTag, receiverObject, this);
        MOAEmailAction.hideKeyBoard(getActivity(), etReceiver);
    }

    @OnClick(R.id.etCC)
    public void onClickChooseCC() {
        ccObject = MOAEmailAction.refreshChooseObject(etCC, ccObject);
        MOAEmailAction.goChoosePersonActivity(getActivity(), CCTag, ccObject, this);
        MOAEmailAction.hideKeyBoard(getActivity(), etCC);
    }

    @OnClick(R.id.rlAttach)
    public void onClickAddAttach() {
        Intent intent = new Intent(getContext(), MOAAttachUploadActivity.class);
        intent.putExtra("viewtitle", "附件");
        intent.putExtra("selectedAttach", (Serializable) addNewAttachList);
        // Request code 0 is the one onActivityResult checks before it reads "selectedAttach".
        startActivityForResult(intent, 0);
    }

    @Override
    public void onNBRight() {
        // Validation checks the receiver first and then the subject. CC and content may be empty.
        if (etReceiver.getGuidList() == null || etReceiver.getGuidList().size() == 0) {
            EpointToast.showShort(getContext(), "请选择收件人!");
            return;
        }
        if (etSubject.getText().toString().trim().isEmpty()) {
            EpointToast.showShort(getContext(), "主题不能为空!");
            return;
        }

        // The loading state stays on until refresh hides it on upload failure or after a send
        // result.
        showLoading();
        // Only a mail with no new and no forwarded attachments skips the upload step.
        if (addNewAttachList.size() == 0 && (null == this.attachList || this.attachList.size() == 0)) {
            sendMailTask();
        } else {
            uploadAttachTask();
        }
    }

    private void sendMailTask() {
        MOAEmailSendTask task = new MOAEmailSendTask(SendEmailTask_ID, this);

        // 是否接收短信通知
        task.ifNotice = isNotice ? "1" : "0";
        // 抄送人
        String ccStrings = "";
        // Guids are joined with a trailing separator, e.g. ["a","b"] becomes "a;b;". A null list
        // gives "".
        if (etCC.getGuidList() != null) {
            for (String guid : etCC.getGuidList()) {
                ccStrings += guid + ";";
            }
        }
        // 收件人
        String receiverStrings = "";
        if (etReceiver.getGuidList() != null) {
            for (String guid : etReceiver.getGuidList()) {
                receiverStrings += guid + ";";
            }
        }
        // 邮件内容
        String mailContent = etContent.getText().toString();
        // 转发或回复时原信息附加到邮件内容后
        MOAEmailDetailModel detailInfo = (MOAEmailDetailModel) getIntent().getSerializableExtra("detailInfo");
        // For a forward or reply, the original sender, send time, subject and body are appended as
        // HTML after the typed text.
        if (detailInfo != null
                && ("转发".equals(getIntent().getStringExtra("viewtitle")) || "回复".equals(getIntent().getStringExtra("viewtitle")))) {
            String mailsendinfo = "<b>原始邮件:</b>" + "<br><br>" + "<b>发件人：</b>" + detailInfo.FROMDISPNAME + "<br><br>";
            mailsendinfo += "<b>发件时间：</b>" + detailInfo.SENDTIME + "<br><br>";
            mailsendinfo += "<b>主题：</b>" + detailInfo.Subject + "<br><br>";
            // 加上分隔线
            mailContent += "<br><br><hr><br>" + mailsendinfo + detailInfo.MailContent;
        }

        task.mailContent = mailContent;
        task.chaoSongUserGuidList = ccStrings;
        task.toUserGuidList = receiverStrings;
        task.subject = etSubject.getText().toString();
        // Same id as the clientGuid used in uploadAttachTask.
        task.outboxGuid = OutboxGuid;
        task.start();
    }

    /**
     * Uploads the new attachment maps together with the forwarded attachments, which are converted
     * to maps with an empty path.
     */
    public void uploadAttachTask() {
        // 上传的attaches
        List<HashMap<String, Object>> uploadAttachList = new ArrayList<HashMap<String, Object>>();
        uploadAttachList.addAll(addNewAttachList);

        if (null != this.attachList) {
            for (MOAEmailAttachModel model : this.attachList) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("name", model.ATTACHFILENAME);
                map.put("attachGuid", model.AttachGuid);
                map.put("path", "");
                uploadAttachList.add(map);
            }
        }

        // 原附件中，除了name和attachguid字段外，全部传空字符串
        MOAAttachUploadTask task = new MOAAttachUploadTask(UploadAttachTask_ID, this);
        task.attaches = uploadAttachList;
        task.clientGuid = OutboxGuid;
        // The upload type is always "DBMail".
        task.type = "DBMail";
        task.start();
    }

    @Override
    public void refresh(final int taskId, Object obj) {
        if (taskId == UploadAttachTask_ID) {
            Boolean success = (Boolean) obj;
            if (success) {
                sendMailTask();
            } else {
                hideLoading();
                EpointToast.showShort(getContext(), "附件上传失败!");
            }
        } else {
            hideLoading();
            FrmTaskDealFlow flow = new FrmTaskDealFlow(this, (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
                @Override
                public void deal() {
                    switch (taskId) {
                        case SendEmailTask_ID:
                            // RESULT_OK tells the caller that the mail was sent before this screen
                            // closes.
                            setResult(Activity.RESULT_OK);
                            EpointToast.showShort(getContext(), "邮件发送成功!");
                            finish();
                            break;

                        default:
                            break;
                    }
                }
            }, null, null, null);
            flow.dealFlow();
        }

    }

    @Override
    public void checkedCallBack(String tag, ArrayList<MOAUserModel> userList, HashMap<String, Object> mCheckObject) {
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> guids = new ArrayList<String>();
        ArrayList<String> dpList = new ArrayList<String>();

        for (MOAUserModel model : userList) {
            guids.add(model.UserGuid);
            names.add(model.DisplayName);
            dpList.add(model.OUGuid);
        }

        if (ReceiverTag.equals(tag)) {
            // The map is cleared and refilled in place, so references already held to this map see
            // the new selection.
            receiverObject.clear();
            receiverObject.putAll(mCheckObject);
            etReceiver.setUsers(names, guids, dpList);
        } else if (CCTag.equals(tag)) {
            ccObject.clear();
            ccObject.putAll(mCheckObject);
            etCC.setUsers(names, guids, dpList);
        }
    }

    @Override
    public void removeUser(EpointEditTextView editTextView) {
        if (editTextView == etReceiver) {
            receiverObject.clear();
            receiverObject.putAll(MOAEmailAction.refreshChooseObject(editTextView, receiverObject));
        } else {
            ccObject.clear();
            ccObject.putAll(MOAEmailAction.refreshChooseObject(editTextView, ccObject));
        }

        // Re-sets the view from its own current lists so the remaining users are shown again.
        editTextView.setUsers(editTextView.getNameList(), editTextView.getGuidList(), editTextView.getDpList());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser leaves the current attachment list unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            addNewAttachList.clear();
            // The returned selection replaces the previous new-attachment list completely.
            addNewAttachList.addAll((List<HashMap<String, Object>>) data.getSerializableExtra("selectedAttach"));

            // The badge counts new plus forwarded attachments, e.g. 2 new and 3 forwarded show
            // "5". A total of 0 hides it.
            int attachSize = addNewAttachList.size()
                    + (null == this.attachList ? 0 : this.attachList.size());
            if (attachSize > 0) {
                tvAddAttachTips.setText("" + attachSize);
                tvAddAttachTips.setVisibility(View.VISIBLE);
            } else {
                tvAddAttachTips.setVisibility(View.GONE);
            }
        }
    }
}
