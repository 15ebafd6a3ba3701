/*
 * Binds the home fragment's views for ButterKnife. inject looks up the login button and the banner
 * pager by id and stores them in the target's fields, then wires the login, report and setting
 * views to the target's click methods. findRequiredView fails when an id is missing from the
 * layout, and the quoted text names the field or method that needed it. reset clears only the two
 * stored fields.
 */
package com.quaralia.jycgt.frgs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;
import com.quaralia.jycgt.util.AutoViewPager;

public class JYMainHomeFragment$$ViewInjector<T extends com.quaralia.jycgt.frgs.JYMainHomeFragment>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder,
			final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.loginbtn,
				"field 'loginbtn' and method 'loginbtn'");
		target.loginbtn = finder.castView(view, R.id.loginbtn,
				"field 'loginbtn'");
		// ButterKnife's debouncing listener ignores repeat clicks that arrive in quick succession,
		// so a fast double tap runs loginbtn once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.loginbtn();
			}
		});
		view = finder.findRequiredView(source, R.id.auto_view_pager,
				"field 'autoViewPager'");
		target.autoViewPager = finder.castView(view, R.id.auto_view_pager,
				"field 'autoViewPager'");
		// report and setting are bound only to methods, so their views are not kept on the target
		// and reset has nothing of theirs to clear.
		view = finder.findRequiredView(source, R.id.report,
				"method 'clickReport'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickReport();
			}
		});
		view = finder.findRequiredView(source, R.id.setting,
				"method 'clickSetting'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickSetting();
			}
		});
	}

	@Override
	public void reset(T target) {
		target.loginbtn = null;
		target.autoViewPager = null;
	}
}
