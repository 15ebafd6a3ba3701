/*
 * Binds the included search bar's views to a single listener. The constructor looks up the input
 * field and the button in the given root and installs both handlers, and each handler goes through
 * the private search step.
 */
package com.quaralia.frame.core.controls;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.frame.R;

/**
 * 搜索栏（布局frm_search_bar，由界面布局include进来）：输入框etKeyWord和"搜索"按钮。
 * 点搜索按钮或软键盘上的搜索键，把输入的关键字交给界面的search
 */
public class FrmSearchBar {

	/**
	 * 搜索的接收者
	 */
	public interface SearchActionListener {
		void search(String keyWord);
	}

	private EditText etKeyWord;

	private SearchActionListener listener;

	/**
	 * @param root 含有搜索栏的布局
	 */
	public FrmSearchBar(View root, SearchActionListener listener) {
		this.listener = listener;
		etKeyWord = (EditText) root.findViewById(R.id.etKeyWord);
		root.findViewById(R.id.frm_search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed; returning false leaves other
				// editor actions to their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
	}

	private void search() {
		// Blank input reaches the listener as an empty string.
		listener.search(etKeyWord.getText().toString().trim());
	}
}
