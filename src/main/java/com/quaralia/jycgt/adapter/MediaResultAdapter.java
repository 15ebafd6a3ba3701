package com.quaralia.jycgt.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.quaralia.jycgt.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo tiles of a RecyclerView grid: the photos picked for a report, or a case's photos at their
 * server addresses. A tile is square and cropped; with isResize(false) each photo is shown whole, as
 * wide as its cell. A tap on a tile is reported with the tile's position in the list.
 */
public class MediaResultAdapter extends RecyclerView.Adapter<MediaResultAdapter.MediaViewHolder> {

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, int position);
	}

	private final Activity mActivity;
	private final List<BaseMedia> mList = new ArrayList<BaseMedia>();
	private boolean mResize = true;
	private OnRecyclerViewItemClickListener mOnItemClickListener;

	public MediaResultAdapter(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Shows these photos in place of the current ones.
	 */
	public void setList(List<BaseMedia> list) {
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * true (the default): square cropped tiles; false: whole photos.
	 */
	public void isResize(boolean resize) {
		mResize = resize;
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView image = new TileImageView(mActivity, mResize);
		image.setBackgroundResource(R.color.jy_media_tile_bg);
		if (mResize) {
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			image.setAdjustViewBounds(true);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		final MediaViewHolder holder = new MediaViewHolder(image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = holder.getAdapterPosition();
				if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(MediaViewHolder holder, int position) {
		ImageView image = holder.image;
		String path = mList.get(position).getPath();
		if (path == null || path.length() == 0) {
			Picasso.with(mActivity).cancelRequest(image);
			image.setImageDrawable(null);
			return;
		}
		boolean remote = path.startsWith("http://") || path.startsWith("https://");
		if (mResize) {
			(remote ? Picasso.with(mActivity).load(path) : Picasso.with(mActivity).load(new File(path)))
					.fit().centerCrop().into(image);
		} else {
			(remote ? Picasso.with(mActivity).load(path) : Picasso.with(mActivity).load(new File(path)))
					.into(image);
		}
	}

	static class MediaViewHolder extends RecyclerView.ViewHolder {
		final ImageView image;

		MediaViewHolder(ImageView image) {
			super(image);
			this.image = image;
		}
	}

	/**
	 * A tile as high as it is wide when square, otherwise as high as the photo needs.
	 */
	private static class TileImageView extends ImageView {
		private final boolean square;

		TileImageView(Context context, boolean square) {
			super(context);
			this.square = square;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (square) {
				super.onMeasure(widthMeasureSpec, widthMeasureSpec);
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
}
