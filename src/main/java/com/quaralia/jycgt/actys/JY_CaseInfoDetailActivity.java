/*
 * Shows one case: report date, name, description, position, focus count, attached images in a
 * three-column grid, comments and a four-stage progress view. iniData reads CaseGuid and DelFocus
 * from the intent and sends three requests through JYCaseInfoAction: detail, comment list and step
 * task 5. Each answer comes back through refresh with its task id, and the switch inside deal
 * updates the matching views. Pull-to-refresh clears the image and comment lists and repeats the
 * three requests. The focus icon changes the count held in mData, so it works only after a detail
 * answer. Step answers fill the currentStep fields, which getStepPosition reads when initStepView
 * builds the progress view.
 */
package com.quaralia.jycgt.actys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingViewActivity;
import com.bilibili.boxing_impl.view.SpacesItemDecoration;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYCaseInfoAction;
import com.quaralia.jycgt.adapter.JYCommentListAdapter;
import com.quaralia.jycgt.adapter.MediaResultAdapter;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYCaseInfoDetail;
import com.quaralia.jycgt.model.JYCommentList;
import com.quaralia.jycgt.model.JYStepInfo;
import com.quaralia.jycgt.util.stepview.VerticalStepView;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 案件信息详情页面
 */
public class JY_CaseInfoDetailActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack, MediaResultAdapter.OnRecyclerViewItemClickListener {

