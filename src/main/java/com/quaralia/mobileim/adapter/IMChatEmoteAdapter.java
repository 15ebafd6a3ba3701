/*
 * Grid adapter for the emote panel. Each cell inflates im_chatting_emote_item and shows the image
 * found by looking up the cell's emote text in the text-to-image-id map given to the constructor.
 * The list and the map are kept as passed, so the grid follows later changes to them once it
 * redraws.
 */
package com.quaralia.mobileim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaralia.frame.R;

import java.util.List;
import java.util.Map;

/**
 * 表情面板的表格，每格显示一个表情图片
 */
public class IMChatEmoteAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> emotes;
	private Map<String, Integer> emoteIds;

	/**
	 * @param emotes
	 *            表情文字
	 * @param emoteIds
	 *            表情文字对应的图片id
	 */
	public IMChatEmoteAdapter(Context context, List<String> emotes, Map<String, Integer> emoteIds) {
		this.mInflater = LayoutInflater.from(context);
		this.emotes = emotes;
		this.emoteIds = emoteIds;
	}

	@Override
	public int getCount() {
		return emotes.size();
	}

	@Override
	public Object getItem(int position) {
		return emotes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, because the emote texts have no numeric id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, and only its image is set again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.im_chatting_emote_item, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_emote);
		Integer id = emoteIds.get(emotes.get(position));
		// An emote text with no entry in the map leaves the image unset.
		if (id != null) {
			iv.setImageResource(id);
		}
		return convertView;
	}
}
