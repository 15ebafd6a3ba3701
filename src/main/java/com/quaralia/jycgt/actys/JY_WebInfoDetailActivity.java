/*
 * Shows one information item, identified by the CaseGuid extra, with its title, update time,
 * content and attached images. onCreate creates a JYWebInfoAction with this activity as callback,
 * hides the content container and scrolls to the top. It then requests the detail and sets up a
 * one-column image list and pull-to-refresh. On success, refresh lets CGTTaskDealFlow run deal,
 * which reveals the container, parses the item and turns its space-separated attachment string
 * into ImageMedia entries. Those entries go into urlDatas, the list shared by the adapter and the
 * tap handler.
 */
package com.quaralia.jycgt.actys;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingViewActivity;
import com.bilibili.boxing_impl.view.SpacesItemDecoration;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYWebInfoAction;
import com.quaralia.jycgt.adapter.MediaResultAdapter;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYWebInfoList;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JY_WebInfoDetailActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack, MediaResultAdapter.OnRecyclerViewItemClickListener {
    private JYWebInfoAction action;
    /**
     * Overwritten from the intent in iniData and may become null there. Both places that use it go
     * through TextUtils.isEmpty, which treats null and "" alike.
     */
    private String CaseGuid = "";

    @InjectView(R.id.time)
    TextView time;

    @InjectView(R.id.description)
    TextView description;

    @InjectView(R.id.media_recycle_view)
    RecyclerView mRecyclerView;

    @InjectView(R.id.ll_case)
    LinearLayout llCase;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.scrollView)
    ScrollView scrollView;

    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;

    private MediaResultAdapter mAdapter;

    private JYWebInfoList mData;

    /**
     * refresh appends to this list, onRefresh clears it before re-requesting, and onItemClick
     * hands it to the previewer.
     */
    private List<BaseMedia> urlDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_webinfo_detail_activity);
        action = new JYWebInfoAction(this);

        iniView();
        iniData();
    }

    /**
     * Runs before iniData, so the container stays invisible until a successful response reaches
     * deal and shows it.
     */
    private void iniView() {
        getNbBar().setNBTitle("详情");

        //隐藏
        llCase.setVisibility(View.INVISIBLE);
        //滚至顶部
        scrollView.smoothScrollTo(0, 0);
    }

    private void iniData() {
        CaseGuid = this.getIntent().getStringExtra("CaseGuid");
        showLoading();
        // Without a CaseGuid no request is made, so the container stays hidden.
        if (!TextUtils.isEmpty(CaseGuid)) {
            action.getWebInfoDetail(JYWebInfoAction.WEBINFO_DETAIL, CaseGuid);
        }

        mAdapter = new MediaResultAdapter(this);
        mAdapter.isResize(false);
        // A span count of 1 makes the grid a single column, one image per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));
        mAdapter.setOnItemClickListener(this);

        //下拉刷新
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!TextUtils.isEmpty(CaseGuid)) {
                    // Clearing first keeps a pull-to-refresh from appending the same attachments a
                    // second time.
                    urlDatas.clear();
                    action.getWebInfoDetail(JYWebInfoAction.WEBINFO_DETAIL, CaseGuid);
                }
            }
        });
    }

    @Override
    public void refresh(final int taskId, final Object obj) {
        hideLoading();
        // Stops the pull-to-refresh spinner for every result, whether it succeeded or not,
        // alongside hideLoading for the first load.
        mSwipeLayout.setRefreshing(false);
        new CGTTaskDealFlow(this, (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
            @Override
            public void deal() {
                llCase.setVisibility(View.VISIBLE);
                switch (taskId) {
                    case JYWebInfoAction.WEBINFO_DETAIL:
                        mData = JYWebInfoAction.getWebInfoDetail((JsonObject) obj);
                        if (mData != null) {
                            time.setText(mData.UPDate);
                            title.setText(mData.InFoTitle);
                            description.setText(mData.InFoContent);
                            // The literal "0" skips the attachment block. Any other value is split
                            // on single spaces, so "a.jpg b.jpg" yields two ImageMedia entries
                            // appended to urlDatas.
                            if (!mData.ATTACHSTR.equals("0")) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                List<String> urls = Arrays.asList(mData.ATTACHSTR.split(" "));
                                for (String url : urls) {
                                    ImageMedia pm = new ImageMedia("", url);
                                    urlDatas.add(pm);
                                    mAdapter.setList(urlDatas);
                                }
                            }
                        }


                        break;
                }
            }
        }, null).dealFlow();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The guard stops a preview from opening with no images. The cast holds because urlDatas
        // is created as an ArrayList and never reassigned.
        if (urlDatas != null && urlDatas.size() > 0) {
            Boxing.get()
                    .withIntent(this, BoxingViewActivity.class, (ArrayList<BaseMedia>) urlDatas, position)
                    .start(this, BoxingConfig.ViewMode.PREVIEW);
        }

    }
}