    /**
     * Identifies the case in every request and in the comment screen's intent. When it is empty or
     * the extra is missing, no request is sent.
     */
    private String CaseGuid = "";
    /**
     * Picks which focus request the icon sends: false sends addFocus as task 3, true sends
     * delFocus as task 4. It is set in iniData from the intent (default false) and flips after each success.
     */
    private boolean DelFocus;
    private JYCaseInfoAction action;
    private MediaResultAdapter mAdapter;
    private JYCommentListAdapter commentAdapter;
    /**
     * Action codes passed to setFocus, chosen in clickIvFocus by DelFocus.
     */
    private String addFocus = "AddGZ";
    private String delFocus = "DelGZ";
    /**
     * Images parsed from AttachGuid. This list is handed to mAdapter and to the preview in
     * onItemClick, and the swipe refresh clears it.
     */
    private List<BaseMedia> urlDatas = new ArrayList<>();
    private List<JYCommentList> commentDatas = new ArrayList<>();
    /**
     * Each field stays "-1" until a step answer sets it. getStepPosition only tests them for "0"
     * and "1". A later refresh overwrites them but never resets them.
     */
    private String currentStep0 = "-1";
    private String currentStep2 = "-1";
    private String currentStep1 = "-1";
    private String currentStep3 = "-1";
    /**
     * Stays null until a detail answer parses. clickIvFocus returns early while it is null, and
     * the focus cases in refresh read and write its count.
     */
    private JYCaseInfoDetail mData;
    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.casename)
    TextView caseName;
    @InjectView(R.id.description)
    TextView description;
    @InjectView(R.id.PositionDesc)
    TextView positionDesc;
    @InjectView(R.id.media_recycle_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.comment_list)
    ListView commentList;
    @InjectView(R.id.ll_case)
    LinearLayout llCase;
    @InjectView(R.id.tv_focus)
    TextView focus;
    @InjectView(R.id.iv_focus)
    ImageView ivFocus;
    @InjectView(R.id.stepview)
    VerticalStepView stepview;

    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_case_detail_activity);
        // action is created before iniData, which sends the first requests through it.
        action = new JYCaseInfoAction(this);
        iniView();
        iniData();
    }

    private void iniView() {
        getNbBar().setNBTitle("详情");
        ivFocus.setVisibility(View.VISIBLE);
        focus.setVisibility(View.VISIBLE);
    }

    private void iniData() {
        Intent in = getIntent();
        CaseGuid = in.getStringExtra("CaseGuid");
        DelFocus = in.getBooleanExtra("DelFocus", false);

        // The case block stays hidden until refresh handles a successful answer and makes it
        // visible.
        llCase.setVisibility(View.INVISIBLE);
        showLoading();

        // Without a CaseGuid no request goes out, and the adapters below are still set up with
        // empty lists.
        if (!TextUtils.isEmpty(CaseGuid)) {
            action.getCaseInfoDetail(JYCaseInfoAction.CASEINFO_DETAIL, CaseGuid);
            action.getCommentList(JYCaseInfoAction.COMMENT_LIST, CaseGuid);
            // 5 is the step request's task id, matched by case 5 in refresh.
            action.getStep(5, CaseGuid);
        }
        mAdapter = new MediaResultAdapter(this);
        // Three columns, with SpacesItemDecoration(8) adding spacing between the image cells.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));
        mAdapter.setOnItemClickListener(this);

        commentAdapter = new JYCommentListAdapter(commentDatas, this);
        commentList.setAdapter(commentAdapter);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!TextUtils.isEmpty(CaseGuid)) {
                    // The detail case appends to urlDatas, so it must be cleared here or every
                    // refresh would repeat the images.
                    urlDatas.clear();
                    commentDatas.clear();
                    action.getCaseInfoDetail(JYCaseInfoAction.CASEINFO_DETAIL, CaseGuid);
                    action.getCommentList(JYCaseInfoAction.COMMENT_LIST, CaseGuid);
                    action.getStep(5, CaseGuid);
                }
            }
        });
    }

    /**
     * Index n of stepsBeanList (info), labels (time) and labels2 (fixed stage name) describe the
     * same step. labels2 always has four entries, for stages 0 to 3.
     */
    private void initStepView(List<String> stepsBeanList, List<String> labels) {
        // Fixed stage names, always in order 0 to 3.
        List<String> labels2 = new ArrayList<>();
        labels2.add("上报");
        labels2.add("派遣");
        labels2.add("处理");
        labels2.add("结案");

        // getStepPosition reads whatever currentStep values the step loop in refresh has set up to
        // this call.
        stepview.setStepsViewIndicatorComplectingPosition(getStepPosition())//设置完成的步数 设置正在进行中的步数
                .reverseDraw(false)//是否倒序画
                .setTextSize(14)
                .setLinePaddingProportion(2)
                .setStepViewTexts(stepsBeanList)//总步骤
                .setStepViewText2(labels2)
                .setStepViewTextDates(labels)
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(getActivity(), android.R.color.holo_green_light))//StepsViewIndicator完成线的颜色
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray))//StepsViewIndicator未完成线的颜色
                .setStepViewComplectedLeftTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_green_light))//StepsView text完成的字体颜色
                .setStepViewComplectedTextColor(ContextCompat.getColor(getActivity(), R.color.gray))//StepsView text完成的字体颜色
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(getActivity(), android.R.color.darker_gray))//StepsView text未完成的字体颜色
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getActivity(), R.drawable.frm_round_right))//设置StepsViewIndicator CompleteIcon
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getActivity(), R.drawable.default_icon))//设置StepsViewIndicator DefaultIcon
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getActivity(), R.drawable.attention));//设置StepsViewIndicator AttentionIcon
    }

    @OnClick(R.id.iv_comment)
    public void clickIvComment() {
        // Opens the comment screen for this case. A later -1 event makes onEvent reload the
        // comment list.
        Intent intent = new Intent(this, JY_CommentActivity.class);
        intent.putExtra("CaseGuid", CaseGuid);
        startActivity(intent);
    }

    @OnClick(R.id.iv_focus)
    public void clickIvFocus() {
        // 详情未加载时关注数未知，不发送关注请求
        if (mData == null) return;
        // With DelFocus false the add request goes out, otherwise the delete request. The matching
        // case in refresh flips DelFocus only when the answer is handled.
        if (!DelFocus) {
            if (!TextUtils.isEmpty(CaseGuid) && !TextUtils.isEmpty(addFocus)) {
                action.setFocus(JYCaseInfoAction.CASEINFO_ADDFOCUS, CaseGuid, addFocus);
            }
        } else {
            if (!TextUtils.isEmpty(CaseGuid) && !TextUtils.isEmpty(delFocus)) {
                action.setFocus(JYCaseInfoAction.CASEINFO_DELFOCUS, CaseGuid, delFocus);
            }
        }
    }

    @Override
    public void refresh(final int taskId, Object obj) {
        // The loading view and the swipe spinner are stopped for every answer, before
        // CGTTaskDealFlow looks at it.
        hideLoading();
        mSwipeLayout.setRefreshing(false);
        // The answer is cast to JsonObject and given to CGTTaskDealFlow together with deal. Inside
        // deal, the switch chooses the work by taskId.
        new CGTTaskDealFlow(JY_CaseInfoDetailActivity.this, (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
            @Override
            public void deal() {
                // Any answer handled by deal reveals the case block, whatever its task id.
                llCase.setVisibility(View.VISIBLE);
                switch (taskId) {
                    case JYCaseInfoAction.CASEINFO_DETAIL:
                        mData = JYCaseInfoAction.getCaseInfoDetail((JsonObject) obj);
                        if (mData != null) {
                            time.setText(mData.ShangBaoDate);
                            description.setText(mData.Description);
                            positionDesc.setText(mData.PositionDesc);
                            // count is a numeric string, and the focus cases later parse it and
                            // add or subtract one.
                            focus.setText(mData.count);
                            // "0" in these answers marks a missing value. In that case the name
                            // view keeps its layout text.
                            if (!mData.CaseName.equals("0")) {
                                caseName.setText(mData.CaseName);
                            }
                            if (!mData.AttachGuid.equals("0")) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                // AttachGuid holds space-separated URLs. For example, "a.jpg
                                // b.jpg" yields two ImageMedia items with an empty first argument.
                                List<String> list_url = Arrays.asList(mData.AttachGuid.split(" "));
                                for (String url : list_url) {
                                    ImageMedia pm = new ImageMedia("", url);
                                    urlDatas.add(pm);
                                    // The same urlDatas list is passed to the adapter on each
                                    // pass, so after the loop it holds every URL.
                                    mAdapter.setList(urlDatas);
                                }
                            }
                        }
                        break;
                    case JYCaseInfoAction.COMMENT_LIST:
                        List<JYCommentList> temp = JYCaseInfoAction.getComment((JsonObject) obj);
                        if (temp != null) {
                            // The list the adapter was built with is refilled in place, so
                            // notifyDataSetChanged shows the new comments.
                            commentDatas.clear();
                            commentDatas.addAll(temp);
                            commentAdapter.notifyDataSetChanged();
                        }
                        break;
                    /**
                     * 添加关注
                     */
                    case JYCaseInfoAction.CASEINFO_ADDFOCUS:
                        // Example: count "12" becomes 13 and is stored back as "13", so the next
                        // delete starts from 13. DelFocus becomes true, so the next click sends a
                        // delete.
                        int add = Integer.parseInt(mData.count) + 1;
                        mData.count = add + "";
                        DelFocus = true;
                        focus.setText(add + "");
                        EpointToast.showShort(getContext(), "关注成功!");
                        break;
                    /**
                     * 取消关注
                     */
                    case JYCaseInfoAction.CASEINFO_DELFOCUS:
                        // Mirror of the add case: "13" becomes 12 and DelFocus returns to false,
                        // so the next click adds again.
                        int del = Integer.parseInt(mData.count) - 1;
                        mData.count = del + "";
                        DelFocus = false;
                        focus.setText(del + "");
                        EpointToast.showShort(getContext(), "取消关注成功!");
                        break;
                    case 5:
                        // Each entry's CurrentStepName "0" to "3" decides which currentStep field
                        // receives its CurrentStep. A Time or Info of "0" is shown as a single
                        // space. Entries with any other name add nothing to the lists.
                        List<JYStepInfo> stepInfos = JYCaseInfoAction.getStepInfo((JsonObject) obj);
                        // labels and beanList grow in answer order, so they line up with the stage
                        // names in labels2 only when the answer lists stages 0 to 3 in that order.
                        List<String> labels = new ArrayList<>();
                        List<String> beanList = new ArrayList<>();
                        if (stepInfos != null) {
                            for (JYStepInfo m : stepInfos) {
                                if (m.CurrentStepName.equals("0")) {
                                    if (m.Time.equals("0")) {
                                        labels.add(" ");
                                    } else {
                                        labels.add(m.Time);
                                    }
                                    if (m.Info.equals("0")) {
                                        beanList.add(" ");
                                    } else {
                                        beanList.add(m.Info);
                                    }
                                    currentStep0 = m.CurrentStep;
                                } else if (m.CurrentStepName.equals("1")) {
                                    if (m.Time.equals("0")) {
                                        labels.add(" ");
                                    } else {
                                        labels.add(m.Time);
                                    }
                                    if (m.Info.equals("0")) {
                                        beanList.add(" ");
                                    } else {
                                        beanList.add(m.Info);
                                    }
                                    currentStep1 = m.CurrentStep;
                                } else if (m.CurrentStepName.equals("2")) {
                                    if (m.Time.equals("0")) {
                                        labels.add(" ");
                                    } else {
                                        labels.add(m.Time);
                                    }
                                    if (m.Info.equals("0")) {
                                        beanList.add(" ");
                                    } else {
                                        beanList.add(m.Info);
                                    }
                                    currentStep2 = m.CurrentStep;
                                } else if (m.CurrentStepName.equals("3")) {
                                    if (m.Time.equals("0")) {
                                        labels.add(" ");
                                    } else {
                                        labels.add(m.Time);
                                    }
                                    if (m.Info.equals("0")) {
                                        beanList.add(" ");
                                    } else {
                                        beanList.add(m.Info);
                                    }
                                    currentStep3 = m.CurrentStep;
                                }
                                // Called once per entry, so the view is redrawn with the lists
                                // gathered so far. The last call has them all.
                                initStepView(beanList, labels);
                            }
                        }
                        break;
                }
            }
        }, null).dealFlow();
    }

    /**
     * Returns the index of the first stage, in order 0 to 3, whose CurrentStep is "0". If all four
     * are "1" it returns 4, and otherwise 0. Example: stages "1", "1", "0", "-1" give 2, while all
     * four at "-1" give 0.
     */
    private int getStepPosition() {
        int currentStepPosition = 0;
        if (currentStep0.equals("0")) {
            currentStepPosition = 0;
        } else if (currentStep1.equals("0")) {
            currentStepPosition = 1;
        } else if (currentStep2.equals("0")) {
            currentStepPosition = 2;
        } else if (currentStep3.equals("0")) {
            currentStepPosition = 3;
        } else if (currentStep0.equals("1") && currentStep1.equals("1") && currentStep2.equals("1") && currentStep3.equals("1")) {
            currentStepPosition = 4;
        }
        return currentStepPosition;
    }

    @Override
    public void onItemClick(View view, int position) {
        // With no images there is nothing to preview. Otherwise the whole list and the tapped
        // position open the Boxing preview.
        if (urlDatas == null || urlDatas.size() <= 0) return;
        // The cast works because urlDatas is always the ArrayList created at its declaration.
        Boxing.get().withIntent(this, BoxingViewActivity.class, (ArrayList<? extends BaseMedia>) urlDatas, position)
                .start(this, BoxingConfig.ViewMode.PREVIEW);
    }

    /**
     * 收到 -1 事件时刷新评论列表
     */
    @Override
    public void onEvent(Object event) {
        // The event is unboxed to int. Only -1 triggers a reload, and that reload refreshes the
        // comments alone, not the detail or the steps.
        if ((int) event == -1) {
            action.getCommentList(JYCaseInfoAction.COMMENT_LIST, CaseGuid);
        }
    }
}
