/*
 * Binds news records to list rows: a reused jy_webinfo_list_item row shows the title, the
 * publisher and the publish time of the record at its position. Unlike the other list adapters,
 * the constructor takes the context first and the list second. The list is kept by reference.
 */
package com.quaralia.jycgt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.jycgt.R;
import com.quaralia.jycgt.model.JYWebInfoList;

import java.util.List;

/**
 * 城事动态列表的每一行：标题、发布人和发布时间
 */
public class JYWebInfoListAdapter extends BaseAdapter
{
	private Context con;

	private List<JYWebInfoList> data;

	public JYWebInfoListAdapter(Context context, List<JYWebInfoList> list)
	{
		this.con = context;
		this.data = list;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// The parent supplies the layout sizes, and the ListView attaches the row itself.
			convertView = LayoutInflater.from(con).inflate(R.layout.jy_webinfo_list_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView person = (TextView) convertView.findViewById(R.id.person);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		// The record is read again on each bind, so a recycled row always shows its current
		// position.
		JYWebInfoList info = data.get(position);
		title.setText(info.InFoTitle);
		person.setText(info.UPPerson);
		time.setText(info.UPDate);
		return convertView;
	}
}
