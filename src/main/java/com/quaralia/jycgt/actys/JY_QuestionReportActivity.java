/*
 * Problem-report screen: the user picks a question type, a big class and a small class from
 * dropdowns, and sets a location either from the device fix or from a map screen. The user then
 * writes a description, attaches one to five photos and submits. Class lists come from
 * JYGetBigclassTask calls whose callbacks refill the dropdowns. Location fixes and reverse
 * geocoding fill ll, Loc_x/Loc_y and the address field. Submission takes two steps: JYReportAction
 * uploads the photos under a fresh rowguid, then refresh(2) builds the parameter XML in Submit,
 * and refresh(0) closes the screen on success.
 */
package com.quaralia.jycgt.actys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.quaralia.jycgt.action.JYReportAction;
import com.quaralia.jycgt.action.JY_MainAction;
import com.quaralia.jycgt.adapter.MediaResultAdapter;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.map.AMapActivity;
import com.quaralia.jycgt.model.JYClassInfo;
import com.quaralia.jycgt.tasks.JYGetBigclassTask;
import com.quaralia.jycgt.util.AbstractSpinerAdapter;
import com.quaralia.jycgt.util.SpinerPopWindow;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class JY_QuestionReportActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack,
		OnGetGeoCoderResultListener, ActionSheet.MenuItemClickListener,
		MediaResultAdapter.OnRecyclerViewItemClickListener
{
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
	private MediaResultAdapter mAdapter;
	/**
	 * rowguid is regenerated on each confirmed submit and links the uploaded files (uploadFile) to
	 * the case record (CaseGuid in Submit).
	 */
	public String rowguid = "";
	public String isallow = "";
	/**
	 * Request codes for onActivityResult: 1000 for the map pick, 1001 for the camera and 1002 for
	 * the gallery; the preview screen uses the literal 9086.
	 */
	final int MapResultCode = 1000;
	JYReportAction action;
	/**
	 * Loc_x holds longitude and Loc_y latitude. They are sent as X and Y in Submit and are set by
	 * the first fix, by locationauto or by the map result.
	 */
	double Loc_x;
	double Loc_y = 0;
	/**
	 * photoFullPath is the camera's output file; decodeFile compares its source against it to
	 * decide whether to delete that source.
	 */
	String photoFullPath;
	String folderPath;
	/**
	 * mDatas is the list shown by mAdapter and uploaded on submit. decodeFile appends to it, and a
	 * confirmed preview replaces it.
	 */
	List<BaseMedia> mDatas = new ArrayList<>();
	final int TakePhoto = 1001;
	final int SelectPhoto = 1002;
	LocationClient mLocClient;
	/**
	 * isFirstLoc lets only the first fix trigger an automatic reverse geocode; later fixes just
	 * refresh ll.
	 */
	boolean isFirstLoc = true;
	/**
	 * ll is the most recent fix and stays null until one arrives, which is what locationauto
	 * tests.
	 */
	LatLng ll;
	GeoCoder mSearch = null;
	/**
	 * addressList collects the nearby POI addresses from each reverse geocode result.
	 */
	List<String> addressList = new ArrayList<String>();
	public MyLocationListener myListener = new MyLocationListener();

	private SpinerPopWindow themPopWindow;
	private SpinerPopWindow bigPopWindow;
	private SpinerPopWindow smallPopWindow;

	/**
	 * These lists hold the items behind the big and small dropdowns in the same order as their
	 * names, so a click position indexes both. bigcode and smallcode are the codes of the current
	 * picks and are empty when nothing is picked.
	 */
	private List<JYClassInfo> bigclasslist = new ArrayList<>();
	private List<JYClassInfo> smallclasslist = new ArrayList<>();
	private String smallcode = "";
	private String bigcode = "";

	private List<String> themList;
	private List<String> bigString;
	private List<String> smallString;
	/**
	 * photoIndex keeps file names unique when several photos are written in the same second;
	 * addAtts resets it to 0.
	 */
	private int photoIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getNbBar().setNBTitle("上报");
		// When the config value JY_USER_ISJD is "1", the right nav text is shown and onNBRight
		// opens JY_JDReportActivity. The same flag sets ISJD in Submit.
		if (FrmDBService.getConfigValue("JY_USER_ISJD").equals("1"))
		{
			getNbBar().nbRightText.setVisibility(View.VISIBLE);
			getNbBar().nbRightText.setText("快捷");
		}
		setLayout(R.layout.jy_questionreport_activity);
		setTheme(R.style.ActionSheetStyleIOS7);
		action = new JYReportAction(this);
		initView();
	}

	private void initView()
	{
		// 初始隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mAdapter = new MediaResultAdapter(this);
		// Attached photos show in a five-column grid; tapping one opens the preview through
		// onItemClick(View, int).
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));
		mAdapter.setOnItemClickListener(this);

		// Camera shots and their re-encoded copies are both written into this folder, which is
		// created on first use.
		folderPath = AppUtil.getStoragePath() + "/cgt/jy";
		File folder = new File(folderPath);
		if (!folder.exists())
		{
			folder.mkdirs();
		}

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// 定位初始化
		mLocClient = new LocationClient(this);
		// 注册监听函数
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(100);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// 加载问题类型
		themList = Arrays.asList(getActivity().getResources().getStringArray(R.array.reportList));
		themPopWindow = new SpinerPopWindow(getActivity());
		themPopWindow.refreshData(themList, 0);
		themPopWindow.setItemListener(listenerthem);
		themPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		// The first question type is preselected, so getQuestionInfo below loads the big classes
		// for it right away.
		tvQuestion.setText(themList.get(0));
		// 加载问题大类
		getQuestionInfo();
		// 加载问题大类、小类弹出框
		bigPopWindow = new SpinerPopWindow(getActivity());
		bigPopWindow.setItemListener(listenerbig);
		bigPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);

		smallPopWindow = new SpinerPopWindow(getActivity());
		smallPopWindow.setItemListener(listenersmall);
		smallPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0)
	{

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
	{
		// A result without an address leaves whatever is in the address field. The POI list is
		// rebuilt from scratch each time.
		if (null != result.getAddress())
		{
			address.setText(result.getAddress());
		}
		addressList.clear();
		if (null != result.getPoiList())
		{
			for (PoiInfo p : result.getPoiList())
			{
				if (null != p.address)
				{
					addressList.add(p.address);
					Log.i("wyf", "附近地点：" + p.address);
				}
			}
		}

	}

	@OnClick(R.id.locationauto)
	public void locationauto()
	{
		// Uses the latest fix rather than requesting a new one. With no fix yet, only a toast is
		// shown and Loc_x/Loc_y keep their values.
		if (ll != null)
		{
			Loc_x = ll.longitude;
			Loc_y = ll.latitude;
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		}
		else
		{
			ToastUtil.toastShort(this, "定位失败，请重试");
		}
	}

	@OnClick(R.id.locationmap)
	public void locationmap()
	{
		// The map screen's pick comes back in onActivityResult under MapResultCode.
		Intent mintent = new Intent(this, AMapActivity.class);
		startActivityForResult(mintent, MapResultCode);
	}

	/**
	 * 问题分类选择
	 */
	@OnClick(R.id.sp_question)
	public void spquestion()
	{
		// Any open dropdown is closed first, so at most one is shown.
		dismissPop();
		showSpinWindow(themPopWindow, tvQuestion);
	}

	/**
	 * 大类选择
	 */
	@OnClick(R.id.sp_bigclass)
	public void spbigclass()
	{
		dismissPop();
		showSpinWindow(bigPopWindow, tvBigclass);
	}

	/**
	 * 小类选择
	 */
	@OnClick(R.id.sp_smallclass)
	public void spsmallclass()
	{
		dismissPop();
		showSpinWindow(smallPopWindow, tvSmallclass);
	}

	/**
	 * 问题类型选择处理
	 */
	AbstractSpinerAdapter.IOnItemSelectListener listenerthem = new AbstractSpinerAdapter.IOnItemSelectListener()
	{
		public void onItemClick(int pos)
		{
			tvQuestion.setText(themList.get(pos));
			// Changing the question type invalidates both class picks, because big classes are
			// looked up per type; they are cleared and reloaded.
			tvBigclass.setText("");
			tvSmallclass.setText("");
			bigcode = smallcode = "";
			getQuestionInfo();
		}
	};
	/**
	 * //大类选择处理监听
	 */
	AbstractSpinerAdapter.IOnItemSelectListener listenerbig = new AbstractSpinerAdapter.IOnItemSelectListener()
	{

		public void onItemClick(int pos)
		{
			tvBigclass.setText(bigclasslist.get(pos).ClassName);
			bigcode = bigclasslist.get(pos).ClassCode;
			tvSmallclass.setText("");
			smallcode = "";
			// Small classes are fetched with ClassType "2" for the chosen big class code, after
			// the current small pick is cleared.
			JYGetBigclassTask task = new JYGetBigclassTask();
			task.ClassType = "2";
			task.InfoType = tvQuestion.getText().toString();
			task.ItemCode = bigclasslist.get(pos).ClassCode;
			task.refreshHandler = new BaseRequestor.RefreshHandler()
			{

				@Override
				public void refresh(Object obj)
				{
					// Only a response accepted by checkObj with a non-null parsed list replaces
					// the small list; otherwise the previous entries stay.
					if (JY_MainAction.checkObj((JsonObject) obj))
					{
						List<JYClassInfo> temp = JYCaseInfoAction.getClassInfo((JsonObject) obj);
						if (temp != null)
						{
							smallclasslist.clear();
							smallclasslist.addAll(temp);
							smallString = new ArrayList<>();
							for (JYClassInfo m : temp)
							{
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
	AbstractSpinerAdapter.IOnItemSelectListener listenersmall = new AbstractSpinerAdapter.IOnItemSelectListener()
	{

		public void onItemClick(int pos)
		{
			// pos indexes smallclasslist, which has the same order as the smallString names shown
			// in the dropdown.
			tvSmallclass.setText(smallclasslist.get(pos).ClassName);
			smallcode = smallclasslist.get(pos).ClassCode;
		}
	};

	/**
	 * 在弹出框外部点击，弹出框消失
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Each touch reaching the activity's window closes any open dropdown before normal
		// dispatch. A tap on a dropdown's trigger then reopens it through its click handler.
		dismissPop();
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 弹出spinner window
	 * 
	 * @param sp
	 * @param view
	 */
	private void showSpinWindow(SpinerPopWindow sp, View view)
	{
		// The dropdown is 30 px wider than its anchor and shifted 30 px right. For example, a 300
		// px anchor gives a 330 px window starting 30 px in.
		sp.setWidth(view.getWidth() + 30);
		sp.showAsDropDown(view, 30, 0);
	}

	/**
	 * 关闭弹出框
	 */
	private void dismissPop()
	{
		if (themPopWindow != null && themPopWindow.isShowing())
		{
			themPopWindow.dismiss();
		}
		if (bigPopWindow != null && bigPopWindow.isShowing())
		{
			bigPopWindow.dismiss();
		}
		if (smallPopWindow != null && smallPopWindow.isShowing())
		{
			smallPopWindow.dismiss();
		}
	}

	/**
	 * 获取问题分类大类
	 */
	private void getQuestionInfo()
	{
		JYGetBigclassTask task = new JYGetBigclassTask();
		// ClassType "1" with an empty ItemCode asks for the top-level classes of the current
		// question type.
		task.ClassType = "1";
		task.InfoType = tvQuestion.getText().toString();
		task.ItemCode = "";
		task.refreshHandler = new BaseRequestor.RefreshHandler()
		{

			@Override
			public void refresh(Object obj)
			{
				if (JY_MainAction.checkObj((JsonObject) obj))
				{
					List<JYClassInfo> temp = JYCaseInfoAction.getClassInfo((JsonObject) obj);
					if (temp != null)
					{
						// The list is replaced in place and bigPopWindow refreshed, keeping names
						// and items in the same order for listenerbig.
						bigclasslist.clear();
						bigclasslist.addAll(temp);
						bigString = new ArrayList<>();
						for (JYClassInfo m : temp)
						{
							bigString.add(m.ClassName);

						}
						bigPopWindow.refreshData(bigString, 0);
					}

				}
			}
		};
		task.start();
	}

	@OnClick(R.id.attachments)
	public void addAtts()
	{
		// Resetting photoIndex for each attach session restarts the file-name suffix at _0.
		photoIndex = 0;
		ActionSheet menuView = new ActionSheet(getActivity());
		menuView.setCancelButtonTitle("取消");
		menuView.addItems("拍照", "相册");
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();

	}

	@Override
	public void onItemClick(int itemPosition)
	{
		switch (itemPosition)
		{
		// Item 0 is the camera: the shot is written to photoFullPath and decoded in
		// onActivityResult under TakePhoto. Item 1 opens the gallery picker, whose result comes
		// back under SelectPhoto.
		case 0:
			String photoName = DateUtil.convertDate(new Date(), "yyyyMMddHHmss") + ".jpg";
			photoFullPath = folderPath + "/" + photoName;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoFullPath)));
			startActivityForResult(intent, TakePhoto);
			break;
		case 1:
			Boxing.of().withIntent(this, BoxingActivity.class)
					.start(this, SelectPhoto);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == TakePhoto)
			{
				decodeFile(photoFullPath);
			}
			else if (requestCode == SelectPhoto)
			{
				ArrayList<BaseMedia> medias = Boxing.getResult(data);
				// Each gallery pick is re-encoded by decodeFile and appended to mDatas. Its source
				// file stays in place because it is not photoFullPath.
				for (BaseMedia m : medias)
				{
					decodeFile(m.getPath());
				}
			}
			else if (requestCode == MapResultCode)
			{
				Loc_x = data.getDoubleExtra("X", 0);
				Loc_y = data.getDoubleExtra("Y", 0);
				// LatLng takes latitude first, so Y goes before X here.
				LatLng position = new LatLng(Loc_y, Loc_x);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(position));
			}
			else if (requestCode == 9086)
			{
				final boolean isBackClick = data.getBooleanExtra(
						"com.bilibili.boxing_impl.ui.BoxingViewActivity.type_back", false);
				final List<BaseMedia> selectedMedias = data
						.getParcelableArrayListExtra("com.bilibili.boxing.Boxing.selected_media");
				// 9086 answers the preview opened from the grid. Unless the user left by the back
				// button, the edited selection replaces mDatas entirely.
				if (!isBackClick)
				{
					mDatas.clear();
					mDatas.addAll(selectedMedias);
					mAdapter.setList(mDatas);
				}
			}
		}

	}

	public class MyLocationListener implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			if (location == null)
			{
				Log.i("wyf", "location==null");

			}
			else
			{
				// Each non-null fix overwrites ll. Only the first also copies it into Loc_x/Loc_y
				// and starts a reverse geocode that fills the address field.
				ll = new LatLng(location.getLatitude(), location.getLongitude());
				Log.i("wyf", "x:" + ll.longitude + " y:" + ll.latitude);
				if (isFirstLoc)
				{
					isFirstLoc = false;
					// 如果第一次定位成功，则用定位的坐标搜索地图
					Loc_x = ll.longitude;
					Loc_y = ll.latitude;
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

				}

			}

		}

		public void onReceivePoi(BDLocation poiLocation)
		{

		}
	}

	public void decodeFile(String srcPath)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;// 只解析图片边沿，获取宽高
		BitmapFactory.decodeFile(srcPath, options);// 此时返回bm为空
		// The first pass reads only the size, and the sample size is the width divided by 720. A
		// 3000 px wide image gives 4 and decodes at 750 px; anything under 1440 px wide gives 0 or
		// 1 and decodes at full size.
		int sampleSize = options.outWidth / 720;
		System.out.println(options.outWidth);
		System.out.println(options.outHeight);
		if (sampleSize <= 0)
		{
			sampleSize = 1;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;

		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		// Only this re-encoded JPEG at quality 70 is kept in mDatas; the file at srcPath is
		// deleted in the finally block when it is the camera file.
		String photoName = DateUtil.convertDate(new Date(), "yyyyMMddHHmss") + "_" + (photoIndex++) + ".jpg";
		String fullPath = folderPath + "/" + photoName;
		File file = new File(fullPath);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out))
			{
				out.flush();
				out.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		finally
		{
			// Runs whether or not the write succeeded. Only the camera file is removed; gallery
			// sources are left alone.
			if (srcPath.equals(photoFullPath))
				IOHelp.deleteFile(new File(srcPath));
		}
		// On success, the new file is appended and the whole list is handed to the adapter again.
		ImageMedia m = new ImageMedia(new File(fullPath));
		mDatas.add(m);
		mAdapter.setList(mDatas);
	}

	@Override
	protected void onDestroy()
	{
		// Stops the location client started in initView and releases the geocoder.
		mLocClient.stop();
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onNBRight()
	{
		super.onNBRight();
		Intent intent = new Intent(this, JY_JDReportActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.submitbtn)
	public void submitbtn()
	{
		/**
		 * 检查数据有效性
		 */
		if (checkData())
		{
			DialogUtil.showDialog(getContext(), "提示", "是否上报?", true,
					new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Each confirmed attempt gets a new rowguid, so a retry after a failed
							// upload uses a fresh case id.
							rowguid = UUID.randomUUID().toString();
							showLoading();
							uploadFile();
						}
					}, null);

		}

	}

	private boolean checkData()
	{
		boolean result = false;
		// Checks run in order and stop at the first failure, showing one toast: big class, then
		// address, then a photo count of 1 to 5. Small class and description are not required.
		if (TextUtils.isEmpty(tvBigclass.getText().toString()))
		{
			ToastUtil.toastShort(this, "请选择大类");
		}
		else if (TextUtils.isEmpty(address.getText().toString()))
		{
			ToastUtil.toastShort(this, "请选择地址");
		}
		else if (mDatas.size() == 0)
		{
			ToastUtil.toastShort(this, "请至少上传1张图片");
		}
		else if (mDatas.size() > 5)
		{
			ToastUtil.toastShort(this, "最多上传5张图片");
		}
		else
		{
			result = true;
		}
		return result;
	}

	private void uploadFile()
	{
		// Task id 2 is what refresh expects for the upload result, whose Boolean decides whether
		// Submit runs.
		action.uploadFile(mDatas, rowguid, 2, "0");
	}

	/**
	 * 转义用户输入中的XML特殊字符
	 */
	private static String escapeXml(String text)
	{
		if (text == null)
		{
			return null;
		}
		// & must be replaced first, or the & in the later entities would be escaped again. For
		// example, "a<b&c" becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * 问题上报
	 */
	public void Submit()
	{
		isallow = "是";

		// The parameter document is assembled by string concatenation. Only the address and
		// description pass through escapeXml; the other values go in as they are.
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"gb2312\"?>");
		sb.append("<paras>");
		sb.append("<ShangBaoRenRersonGuid>" + MOABaseInfo.getUserGuid() + "</ShangBaoRenRersonGuid>");
		sb.append("<ShangBaoRenRerson>" + MOABaseInfo.getUserDisplayName() + "</ShangBaoRenRerson>");
		sb.append("<ItemType>" + tvQuestion.getText().toString() + "</ItemType>");// 问题分类

		sb.append("<bigClass>" + bigcode + "</bigClass>");// 问题大类
		sb.append("<bigClassName>" + tvBigclass.getText().toString() + "</bigClassName>");// 问题大类
		sb.append("<smallClass>" + smallcode + "</smallClass>");// 问题小类
		sb.append("<smallClassName>" + tvSmallclass.getText().toString() + "</smallClassName>");// 问题小类

		// Loc_x and Loc_y are 0 when no location has been set yet.
		sb.append("<X>" + Loc_x + "</X>");// 地理信息 经度
		sb.append("<Y>" + Loc_y + "</Y>");// 地理信息 纬度
		sb.append("<PositionDesc>" + escapeXml(address.getText().toString()) + "</PositionDesc>");// 定位具体描述

		sb.append("<Description>" + escapeXml(content.getText().toString()) + "</Description>");// 问题描述

		sb.append("<ISAllowPublic>" + isallow + "</ISAllowPublic>");// 是否允许公开
		sb.append("<CaseGuid>" + rowguid + "</CaseGuid>");
		sb.append("<ISJY></ISJY>");
		if (FrmDBService.getConfigValue("JY_USER_ISJD").equals("1"))
		{
			sb.append("<ISJD>1</ISJD>");
		}
		else
		{
			sb.append("<ISJD>0</ISJD>");
		}
		sb.append("</paras>");

		String parasxml = sb.toString();

		// Task id 0 routes the server reply to the first branch of refresh.
		action.questionReport(0, parasxml);
	}

	@Override
	public void refresh(int taskId, Object obj)
	{
		if (taskId == 0) // 上报
		{
			// CGTTaskDealFlow inspects the reply and calls one of the two handlers. Both hide the
			// loading indicator shown in submitbtn, and only success closes the screen.
			new CGTTaskDealFlow(getBaseActivity(), (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation()
			{
				@Override
				public void deal()
				{
					hideLoading();
					ToastUtil.toastShort(JY_QuestionReportActivity.this, "上报成功！");
					JY_QuestionReportActivity.this.finish();
				}
			}, new CGTTaskDealFlow.ErrorOperation()
			{
				@Override
				public void deal(String msg)
				{
					hideLoading();
					ToastUtil.toastShort(JY_QuestionReportActivity.this, msg);
				}
			}).dealFlow();
		}
		else if (taskId == 2) // 上传附件
		{
			// obj is unboxed directly, so the upload step must deliver a Boolean for task id 2.
			boolean flag = (Boolean) obj;
			if (flag)
			{
				Submit();
			}
			else
			{
				hideLoading();
				ToastUtil.toastShort(this, "上报失败，请重试");
			}
		}
	}

	@Override
	public void onItemClick(View view, int position)
	{
		if (mDatas != null && mDatas.size() > 0)
		{
			// Opens the preview at the tapped position with the current list; its result returns
			// under 9086.
			Boxing.get().withIntent(this, BoxingViewActivity.class, (ArrayList<BaseMedia>) mDatas, position)
					.start(this, 9086, BoxingConfig.ViewMode.PRE_EDIT);
		}
	}
}
