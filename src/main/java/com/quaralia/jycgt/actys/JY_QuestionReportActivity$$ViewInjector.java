/*
 * Binds the report screen's views to fields of JY_QuestionReportActivity and wires its click
 * handlers. inject looks up each id in the source, casts the view to the field's type and stores
 * it. For the clickable ids it also sets a debouncing listener that calls the matching target
 * method. reset sets the stored view fields back to null. inject must run before any code reads
 * those fields, or they are still null.
 */
package com.quaralia.jycgt.actys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;

public class JY_QuestionReportActivity$$ViewInjector<T extends JY_QuestionReportActivity> implements ButterKnife.Injector<T>
{
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source)
	{
		// The submit view is both stored and given a click listener, so one lookup serves both
		// purposes. The quoted description only labels the error raised when the id is absent from
		// the layout.
		View view = finder.findRequiredView(source, R.id.submitbtn, "field 'submitbtn' and method 'submitbtn'");
		target.submitbtn = (Button) finder.castView(view, R.id.submitbtn, "field 'submitbtn'");
		// DebouncingOnClickListener ignores a second tap that arrives before the first has been
		// handled, so a fast double tap does not call the handler twice.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(android.view.View p0)
			{
				target.submitbtn();
			}
		});
		// These ids are stored without a listener. A view of the wrong type fails here in castView
		// rather than later in the activity.
		view = finder.findRequiredView(source, R.id.tv_question, "field 'tvQuestion'");
		target.tvQuestion = (TextView) finder.castView(view, R.id.tv_question, "field 'tvQuestion'");
		view = finder.findRequiredView(source, R.id.tv_bigclass, "field 'tvBigclass'");
		target.tvBigclass = (TextView) finder.castView(view, R.id.tv_bigclass, "field 'tvBigclass'");
		view = finder.findRequiredView(source, R.id.tv_smallclass, "field 'tvSmallclass'");
		target.tvSmallclass = (TextView) finder.castView(view, R.id.tv_smallclass, "field 'tvSmallclass'");
		view = finder.findRequiredView(source, R.id.edcontent, "field 'content'");
		target.content = (EditText) finder.castView(view, R.id.edcontent, "field 'content'");
		view = finder.findRequiredView(source, R.id.address, "field 'address'");
		target.address = (EditText) finder.castView(view, R.id.address, "field 'address'");
		view = finder.findRequiredView(source, R.id.filetext, "field 'uploadtitle'");
		target.uploadtitle = (TextView) finder.castView(view, R.id.filetext, "field 'uploadtitle'");
		view = finder.findRequiredView(source, R.id.media_recycle_view, "field 'mRecyclerView'");
		target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.media_recycle_view, "field 'mRecyclerView'");
		// From here on the lookups are click-only: these views get listeners but are not stored on
		// the target.
		view = finder.findRequiredView(source, R.id.locationauto, "method 'locationauto'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(android.view.View p0)
			{
				target.locationauto();
			}
		});
		view = finder.findRequiredView(source, R.id.locationmap, "method 'locationmap'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(android.view.View p0)
			{
				target.locationmap();
			}
		});
		view = finder.findRequiredView(source, R.id.sp_question, "method 'spquestion'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(android.view.View p0)
			{
				target.spquestion();
			}
		});
		view = finder.findRequiredView(source, R.id.sp_bigclass, "method 'spbigclass'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(android.view.View p0)
			{
				target.spbigclass();
			}
		});
		view = finder.findRequiredView(source, R.id.sp_smallclass, "method 'spsmallclass'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(android.view.View p0)
			{
				target.spsmallclass();
			}
		});
		view = finder.findRequiredView(source, R.id.attachments, "method 'addAtts'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(android.view.View p0)
			{
				target.addAtts();
			}
		});
		
	}
	
	@Override
	public void reset(T target)
	{
		// Only the stored fields are cleared. The click listeners set in inject stay on their
		// views.
		target.submitbtn = null;
		target.tvQuestion = null;
		target.tvBigclass = null;
		target.tvSmallclass = null;
		target.content = null;
		target.address = null;
		target.uploadtitle = null;
		target.mRecyclerView = null;
		
	}
}
