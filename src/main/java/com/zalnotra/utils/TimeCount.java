/*
 * Counts down on a verification-code button, keeping it disabled and showing the seconds left,
 * then restores the label and enables the button when finished.
 */
package com.zalnotra.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时
 */
public class TimeCount extends CountDownTimer {
	Button codeButton = null;

	public TimeCount(long millisInFuture, long countDownInterval, Button tv_code_time) {
		super(millisInFuture, countDownInterval);
		codeButton = tv_code_time;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		codeButton.setText("获取验证码");
		codeButton.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		codeButton.setEnabled(false);
		// Integer division rounds down, so 59500 ms shows "(59s)".
		codeButton.setText( "(" + millisUntilFinished / 1000 + "s)");
	}
}
