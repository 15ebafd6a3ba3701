/*
 * Shows one case the user reported, lets the user rate it once, and lists its comments. onCreate
 * builds the action object; iniView reads CaseGuid from the intent and wires the rating bar;
 * iniData sends the detail and comment-list requests and sets up both lists. Every reply comes
 * back through refresh, which dispatches on task id. The detail reply decides whether the form
 * stays editable or an existing rating is fetched and shown locked. urlDatas and commentDatas are
 * shared by the replies, the adapters and pull-to-refresh, which clears them before asking again.
 */
package com.quaralia.jycgt.actys;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYCaseInfoAction;
import com.quaralia.jycgt.adapter.JYCommentListAdapter;
import com.quaralia.jycgt.adapter.MediaResultAdapter;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYCaseInfoDetail;
import com.quaralia.jycgt.model.JYCommentList;
import com.quaralia.jycgt.util.RatingBar;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的事件详情页面，我上报的事件，只能评价
 */
public class JY_MyReportDetailActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack, MediaResultAdapter.OnRecyclerViewItemClickListener {
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    //发起时间
    @InjectView(R.id.time)
    TextView time;
    //事件描述
    @InjectView(R.id.description)
    TextView description;
    //事发地点
    @InjectView(R.id.PositionDesc)
    TextView positionDesc;
    // 多媒体视图
    @InjectView(R.id.media_recycle_view)
    RecyclerView mRecyclerView;
    private MediaResultAdapter mAdapter;
    @InjectView(R.id.comment_list)
    ListView commentList;
    @InjectView(R.id.ll_case)
    LinearLayout llCase;//案件详情部分视图
    @InjectView(R.id.content)
    EditText content;
    @InjectView(R.id.score1)
    TextView score1;
    /**
     * Whole-star rating taken from the bar. It is 0 until the user touches the bar, and check
     * accepts only 1 to 5.
     */
    private int score_xl;
    @InjectView(R.id.ratingbar1)
    RatingBar ratingbar1;
    @InjectView(R.id.commit)
    TextView tvCommit;

