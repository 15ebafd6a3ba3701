/*
 * A screen for filing a report: the user picks a question type, a big class and an optional small
 * class from drop-down lists filled by server tasks, sets a location by device fix or map picker,
 * and attaches two groups of photos. Reverse geocoding writes the address text for whichever
 * location was set last. Camera or album images are shrunk into folderPath and appended to mDatas
 * or mDatas2, with isBefore choosing the group. Submitting runs a chain of calls: upload the first
 * group, then on success the second, then send an XML form. Each step reports back through refresh
 * with its task id, and any failure hides the loading view and shows a toast.
 */
package com.quaralia.jycgt.actys;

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

public class JY_JDReportActivity extends MOABaseActivity implements
		BaseTask.BaseTaskCallBack, OnGetGeoCoderResultListener,
		ActionSheet.MenuItemClickListener {
	/**
	 * rowguid is a fresh UUID for each confirmed submit and is passed to both uploads and written
	 * as CaseGuid, so the files and the report share one key.
	 */
	public String rowguid = "", isallow = "";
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
	@InjectView(R.id.filetext2)
	TextView uploadtitle2;

	@InjectView(R.id.media_recycle_view)
	RecyclerView mRecyclerView;
	@InjectView(R.id.media_recycle_view2)
	RecyclerView mRecyclerView2;

	JYReportAction action;
	/**
	 * Loc_x holds longitude and Loc_y latitude, both bd09ll. They are set by the first location
	 * fix, the auto-locate button or the map picker.
	 */
	double Loc_x, Loc_y = 0;
	String folderPath;
	String photoFullPath;
	/**
	 * mDatas is the first photo group shown by mAdapter and mDatas2 the second shown by mAdapter2;
	 * checkData requires 1 to 5 items in each.
	 */
	List<BaseMedia> mDatas = new ArrayList<BaseMedia>();
	List<BaseMedia> mDatas2 = new ArrayList<BaseMedia>();
	private MediaResultAdapter mAdapter;
	private MediaResultAdapter mAdapter2;

	LocationClient mLocClient;
	/**
	 * Latest fix from MyLocationListener, null until the first fix arrives; locationauto reads it.
	 */
	LatLng ll;
	boolean isFirstLoc = true;
	GeoCoder mSearch = null;
	List<String> addressList = new ArrayList<String>();
	public MyLocationListener myListener = new MyLocationListener();

	/**
	 * Request codes for onActivityResult; the two preview screens use the literal codes 9086 and
	 * 9088 instead.
	 */
	final int MapResultCode = 1000;
	final int TakePhoto = 1001;
	final int SelectPhoto = 1002;
	/**
	 * Set by addAtts (true) or addAtts2 (false) before the menu opens and read by decodeFile when
	 * the result returns, so the last attach button pressed decides the group.
	 */
	private boolean isBefore = true;
	private SpinerPopWindow themPopWindow;
	private SpinerPopWindow bigPopWindow;
	private SpinerPopWindow smallPopWindow;
	private List<String> smallString;
	private List<String> bigString;
	private List<String> themList;
	private List<JYClassInfo> bigclasslist = new ArrayList<JYClassInfo>();
	private List<JYClassInfo> smallclasslist = new ArrayList<JYClassInfo>();
	/**
	 * Empty until a class is picked; choosing a new parent clears the child code so a stale code
	 * is never sent with a new parent.
	 */
	private String smallcode = "", bigcode = "";
	/**
	 * Suffix counter for saved file names, reset by each attach button, so several images saved in
	 * one batch get distinct names even with the same timestamp.
	 */
	private int photoIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().setNBTitle("快捷");
		setLayout(R.layout.jy_jd_report_activity);
		setTheme(R.style.ActionSheetStyleIOS7);
		action = new JYReportAction(this);
		initView();
	}

	private void initView() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mAdapter = new MediaResultAdapter(this);
		// Each photo group is a five-column grid with 8 spacing between cells.
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));

		mAdapter2 = new MediaResultAdapter(this);
		mRecyclerView2.setLayoutManager(new GridLayoutManager(this, 5));
		mRecyclerView2.setAdapter(mAdapter2);
		mRecyclerView2.addItemDecoration(new SpacesItemDecoration(8));

		// Holds both the camera output file and the scaled copies written by decodeFile.
		folderPath = AppUtil.getStoragePath() + "/cgt/jy";
		File folder = new File(folderPath);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型

		// Asks for repeated fixes every 100 ms; each one refreshes ll, but only the first one sets
		// Loc_x and Loc_y.
		option.setScanSpan(100);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// 问题类型
		themList = Arrays.asList(getActivity().getResources().getStringArray(
				R.array.reportList));
		themPopWindow = new SpinerPopWindow(getActivity());
		themPopWindow.refreshData(themList, 0);
		themPopWindow.setItemListener(listenerthem);
		themPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		// Shows the first question type and loads its big classes at once, so the big-class list
		// is filled before the user opens it.
		tvQuestion.setText(themList.get(0));
		getQuestionInfo();

		// The big and small lists start empty; they are filled by task callbacks in
		// getQuestionInfo and listenerbig.
		bigPopWindow = new SpinerPopWindow(getActivity());
		bigPopWindow.setItemListener(listenerbig);
		bigPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);

		smallPopWindow = new SpinerPopWindow(getActivity());
		smallPopWindow.setItemListener(listenersmall);
		smallPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);

		mAdapter.setOnItemClickListener(new MediaResultAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Tapping an empty grid does nothing, so the preview never opens with no media.
				if (mDatas == null || mDatas.size() <= 0) {
					return;
				}
				// Opens the preview at the tapped item in PRE_EDIT mode; its result returns as
				// request 9086, where onActivityResult may replace mDatas with the edited
				// selection.
				Boxing.get()
						.withIntent(JY_JDReportActivity.this,
								BoxingViewActivity.class,
								(ArrayList<BaseMedia>) mDatas, position)
						.start(JY_JDReportActivity.this, 9086,
								BoxingConfig.ViewMode.PRE_EDIT);
			}
		});
		mAdapter2
				.setOnItemClickListener(new MediaResultAdapter.OnRecyclerViewItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						if (mDatas2 == null || mDatas2.size() <= 0) {
							return;
						}
						Boxing.get()
								.withIntent(JY_JDReportActivity.this,
										BoxingViewActivity.class,
										(ArrayList<BaseMedia>) mDatas2, position)
								.start(JY_JDReportActivity.this, 9088,
										BoxingConfig.ViewMode.PRE_EDIT);
					}
				});
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null address keeps the current text, so a failed lookup does not erase a manual entry.
		if (result.getAddress() != null) {
			address.setText(result.getAddress());
		}
		// Rebuilt on every result from the nearby POIs that carry an address.
		addressList.clear();
		if (result.getPoiList() != null) {
			for (PoiInfo p : result.getPoiList()) {
				if (p.address != null) {
					addressList.add(p.address);
					Log.i("JDReport", "附近地点：" + p.address);
				}
			}
		}
	}

	@OnClick(R.id.locationauto)
	public void locationauto() {
		// Before the first fix ll is null and the user only gets a toast; otherwise the
		// coordinates are taken now and the address text follows later in
		// onGetReverseGeoCodeResult.
		if (ll != null) {
			Loc_x = ll.longitude;
			Loc_y = ll.latitude;
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		} else {
			ToastUtil.toastShort(this, "定位失败，请重试");
		}
	}

	@OnClick(R.id.locationmap)
	public void locationmap() {
		Intent mintent = new Intent(this, AMapActivity.class);
		startActivityForResult(mintent, MapResultCode);
	}

	@OnClick(R.id.attachments)
	public void addAtts() {
		// Marks the first group as the target for the images chosen next.
		isBefore = true;
		photoIndex = 0;
		ActionSheet menuView = new ActionSheet(getActivity());
		menuView.setCancelButtonTitle("取消");
		menuView.addItems("拍照", "相册");

		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	@OnClick(R.id.attachments2)
	public void addAtts2() {
		isBefore = false;
		photoIndex = 0;
		ActionSheet menuView = new ActionSheet(getActivity());
		menuView.setCancelButtonTitle("取消");
		menuView.addItems("拍照", "相册");

		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	@OnClick(R.id.sp_question)
	public void spquestion() {
		dismissPop();
		showSpinWindow(themPopWindow, tvQuestion);
	}

	@OnClick(R.id.sp_bigclass)
	public void spbigclass() {
		dismissPop();
		showSpinWindow(bigPopWindow, tvBigclass);
	}

	@OnClick(R.id.sp_smallclass)
	public void spsmallclass() {
		dismissPop();
		showSpinWindow(smallPopWindow, tvSmallclass);
	}

	private void showSpinWindow(SpinerPopWindow sp, View view) {
		// The popup is 30 px wider than its anchor and shifted 30 px right of it.
		sp.setWidth(view.getWidth() + 30);
		sp.showAsDropDown(view, 30, 0);
	}

	private void dismissPop() {
		if (themPopWindow != null && themPopWindow.isShowing()) {
			themPopWindow.dismiss();
		}
		if (bigPopWindow != null && bigPopWindow.isShowing()) {
			bigPopWindow.dismiss();
		}
		if (smallPopWindow != null && smallPopWindow.isShowing()) {
			smallPopWindow.dismiss();
		}
	}

	/**
	 * Changing the question type clears both class selections and their codes, then reloads the
	 * big classes for the new type.
	 */
	AbstractSpinerAdapter.IOnItemSelectListener listenerthem = new AbstractSpinerAdapter.IOnItemSelectListener() {
		@Override
		public void onItemClick(int pos) {
			tvQuestion.setText(themList.get(pos));
			tvBigclass.setText("");
			tvSmallclass.setText("");
			bigcode = smallcode = "";
			getQuestionInfo();
		}
	};

	AbstractSpinerAdapter.IOnItemSelectListener listenerbig = new AbstractSpinerAdapter.IOnItemSelectListener() {
		@Override
		public void onItemClick(int pos) {
			// pos indexes bigclasslist, which lines up with the popup because both lists are built
			// from the same temp in the same order.
			tvBigclass.setText(bigclasslist.get(pos).ClassName);
			bigcode = bigclasslist.get(pos).ClassCode;
			tvSmallclass.setText("");
			smallcode = "";
			// ClassType "2" with ItemCode set to the chosen big code asks for the small classes
			// under it.
			JYGetBigclassTask task = new JYGetBigclassTask();
			task.ClassType = "2";
			task.InfoType = tvQuestion.getText().toString();
			task.ItemCode = bigclasslist.get(pos).ClassCode;
			task.refreshHandler = new BaseRequestor.RefreshHandler() {
				@Override
				public void refresh(Object o) {
					JsonObject pageObj = (JsonObject) o;
					// If checkObj fails or the parsed list is null, the small list and popup keep
					// their previous data.
					if (JY_MainAction.checkObj(pageObj)) {
						List<JYClassInfo> temp = JYCaseInfoAction
								.getClassInfo((JsonObject) o);
						if (temp != null) {
							smallclasslist.clear();
							smallclasslist.addAll(temp);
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

	AbstractSpinerAdapter.IOnItemSelectListener listenersmall = new AbstractSpinerAdapter.IOnItemSelectListener() {
		@Override
		public void onItemClick(int pos) {
			tvSmallclass.setText(smallclasslist.get(pos).ClassName);
			smallcode = smallclasslist.get(pos).ClassCode;
		}
	};

	/**
	 * ClassType "1" with an empty ItemCode asks for the top-level classes of the current question
	 * type; the result replaces bigclasslist and the big popup data together.
	 */
	private void getQuestionInfo() {
		JYGetBigclassTask task = new JYGetBigclassTask();
		task.ClassType = "1";
		task.InfoType = tvQuestion.getText().toString();
		task.ItemCode = "";
		task.refreshHandler = new BaseRequestor.RefreshHandler() {
			@Override
			public void refresh(Object o) {
				JsonObject pageObj = (JsonObject) o;
				if (JY_MainAction.checkObj(pageObj)) {
					List<JYClassInfo> temp = JYCaseInfoAction
							.getClassInfo((JsonObject) o);
					if (temp != null) {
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

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		dismissPop();
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onItemClick(int index) {
		switch (index) {
		case 0:
			String photoName = DateUtil.convertDate(new Date(), "yyyyMMddHHmss")
					+ ".jpg";
			// The camera path is kept in photoFullPath so that onActivityResult can decode it and
			// decodeFile can recognise it as the camera file to delete.
			photoFullPath = folderPath + "/" + photoName;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile((new File(photoFullPath))));
			startActivityForResult(intent, TakePhoto);
			break;
		case 1:
			Boxing.of().withIntent(this, BoxingActivity.class)
					.start(this, SelectPhoto);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the photo groups and location stay
		// unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == TakePhoto) {
				decodeFile(photoFullPath);
			} else if (requestCode == SelectPhoto) {
				// Each picked image is scaled and appended in order, with photoIndex giving each
				// copy its own name.
				ArrayList<BaseMedia> medias = Boxing.getResult(data);
				for (BaseMedia m : medias) {
					decodeFile(m.getPath());
				}
			} else if (requestCode == MapResultCode) {
				// The map returns X as longitude and Y as latitude, defaulting to 0; LatLng takes
				// latitude first, hence (Loc_y, Loc_x).
				Loc_x = data.getDoubleExtra("X", 0);
				Loc_y = data.getDoubleExtra("Y", 0);
				LatLng position = new LatLng(Loc_y, Loc_x);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(position));
			} else if (requestCode == 9086) {
				// A back press leaves the group unchanged; otherwise the group becomes the
				// returned selection, which may have fewer items after editing.
				boolean isBackClick = data.getBooleanExtra(
						"com.bilibili.boxing_impl.ui.BoxingViewActivity.type_back", false);
				List<BaseMedia> selectedMedias = data
						.getParcelableArrayListExtra("com.bilibili.boxing.Boxing.selected_media");
				if (!isBackClick) {
					mDatas.clear();
					mDatas.addAll(selectedMedias);
					mAdapter.setList(selectedMedias);
				}
			} else if (requestCode == 9088) {
				boolean isBackClick = data.getBooleanExtra(
						"com.bilibili.boxing_impl.ui.BoxingViewActivity.type_back", false);
				List<BaseMedia> selectedMedias = data
						.getParcelableArrayListExtra("com.bilibili.boxing.Boxing.selected_media");
				if (!isBackClick) {
					mDatas2.clear();
					mDatas2.addAll(selectedMedias);
					mAdapter2.setList(selectedMedias);
				}
			}
		}
	}

	/**
	 * Downscales the image at srcPath to about 720 px wide and saves it as JPEG quality 70 under
	 * folderPath. It then deletes srcPath if it is the camera file and, unless decoding or
	 * writing failed, appends the new file to the group chosen by isBefore.
	 */
	public void decodeFile(String srcPath) {
		Bitmap bm;
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
		newOpts.inJustDecodeBounds = true;

		// Bounds-only decode fills outWidth and outHeight without loading pixels.
		BitmapFactory.decodeFile(srcPath, newOpts);
		float ww = 720f;// 这里设置宽度为720f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int sampleSize = (int) (newOpts.outWidth / ww);

		System.out.println(newOpts.outWidth);
		System.out.println(newOpts.outHeight);
		// Any width under 1440 gives 0 or 1, so such images are decoded at full size.
		if (sampleSize <= 0)
			sampleSize = 1;
		newOpts.inJustDecodeBounds = false;
		newOpts.inSampleSize = sampleSize;// 设置缩放比例

		// If srcPath cannot be decoded, bm is null, so compress throws into the catch below and
		// the method returns without adding anything.
		bm = BitmapFactory.decodeFile(srcPath, newOpts);

		String photoName = DateUtil.convertDate(new Date(), "yyyyMMddHHmss")
				+ "_" + (photoIndex++) + ".jpg";

		String sfullPath = folderPath + "/" + photoName;
		File file = new File(sfullPath);
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (bm.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
				out.flush();
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}finally{
			// Runs even when compressing fails. Only the camera file is removed; album originals stay.
			if (srcPath.equals(photoFullPath))
				IOHelp.deleteFile(new File(srcPath));
		}

		// Only the saved copy joins the group, and the adapter is given the whole list again.
		ImageMedia pm = new ImageMedia(new File(sfullPath));
		if (isBefore) {
			mDatas.add(pm);
			mAdapter.setList(mDatas);
		} else {
			mDatas2.add(pm);
			mAdapter2.setList(mDatas2);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops location updates and releases the geocoder before the activity is torn down.
		mLocClient.stop();
		mSearch.destroy();
		super.onDestroy();
	}

	@OnClick(R.id.submitbtn)
	public void submitbtn() {
		// The dialog appears only once checkData passes; the chain starts only after the user
		// confirms.
		if (checkData()) {
			DialogUtil.showDialog(getContext(), "提示", "是否上报?", true,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A new key for each confirm, so a retry after failure uploads under a
							// fresh rowguid.
							rowguid = UUID.randomUUID().toString();
							showLoading();
							uploadFile();
						}
					}, null);
		}

	}

	/**
	 * Checks run in order and only the first failure is shown; for example 3 images in the first
	 * group and none in the second gives the at-least-one message. The small class is not
	 * required.
	 */
	private boolean checkData() {
		boolean result = false;
		if (TextUtils.isEmpty(tvBigclass.getText().toString())) {
			ToastUtil.toastShort(this, "请选择大类");
		} else if (TextUtils.isEmpty(address.getText().toString())) {
			ToastUtil.toastShort(this, "请选择地址");
		} else if (mDatas.size() == 0 || mDatas2.size() == 0) {
			ToastUtil.toastShort(this, "请至少各上传1张图片");
		} else if (mDatas.size() > 5 || mDatas2.size() > 5) {
			ToastUtil.toastShort(this, "最多各上传5张图片");
		} else {
			result = true;
		}
		return result;
	}

	private void uploadFile() {
		// Uploads the first group; refresh(2, ...) then continues with the second group.
		action.uploadFile(mDatas, rowguid, 2, "0");
	}

	public void Submit() {
		// Always sent as the same value.
		isallow = "是";
		String sb = "<ShangBaoRenRersonGuid>" + MOABaseInfo.getUserGuid()
				+ "</ShangBaoRenRersonGuid>";
		String sb2 = "<ShangBaoRenRerson>" + MOABaseInfo.getUserDisplayName()
				+ "</ShangBaoRenRerson>";
		String sb3 = "<ItemType>" + tvQuestion.getText().toString()
				+ "</ItemType>";
		String sb4 = "<bigClass>" + bigcode + "</bigClass>";
		String sb5 = "<bigClassName>" + tvBigclass.getText().toString()
				+ "</bigClassName>";
		String sb6 = "<smallClass>" + smallcode + "</smallClass>";
		String sb7 = "<smallClassName>" + tvSmallclass.getText().toString()
				+ "</smallClassName>";
		// Coordinates go in as raw doubles and read 0.0 if no location was ever set.
		String sb8 = "<X>" + Loc_x + "</X>";
		String sb9 = "<Y>" + Loc_y + "</Y>";
		// 用户输入的文本需转义，避免破坏XML结构
		String sb10 = "<PositionDesc>"
				+ TextUtils.htmlEncode(address.getText().toString())
				+ "</PositionDesc>";
		String sb11 = "<Description>"
				+ TextUtils.htmlEncode(content.getText().toString())
				+ "</Description>";
		String sb12 = "<ISAllowPublic>" + isallow + "</ISAllowPublic>";
		String sb13 = "<CaseGuid>" + rowguid + "</CaseGuid>";
		// Only the address and description are entity-encoded; the other values, including the
		// class names, are inserted as they are.
		String parasxml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><paras>"
				+ sb + sb2 + sb3 + sb4 + sb5 + sb6 + sb7 + sb8 + sb9 + sb10
				+ sb11 + sb12 + sb13 + "<ISJD>1</ISJD><ISJY>1</ISJY></paras>";
		action.questionReport(0, parasxml);

	}

	@Override
	public void refresh(int taskId, Object obj) {
		// Task 0 is the form submit: success hides loading, toasts and closes the screen, and an
		// error hides loading and shows the returned message.
		if (taskId == 0) {
			new CGTTaskDealFlow(getBaseActivity(), (JsonObject) obj,
					new CGTTaskDealFlow.SuccessOperation() {
						@Override
						public void deal() {
							hideLoading();
							ToastUtil.toastShort(JY_JDReportActivity.this,
									"上报成功！");
							finish();
						}
					}, new CGTTaskDealFlow.ErrorOperation() {
						@Override
						public void deal(String msg) {
							hideLoading();
							ToastUtil.toastShort(JY_JDReportActivity.this, msg);
						}
					}).dealFlow();

		} else if (taskId == 2) {
			// Task 2 is the first upload; on success the second group goes up with 1 and "1". Task
			// 1 is that second upload, and success leads to Submit.
			boolean flag = (Boolean) obj;
			if (flag) {
				action.uploadFile(mDatas2, rowguid, 1, "1");
			} else {
				hideLoading();
				ToastUtil.toastShort(this, "上报失败，请重试");
			}
		} else if (taskId == 1) {
			boolean flag = (Boolean) obj;
			if (flag) {
				Submit();
			} else {
				hideLoading();
				ToastUtil.toastShort(this, "上报失败，请重试");
			}
		}
	}

	/*
	 * 实现定位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				Log.i("JDReport", "location==null");
			else {
				// Kept on every fix so locationauto uses the newest position.
				ll = new LatLng(location.getLatitude(), location.getLongitude());
				Log.i("JDReport", "x:" + ll.longitude + " y:" + ll.latitude);
				// Only the first fix sets the coordinates and fills the address, so later fixes do
				// not overwrite a map pick.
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

}
