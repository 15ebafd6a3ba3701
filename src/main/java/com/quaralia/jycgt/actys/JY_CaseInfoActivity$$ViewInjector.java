/*
 * Binds the three tab labels of JY_CaseInfoActivity to its fields and sends each label's click to
 * the method of the same name, which switches the pager page. reset nulls the three fields.
 */
package com.quaralia.jycgt.actys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;

//包名.类名$$ViewInjector
// 这里实现了Injector<T extend TargetClass>接口
public class JY_CaseInfoActivity$$ViewInjector<T extends JY_CaseInfoActivity> implements ButterKnife.Injector<T> {
	// 自动代码生成器生成的代码
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		
		
		View view = null;
		// The view looked up once is both stored in the field and given the click listener. The
		// description names both uses for the error raised when the view is missing.
		view = finder.findRequiredView(source, R.id.today, "field 'today' and method 'today'");
		target.today = (TextView)finder.castView(view, R.id.today, "field 'today'");
		// 控件的事件处理方法绑定就在这里
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.today();
			}
		});
		
		
		view = finder.findRequiredView(source, R.id.doing, "field 'doing' and method 'doing'");
		target.doing = (TextView)finder.castView(view, R.id.doing, "field 'doing'");
		// 控件的事件处理方法绑定就在这里
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.doing();
			}
		});
		
		
		view = finder.findRequiredView(source, R.id.done, "field 'done' and method 'done'");
		target.done = (TextView)finder.castView(view, R.id.done, "field 'done'");
		// 控件的事件处理方法绑定就在这里
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.done();
			}
		});
		
	}
	@Override
	public void reset(T target) {
		// Only the field references are cleared. The click listeners remain set on the three
		// views.
		target.today = null;
		target.doing = null;
		target.done = null;
	}
}
