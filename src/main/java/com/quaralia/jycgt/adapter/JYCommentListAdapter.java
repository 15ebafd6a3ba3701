/*
 * Binds a list of comment records to list rows. Each row is inflated from jy_comment_list_item
 * once and then reused, and getView fills its person, time and content fields from the record at
 * that position. The list given to the constructor is kept by reference, not copied, so the count
 * and the rows follow whatever that list holds whenever the list view asks.
 */
package com.quaralia.jycgt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralia.jycgt.R;
import com.quaralia.jycgt.model.JYCommentList;

import java.util.List;

/**
 * 案件评论列表的每一行：评论人、评论时间和评论内容
 */
public class JYCommentListAdapter extends BaseAdapter
{
	private List<JYCommentList> data;

	private Context con;

	public JYCommentListAdapter(List<JYCommentList> list, Context context)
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
			// Passing the parent with attachToRoot false keeps the item layout's sizes and leaves
			// attaching the row to the ListView.
			convertView = LayoutInflater.from(con).inflate(R.layout.jy_comment_list_item, parent, false);
		}
		TextView person = (TextView) convertView.findViewById(R.id.person);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView content = (TextView) convertView.findViewById(R.id.content);
		JYCommentList comment = data.get(position);
		person.setText(comment.PLPerson);
		time.setText(comment.PLDate);
		content.setText(comment.PLContent);
		return convertView;
	}
}
