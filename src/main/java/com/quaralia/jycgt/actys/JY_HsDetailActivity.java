/*
 * Shows one case for verification feedback and lets the user either submit feedback with photos or
 * send the case back. The case detail is requested by the CaseGuid extra, and the DETAIL result
 * fills the text views and the attachment grid. Submitting validates the input, uploads mDatas,
 * and sends an XML report only after the upload result is true. Camera or picker photos are
 * downscaled and saved as JPEGs before they join mDatas. Every request result returns through
 * refresh, keyed by task id.
 */
package com.quaralia.jycgt.actys;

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
import com.quaralia.jycgt.action.JYCheckAction;
import com.quaralia.jycgt.adapter.MediaResultAdapter;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYCaseInfoDetail;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 核实反馈
 */

public class JY_HsDetailActivity extends MOABaseActivity implements
        BaseTask.BaseTaskCallBack, ActionSheet.MenuItemClickListener {
    /**
     * Sends each request; its result comes back to refresh under the task id passed in that call.
     */
    private JYCheckAction action;
    @InjectView(R.id.media_recycle_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.media_recycle_view2)
    RecyclerView mRecyclerView2;


    @InjectView(R.id.time)
    
    TextView time;
    @InjectView(R.id.description)
    
    TextView description;
    @InjectView(R.id.PositionDesc)
    
    TextView positionDesc;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    @InjectView(R.id.iv_comment)
    ImageView ivComment;
    @InjectView(R.id.ll_case)
    LinearLayout llCase;
    @InjectView(R.id.filetext)
    TextView uploadtitle;
    @InjectView(R.id.ll_deal)
    LinearLayout ll_deal;
    @InjectView(R.id.bigclass)
    TextView bigclass;
    @InjectView(R.id.smallclass)
    TextView smallclass;
    @InjectView(R.id.opinion_text)
    TextView opinion_text;
    @InjectView(R.id.submitbtn)
    
    TextView submitbtn;
    @InjectView(R.id.ed_feedback)
    EditText edFeedback;
    @InjectView(R.id.caseID)
    TextView caseID;
    /**
     * mAdapter shows urlDatas, the case's server attachments, for preview only; mAdapter2 shows
     * mDatas, the local photos that will be uploaded.
     */
    private MediaResultAdapter mAdapter;
    private MediaResultAdapter mAdapter2;
    private JYCaseInfoDetail mData;
    /**
     * Set in iniData. Camera output and re-encoded photos are written under this folder.
     */
    String folderPath;

    public String rowguid = "";
    /**
     * Request codes that onActivityResult uses to tell the camera result from the picker result.
     */
    final int TakePhoto = 1001;
    final int SelectPhoto = 1002;
    private String CaseGuid = "";
    /**
     * Attachments parsed from the case detail. The DETAIL handler appends to this list, so the
     * swipe refresh clears it before fetching again.
     */
    private List<BaseMedia> urlDatas = new ArrayList<>();
    /**
     * Photos waiting to be uploaded. It is replaced after a preview edit and cleared after a
     * successful report; checkData limits it to between one and five items.
     */
    private List<BaseMedia> mDatas = new ArrayList<>();
    /**
     * Suffix counter for saved file names, so files saved in the same second get different names
     * (_0, _1, ...). addAtts resets it each time the menu opens.
     */
    private int photoIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setLayout(R.layout.jy_mydeal_detail_activity);

        this.setTheme(R.style.ActionSheetStyleIOS7);
        // The action has to exist before iniData runs, because iniData sends the detail request
        // through it.
        action = new JYCheckAction(this);
        iniView();
        iniData();
    }

    private void iniView() {
        // Keeps the keyboard closed when the screen opens, even though the layout holds the
        // feedback EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getNbBar().setNBTitle("详情");
        opinion_text.setText("核实反馈");
        submitbtn.setText("核实提交");
        // llCase stays invisible until a DETAIL result succeeds, so the case block never shows
        // empty fields.
        ivComment.setVisibility(View.INVISIBLE);
        llCase.setVisibility(View.INVISIBLE);
        // The right navigation text becomes the send-back button; a tap on it arrives in
        // onNBRight.
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getNbBar().nbRightText.setText("退回");

    }

    @Override
    public void onNBRight() {
        // Sending back needs feedback text and at most five photos, but unlike submitting it
        // accepts zero photos. Task id 0 routes the result to the last branch of refresh.
        if (checkBackData()) {
            showLoading();
            action.setCheckBack(0, CaseGuid, "HSBack", edFeedback.getText().toString());
        }
    }

    private void iniData() {
        CaseGuid = getIntent().getStringExtra("CaseGuid");
        showLoading();
        // With no CaseGuid, no detail request is sent.
        if (!TextUtils.isEmpty(CaseGuid)) {
            action.getCheckDetail(JYCheckAction.DETAIL, CaseGuid);
        }

        mAdapter = new MediaResultAdapter(this);
        // Server attachments are laid out in three columns and local photos in five, both with 8
        // spacing.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));

        mAdapter2 = new MediaResultAdapter(this);
        mRecyclerView2.setLayoutManager(new GridLayoutManager(this, 5));
        mRecyclerView2.setAdapter(mAdapter2);
        mRecyclerView2.addItemDecoration(new SpacesItemDecoration(8));
        // Creates the folder up front, so that both the camera output file and the
        // FileOutputStream in decodeFile have a parent directory.
        folderPath = AppUtil.getStoragePath() + "/cgt/jy";
        File folder = new File(folderPath);
        if (!folder.exists())
            folder.mkdirs();
        mAdapter.setOnItemClickListener(new MediaResultAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                //点击按钮的逻辑代码就写在这个地方
                if (urlDatas != null && urlDatas.size() > 0) {
                    // Opens a read-only preview of urlDatas that starts at the tapped position.
                    Boxing.get()
                            .withIntent(JY_HsDetailActivity.this,
                                    BoxingViewActivity.class,
                                    (ArrayList<BaseMedia>) urlDatas,
                                    position)
                            .start(JY_HsDetailActivity.this, BoxingConfig.ViewMode.PREVIEW);
                }
            }
        });

        mAdapter2.setOnItemClickListener(new MediaResultAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                //点击按钮的逻辑代码就写在这个地方
                if (mDatas != null && mDatas.size() > 0) {
                    // Local photos open in PRE_EDIT mode with request code 9086; onActivityResult
                    // matches that code to take back the edited selection.
                    Boxing.get()
                            .withIntent(JY_HsDetailActivity.this,
                                    BoxingViewActivity.class,
                                    (ArrayList<BaseMedia>) mDatas,
                                    position)
                            .start(JY_HsDetailActivity.this, 9086, BoxingConfig.ViewMode.PRE_EDIT);
                }
            }
        });
        // A pull-to-refresh only reloads when CaseGuid is known; otherwise the spinner is not
        // stopped here.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!TextUtils.isEmpty(CaseGuid)) {
                    urlDatas.clear();
                    action.getCheckDetail(JYCheckAction.DETAIL, CaseGuid);
                }
            }
        });
    }

    @OnClick(R.id.submitbtn)
    public void submitbtn() {
        // showLoading only runs after validation passes; refresh hides the loading indicator on
        // the failure paths and on success.
        if (checkData()) {
            showLoading();
            uploadFile();
        }

    }

    @OnClick(R.id.attachments)
    public void addAtts() {
        photoIndex = 0;
        ActionSheet menuView = new ActionSheet(getActivity());
        menuView.setCancelButtonTitle("取消");
        menuView.addItems("拍照", "相册");
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    @Override
    public void onItemClick(int itemPosition) {
        switch (itemPosition) {
            case 0:
                // The target path is kept in the photoFullPath field because the camera's result
                // intent does not carry it; onActivityResult reads the field back.
                String photoName = DateUtil.convertDate(new Date(), "yyyyMMddHHmss") + ".jpg";
                photoFullPath = folderPath + "/" + photoName;

                // EXTRA_OUTPUT tells the camera app to write the full-size image to the chosen
                // file.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(photoFullPath)));
                startActivityForResult(intent, TakePhoto);
                break;
            case 1:
                Boxing.of()
                        .withIntent(this, BoxingActivity.class)
                        .start(this, SelectPhoto);
                break;
            default:
                break;
        }
    }

    String photoFullPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == TakePhoto) {
                // decodeFile re-encodes the camera original into a second, smaller file; the
                // original file stays in the folder.
                decodeFile(photoFullPath);
            } else if (requestCode == SelectPhoto) {
                final ArrayList<BaseMedia> medias = Boxing.getResult(data);
                // Each picked image is re-encoded into the app folder separately, and each one
                // advances photoIndex.
                for (BaseMedia m : medias) {
                    decodeFile(m.getPath());
                }

            } else if (requestCode == 9086) {
                // The preview screen reports through this extra whether the user left with back.
                // Only a confirmed exit replaces mDatas with the returned selection.
                boolean isBackClick = data.getBooleanExtra("com.bilibili.boxing_impl.ui.BoxingViewActivity.type_back", false);
                List<BaseMedia> selectedMedias = data.getParcelableArrayListExtra("com.bilibili.boxing.Boxing.selected_media");
                //查看大图确认后，更新当前已选的图片
                if (!isBackClick) {
                    mDatas.clear();
                    mDatas.addAll(selectedMedias);
                    mAdapter2.setList(mDatas);
                }
            }
        }
    }

    public void decodeFile(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, without allocating the pixels.
        options.inJustDecodeBounds = true;
//开始读入图片，此时把options.inJustDecodeBounds 设回true了
        BitmapFactory.decodeFile(srcPath, options);

        // Only the width sets the scale. For example, a 4000 px wide image gives 4000/720 = 5.55,
        // truncated to 5. A 600 px wide image gives 0, which the next check raises to 1.
        int sampleSize = (int) (options.outWidth / (float) 720);
        System.out.println(options.outWidth);
        System.out.println(options.outHeight);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inJustDecodeBounds = false;
//重新加载图片的时候设置宽高
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);

        // The timestamp plus a running index keeps names distinct when several images are saved
        // within one second.
        String photoName = DateUtil.convertDate(new Date(), "yyyyMMddHHmss") + "_" + photoIndex++ + ".jpg";
        String sfullPath = folderPath + "/" + photoName;
        File file = new File(sfullPath);

        try (FileOutputStream out = new FileOutputStream(file)) {
            // 格式为 JPEG
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)) {

                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 图片无法解码或保存时不加入上传列表
            return;
        }

        // The saved copy, not the source file, is what goes into mDatas and what gets uploaded
        // later.
        ImageMedia pm = new ImageMedia(new File(sfullPath));
        mDatas.add(pm);
        mAdapter2.setList(mDatas);
    }

    private void uploadFile() {
        // Uploads every photo in mDatas under "HSDeal"; a Boolean result comes back to refresh as
        // UPLOADFILE.
        action.uploadFile(mDatas, CaseGuid, JYCheckAction.UPLOADFILE, "HSDeal");
    }

    public void Submit() {
        // htmlEncode escapes the feedback so its markup characters cannot break the XML; for
        // example, a<b&c becomes a&lt;b&amp;c. CaseGuid is inserted without escaping.
        String opinionXml = "<HCOpinion>" + TextUtils.htmlEncode(edFeedback.getText().toString()) + "</HCOpinion>";
        String caseXml = "<CaseGuid>" + CaseGuid + "</CaseGuid>";
        // Produces <?xml ...?><paras><HCOpinion>…</HCOpinion><CaseGuid>…</CaseGuid></paras>, which
        // is sent as the REPORT request.
        String parasxml = "<?xml version=" + "\"1.0\" encoding=\"gb2312\"?>" + "<paras>" + opinionXml + caseXml + "</paras>";
        action.dealReport(JYCheckAction.REPORT, parasxml, "HSDeal");
    }

    @Override
    public void refresh(int taskId, Object obj) {
        if (taskId == JYCheckAction.UPLOADFILE) {
            Boolean flag = (Boolean) obj;
            // Only a true upload leads on to the report; the loading indicator stays visible
            // through both requests. A false result hides it and shows the retry toast.
            if (flag) {
                Submit();
            } else {
                hideLoading();
                ToastUtil.toastShort(JY_HsDetailActivity.this, "上报失败，请重试");
            }
        } else if (taskId == JYCheckAction.REPORT) {
            // Hands the report response to CGTTaskDealFlow with a success and an error callback.
            // Success clears the local photos and closes the screen; the error callback shows
            // errorMsg.
            new CGTTaskDealFlow(getBaseActivity(), (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
                @Override
                public void deal() {
                    hideLoading();
                    ToastUtil.toastShort(JY_HsDetailActivity.this, "上报成功！");
                    mDatas.clear();
                    mAdapter2.setList(mDatas);
                    finish();
                }
            }, new CGTTaskDealFlow.ErrorOperation() {
                @Override
                public void deal(String errorMsg) {
                    hideLoading();
                    ToastUtil.toastShort(JY_HsDetailActivity.this, errorMsg);

                }
            }).dealFlow();

        } else if (taskId == JYCheckAction.DETAIL) {
            // Hides the loading indicator and stops the refresh spinner before the response is
            // parsed, whatever the outcome. The error callback is null, so nothing is shown here
            // on failure.
            hideLoading();
            mSwipeLayout.setRefreshing(false);
            new CGTTaskDealFlow(this, (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
                @Override
                public void deal() {
                    llCase.setVisibility(View.VISIBLE);
                    mData = JYCaseInfoAction.getCaseInfoDetail(((JsonObject) obj));
                    if (mData != null) {
                        time.setText(mData.ShangBaoDate);
                        description.setText(mData.Description);
                        positionDesc.setText(mData.PositionDesc);
                        bigclass.setText("大类：" + mData.BigClass);
                        smallclass.setText("小类：" + mData.smallclass);
                        caseID.setText("案卷编号：" + mData.CaseCode);
                        // "0" means the case has no attachments. Any other value is split on
                        // spaces into URLs; for example, "u1 u2" gives two ImageMedia items and
                        // makes the attachment grid visible.
                        if (mData.AttachGuid.equals("0")) {

                        } else {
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
        } else if (taskId == 0) {
            // Handles the send-back result from onNBRight; on success it shows a toast and closes
            // the screen.
            new CGTTaskDealFlow(getBaseActivity(), (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
                @Override
                public void deal() {
                    hideLoading();
                    ToastUtil.toastShort(JY_HsDetailActivity.this, "退回成功！");
                    finish();
                }
            }, new CGTTaskDealFlow.ErrorOperation() {
                @Override
                public void deal(String errorMsg) {
                    hideLoading();
                    ToastUtil.toastShort(JY_HsDetailActivity.this, errorMsg);
                }
            }).dealFlow();
        }
    }

    /**
     * Checks run in order, and the first one that fails shows its toast and blocks the submit. For
     * example, six photos fail the five-photo limit before the feedback text is checked.
     */
    private boolean checkData() {
        if (mDatas.size() == 0) {
            ToastUtil.toastShort(this, "请至少上传1张图片");
            return false;
        }
        if (mDatas.size() > 5) {
            ToastUtil.toastShort(this, "最多上传5张图片");
            return false;
        }
        if (TextUtils.isEmpty(edFeedback.getText().toString())) {
            ToastUtil.toastShort(this, "请填写反馈信息");
            return false;
        }
        return true;
    }

    private boolean checkBackData() {
        if (mDatas.size() > 5) {
            ToastUtil.toastShort(this, "最多上传5张图片");
            return false;
        }
        if (TextUtils.isEmpty(edFeedback.getText().toString())) {
            ToastUtil.toastShort(this, "请填写反馈信息");
            return false;
        }
        return true;
    }
}
