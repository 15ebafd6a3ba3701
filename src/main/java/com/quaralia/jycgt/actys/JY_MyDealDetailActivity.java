/*
 * Shows one work order's details and lets the user report on it with feedback text and photos.
 * onCreate reads CaseGuid, taskGuid and isShowSubmit from the intent and requests the detail
 * through JYMyDealAction. Every result comes back through refresh, keyed by task ID. Submitting
 * takes two chained requests: submitbtn validates, uploadFile sends mDatas, a successful
 * UPLOADFILE result calls Submit, and a successful REPORT result closes the screen. Photos from
 * the camera or the picker are downsampled and saved again as JPEG under folderPath by decodeFile,
 * then collect in mDatas. Server attachments go to urlDatas.
 */
package com.quaralia.jycgt.actys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.bilibili.boxing_impl.ui.BoxingViewActivity;
import com.bilibili.boxing_impl.view.SpacesItemDecoration;
import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYCaseInfoAction;
import com.quaralia.jycgt.action.JYMyDealAction;
import com.quaralia.jycgt.adapter.MediaResultAdapter;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYCaseInfoDetail;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * BaseTaskCallBack delivers every action result to refresh. MenuItemClickListener receives the
 * choice made in the sheet that addAtts opens.
 */
public class JY_MyDealDetailActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack,
        ActionSheet.MenuItemClickListener {

    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.description)
    TextView description;
    @InjectView(R.id.PositionDesc)
    TextView positionDesc;
    @InjectView(R.id.iv_comment)
    ImageView ivComment;
    @InjectView(R.id.ll_case)
    LinearLayout llCase;
    @InjectView(R.id.filetext)
    TextView uploadtitle;
    @InjectView(R.id.ed_feedback)
    EditText edFeedback;
    @InjectView(R.id.bigclass)
    TextView bigclass;
    @InjectView(R.id.smallclass)
    TextView smallclass;
    @InjectView(R.id.caseID)
    TextView caseID;
    @InjectView(R.id.acceptStatus)
    TextView acceptStatus;

    @InjectView(R.id.media_recycle_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.media_recycle_view2)
    RecyclerView mRecyclerView2;
    @InjectView(R.id.ll_submit)
    LinearLayout llSubmit;

    private JYMyDealAction action;
    public String rowguid = "";
    /**
     * Request codes for onActivityResult. The preview-edit request uses the literal 9086 in both
     * places where it appears.
     */
    final int TakePhoto = 1001;
    final int SelectPhoto = 1002;
    private MediaResultAdapter mAdapter, mAdapter2;
    private String CaseGuid = "", taskGuid = ""; // 页面传过来的工单GUID
    private JYCaseInfoDetail mData; // 工单详情数据
    /**
     * urlDatas holds the server's attachments shown read-only in mRecyclerView. mDatas holds the
     * local photos to upload, shown in mRecyclerView2.
     */
    private List<BaseMedia> urlDatas = new ArrayList<>();
    private List<BaseMedia> mDatas = new ArrayList<>();
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    /**
     * Stays true unless the intent explicitly passes false.
     */
    private boolean isShowSubmit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_mydeal_detail_activity);
        setTheme(R.style.ActionSheetStyleIOS7);
        action = new JYMyDealAction(this);
        // iniView must run first because it reads CaseGuid, which iniData needs to start the
        // detail request.
        iniView();
        iniData();
    }

    private void iniView() {
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.getNbBar().setNBTitle("详情");
        CaseGuid = getIntent().getStringExtra("CaseGuid");
        taskGuid = getIntent().getStringExtra("taskGuid");
        if(getIntent().hasExtra("isShowSubmit")){//控制是否显示提交按钮
            isShowSubmit = getIntent().getBooleanExtra("isShowSubmit",true);
        }
        // llCase is made visible only when a DETAIL response succeeds in refresh.
        ivComment.setVisibility(View.INVISIBLE);
        llCase.setVisibility(View.INVISIBLE);
        if (!isShowSubmit) {
            llSubmit.setVisibility(View.GONE);
        }
    }
    private void iniData() {
        // The loading indicator is hidden in refresh when the DETAIL result arrives.
        showLoading();
        if (!TextUtils.isEmpty(CaseGuid)) {
            action.getDealDetail(JYMyDealAction.DETAIL, CaseGuid);
        }
        mAdapter = new MediaResultAdapter(this);
        // The server images use a 3-column grid and the local photos a 5-column grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));
        mAdapter2 = new MediaResultAdapter(this);
        mRecyclerView2.setLayoutManager(new GridLayoutManager(this, 5));
        mRecyclerView2.setAdapter(mAdapter2);
        mRecyclerView2.addItemDecoration(new SpacesItemDecoration(8));
        // Set before any photo action can run, because both the camera capture and decodeFile
        // write into this folder.
        folderPath = AppUtil.getStoragePath() + "/cgt/jy";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        mAdapter.setOnItemClickListener(new MediaResultAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Preview mode is started without a request code, so it returns no result.
                if (urlDatas != null && urlDatas.size() > 0) {
                    //点击图片查看
                    Boxing.get().withIntent(JY_MyDealDetailActivity.this, BoxingViewActivity.class,
                            (ArrayList<? extends BaseMedia>) urlDatas, position).start(
                            JY_MyDealDetailActivity.this, BoxingConfig.ViewMode.PREVIEW);
                }
            }
        });
        mAdapter2.setOnItemClickListener(new MediaResultAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // PRE_EDIT is started with request code 9086 so onActivityResult can replace
                // mDatas with whatever the user kept.
                if (mDatas != null && mDatas.size() > 0) {
                    //点击图片查看
                    Boxing.get().withIntent(JY_MyDealDetailActivity.this, BoxingViewActivity.class,
                            (ArrayList<? extends BaseMedia>) mDatas, position).start(
                            JY_MyDealDetailActivity.this, 9086, BoxingConfig.ViewMode.PRE_EDIT);
                }
            }
        });
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!TextUtils.isEmpty(CaseGuid)) {
                    // A successful DETAIL response appends to urlDatas, so the list is cleared
                    // first, or each pull-to-refresh would duplicate the images. mDatas is left
                    // alone, so local photos survive a refresh.
                    urlDatas.clear();
                    action.getDealDetail(JYMyDealAction.DETAIL, CaseGuid);
                }
            }
        });
    }

    @OnClick(R.id.submitbtn)
    public void submitbtn() {
        if (checkData()) {
            showLoading();
            // Loading stays shown until refresh handles a failed upload or the report's outcome.
            uploadFile();
        }
    }

    @OnClick(R.id.attachments)
    public void addAtts() {
        // Restarts the file-name counter used by decodeFile, so photos saved within the same
        // second still get distinct names.
        photoIndex = 0;
        ActionSheet menuView = new ActionSheet(getActivity());
        menuView.setCancelButtonTitle("取消");
        menuView.addItems("拍照", "相册");

        menuView.setItemClickListener(this);
        // 设置点击外围是否取消此View
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();

    }

    String photoFullPath;
    String folderPath;

    @Override
    public void onItemClick(int itemPosition) {
        // Positions follow the addItems order: 0 is the camera and 1 is the album.
        switch (itemPosition) {
            case 0:

                // 拍照
                String photoName = DateUtil.convertDate(new Date(), "yyyyMMddHHmss")
                        + ".jpg";
                // Kept in a field because the camera writes to the EXTRA_OUTPUT file and does not
                // return the path, so onActivityResult needs it to find the photo.
                photoFullPath = folderPath + "/" + photoName;
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                it.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);

                it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoFullPath)));
                startActivityForResult(it, TakePhoto);

                break;
            case 1:
                // 相册
                Boxing.of().withIntent(this, BoxingActivity.class).start(this, SelectPhoto);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed requests are ignored, so nothing is added.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TakePhoto) {
                // The full-size capture is decoded and stored again as a smaller compressed copy.
                // The copy, not the capture, is added to mDatas.
                decodeFile(photoFullPath);
            } else if (requestCode == SelectPhoto) {
                List<BaseMedia> medias = Boxing.getResult(data);
                // Each picked image is decoded and saved separately under its own new file name.
                for (BaseMedia m : medias) {
                    decodeFile(m.getPath());
                }
            } else if (requestCode == 9086) {
                boolean isBackClick = data.getBooleanExtra(
                        "com.bilibili.boxing_impl.ui.BoxingViewActivity.type_back", false);
                List<BaseMedia> selectedMedias = data.getParcelableArrayListExtra(
                        "com.bilibili.boxing.Boxing.selected_media");
                // Leaving the editor with back keeps mDatas as it was. Otherwise mDatas is
                // replaced by the selection, so photos the user removed drop out.
                if (!isBackClick) {
                    mDatas.clear();
                    mDatas.addAll(selectedMedias);
                    mAdapter2.setList(mDatas);
                }
            }
        }
    }

    private int photoIndex = 0;

    /**
     * decode文件
     */
    public void decodeFile(String srcPath) {
        // Two passes: the first reads only the dimensions, and the second decodes with a sample
        // size derived from them.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);// 读取图片大小
        // The width is divided by 720 and truncated, e.g. 4000 px gives 5. Widths under 720, or
        // the -1 reported for an unreadable file, give 0 or less, which is clamped to 1.
        int sampleSize = (int) (newOpts.outWidth / (float) 720);
        System.out.println(newOpts.outWidth);
        System.out.println(newOpts.outHeight);
        if (sampleSize <= 0)
            sampleSize = 1;
        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize = sampleSize;
        // If decoding fails this is null, and the compress call inside the try throws. That lands
        // in the catch, so nothing is added.
        Bitmap myBitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        // 保存图片
        String photoName = DateUtil.convertDate(new Date(), "yyyyMMddHHmss")
                + "_" + photoIndex++ + ".jpg";
        String sfullPath = folderPath + "/" + photoName;
        File file = new File(sfullPath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 压缩存储
            if (myBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
                out.flush();
                out.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // 图片无法解码或保存时不加入上传列表
            return;
        }
        ImageMedia pm = new ImageMedia(new File(sfullPath));
        mDatas.add(pm);
        mAdapter2.setList(mDatas);
    }

    /**
     * 上传图片到服务器
     */
    private void uploadFile() {
        // Sends every photo in mDatas. The outcome returns to refresh as a Boolean under
        // UPLOADFILE.
        action.uploadFile(mDatas, CaseGuid, JYMyDealAction.UPLOADFILE);
    }

    public void Submit() {
        String userguid = "<UserGuid>" + MOABaseInfo.getUserGuid() + "</UserGuid>";
        String taskguid = "<TaskGuid>" + taskGuid + "</TaskGuid>";
        // Only the feedback is HTML-encoded, so characters such as < or & typed by the user cannot
        // break the XML. The other values are inserted as they are.
        String opinion = "<Opinion>" + TextUtils.htmlEncode(edFeedback.getText().toString()) + "</Opinion>";
        String username = "<UserName>" + MOABaseInfo.getUserDisplayName() + "</UserName>";
        String caseguid = "<CaseGuid>" + CaseGuid + "</CaseGuid>";
        String parasxml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras>" + userguid + taskguid + opinion + username + caseguid + "</paras>";
        action.dispositionReport(JYMyDealAction.REPORT, parasxml);//上报
    }

    @Override
    public void refresh(int taskID, final Object obj) {
        // On true, Submit starts the report and the loading indicator stays shown. On false,
        // loading is hidden so the user can retry.
        if (taskID == JYMyDealAction.UPLOADFILE) {
            Boolean result = (Boolean) obj;
            if (result) {
                Submit();
            } else {
                hideLoading();
                ToastUtil.toastShort(JY_MyDealDetailActivity.this, "上报失败，请重试");
            }
        } else if (taskID == JYMyDealAction.REPORT) {
            // CGTTaskDealFlow is given the response plus success and error callbacks. On success
            // the input is cleared and the activity finishes.
            new CGTTaskDealFlow(getBaseActivity(), (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
                @Override
                public void deal() {
                    hideLoading();
                    ToastUtil.toastShort(JY_MyDealDetailActivity.this, "上报成功！");
                    edFeedback.setText("");
                    mDatas.clear();
                    mAdapter2.setList(mDatas);
                    finish();
                }
            }, new CGTTaskDealFlow.ErrorOperation() {
                @Override
                public void deal(String data) {
                    hideLoading();
                    ToastUtil.toastShort(JY_MyDealDetailActivity.this, data);
                }
            }).dealFlow();
        } else if (taskID == JYMyDealAction.DETAIL) {
            // The loading indicator and the refresh spinner stop before parsing, whatever the
            // response holds.
            hideLoading();
            mSwipeLayout.setRefreshing(false);
            new CGTTaskDealFlow(this, (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
                @Override
                public void deal() {
                    llCase.setVisibility(View.VISIBLE);
                    mData = JYCaseInfoAction.getCaseInfoDetail((JsonObject) obj);
                    if (mData != null) {
                            time.setText(mData.ShangBaoDate);
                            description.setText(mData.Description);
                            positionDesc.setText(mData.PositionDesc);
                            acceptStatus.setText(mData.AcceptStatus);
                            bigclass.setText("大类：" + mData.BigClass);
                            smallclass.setText("小类：" + mData.smallclass);
                            caseID.setText("案卷编号：" + mData.CaseCode);
                            // The value "0" marks no attachments. Otherwise it is a
                            // space-separated list, so "a.jpg b.jpg" yields two ImageMedia items
                            // appended to urlDatas.
                            if (!mData.AttachGuid.equals("0")) {
                                //有图片
                                mRecyclerView.setVisibility(View.VISIBLE);
                                List<String> urls = Arrays.asList(mData.AttachGuid.split(" "));
                                for (String url : urls) {
                                    ImageMedia pm = new ImageMedia("", url);
                                    urlDatas.add(pm);
                                    mAdapter.setList(urlDatas);
                                }
                        }
                    }
                }
            }, null).dealFlow();
        }

    }

    private boolean checkData() {
        // Checks run in order: feedback text is required, then 1 to 5 photos are required. For
        // example, 6 photos are rejected with the "at most 5" message.
        if (TextUtils.isEmpty(edFeedback.getText().toString())) {
            ToastUtil.toastShort(this, "请填写反馈信息");
            return false;
        } else if (mDatas.size() == 0) {
            ToastUtil.toastShort(this, "请至少上传1张图片");
            return false;
        } else if(mDatas.size() > 5){
            ToastUtil.toastShort(this, "最多上传5张图片");
            return false;
        }

        return true;
    }
}
