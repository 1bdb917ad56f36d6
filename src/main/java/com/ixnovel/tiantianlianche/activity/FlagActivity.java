/*
 * Screen for sending the coach a banner: the title's back image closes it, and the send button
 * only shows a success toast, with no request or data sent.
 */
package com.ixnovel.tiantianlianche.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.BaseActivity;

/**
 * 送锦旗: thanking the coach with a banner, with a back button and a send button.
 */
public class FlagActivity extends BaseActivity implements View.OnClickListener{

	private ImageView mBack;
	private View mSendFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAndListener() {
		mBack = findViewById(R.id.img_back_title);
		mBack.setOnClickListener(this);
		
		mSendFlag = findViewById(R.id.btn_send_flag);
		mSendFlag.setOnClickListener(this);
	}

	@Override
	public int getContentViewID() {
		return R.layout.activity_flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back_title:
			finish();
			break;
		case R.id.btn_send_flag:
			showToast("送旗成功");
			break;

		default:
			break;
		}
	}
	
}
