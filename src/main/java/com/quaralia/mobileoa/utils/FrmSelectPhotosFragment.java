/*
 * Shows the photos in the shared SelectPhotosAction.tempSelectBitmap list as a four-column grid,
 * with a trailing add cell while the list is below SelectPhotosAction.num. Tapping the add cell
 * opens an action sheet that leads either to the camera or to the album screen. Tapping a photo
 * opens the preview screen at that index. A camera shot is written to a timestamped file in the
 * cache folder, and onActivityResult appends it to the shared list. onResume redraws the grid,
 * because the camera, album and preview screens all change that list. onDestroy empties the
 * selection and recycles the bitmaps still shown in visible cells.
 */
package com.quaralia.mobileoa.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.R;
import com.quaralia.frame.actys.SMPBaseFragment;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.frame.core.io.IOHelp;
import com.selectphotos.action.SelectPhotosAction;
import com.selectphotos.model.ImageItem;
import com.selectphotos.util.AlbumHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class FrmSelectPhotosFragment extends SMPBaseFragment implements ActionSheet.MenuItemClickListener {

    /**
     * Built in code rather than inflated, handed to setLayout, and set to null in onDestroy, so
     * nothing may touch it after destruction.
     */
    public GridView noScrollgridview;
    public GridAdapter adapter;
    public String cameraDirPath;
    /**
     * Set by takePhoto and read again in onActivityResult, so it has to keep its value while the
     * camera app is in front.
     */
    public String cameraFileName;
    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    public static final int TAKE_PICTURE = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        // Order matters: initViews creates the grid that initEvent and initData both dereference,
        // so calling either of them first would throw a NullPointerException.
        initViews();
        initEvent();
        initData();
    }

    public void initViews() {
        noScrollgridview = new GridView(getActivity());
        noScrollgridview.setHorizontalSpacing(2);
        noScrollgridview.setVerticalSpacing(5);
        noScrollgridview.setNumColumns(4); // 每行四列
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));// 选择的时候去掉黄色背景
        setLayout(noScrollgridview);
    }

    public void initEvent() {
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 如果下标是集合的长度
                if (position == SelectPhotosAction.tempSelectBitmap.size()) {
                    ActionSheet menuView = new ActionSheet(FrmSelectPhotosFragment.this.getActivity());// 创建
                    menuView.setCancelButtonTitle("取消");// before add items
                    menuView.addItems("拍照", "本地相册");
                    menuView.setItemClickListener(FrmSelectPhotosFragment.this);
                    menuView.setCancelableOnTouchMenuOutside(true);
                    menuView.showMenu();

                }
                // 不是集合长度跳转页面放大图片
                else {
                    Intent intent = new Intent(getActivity(), FrmGalleryPreviewActivity.class);
                    // "ID" carries the tapped index into tempSelectBitmap.
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    public void initData() {
        cameraDirPath = AppUtil.getStoragePath() + "/cache/";
        adapter = new GridAdapter(getActivity());
        noScrollgridview.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int itemPosition) {
        // Indexes follow the order given to addItems, so 0 is the camera and 1 is the album; no
        // case handles any other index.
        switch (itemPosition) {
            case 0:
                takePhoto();
                break;
            case 1:
                Intent intent = new Intent(getActivity(), FrmPhotoAlbumActivity.class);
                startActivity(intent);
                break;
        }

    }

    public void takePhoto() {
        // The name comes from the current time down to the second, so two captures in the same
        // second map to the same path.
        cameraFileName = DateUtil.convertDate(new Date(), "yyyyMMddHHmmss") + ".jpg";
        File file = new File(cameraDirPath + cameraFileName);
        File pdir = new File(file.getParent());
        if (!pdir.exists()) {
            pdir.mkdirs();
        }
        try {
            // If the file cannot be created, the toast shows the full path and the method returns
            // without opening the camera.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            EpointToast.showShort(getActivity(), cameraDirPath + cameraFileName + "文件无法创建");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to this file, which is why
        // onActivityResult rebuilds the path instead of reading the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, TAKE_PICTURE);
    }

    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Within this code the flag is only stored and returned; nothing else reads it.
         */
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {

            inflater = LayoutInflater.from(context);
        }

        public int getMaxCount() {
            return SelectPhotosAction.num;
        }

        @Override
        public int getCount() {
            // With num 9, four photos give five cells (four photos and the add cell), while nine
            // or more photos give exactly nine cells and no add cell.
            return (SelectPhotosAction.tempSelectBitmap.size() >= getMaxCount()) ? getMaxCount() :
                    (SelectPhotosAction.tempSelectBitmap.size() + 1);
        }

        @Override
        public Object getItem(int position) {
            // Cells read tempSelectBitmap directly, so this adapter has no item objects to return.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == SelectPhotosAction.tempSelectBitmap.size()) {
                // 添加按钮：复用的格子可能显示着照片，取消其加载并换回自己解码的图标（退出时回收）
                Picasso.with(getContext()).cancelRequest(holder.image);
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.frm_selectphotos_add));
                if (position == getMaxCount()) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                // Items without a thumbnail, such as camera shots added in onActivityResult, fall
                // back to the full image path.
                String thumbnailPath = SelectPhotosAction.tempSelectBitmap.get(position).thumbnailPath;
                if (TextUtils.isEmpty(thumbnailPath)) {
                    thumbnailPath = SelectPhotosAction.tempSelectBitmap.get(position).imagePath;
                }
                String path = "file://" + thumbnailPath;
                // 不进Picasso的内存缓存：这些图片只属于本界面，退出时回收
                Picasso.with(getContext()).load(path).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(holder.image);
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case TAKE_PICTURE:
                // A shot is added only on RESULT_OK and while the list is below num; otherwise the
                // created file stays on disk but is not selected.
                if (getActivity().RESULT_OK == resultCode && SelectPhotosAction.tempSelectBitmap.size() < SelectPhotosAction.num) {
                    //通知相册更新
                    IOHelp.scanImage(getContext(), cameraDirPath + cameraFileName, null);
                    // Marks the AlbumHelper bucket list as not built.
                    AlbumHelper.getHelper().hasBuildImagesBucketList = false;
                    ImageItem takePhoto = new ImageItem();
                    // Only imagePath is set, so the grid and the album screens match and display
                    // this item by its full path.
                    takePhoto.imagePath = cameraDirPath + cameraFileName;
                    SelectPhotosAction.tempSelectBitmap.add(takePhoto);
                }
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Redraws the grid with whatever the camera, album or preview screens left in the shared
        // list.
        adapter.notifyDataSetChanged();
        // The album screens add themselves to SelectPhotosAction.activityList, and this call runs
        // on every return to the fragment.
        SelectPhotosAction.finishActys();

    }

    /**
     * 退出时清空缓存并回收图片
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared selection, so the next use of the picker starts empty.
        SelectPhotosAction.clearCach();
        //回收bitmap
        for (int i = 0, len = noScrollgridview.getChildCount(); i < len; i++) {
            View view = noScrollgridview.getChildAt(i);
            if (view != null && view instanceof LinearLayout) {
                View iv = ((LinearLayout) view).getChildAt(0);
                if (iv != null && iv instanceof ImageView) {
                    Drawable drawable = ((ImageView) iv).getDrawable();
                    if (drawable != null && drawable instanceof BitmapDrawable) {
                        BitmapDrawable bd = (BitmapDrawable) drawable;
                        Bitmap bitmap = bd.getBitmap();
                        // The isRecycled check prevents a bitmap from being recycled a second
                        // time.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        }
        noScrollgridview = null;

    }
}
