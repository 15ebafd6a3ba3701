/*
 * Binds the five count labels and the start and end date views of JY_CaseCountActivity_Backup to
 * its fields. Clicks on the start, end and query views go to start(), end() and query(). reset
 * clears the seven stored fields.
 */
package com.quaralia.jycgt.actys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;

//包名.类名$$ViewInjector
// 这里实现了Injector<T extend TargetClass>接口
public class JY_CaseCountActivity_Backup$$ViewInjector<T extends JY_CaseCountActivity_Backup> implements ButterKnife.Injector<T> {
	// 自动代码生成器生成的代码
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		
		
		View view = null;
		// Each required view is looked up and then cast to TextView. The id and the description
		// string go into the error raised when the view is missing or has the wrong type.
		view = finder.findRequiredView(source, R.id.ShangBaoNum, "field 'ShangBaoNum'");
		target.ShangBaoNum = (TextView)finder.castView(view, R.id.ShangBaoNum, "field 'ShangBaoNum'");
		
		
		view = finder.findRequiredView(source, R.id.ShouliNum, "field 'ShouliNum'");
		target.ShouliNum = (TextView)finder.castView(view, R.id.ShouliNum, "field 'ShouliNum'");
		
		
		view = finder.findRequiredView(source, R.id.PaiqianNum, "field 'PaiqianNum'");
		target.PaiqianNum = (TextView)finder.castView(view, R.id.PaiqianNum, "field 'PaiqianNum'");
		
		
		view = finder.findRequiredView(source, R.id.ChuZhiNum, "field 'ChuZhiNum'");
		target.ChuZhiNum = (TextView)finder.castView(view, R.id.ChuZhiNum, "field 'ChuZhiNum'");
		
		
		view = finder.findRequiredView(source, R.id.JieAnNum, "field 'JieAnNum'");
		target.JieAnNum = (TextView)finder.castView(view, R.id.JieAnNum, "field 'JieAnNum'");
		
		
		// btstart is stored as a field and also gets the click listener. The view looked up once
		// serves both bindings.
		view = finder.findRequiredView(source, R.id.btstart, "field 'btstart' and method 'start'");
		target.btstart = (TextView)finder.castView(view, R.id.btstart, "field 'btstart'");
		// 控件的事件处理方法绑定就在这里
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.start();
			}
		});
		
		
		view = finder.findRequiredView(source, R.id.btend, "field 'btend' and method 'end'");
		target.btend = (TextView)finder.castView(view, R.id.btend, "field 'btend'");
		// 控件的事件处理方法绑定就在这里
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.end();
			}
		});
		
		
		// btn_query has no field on the target, so only its click is bound and reset has nothing
		// to clear for it.
		view = finder.findRequiredView(source, R.id.btn_query, "method 'query'");
		// 控件的事件处理方法绑定就在这里
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.query();
			}
		});
		
	}
	@Override
	public void reset(T target) {
		// Only the references are dropped here. The listeners stay attached to the btstart, btend
		// and btn_query views.
		target.ShangBaoNum = null;
		target.ShouliNum = null;
		target.PaiqianNum = null;
		target.ChuZhiNum = null;
		target.JieAnNum = null;
		target.btstart = null;
		target.btend = null;
	}
}
