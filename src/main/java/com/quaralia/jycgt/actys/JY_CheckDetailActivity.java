/*
 * Shows one case for checking, loaded by the CaseGuid intent extra, and lets the user attach
 * photos and send either a check report or a return. Photos come from the camera or a picker;
 * decodeFile saves a downscaled copy of each into folderPath and appends it to mDatas, which
 * mAdapter2 displays. Submitting validates the input and uploads mDatas, then posts an XML report.
 * The back-side button sends a return request instead. Every server reply arrives in
 * refresh(taskId, obj), which picks its handling by task id; the case's own images are kept
 * separately in urlDatas for mAdapter.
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
 * 案件核查详情页面
 */

public class JY_CheckDetailActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack, ActionSheet.MenuItemClickListener {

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
    @InjectView(R.id.ll_deal)
    LinearLayout ll_deal;
    @InjectView(R.id.caseID)
    TextView caseID;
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
    @InjectView(R.id.media_recycle_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.media_recycle_view2)
    RecyclerView mRecyclerView2;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    /**
     * Directory under app storage where camera shots and downscaled copies are written. iniData
     * creates it if absent.
     */
    String folderPath;
    /**
     * Set just before the camera starts and read back in onActivityResult, because the camera
     * writes the full-size image to this path rather than returning it.
     */
    String photoFullPath;
    @InjectView(R.id.filetext)
    TextView uploadtitle;
    private JYCaseInfoDetail mData;
    
    
    public String rowguid = "";
    private MediaResultAdapter mAdapter;
    private MediaResultAdapter mAdapter2;
    //请求码
    final int TakePhoto = 1001;
    final int SelectPhoto = 1002;
    private String CaseGuid = "";
    private JYCheckAction action;
    /**
     * Images already attached to the case, built from the detail reply and shown read-only in
     * mRecyclerView.
     */
    private List<BaseMedia> urlDatas = new ArrayList<>();
    /**
     * Photos the user is adding with this check; these are uploaded, shown in mRecyclerView2 and
     * counted by checkData.
     */
    private List<BaseMedia> mDatas = new ArrayList<>();
    /**
     * Suffix that keeps file names distinct when several photos are saved within the same
     * timestamp. addAtts resets it to 0.
     */
    private int photoIndex = 0;



