/*
 * Lets the user post a comment on the case named by the CaseGuid intent extra. onCreate sets the
 * layout and title, stores the extra, and builds a JYCommentAction with this activity as its
 * callback. setComment, bound to the button, checks the input and sends the COMMENT request while
 * a loading indicator shows. refresh, the BaseTask callback, hides the indicator and hands the
 * JSON reply to CGTTaskDealFlow. On success it toasts, posts -1 on the default EventBus and closes
 * the screen.
 */
package com.quaralia.jycgt.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYCommentAction;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

public class JY_CommentActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack {

    @InjectView(R.id.edcontent)
    EditText edContent;
    @InjectView(R.id.btcomment)
    Button btComment;
    private String CaseGuid;
    private JYCommentAction action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_comment_activity);
        initView();
        initData();
    }

    private void initData() {
        CaseGuid = getIntent().getStringExtra("CaseGuid");
        action = new JYCommentAction(this);
    }

    private void initView() {
        getNbBar().setNBTitle("评论");
    }

    @OnClick(R.id.btcomment)
    public void setComment() {
        String content = edContent.getText().toString();
        // A missing or empty CaseGuid makes the tap do nothing, not even a toast, because there is
        // no case to send the comment for.
        if (TextUtils.isEmpty(CaseGuid)) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.toastShort(this, "评论不能为空!");
        } else {
            action.setComment(JYCommentAction.COMMENT, CaseGuid, content);
            // The loading indicator stays up until refresh calls hideLoading for the reply.
            showLoading();
        }
    }

    @Override
    public void refresh(final int taskId, Object obj) {
        hideLoading();
        // The task result is cast to JsonObject, so refresh expects a JSON reply. The deal body
        // runs as the success operation of the flow.
        new CGTTaskDealFlow(getBaseActivity(), (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
            @Override
            public void deal() {
                switch (taskId) {
                    case JYCommentAction.COMMENT:
                        ToastUtil.toastShort(getContext(), "评论成功！");
                        // Posts the Integer -1 to the default EventBus before finishing, so
                        // subscribers registered elsewhere learn that the comment went through.
                        EventBus.getDefault().post(-1);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }, null).dealFlow();
    }
}
