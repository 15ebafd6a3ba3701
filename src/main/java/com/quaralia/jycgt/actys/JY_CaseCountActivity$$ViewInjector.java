/*
 * Binds the date label, list and date row of JY_CaseCountActivity onto its fields and sends clicks
 * on the date row to clickDate(). reset clears those three fields again.
 */
package com.quaralia.jycgt.actys;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;

//包名.类名$$ViewInjector
// 这里实现了Injector<T extend TargetClass>接口
public class JY_CaseCountActivity$$ViewInjector<T extends JY_CaseCountActivity> implements ButterKnife.Injector<T> {
	// 自动代码生成器生成的代码
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		
		
		View view = null;
		view = finder.findRequiredView(source, R.id.select_date, "field 'tvDate'");
		target.tvDate = (TextView)finder.castView(view, R.id.select_date, "field 'tvDate'");
		
		
		view = finder.findRequiredView(source, R.id.lv, "field 'listView'");
		target.listView = (ListView)finder.castView(view, R.id.lv, "field 'listView'");
		
		
		// One lookup serves both the rl_select_date field and the clickDate binding. The
		// description string names both uses, so the error for a missing view points at each of
		// them.
		view = finder.findRequiredView(source, R.id.rl_select_date, "field 'rl_select_date' and method 'clickDate'");
		target.rl_select_date = (RelativeLayout)finder.castView(view, R.id.rl_select_date, "field 'rl_select_date'");
		// 控件的事件处理方法绑定就在这里
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickDate();
			}
		});
		
	}
	@Override
	public void reset(T target) {
		// Only the field references are cleared here. The click listener stays set on the date row
		// view.
		target.tvDate = null;
		target.listView=null;
		target.rl_select_date=null;
	}
}
