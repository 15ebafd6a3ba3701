/*
 * Screen for filing a report: the user picks a question type, a big class and a small class from
 * popup lists, enters text and an address, and attaches one to five pictures. The big and small
 * class lists come from server queries, the first one chained from the question type and the
 * second from the chosen big class. The address comes from reverse geocoding the first location
 * fix, the auto-locate button or a point picked on the map screen. Camera and album pictures are
 * downscaled into JPEG copies in mDatas. Submitting first uploads those copies (task 2) under a
 * new case GUID, and only after that upload succeeds sends the XML report (task 0). refresh
 * handles both task results.
 */
package com.quaralia.jycgt.frgs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYCaseInfoAction;
import com.quaralia.jycgt.action.JY_MainAction;
import com.quaralia.jycgt.actys.JY_JDReportActivity;
import com.quaralia.jycgt.actys.JY_MainActivity;
import com.quaralia.jycgt.adapter.MediaResultAdapter;
import com.quaralia.jycgt.map.AMapActivity;
import com.quaralia.jycgt.model.JYClassInfo;
import com.quaralia.jycgt.tasks.JYGetBigclassTask;
import com.quaralia.jycgt.tasks.JYReportTask;
import com.quaralia.jycgt.tasks.JYUploadFileTask;
import com.quaralia.jycgt.util.AbstractSpinerAdapter;
import com.quaralia.jycgt.util.SpinerPopWindow;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class JYMainReportFragment extends MOABaseFragment implements
		BaseTask.BaseTaskCallBack, OnGetGeoCoderResultListener, ActionSheet.MenuItemClickListener, MediaResultAdapter.OnRecyclerViewItemClickListener {

	/**
	 * A new value is set on each confirmed submit. It is sent as the attachment caseguid and as
	 * CaseGuid in the XML, which ties the pictures to the report.
	 */
	public String rowguid = "";
	public String isallow = "";
	@InjectView(R.id.submitbtn)
	Button submitbtn;
	@InjectView(R.id.tv_question)
	TextView tvQuestion;
	@InjectView(R.id.tv_bigclass)
	TextView tvBigclass;
	@InjectView(R.id.tv_smallclass)
	TextView tvSmallclass;
	@InjectView(R.id.edcontent)
	EditText content;
	@InjectView(R.id.address)
	EditText address;
	@InjectView(R.id.filetext)
	TextView uploadtitle;
	@InjectView(R.id.media_recycle_view)
	 RecyclerView mRecyclerView;

	/**
	 * Loc_x holds longitude and Loc_y latitude, taken from the first location fix, the auto-locate
	 * button or the map screen. Both stay 0.0 (the field default) when neither has arrived, and
	 * are sent like that.
	 */
	double Loc_x, Loc_y = 0;
	String folderPath, photoFullPath;
	List<BaseMedia> mDatas=new ArrayList<>();
	private  MediaResultAdapter mAdapter;
	
	/**
	 * Only the first location fix fills in the address; later fixes just update ll for the
	 * auto-locate button.
	 */
	boolean isFirstLoc = true;
	LocationClient mLocClient;
	GeoCoder mSearch = null;
	/**
	 * Latest location fix; stays null until one arrives, which locationauto checks before using
	 * it.
	 */
	LatLng ll;

	/**
	 * Request codes that onActivityResult uses to tell map, camera, album and preview results
	 * apart.
	 */
	final int MapResultCode = 1000;
	final int TakePhoto = 1001;
	final int SelectPhoto = 1002;
	public static final int IMAGE_PREVIEW_REQUEST_CODE = 9086;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getNbBar().setNBTitle("上报");
		// initView works on the bound view fields, so it must run after the layout is set here.
		setLayout(R.layout.jy_questionreport_activity);
		getContext().setTheme(R.style.ActionSheetStyleIOS7);

		initView();		
	}
	
	@Override
	public void onVisible() {
		super.onVisible();
		showRightBtn();
	}

	@Override
	public void onResume() {
		super.onResume();
		showRightBtn();		
	}
	
	private void showRightBtn(){
		// The right navigation text appears only when the config flag is "1", and onNBRight opens
		// the quick-report screen from it. Submit reads the same flag for ISJD.
		if(FrmDBService.getConfigValue("JY_USER_ISJD").equals("1")){
			 getNbBar().nbRightText.setVisibility(View.VISIBLE);
	         getNbBar().nbRightText.setText("快捷");
		}else{
			getNbBar().nbRightText.setVisibility(View.INVISIBLE);
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		getNbBar().nbBack.setVisibility(View.GONE);

		mAdapter=new MediaResultAdapter(getActivity());
		// Five columns, so the at most five pictures checkData accepts fit in one row.
		mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),5));
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));
		mAdapter.setOnItemClickListener(this);

		// Folder for both the camera output and the compressed copies that decodeFile writes.
		folderPath = AppUtil.getStoragePath() + "/cgt/jy";

		File folder = new File(folderPath);
		if (!folder.exists())
			folder.mkdirs();

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// The client keeps running until onDestroy stops it, and each fix goes to myListener.
		mLocClient = new LocationClient(getContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(100);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// The first question type is preselected and its big classes are requested at once, so the
		// big-class popup is filled before the user opens it.
		themList = Arrays.asList(getActivity().getResources().getStringArray(R.array.reportList));
		themPopWindow = new SpinerPopWindow(getActivity());
		themPopWindow.refreshData(themList, 0);
		themPopWindow.setItemListener(listenerthem);
		themPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		
		tvQuestion.setText(themList.get(0));
		getQuestionInfo();
		
		// The big and small popups start empty; getQuestionInfo and listenerbig fill them once the
		// server answers.
		bigPopWindow = new SpinerPopWindow(getActivity());
		bigPopWindow.setItemListener(listenerbig);
		bigPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		
		smallPopWindow = new SpinerPopWindow(getActivity());
		smallPopWindow.setItemListener(listenersmall);
		smallPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	List<String> addressList = new ArrayList<String>();

	/**
	 * Fills the address field from the geocoder, whether the request came from the first fix, the
	 * auto-locate button or the map result. Nearby POI addresses are collected into addressList,
	 * which is rebuilt on every result.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		if (result.getAddress() != null) {
			address.setText(result.getAddress());
		}

		addressList.clear();

		if (result.getPoiList() != null) {
			for (PoiInfo p : result.getPoiList()) {
				if (p.address != null) {
					addressList.add(p.address);
					Log.i("wyf", "附近地点：" + p.address);
				}
			}
		}

	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				Log.i("wyf", "location==null");
			else {
				// LatLng takes latitude first; Loc_x and Loc_y are copied from it in the reverse
				// order.
				ll = new LatLng(location.getLatitude(), location.getLongitude());
				Log.i("wyf", "x:" + ll.longitude + " y:" + ll.latitude);
				if (isFirstLoc) {
					isFirstLoc = false;
					Loc_x = ll.longitude;
					Loc_y = ll.latitude;
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(ll));
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public MyLocationListener myListener = new MyLocationListener();

	/**
	 * 根据当前定位刷新地址
	 */
	@OnClick(R.id.locationauto)
	public void locationauto() {
		// Reuses the last fix rather than asking for a new one, and overwrites any point picked on
		// the map.
		if (ll != null) {
			Loc_x = ll.longitude;
			Loc_y = ll.latitude;
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		} else
			ToastUtil.toastShort(getContext(), "定位失败，请重试");
	}

	/**
	 * 地图获取
	 */
	@OnClick(R.id.locationmap)
	public void locationmap() {
		Intent mintent = new Intent(getContext(), AMapActivity.class);
		startActivityForResult(mintent, MapResultCode);
	}

	/**
	 * 添加附件
	 */
	@OnClick(R.id.attachments)
	public void addAtts() {
		// photoIndex is reset for each attachment session; decodeFile adds it to the timestamp to
		// tell apart files written in the same second.
		photoIndex=0;
		ActionSheet menuView = new ActionSheet(getActivity());
		menuView.setCancelButtonTitle("取消");// before add items
		menuView.addItems("拍照", "相册");
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	@Override
	public void onItemClick(int itemPosition) {
		switch (itemPosition) {
		case 0:// 拍照
			String photoName = DateUtil.convertDate(new Date(), "yyyyMMddHHmss")
					+ ".jpg";
			// The path is kept in a field so the camera result can be decoded from it, and so
			// decodeFile can recognise it and delete the raw capture afterwards.
			photoFullPath = folderPath + "/" + photoName;
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("orientation", 0);
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(photoFullPath)));
			startActivityForResult(intent, TakePhoto);
			break;
		case 1:// 相册 
			// Album picks come back under SelectPhoto as a list of media, and each one is
			// compressed separately.
			Boxing.of().withIntent(getContext(), BoxingActivity.class).start(this, SelectPhoto);
			break;
		}
		
	}

	// 问题类型
	AbstractSpinerAdapter.IOnItemSelectListener listenerthem = new AbstractSpinerAdapter.IOnItemSelectListener() {
		// A new question type makes the old classes invalid, so both class choices and codes are
		// cleared and the big classes are reloaded.
		public void onItemClick(int pos) {
			tvQuestion.setText(themList.get(pos));
			tvBigclass.setText("");
			tvSmallclass.setText("");
			bigcode = smallcode = "";
			getQuestionInfo();
		}
	};
	// 大类
	AbstractSpinerAdapter.IOnItemSelectListener listenerbig = new AbstractSpinerAdapter.IOnItemSelectListener() {
		public void onItemClick(int pos) {
			
			// Remembers the big class code, then loads its small classes (ClassType "2") for the
			// current question type. tvSmallclass and smallcode are reset here.
			tvBigclass.setText(bigclasslist.get(pos).ClassName);
			bigcode = bigclasslist.get(pos).ClassCode;
			tvSmallclass.setText("");
			smallcode = "";
			
			//根据大类 查询小类
			JYGetBigclassTask task = new JYGetBigclassTask();
			task.ClassType = "2";
			task.InfoType = tvQuestion.getText().toString();
			task.ItemCode = bigclasslist.get(pos).ClassCode;
			task.refreshHandler = new BaseRequestor.RefreshHandler() {
				@Override
				public void refresh(Object jsonObject) {
					if(JY_MainAction.checkObj((JsonObject)jsonObject)){
						List<JYClassInfo> temp = JYCaseInfoAction
								.getClassInfo(jsonObject);
						// When parsing gives null the previous small-class list and popup stay as
						// they are.
						if(temp != null){
							smallclasslist.clear();
							smallclasslist.addAll(temp);
							// smallString is built from the same temp list as smallclasslist, so
							// popup position pos matches smallclasslist.get(pos) in listenersmall.
							smallString = new ArrayList<String>();
							for (JYClassInfo m : temp) {
								smallString.add(m.ClassName);
							}
							smallPopWindow.refreshData(smallString, 0);
						}
					}
				}
			};
			task.start();
		}
	};
	// 小类
	AbstractSpinerAdapter.IOnItemSelectListener listenersmall = new AbstractSpinerAdapter.IOnItemSelectListener() {
		public void onItemClick(int pos) {
			tvSmallclass.setText(smallclasslist.get(pos).ClassName);
			smallcode = smallclasslist.get(pos).ClassCode;
		}
	};

	/**
	 * 选择问题信息分类
	 */
	@OnClick(R.id.sp_question)
	public void spquestion() {
		// Any open popup is closed first so at most one list is visible at a time.
		dismissPop();
		showSpinWindow(themPopWindow, tvQuestion);
	}

	private String smallcode = "", bigcode = "";
	private List<JYClassInfo> bigclasslist = new ArrayList<JYClassInfo>();
	private List<String> bigString;
	private SpinerPopWindow bigPopWindow;
	/**
	 * 选择大类
	 */
	@OnClick(R.id.sp_bigclass)
	public void spbigclass() {
		dismissPop();
		showSpinWindow(bigPopWindow,tvBigclass);
	}


	private List<JYClassInfo> smallclasslist = new ArrayList<JYClassInfo>();
	private List<String> smallString;
	private SpinerPopWindow smallPopWindow;
	/**
	 * 选择小类
	 */
	@OnClick(R.id.sp_smallclass)
	public void spsmallclass() {
		dismissPop();
		showSpinWindow(smallPopWindow,tvSmallclass);
	}

	private List<String> themList;
	private SpinerPopWindow themPopWindow;
	
	
	private void showSpinWindow(SpinerPopWindow sp,View view) {
		// The popup is 30 px wider than its anchor and shifted 30 px right; for a 300 px field it
		// is 330 px wide.
		sp.setWidth(view.getWidth() + 30);
		sp.showAsDropDown(view, 30, 0);
	}
	
	private void dismissPop(){
		if (themPopWindow != null && themPopWindow.isShowing())
			themPopWindow.dismiss();
		
		if (bigPopWindow != null && bigPopWindow.isShowing())
			bigPopWindow.dismiss();
		
		if (smallPopWindow != null && smallPopWindow.isShowing())
			smallPopWindow.dismiss();
	}

	// 获取各问题类别的大类信息
	private void getQuestionInfo() {
		JYGetBigclassTask task = new JYGetBigclassTask();
		// ClassType "1" with an empty ItemCode asks for the top-level classes of the current
		// question type.
		task.ClassType = "1";
		task.InfoType = tvQuestion.getText().toString();
		task.ItemCode = "";
		task.refreshHandler = new BaseRequestor.RefreshHandler() {
			@Override
			public void refresh(Object jsonObject) {
				if(JY_MainAction.checkObj((JsonObject)jsonObject)){
					List<JYClassInfo> temp  = JYCaseInfoAction
							.getClassInfo(jsonObject);
					if(temp != null){
						// The list is cleared and refilled in place, so listenerbig keeps reading
						// the same list object when it indexes by pos.
						bigclasslist.clear();
						bigclasslist.addAll(temp);
						bigString = new ArrayList<String>();
						for (JYClassInfo m : temp) {
							bigString.add(m.ClassName);
						}
						bigPopWindow.refreshData(bigString, 0);
					}
				}
			}
		};
		task.start();
	}

	

	private int photoIndex = 0;
	/**
	 * 缩放图片  自定义
	 * @param srcPath
	 */
	public void decodeFile(final String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath,options);
		// Integer division by a 720 px target width. A 3000 px picture gives 4 and decodes to
		// about 750 px. Anything narrower than 720 gives 0, and the check below turns that into 1.
		// BitmapFactory rounds inSampleSize down to a power of two, so 2000/720 = 2 decodes to
		// about 1000 px.
		int sampleSize = options.outWidth / 720;
		System.out.println(options.outWidth);
		System.out.println(options.outHeight);

		if (sampleSize <= 0)
			sampleSize = 1;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);

		// Timestamp plus a running index, so several album pictures handled in the same second
		// still get distinct names.
		String photoName = DateUtil.convertDate(new Date(), "yyyyMMddHHmss")+"_"+(photoIndex++) + ".jpg";
		String sfullPath = folderPath + "/" + photoName;

		File file = new File(sfullPath);
		// Try-with-resources closes the stream as well; the picture is written as JPEG at quality
		// 70.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Bitmap.CompressFormat.JPEG ：输出压缩格式
			// 70：压缩的等级 0 到 100
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
				out.flush();
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On a write error the picture is not added to mDatas; the finally block still runs
			// first and removes a camera source.
			return;
		} finally {
			// Only the camera file is deleted; album pictures picked through Boxing are kept.
			if (srcPath.equals(photoFullPath))
				IOHelp.deleteFile(new File(srcPath));
		}

		// mDatas holds the compressed copies, not the originals, and these copies are what
		// uploadFile sends.
		mDatas.add(new ImageMedia(new File(sfullPath)));
		mAdapter.setList(mDatas);
	}
	
 
	
	/**
	 * 处理拍照、相册、地图及预览的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than OK is ignored, so a cancelled camera, album, map or preview leaves
		// the current state alone.
		if (resultCode == getActivity().RESULT_OK) {
			if (requestCode == TakePhoto) {// 拍照
				decodeFile(photoFullPath);
			}else if(requestCode == SelectPhoto){
				ArrayList<BaseMedia> medias = Boxing.getResult(data);
				for (BaseMedia m : medias) {
					decodeFile(m.getPath());
				}
			} else if (requestCode == MapResultCode) { // 获取地图地点
				// The map screen returns X as longitude and Y as latitude, hence Y goes first into
				// LatLng. A missing extra gives 0.
				Loc_x = data.getDoubleExtra("X", 0);
				Loc_y = data.getDoubleExtra("Y", 0);
				LatLng position = new LatLng(Loc_y, Loc_x);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(position));
			}else if(requestCode == IMAGE_PREVIEW_REQUEST_CODE){
				// Leaving the preview with back discards its changes. Otherwise the pictures still
				// selected there replace mDatas, which is how pictures are removed.
				final boolean isBackClick = data.getBooleanExtra("com.bilibili.boxing_impl.ui.BoxingViewActivity.type_back", false);
                final List<BaseMedia> selectedMedias = data.getParcelableArrayListExtra("com.bilibili.boxing.Boxing.selected_media");
                
                if(!isBackClick){
                	mDatas.clear();
                	mDatas.addAll(selectedMedias);
                	mAdapter.setList(selectedMedias);
                }
			}
		}

	}

	/**
	 * 上报
	 */
	@OnClick(R.id.submitbtn)
	public void submitbtn() {
		if (!checkData()) {
			return;
		}

		DialogUtil.showDialog(getContext(), "提示", "是否上报?", true,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A fresh GUID on each confirmation, so a retry after a failed upload or
						// report files under a new case id.
						rowguid = UUID.randomUUID().toString();
						// The loading indicator is hidden in refresh, after a failed upload or
						// after the report result.
						showLoading();
						// 先上传图片
						uploadFile();
					}
				}, null);
	}
	
	@Override
	public void onNBRight(){
		super.onNBRight();
		
		Intent intent = new Intent(getContext(),JY_JDReportActivity.class);
		startActivity(intent);
	}

	private boolean checkData() {
		// Checked in this order, showing only the first problem. The small class and the
		// description are optional.
		if (TextUtils.isEmpty(tvBigclass.getText().toString())) {
			ToastUtil.toastShort(getContext(), "请选择大类");
			return false;
		}
		if (TextUtils.isEmpty(address.getText().toString())) {
			ToastUtil.toastShort(getContext(), "请选择地址");
			return false;
		}
		// Only 1 to 5 pictures pass: 0 and 6 or more are rejected with different messages.
		if (mDatas.size() == 0) {
			ToastUtil.toastShort(getContext(), "请至少上传1张图片");
			return false;
		}
		if (mDatas.size() > 5) {
			ToastUtil.toastShort(getContext(), "最多上传5张图片");
			return false;
		}
		return true;
	}

	/**
	 * 附件上传
	 */
	private void uploadFile() {
		// Task id 2 sends the result to the upload branch of refresh, which calls Submit only on
		// success.
		JYUploadFileTask task = new JYUploadFileTask(2, this);
		task.attaches = mDatas;
		task.caseguid = rowguid;
		task.start();
	}

	/**
	 * 上报
	 */
	public void Submit() {

		// Public display is always set to "是" before the XML is built.
		isallow = "是";

		// The parameters go as one XML string. Only the user-typed address and description are
		// passed through htmlEncode.
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"gb2312\"?>");
		sb.append("<paras>");
		sb.append("<ShangBaoRenRersonGuid>"+ MOABaseInfo.getUserGuid() + "</ShangBaoRenRersonGuid>");
		sb.append("<ShangBaoRenRerson>"+ MOABaseInfo.getUserDisplayName() + "</ShangBaoRenRerson>");
		sb.append("<ItemType>" + tvQuestion.getText().toString()
				 + "</ItemType>");
		sb.append("<bigClass>" + bigcode + "</bigClass>");
		sb.append("<bigClassName>" + tvBigclass.getText().toString() 
				+ "</bigClassName>");
		sb.append("<smallClass>" + smallcode + "</smallClass>");
		sb.append("<smallClassName>"
				+ tvSmallclass.getText().toString()
				+ "</smallClassName>");
		sb.append("<X>"+Loc_x+"</X>");
		sb.append("<Y>"+Loc_y+"</Y>");
		// 用户输入的文本需转义后再拼入XML
		sb.append("<PositionDesc>"
				+ TextUtils.htmlEncode(address.getText().toString())
				+ "</PositionDesc>");
		sb.append("<Description>" + TextUtils.htmlEncode(content.getText().toString())
				+ "</Description>");
		sb.append("<ISAllowPublic>" + isallow
				+ "</ISAllowPublic>");
		sb.append("<CaseGuid>" + rowguid + "</CaseGuid>");
		sb.append("<ISJY></ISJY>");
		// ISJD follows the same config flag that shows the quick-report button.
		if(FrmDBService.getConfigValue("JY_USER_ISJD").equals("1"))
			sb.append("<ISJD>1</ISJD>");
		else
			sb.append("<ISJD>0</ISJD>");
		sb.append("</paras>");

		// Task id 0 sends the result to the report branch of refresh.
		JYReportTask task = new JYReportTask(0,this);
		task.paras = sb.toString();
		task.start();
	}

	@Override
	public void refresh(int taskId, Object obj) {

		// JYReportTask
		if (taskId == 0) {

			hideLoading();
			// On success the class texts, the description and the photos are cleared. The question
			// type, address and coordinates stay for the next report; bigcode and smallcode are cleared.
			if (checkObj((JsonObject)obj)) {
				ToastUtil.toastShort(getContext(), "上报成功！");
				tvBigclass.setText("");
				tvSmallclass.setText("");
				bigcode = smallcode = "";
				if (smallString != null)
					smallString.clear();
				content.setText("");
				mDatas.clear();
				mAdapter.setList(mDatas);
			} else {// 上报接口失败
				ToastUtil.toastShort(getContext(), "上报失败，请重试");
			}
		} else if (taskId == 2) {
			// The upload task hands back a Boolean, which decides whether the report is sent at
			// all.
			boolean flag = (Boolean) obj;
			if (flag) {// 图片上传成功
				Submit();
			} else {
				hideLoading();
				ToastUtil.toastShort(getContext(), "上报失败，请重试");
			}
		}
	}

	/**
	 * Returns true only when ReturnInfo.Code is "1". A null object, "0" (no data) or any other
	 * code gives false. A non-null response must contain a ReturnInfo object with Code.
	 */
	public static boolean checkObj(JsonObject jsonObj) {
		boolean check = false;
		if (jsonObj != null) {
			String returnCode = jsonObj.get("ReturnInfo").getAsJsonObject()
					.get("Code").getAsString();

			if (returnCode.equals("0")) {
				// 无返回数据
			} else if (returnCode.equals("1")) {
				check = true;
			} else {
				// 服务器错误
			}
		}
		return check;
	}
	
	/**
     * jump to a media view
     */
    @Override
    public void onItemClick(View view, int position) {
        // Opens the preview at the tapped picture. The edited selection comes back through
        // IMAGE_PREVIEW_REQUEST_CODE in onActivityResult.
        if (mDatas != null && mDatas.size() > 0) {
            Boxing.get()
                    .withIntent(getContext(), BoxingViewActivity.class, (ArrayList<BaseMedia>)mDatas,position)
                    .start(this, IMAGE_PREVIEW_REQUEST_CODE, BoxingConfig.ViewMode.PRE_EDIT);
        }
    }
    
    /**
     * A touch anywhere in the host activity closes any open class popup.
     */
    private JY_MainActivity.MyTouchListener mTouchListener=new JY_MainActivity.MyTouchListener() {
		
		@Override
		public void onTouchEvent(MotionEvent event) {
			dismissPop();
		}
	};
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must be a JY_MainActivity for this cast. The listener is registered
		// here and removed in onDestroy.
		if(mTouchListener!=null&&getActivity()!=null)
			((JY_MainActivity)getActivity()).registerMyTouchListener(mTouchListener);
	}
	
	@Override
	public void onDestroy() {
		// Location updates and the geocoder are stopped before super.onDestroy; the touch listener
		// is removed after it.
		mLocClient.stop();
		mSearch.destroy();
		super.onDestroy();
		if(mTouchListener!=null&&getActivity()!=null)
			((JY_MainActivity)getActivity()).unRegisterMyTouchListener(mTouchListener);
	}
	 
}
