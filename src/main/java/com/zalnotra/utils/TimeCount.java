package com.zalnotra.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时
 */
public class TimeCount extends CountDownTimer {
	Button tv = null;

	public TimeCount(long millisInFuture, long countDownInterval, Button tv_code_time) {
		super(millisInFuture, countDownInterval);
		tv = tv_code_time;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		tv.setText("获取验证码");
		tv.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		tv.setEnabled(false);
		tv.setText( "(" + millisUntilFinished / 1000 + "s)");
	}
}
