package com.quaralia.jycgt.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown shown on the get-code view: while it runs the view is disabled and shows the
 * seconds left; when it ends the view is enabled again and offers a new code.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    /**
     * @param textView          the get-code view (a TextView or Button)
     * @param millisInFuture    total time, e.g. 60000
     * @param countDownInterval tick, e.g. 1000
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 倒计时期间不可点击
        mTextView.setEnabled(false);
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setEnabled(true);
    }
}
