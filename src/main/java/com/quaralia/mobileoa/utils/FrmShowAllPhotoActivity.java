/*
 * Shows the images of one album folder, passed in the "imageList" intent extra, as a grid in which
 * each image has a toggle. Checking a toggle adds the ImageItem to the shared
 * SelectPhotosAction.tempSelectBitmap, up to SelectPhotosAction.num, and unchecking it removes
 * every entry with the same imagePath. The activity adds itself to
 * SelectPhotosAction.activityList, and the OK button calls finishActys. A broadcast with the
 * action in BroadcastReceiver_Tag redraws the grid. onRestart refreshes the button state after
 * another screen may have changed the selection. Cancel empties the whole selection and closes the
 * screen.
 */
package com.quaralia.mobileoa.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.selectphotos.action.SelectPhotosAction;
import com.selectphotos.model.ImageItem;
import com.squareup.picasso.Picasso;

import java.util.Iterator;
import java.util.List;

public class FrmShowAllPhotoActivity extends MOABaseActivity {
    /**
     * Any broadcast with this action, received while the activity is alive, redraws the grid so
     * that the checked state matches the shared list.
     */
    public static final String BroadcastReceiver_Tag = "showAllPhoto.broadcast.action";

    private List<ImageItem> imageLists;
    private AlbumGridViewAdapter gridImageAdapter;
    private GridView gridView ;
    private Button preview;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_selectphotos__showall);
        // Adds this activity to the list that SelectPhotosAction.finishActys works on.
        SelectPhotosAction.activityList.add(this);
        initViews();
        initData();
    }

    private void initViews() {
        String folderName = getIntent().getStringExtra("folderName");
        // Folder names longer than nine characters are cut for the title bar, so
        // "ScreenshotsFolder" becomes "Screensho...".
        if (folderName.length() > 9) {
            folderName = folderName.substring(0, 9) + "...";
        }
        getNbBar().setNBTitle(folderName);
        getNbBar().nbRightText.setText("取消");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        preview = (Button) findViewById(R.id.showallphoto_preview);
        okButton = (Button) findViewById(R.id.showallphoto_ok_button);
        gridView = (GridView) findViewById(R.id.showallphoto_myGrid);
    }

    private void initData() {
        // This must run before the adapter is built, because the adapter's field initializer
        // copies the imageLists reference when it is constructed.
        imageLists = (List<ImageItem>) getIntent().getSerializableExtra("imageList");
        gridImageAdapter = new AlbumGridViewAdapter();
        gridView.setAdapter(gridImageAdapter);
        //注册广播
        IntentFilter intentFilter = new IntentFilter(BroadcastReceiver_Tag);
        // Registered here and unregistered in onDestroy, where the exception is caught and
        // printed.
        registerReceiver(broadcastReceiver, intentFilter);
        isShowOkBt();
    }

    @OnClick(R.id.showallphoto_preview)
    public void PreviewOnClick() {
        // Preview opens only when something is selected, and no index is passed.
        if (SelectPhotosAction.tempSelectBitmap.size() > 0) {
            Intent intent = new Intent(getActivity(), FrmGalleryPreviewActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.showallphoto_ok_button)
    public void okButtonOnClick() {
        // Disabled at once so that a second tap cannot repeat finishActys.
        okButton.setClickable(false);
        SelectPhotosAction.finishActys();
    }


    /**
     * titleBar的右按钮
     */
    @Override
    public void onNBRight() {
        super.onNBRight();
        // Cancel discards the whole shared selection, including items picked earlier in other
        // folders or with the camera.
        SelectPhotosAction.tempSelectBitmap.clear();
        finish();
    }

    /**
     * Labels the OK button with count and limit, for example "完成(3/9)", and enables both buttons
     * only when at least one image is selected; otherwise both are greyed out and made
     * unclickable.
     */
    public void isShowOkBt() {
        if (SelectPhotosAction.tempSelectBitmap.size() > 0) {
            okButton.setText("完成(" + SelectPhotosAction.tempSelectBitmap.size() + "/" + SelectPhotosAction.num +
                    ")");
            preview.setPressed(true);
            okButton.setPressed(true);
            preview.setClickable(true);
            okButton.setClickable(true);
            okButton.setTextColor(Color.WHITE);
            preview.setTextColor(Color.WHITE);
        } else {
            okButton.setText("完成(" + SelectPhotosAction.tempSelectBitmap.size() + "/" + SelectPhotosAction.num +
                    ")");
            preview.setPressed(false);
            preview.setClickable(false);
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(Color.parseColor("#E1E0DE"));
            preview.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the preview screen can change the selection, so the button state is
        // recomputed here.
        isShowOkBt();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            gridImageAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class AlbumGridViewAdapter extends BaseAdapter {
        /**
         * Field initializers run when the adapter is built, capturing imageLists and the shared
         * selection list at that moment.
         */
        private List<ImageItem> dataList = imageLists;
        private List<ImageItem> selectedDataList = SelectPhotosAction.tempSelectBitmap;

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.frm_selectphotos_imageview, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
                holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
                holder.choosetoggle = (ImageButton) convertView.findViewById(R.id.choosedbt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ImageItem item = dataList.get(position);
            String thumbnailPath = item.thumbnailPath;
            if (TextUtils.isEmpty(thumbnailPath)) {
                thumbnailPath = item.imagePath;
            }
            Picasso.with(getContext()).load("file://" + thumbnailPath).into(holder.imageView);

            //设置点击事件
            holder.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToggleButton toggleButton = (ToggleButton) v;

                    //如果是重新选中且超过size
                    if (toggleButton.isChecked() && SelectPhotosAction.tempSelectBitmap.size() >= SelectPhotosAction.num) {
                        toggleButton.setChecked(false);
                        holder.choosetoggle.setVisibility(View.GONE);
                        EpointToast.showShort(getContext(), "超出可选图片张数");
                        return;
                    }
                    if (toggleButton.isChecked()) {
                        holder.choosetoggle.setVisibility(View.VISIBLE);
                        SelectPhotosAction.tempSelectBitmap.add(item);
                    } else {
                        holder.choosetoggle.setVisibility(View.GONE);
                        // Entries are matched by imagePath, and every match is removed, so
                        // duplicates of the same file all go.
                        for (Iterator<ImageItem> iter = SelectPhotosAction.tempSelectBitmap.iterator(); iter.hasNext(); ) {
                            ImageItem imageItem = iter.next();
                            if (imageItem.imagePath.equals(item.imagePath)) {
                                iter.remove();
                            }
                        }
                    }

                    okButton.setText("完成(" + SelectPhotosAction.tempSelectBitmap.size() + "/" + SelectPhotosAction
                            .num
                            + ")");
                    // Recomputes the enabled state, because this tap may have moved the count
                    // between zero and one.
                    isShowOkBt();
                }
            });

            // Reset first, because a recycled cell still carries the checked state of the image it
            // showed before.
            holder.toggleButton.setChecked(false);
            holder.choosetoggle.setVisibility(View.GONE);

            // Selection is recognised by path equality rather than object identity, because
            // selected items may be other ImageItem objects for the same file.
            for (ImageItem imageItem : selectedDataList) {
                if (imageItem.imagePath.equals(item.imagePath)) {
                    holder.toggleButton.setChecked(true);
                    holder.choosetoggle.setVisibility(View.VISIBLE);
                    break;
                }
            }
            return convertView;
        }

        private class ViewHolder {
            public ImageView imageView;
            public ToggleButton toggleButton;
            public ImageButton choosetoggle;
        }
    }

}
