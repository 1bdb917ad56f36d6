/*
 * Shows the outcome of a WeChat payment and the details of the order that was paid. The intent
 * WeChat delivers goes to the SDK handler, which calls back onResp to show the result. The same
 * intent also goes to loadData, which reads order JSON from an extra and fills the detail views.
 * loadData also lists courses stored in the local LitePal database. onResp sets mIsPaySucceed, and
 * onBackPressed reads it to choose where the user lands. loadData and onResp write to the view
 * fields bound in initViewAndListener, so that binding must have happened first.
 */
package com.ixnovel.tiantianlianche.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.CourseDetailActivity;
import com.ixnovel.tiantianlianche.activity.OrderActivity;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.adapter.CourseAdapter;
import com.ixnovel.tiantianlianche.database.OnSellCourseBean;
import com.ixnovel.tiantianlianche.model.SimpleOrderItem;
import com.ixnovel.tiantianlianche.util.DateUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class WXPayEntryActivity extends TitleBaseActivity implements IWXAPIEventHandler {
	private static final String TAG = "WXPayEntryActivity";

	private TextView mPayResult;
	private TextView mTradeNumber;
	private TextView mStudentName;
	private TextView mCoachName;
	private TextView mCourseName;
	private TextView mPayType;
	private TextView mTime;
	private TextView mPrice;
	private ListView mListView;

	private SimpleOrderItem mOrder;
	/**
	 * Stays false until a pay response with errCode 0 arrives, so leaving before any response
	 * simply closes the screen.
	 */
	private boolean mIsPaySucceed = false;

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// Dispatches the WeChat response in the intent to onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);

		loadData(getIntent());
	}

	@Override
	public void initViewAndListener() {
		setCustomTitle(R.string.title_activity_pay_done);
		setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mPayResult = findViewById(R.id.pay_result_pay_done);
		mTradeNumber = findViewById(R.id.trade_number_pay_done);
		mStudentName = findViewById(R.id.student_name_pay_done);
		mCoachName = findViewById(R.id.coach_name_pay_done);
		mCourseName = findViewById(R.id.course_name_pay_done);
		mPayType = findViewById(R.id.pay_type_pay_done);
		mPrice = findViewById(R.id.price_pay_done);
		mTime = findViewById(R.id.time_pay_done);
		mListView = findViewById(R.id.lv_pay_done);
	}

	@Override
	public int getContentViewID() {
		return R.layout.activity_pay_done;
	}

	@Override
	public void onBackPressed() {
		// A successful payment sends the user to the order list instead of back to the screen that
		// started payment.
		if (mIsPaySucceed) {
			goToActivity(OrderActivity.class);
		} else {
			this.finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so a later getIntent returns this newer response, not the one
		// the activity was created with.
		setIntent(intent);
		api.handleIntent(intent, this);

		loadData(intent);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5 is the WeChat pay response type
		if (resp.getType() == 5) {
			Log.i("Log", "result: " + resp.errCode);
			String result;
			// Only 0 counts as success; cancellation and every error code are shown as failure.
			if (resp.errCode == 0) {
				result = "支付成功";
				mIsPaySucceed = true;
			} else {
				result = "支付失败";
				mIsPaySucceed = false;
			}
			mPayResult.setText(result);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_tip);
			builder.setMessage(result);
			builder.show();
		}
	}

	private void loadData(Intent intent) {
		// When the extra is absent, Gson returns null for the null string, so the order views keep
		// their previous content.
		String data = intent.getStringExtra("_wxapi_payresp_extdata");
		try {
			// Malformed JSON is treated the same as no order data.
			mOrder = new Gson().fromJson(data, SimpleOrderItem.class);
		} catch (JsonSyntaxException e) {
			mOrder = null;
		}
		Log.e(TAG, "loadData: " + data);
		if (mOrder != null) {
			String[] payTypes = getResources().getStringArray(R.array.pay_type);
			String tradeNumber = mOrder.getTradeNumber();
			String studentName = mOrder.getStudentName();
			String coachName = mOrder.getCoachName();
			String courseName = mOrder.getCourseName();
			int payTypeIndex = mOrder.getPayType();
			// Out-of-range indexes show an empty string; for example, index 3 against a two-entry
			// array gives "".
			String payType = (payTypeIndex >= 0 && payTypeIndex < payTypes.length)
					? payTypes[payTypeIndex] : "";
			// A price of 120 is shown as "￥120/小时".
			String price = "￥" + mOrder.getPrice() + "/小时";
			String time = DateUtil.getCNFormatOrderTime(mOrder.getBeginTime(),
					mOrder.getTrainTime());
			mTradeNumber.setText(tradeNumber);
			mStudentName.setText(studentName);
			mCoachName.setText(coachName);
			mCourseName.setText(courseName);
			mPayType.setText(payType);
			mPrice.setText(price);
			mTime.setText(time);

			final List<OnSellCourseBean> courseList =
					DataSupport.findAll(OnSellCourseBean.class);
			if (courseList == null || courseList.size() < 0) {
				return;
			}
			CourseAdapter adapter = new CourseAdapter(courseList, this);
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes the same list the adapter was built from, so rows and
					// beans line up.
					OnSellCourseBean course = courseList.get(position);
					Intent intent = new Intent(getContext(), CourseDetailActivity.class);
					// Keeps the detail screen out of the back stack once the user leaves it.
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.putExtra("KEY_COURSE_INFO", course);
					startActivity(intent);
				}
			});
		}
	}
}
