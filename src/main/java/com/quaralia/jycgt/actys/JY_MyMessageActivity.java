/*
 * Shows the 我的消息 screen, which only sets the jy_none_data_bg layout on creation and loads no data.
 */
package com.quaralia.jycgt.actys;

import android.os.Bundle;

import com.quaralia.jycgt.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * 我的消息
 */
public class JY_MyMessageActivity extends MOABaseActivity   {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.jy_none_data_bg);
    }
}
