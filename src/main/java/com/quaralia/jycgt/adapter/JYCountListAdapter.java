/*
 * Binds case-count records to list rows. A row inflated from jy_casecount_list_item, and then
 * reused, gets the period label and the five counts (reported, accepted, dispatched, handled,
 * closed) of the record at its position. The list is kept by reference, so the rows show its
 * contents at the time the list view next asks.
 */
package com.quaralia.jycgt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.jycgt.R;
import com.quaralia.jycgt.model.JYCaseCountModel;

import java.util.List;

/**
 * 案卷统计列表的每一行：统计的日期（日、周、月或年），下面是这段时间的上报、受理、派遣、处置、结案数量
 */
public class JYCountListAdapter extends BaseAdapter
{
	private List<JYCaseCountModel> data;

	private Context con;

	public JYCountListAdapter(List<JYCaseCountModel> list, Context context)
	{
		this.data = list;
		this.con = context;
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
			// Inflating against the parent without attaching keeps the row's own layout sizes.
			convertView = LayoutInflater.from(con).inflate(R.layout.jy_casecount_list_item, parent, false);
		}
		// The six views are looked up by id on each call, so every one of these ids must exist in
		// jy_casecount_list_item.
		JYCaseCountModel count = data.get(position);
		((TextView) convertView.findViewById(R.id.date)).setText(count.date);
		((TextView) convertView.findViewById(R.id.ShangBaoNum)).setText(count.ShangBaoNum);
		((TextView) convertView.findViewById(R.id.ShouliNum)).setText(count.ShouliNum);
		((TextView) convertView.findViewById(R.id.PaiqianNum)).setText(count.PaiqianNum);
		((TextView) convertView.findViewById(R.id.ChuZhiNum)).setText(count.ChuZhiNum);
		((TextView) convertView.findViewById(R.id.JieAnNum)).setText(count.JieAnNum);
		return convertView;
	}
}
