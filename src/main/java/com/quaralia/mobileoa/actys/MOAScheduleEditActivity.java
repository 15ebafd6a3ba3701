package com.quaralia.mobileoa.actys;

/**
 * 日程编辑（添加日程），标题为调用者传入的"viewtitle"
 */
public class MOAScheduleEditActivity extends MOABaseActivity {
}