    public JY_CheckDetailActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_mydeal_detail_activity);
        setTheme(R.style.ActionSheetStyleIOS7);
        // action must exist before iniData, which starts the detail request through it.
        action = new JYCheckAction(this);
        iniView();
        iniData();
    }

    private void iniView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getNbBar().setNBTitle("详情");
        opinion_text.setText("核查反馈");
        submitbtn.setText("核查提交");
        // Hidden until the detail reply succeeds, when refresh makes llCase visible again.
        ivComment.setVisibility(View.INVISIBLE);
        llCase.setVisibility(View.INVISIBLE);
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getNbBar().nbRightText.setText("退回");
    }

    @Override
    public void onNBRight() {
        // A return needs only feedback text and at most 5 photos; task id 0 routes its reply to
        // the last branch of refresh.
        if (checkBackData()) {
            showLoading();
            action.setCheckBack(0, CaseGuid, "HCBack", edFeedback.getText().toString());
        }
    }

    
    private void iniData() {
        CaseGuid = this.getIntent().getStringExtra("CaseGuid");
        showLoading();
        // The detail request is sent only when an id was passed in.
        if (!TextUtils.isEmpty(CaseGuid)) {
            action.getCheckDetail(JYCheckAction.DETAIL, CaseGuid);
        }

        mAdapter = new MediaResultAdapter(this);
        // Case images are laid out 3 per row and the user's photos 5 per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));

        mAdapter2 = new MediaResultAdapter(this);
        mRecyclerView2.setLayoutManager(new GridLayoutManager(this, 5));
        mRecyclerView2.setAdapter(mAdapter2);
        mRecyclerView2.addItemDecoration(new SpacesItemDecoration(8));

        folderPath = AppUtil.getStoragePath() + "/cgt/jy";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        mAdapter.setOnItemClickListener(new MediaResultAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens a read-only preview of the case images starting at the tapped one.
                if (urlDatas != null && urlDatas.size() > 0) {
                    Boxing.get()
                            .withIntent(JY_CheckDetailActivity.this, BoxingViewActivity.class,
                                    (ArrayList<BaseMedia>) urlDatas, position)
                            .start(JY_CheckDetailActivity.this, BoxingConfig.ViewMode.PREVIEW);
                }
            }
        });

        mAdapter2.setOnItemClickListener(new MediaResultAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mDatas != null && mDatas.size() > 0) {
                    // Opens the user's photos in edit mode under request code 9086, so
                    // onActivityResult can take back the edited selection.
                    Boxing.get()
                            .withIntent(JY_CheckDetailActivity.this, BoxingViewActivity.class,
                                    (ArrayList<BaseMedia>) mDatas, position)
                            .start(JY_CheckDetailActivity.this, 9086, BoxingConfig.ViewMode.PRE_EDIT);
                }
            }
        });


        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!TextUtils.isEmpty(CaseGuid)) {
                    // The DETAIL handler appends to urlDatas, so clearing first keeps a refresh
                    // from listing each image twice.
                    urlDatas.clear();
                    action.getCheckDetail(JYCheckAction.DETAIL, CaseGuid);
                }
            }
        });
    }


    @OnClick(R.id.submitbtn)
    public void submitbtn() {
        // Shows loading here; it stays up through the upload and the report and is hidden only
        // when one of them ends in refresh.
        if (checkData()) {
            showLoading();
            uploadFile();
        }
    }

    @OnClick(R.id.attachments)
    public void addAtts() {
        // Restarts the file-name suffix for each new batch of attachments.
        photoIndex = 0;
        ActionSheet menuView = new ActionSheet(getActivity());
        menuView.setCancelButtonTitle("取消");
        menuView.addItems("拍照", "相册");
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }


    @Override
    public void onItemClick(int index) {
        // index 0 is the first menu item (camera) and 1 the album picker; any other index does
        // nothing.
        switch (index) {
            case 0:
                String photoName = DateUtil.convertDate(new Date(), "yyyyMMddHHmss") + ".jpg";
                photoFullPath = folderPath + "/" + photoName;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("orientation", 0);
                // EXTRA_OUTPUT makes the camera write straight to photoFullPath, so no image data
                // comes back in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoFullPath)));
                startActivityForResult(intent, TakePhoto);
                break;
            case 1:
                Boxing.of().withIntent(JY_CheckDetailActivity.this, BoxingActivity.class).start(JY_CheckDetailActivity.this, SelectPhoto);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == TakePhoto) {
                decodeFile(photoFullPath);
            } else if (requestCode == SelectPhoto) {
                // Each picked image is downscaled and copied separately, so the originals in the
                // gallery are not changed.
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                for (BaseMedia m : medias) {
                    decodeFile(m.getPath());
                }

            } else if (requestCode == 9086) {
                // When the preview was left with back, the edit is dropped; otherwise its
                // selection replaces mDatas, so photos the user removed there leave the upload
                // list.
                boolean isBackClick = data.getBooleanExtra("com.bilibili.boxing_impl.ui.BoxingViewActivity.type_back", false);
                List<BaseMedia> selectedMedias = data.getParcelableArrayListExtra("com.bilibili.boxing.Boxing.selected_media");
                if (!isBackClick) {
                    mDatas.clear();
                    mDatas.addAll(selectedMedias);
                    mAdapter2.setList(mDatas);
                }
            }
        }
    }


    /**
     * Saves a downscaled JPEG copy of srcPath in folderPath and, unless decoding or writing fails,
     * appends it to mDatas. The source file is left as it is.
     */
    public void decodeFile(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the dimensions, so the sample size can be chosen before any
        // pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // Integer division gives a power-free downscale factor: a 3000-pixel-wide photo gives 4
        // and decodes about 750 wide, while anything under 720 wide gives 0, which the next check
        // raises to 1.
        int sampleSize = options.outWidth / 720;
        System.out.println(options.outWidth);
        System.out.println(options.outHeight);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // Timestamp plus the running photoIndex, so two photos saved in the same moment still get
        // different names.
        String photoName = DateUtil.convertDate(new Date(), "yyyyMMddHHmss") + "_" + (photoIndex++) + ".jpg";
        String fullPath = folderPath + "/" + photoName;
        File file = new File(fullPath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 图片无法解码或保存时不加入上传列表
            return;
        }
        // Only reached when no exception was thrown, so mDatas lists only copies that were saved.
        ImageMedia pm = new ImageMedia(new File(fullPath));
        mDatas.add(pm);
        mAdapter2.setList(mDatas);

    }

    //上传附件
    private void uploadFile() {
        // The reply comes back in refresh under UPLOADFILE, and only a successful upload goes on
        // to Submit.
        action.uploadFile(mDatas, CaseGuid, JYCheckAction.UPLOADFILE, "JDYDeal");
    }

    //上报完成
    public void Submit() {
        // The feedback is HTML-escaped so characters such as < and & cannot break the XML built
        // below.
        String opinionXml = "<HCOpinion>" + TextUtils.htmlEncode(edFeedback.getText().toString()) + "</HCOpinion>";
        String caseGuidXml = "<CaseGuid>" + CaseGuid + "</CaseGuid>";

        // Wraps the opinion and case id in a paras root with a gb2312 declaration and sends it as
        // the REPORT task.
        String parasxml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras>" + opinionXml + caseGuidXml + "</paras>";
        action.dealReport(JYCheckAction.REPORT, parasxml, "JDYDeal");
    }

    @Override
    public void refresh(int taskId, Object obj) {
        if (taskId == JYCheckAction.UPLOADFILE) {
            // For an upload the reply object is a Boolean success flag rather than JSON.
            boolean flag = (Boolean) obj;
            if (flag) {
                Submit();
            } else {
                hideLoading();
                ToastUtil.toastShort(this, "上报失败，请重试");
            }
        } else if (taskId == JYCheckAction.REPORT) {
            // On success the sent photos are cleared from the list and the screen closes; on error
            // the loading state ends and the server's message is shown.
            new CGTTaskDealFlow(getBaseActivity(), (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
                @Override
                public void deal() {
                    hideLoading();
                    ToastUtil.toastShort(JY_CheckDetailActivity.this, "上报成功！");
                    mDatas.clear();
                    mAdapter2.setList(mDatas);
                    finish();
                }
            }, new CGTTaskDealFlow.ErrorOperation() {
                @Override
                public void deal(String msg) {
                    hideLoading();
                    ToastUtil.toastShort(JY_CheckDetailActivity.this, msg);
                }
            }).dealFlow();
        } else if (taskId == JYCheckAction.DETAIL) {
            // Loading and the pull-to-refresh spinner are stopped before the reply is checked, so
            // they end whether it succeeds or fails.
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

                        bigclass.setText("大类：" + mData.BigClass);
                        smallclass.setText("小类：" + mData.smallclass);
                        caseID.setText("案卷编号：" + mData.CaseCode);

                        // The value "0" means the case has no attachments; otherwise it holds
                        // image URLs separated by spaces, each wrapped as an ImageMedia with an
                        // empty id.
                        if (!mData.AttachGuid.equals("0")) {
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
            // Task id 0 is the return request sent by onNBRight; success closes the screen.
            new CGTTaskDealFlow(getBaseActivity(), (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation() {
                @Override
                public void deal() {
                    hideLoading();
                    ToastUtil.toastShort(JY_CheckDetailActivity.this, "退回成功！");
                    finish();
                }
            }, new CGTTaskDealFlow.ErrorOperation() {
                @Override
                public void deal(String msg) {
                    hideLoading();
                    ToastUtil.toastShort(JY_CheckDetailActivity.this, msg);
                }
            }).dealFlow();
        } 
    }

    /**
     * 检查待信息是否完整
     */
    private boolean checkData() {
        // A check report needs 1 to 5 photos and non-empty feedback; the first rule broken shows
        // its message and false is returned.
        boolean result = false;
        if (mDatas.size() == 0) {
            ToastUtil.toastShort(JY_CheckDetailActivity.this, "请至少上传1张图片");
        } else if (mDatas.size() > 5) {
            ToastUtil.toastShort(JY_CheckDetailActivity.this, "最多上传5张图片");
        } else if (TextUtils.isEmpty(edFeedback.getText().toString())) {
            ToastUtil.toastShort(JY_CheckDetailActivity.this, "请填写反馈信息");
        } else {
            result = true;
        }
        return result;

    }

    /**
     * 退回时检查待信息是否完整
     */
    private boolean checkBackData() {
        // Unlike checkData, a return may be sent without any photos.
        boolean result = false;
        if (mDatas.size() > 5) {
            ToastUtil.toastShort(JY_CheckDetailActivity.this, "最多上传5张图片");
        } else if (TextUtils.isEmpty(edFeedback.getText().toString())) {
            ToastUtil.toastShort(JY_CheckDetailActivity.this, "请填写反馈信息");
        } else {
            result = true;
        }
        return result;

    }


}