    /**
     * Attachment images shown in the grid and handed to the previewer. Each detail reply appends
     * to this list.
     */
    private List<BaseMedia> urlDatas = new ArrayList<>();
    private JYCaseInfoAction action;
    /**
     * Replaced by the intent extra, which is null when absent. TextUtils.isEmpty treats null and
     * empty alike, so either way no request is sent and submit is refused.
     */
    private String CaseGuid = "";
    private JYCaseInfoDetail mData;
    private List<JYCommentList> commentDatas = new ArrayList<>();
    private JYCommentListAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_myreport_detail_activity);
        action = new JYCaseInfoAction(this);
        iniView();
        iniData();
    }

    private void iniView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getNbBar().setNBTitle("详情");
        CaseGuid = getIntent().getStringExtra("CaseGuid");
        // Hidden but still taking up space until a successful reply in refresh makes it visible.
        llCase.setVisibility(View.INVISIBLE);
        ratingbar1.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The float is truncated, so 3.5 stars stores 3 and shows "3分".
                score_xl = (int) RatingCount;
                score1.setText(score_xl + "分");
            }
        });
    }

    private void iniData() {
        showLoading();
        if (!TextUtils.isEmpty(CaseGuid)) {
            action.getCaseInfoDetail(JYCaseInfoAction.CASEINFO_DETAIL, CaseGuid);
            action.getCommentList(JYCaseInfoAction.COMMENT_LIST, CaseGuid);
        }
        mAdapter = new MediaResultAdapter(this);
        // Three-column grid with 8-unit spacing. Taps come back to onItemClick through the
        // listener set below.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));
        mAdapter.setOnItemClickListener(this);

        //评价相关
        commentAdapter = new JYCommentListAdapter(commentDatas, this);
        commentList.setAdapter(commentAdapter);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!TextUtils.isEmpty(CaseGuid)) {
                    //刷新时 清空 数据
                    urlDatas.clear();
                    commentDatas.clear();
                    action.getCaseInfoDetail(JYCaseInfoAction.CASEINFO_DETAIL, CaseGuid);
                    action.getCommentList(JYCaseInfoAction.COMMENT_LIST, CaseGuid);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //评价提交
    @OnClick(R.id.commit)
    public void clickCommit() {

        if (check()) {
            // Task id 5 is what refresh matches to show the success toast and close the screen.
            // The score is sent as a string, e.g. "4".
            action.setScore(5, CaseGuid, score_xl + "", content.getText().toString());
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty text is reported first, then a
     * score outside 1 to 5. An empty CaseGuid returns false without any toast.
     */
    private boolean check() {
        boolean temp = false;
        if (TextUtils.isEmpty(content.getText().toString())) {
            ToastUtil.toastShort(this, "请填写评价");
        } else if (score_xl < 1 || score_xl > 5) {
            ToastUtil.toastShort(this, "请评分");

        } else if (TextUtils.isEmpty(CaseGuid)) {

        } else {
            temp = true;
        }
        return temp;
    }

    @Override
    public void refresh(final int taskId, final Object obj) {
        // Every reply stops both the loading indicator and the pull-to-refresh spinner before
        // CGTTaskDealFlow picks the handler.
        hideLoading();
        mSwipeLayout.setRefreshing(false);
        new CGTTaskDealFlow(this, (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
            @Override
            public void deal() {
                // Any successful reply reveals the case section, including a comment list that
                // arrives before the detail.
                llCase.setVisibility(View.VISIBLE);
                switch (taskId) {
                    case JYCaseInfoAction.CASEINFO_DETAIL:
                        mData = JYCaseInfoAction.getCaseInfoDetail((JsonObject) obj);
                        if (mData != null) {
                            // IsPJ "1" leads to a score request with task id 0, whose reply fills
                            // and locks the form. Otherwise the form stays usable only when
                            // CurrentStepName is "已结案" or "备案审结"; every other step locks it at
                            // once.
                            if (mData.IsPJ.equals("1")) {
                                action.getScore(0, CaseGuid);//查询评分
                            } else {
                                if (!(mData.CurrentStepName.equals("已结案") || mData.CurrentStepName.equals("备案审结"))) {
                                    // Locking removes the commit click listener that the injector
                                    // installed, turns off star taps and disables text entry.
                                    tvCommit.setOnClickListener(null);
                                    ratingbar1.setmClickable(false);
                                    content.setEnabled(false);
                                }
                            }
                            time.setText(mData.ShangBaoDate);
                            description.setText(mData.Description);
                            positionDesc.setText(mData.PositionDesc);
                            // AttachGuid "0" means no attachments and leaves the grid's visibility
                            // as laid out. Other values are split on single spaces, so "a b" gives
                            // two image entries, each built from an empty string and that piece.
                            if (!mData.AttachGuid.equals("0")) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                List<String> urls = Arrays.asList(mData.AttachGuid.split(" "));
                                for (String url : urls) {
                                    ImageMedia image = new ImageMedia("", url);
                                    urlDatas.add(image);
                                    mAdapter.setList(urlDatas);
                                }
                            }
                        }
                        break;

                    case 0:
                        // The stored score is a string. Parsing "4.0" sets four stars and, after
                        // the int cast, the label "4分".
                        JYCommentList score = JYCaseInfoAction.getScore((JsonObject) obj);
                        ratingbar1.setStar(Float.parseFloat(score.Score));
                        score1.setText((int) Float.parseFloat(score.Score) + "分");
                        content.setText(score.PJ_Content);
                        tvCommit.setOnClickListener(null);
                        ratingbar1.setmClickable(false);
                        content.setEnabled(false);
                        break;

                    case JYCaseInfoAction.COMMENT_LIST:
                        List<JYCommentList> temp = JYCaseInfoAction.getComment((JsonObject) obj);
                        if (temp != null) {
                            // Appends, which is why pull-to-refresh clears commentDatas first.
                            commentDatas.addAll(temp);
                            commentAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 5:
                        ToastUtil.toastShort(JY_MyReportDetailActivity.this, "评价成功~");
                        finish();
                        break;
                }
            }
        }, null).dealFlow();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the preview with the whole image list and the tapped index; for example, tapping
        // the third tile starts at position 2. The cast relies on urlDatas still being the
        // ArrayList created at its field.
        if (urlDatas != null && urlDatas.size() > 0) {
            Boxing.get().withIntent(this, BoxingViewActivity.class, (ArrayList<BaseMedia>) urlDatas, position).start
                    (this, BoxingConfig.ViewMode.PREVIEW);
        }
    }

}
