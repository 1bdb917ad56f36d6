/*
 * Phone-number registration screen: it checks the form locally, asks the shared API for an SMS
 * verification code, then submits the account and hands the phone number and password back to the
 * caller through the activity result. The views are looked up in initViewAndListener. The resend
 * countdown is built in onCreate around the code button and cancelled in onDestroy. Tapping the
 * code button starts the countdown, which disables that button until it runs out. Tapping register
 * disables the register button until the server replies.
 */
package com.ixnovel.tiantianlianche.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;

public class RegisterActivity extends TitleBaseActivity implements View.OnClickListener {
	
	private TextView mTxtPhone=null;
	private TextView mTxtPassword = null;
	private TextView mTxtPassword2 = null;
	private TextView mTxtCode=null;
	private TextView mTxtGetCode=null;
	private Button mBtnRegister=null;
	private CheckBox mAgree;
	/**
	 * Built once in onCreate and restarted on every valid code request; onDestroy cancels it.
	 */
	private CountDownTimer mCountDownTimer;

	@Override
	public int getContentViewID() {
		return R.layout.activity_register;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes whatever mTxtGetCode holds right now, so the view has to be found before this
		// line; onTick skips its work for a null view.
		mCountDownTimer=new MyCountDownTimer(mTxtGetCode, 60000, 1000);
	}
	
	@Override
	public void initViewAndListener() {
		setCustomTitle(getString(R.string.phone_register));
		mTxtPhone=findViewById(R.id.txt_register_phone);
		mTxtCode=findViewById(R.id.txt_register_code);
		mTxtPassword=findViewById(R.id.txt_register_password);
		mTxtPassword2=findViewById(R.id.txt_register_password_2);
		mAgree=findViewById(R.id.agree_cb_register);
		mTxtGetCode=findViewById(R.id.get_code_register) ;
		mBtnRegister=findViewById(R.id.btn_register_phone);
		mTxtGetCode.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
		initAgreeText();
	}

	private void initAgreeText() {
		String agree=getString(R.string.service_terms);
		// Only the text between 《 and 》 becomes the link. Both marks must be present with 《 first,
		// because a -1 index or an end before the start gives setSpan an invalid range.
		final int l=agree.indexOf('《');
		final int r=agree.indexOf('》');
		SpannableString st=new SpannableString(agree);
		ClickableSpan clickableSpan=new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.BLUE);
			}

			@Override
			public void onClick(View widget) {
				goToActivity(ServiceTermsActivity.class);
			}
		};
		st.setSpan(clickableSpan,l+1,r,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mAgree.setText(st);
		// A LinkMovementMethod is what routes taps to the ClickableSpan; the transparent highlight
		// below stops the tapped span from being shaded.
		mAgree.setMovementMethod(new LinkMovementMethod());
		mAgree.setHighlightColor(getResources().getColor(android.R.color.transparent));
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.get_code_register:
			String  phoneNumber= mTxtPhone.getText().toString().trim();
			if(Utils.isEmpty(phoneNumber)){
				showToast(getString(R.string.ysh_telephone_empty));//手机号码为空
			}else if(!Utils.isPhoneNumber(phoneNumber)){
				showToast(getString(R.string.publish_info_phone_check_toast));//请输入正确的手机号码
			}else{
				// The response is not observed here. The countdown starts as soon as the request
				// is sent, and its ticks disable the button against repeated requests.
				DemoContext.getInstance().getDemoApi().getVerifyCode(phoneNumber);
				mTxtGetCode.setTextColor(getResources().getColor(R.color.gray_d2));
				mCountDownTimer.start();
			}
			break;
		case R.id.btn_register_phone:
			final String  phoneNumber1= mTxtPhone.getText().toString().trim();
			final String code= mTxtCode.getText().toString().trim();
			final String password= mTxtPassword.getText().toString().trim();
			final String password2= mTxtPassword2.getText().toString().trim();
			boolean isAgree=mAgree.isChecked();
			// Checks run in this order and only the first failing one shows a toast, so an empty
			// code is reported before any password problem.
			if(Utils.isEmpty(phoneNumber1)){
				showToast(getString(R.string.ysh_telephone_empty));//手机号码为空
			}else if(!Utils.isPhoneNumber(phoneNumber1)){
				showToast(getString(R.string.publish_info_phone_check_toast));//请输入正确的手机号码
			}else if(Utils.isEmpty(code)){
				showToast(getString(R.string.ysh_code_empty));//验证码为空
			}else if(Utils.isEmpty(password)){
				showToast(getString(R.string.ysh_password_empty));//密码为空
			}else if(!Utils.isPasswordAvailable(password)){
				showToast(getString(R.string.hint_register_password));//密码要求
			}else if(!password.equals(password2)){
				showToast(getString(R.string.password_not_inconformity));//密码不一致
			}else if(!isAgree){
				showToast(getString(R.string.hint_agree_register));//同意注册协议
			}else{
				// Disabled so a second tap cannot send another request while one is pending; the
				// error listener turns it back on.
				mBtnRegister.setEnabled(false);
				ProgressUtil.showProgressDialog(this);
				DemoContext.getInstance().getDemoApi().register(phoneNumber1, code, password, password2, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ProgressUtil.dismissProgressDialog();
						showToast("注册成功!");
						Intent intent=new Intent();
						intent.putExtra("phoneNumber",phoneNumber1);
						intent.putExtra("password",password);
						// Result code 11 carries the phone number and trimmed password back to
						// whichever activity started this one for a result.
						setResult(11,intent);
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyErrorHelper.showVolleyError(error,getContext());
						ProgressUtil.dismissProgressDialog();
						mBtnRegister.setEnabled(true);
					}
				});
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Stops pending ticks from touching the code button after the screen is gone.
		mCountDownTimer.cancel();
		super.onDestroy();
	}
	
	private class MyCountDownTimer extends CountDownTimer{
		
		private TextView textView;
		
		public MyCountDownTimer(TextView v,long millisInFuture, long countDownInterval) {
			// Adds 2 ms for each interval in the span, e.g. 60000 + 2*60000/1000 = 60120 ms, so
			// the first tick can still show 60120/1000 = 60s.
			super(millisInFuture+2*millisInFuture/countDownInterval, countDownInterval);
			textView=v;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if(textView!=null){
				textView.setEnabled(false);
				textView.setText("重新获取（"+millisUntilFinished/1000+"s）");
			}
		}

		@Override
		public void onFinish() {
			// Resets the button text, restores the colour that the code request grayed out, and
			// re-enables the button so a new code can be requested.
			cancel();
			textView.setText(R.string.get_validate_code);
			mTxtGetCode.setTextColor(getResources().getColor(R.color.font_message_yellow));
			textView.setEnabled(true);
		}
		
	}

}
