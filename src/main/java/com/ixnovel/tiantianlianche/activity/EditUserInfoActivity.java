/*
 * Lets the signed-in user edit their profile and upload a new avatar. onCreate loads the stored
 * user info and fills the views that initViewAndListener looked up, so those fields must be set
 * before it reads them. The avatar view opens a dialog to pick a gallery image or take a photo,
 * and either result goes to the system crop activity, whose bitmap is saved to a file and shown.
 * Tapping the title's right text checks the form, then posts it on a background thread with
 * doUpdateUserInfo, which reports back through mHandler with what 0 for success or 1 for failure.
 */
package com.ixnovel.tiantianlianche.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.http.Urls;
import com.ixnovel.tiantianlianche.model.UserInfoItem;
import com.ixnovel.tiantianlianche.model.base.UserEntity;
import com.ixnovel.tiantianlianche.util.DateUtil;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ToastUtil;
import com.ixnovel.tiantianlianche.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditUserInfoActivity extends TitleBaseActivity implements
		View.OnClickListener {

	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart;
	 * camera and gallery results both lead on to a crop request.
	 */
	private static final int PHOTO_REQUEST_TAKE_PHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	private TextView mTitleRight;
	private ImageView mAvatar;
	private TextView mFirstName;
	private TextView mLastName;
	private TextView mNickName;
	private RadioGroup mGender;
	private TextView mBDYear;
	private TextView mBDMonth;
	private TextView mBDDay;
	private TextView mOccupation;
	private TextView mAddress;
	private Dialog mPopupDialog;
	private View mPictureDialog;
	private View mCameraDialog;
	private DatePickerDialog mDatePicker;
	private UserInfoItem mUserInfo;
	/**
	 * Camera output file, named once per activity instance by getPhotoFileName in the external
	 * storage root; the camera writes to it and the crop then reads it.
	 */
	private File mTempFile;
	/**
	 * Path of the saved cropped avatar; it stays null until a crop returns, and doUpdateUserInfo
	 * attaches the file only when it is set.
	 */
	private String mAvatarPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTempFile = new File(Environment.getExternalStorageDirectory(),
				getPhotoFileName());

		// 获取用户信息
		mUserInfo = InfoUtil.getUserInfo(this);
		// Without stored user info or its user entity there is nothing to edit, so the screen
		// closes before any view is filled.
		if (mUserInfo == null) {
			finish();
			return;
		}

		UserEntity userEntity = mUserInfo.getUser();
		if (userEntity == null) {
			finish();
			return;
		}

		String avatarUrl = userEntity.getHeadImgUrl();
		String firstName = userEntity.getFirstName();
		String lastName = userEntity.getLastName();
		String nickName = userEntity.getNickName();
		String gender = mUserInfo.getGender();
		Date birthday;
		// An empty birthday shows today's date; otherwise the stored value must match the pattern,
		// e.g. "1990-05-03T00:00:00" gives year 1990, Calendar month index 4 shown as 5, and day
		// 3.
		if (Utils.isEmpty(mUserInfo.getBirthDay())) {
			birthday = DateUtil.getCurrentTime();
		} else {
			birthday = DateUtil.parseStr2Date(mUserInfo.getBirthDay(),
					"yyyy-MM-dd'T'HH:mm:ss");
		}

		Calendar ca = Calendar.getInstance();
		ca.setTime(birthday);
		String bdYear = String.valueOf(ca.get(Calendar.YEAR));
		String bdMonth = String.valueOf(ca.get(Calendar.MONTH) + 1);
		String bdDay = String.valueOf(ca.get(Calendar.DAY_OF_MONTH));
		String occupation = mUserInfo.getOccupation();
		String address = mUserInfo.getAddress();

		ImageLoader.getInstance().displayImage(avatarUrl, mAvatar,
				MyApplication.getInstance().imageOptions);
		mFirstName.setText(firstName);
		mLastName.setText(lastName);
		mNickName.setText(nickName);
		// Any gender other than exactly "Male", including null, checks the second button, and
		// onClick reads that state back as "Female".
		if ("Male".equals(gender)) {
			((RadioButton) (mGender.getChildAt(0))).setChecked(true);
		} else {
			((RadioButton) (mGender.getChildAt(1))).setChecked(true);
		}
		mBDYear.setText(bdYear);
		mBDMonth.setText(bdMonth);
		mBDDay.setText(bdDay);
		mOccupation.setText(occupation);
		mAddress.setText(address);
	}

	@Override
	public void initViewAndListener() {
		setCustomTitle("个人资料");
		mTitleRight = getTxtRight();
		mTitleRight.setText("完成");
		mTitleRight.setOnClickListener(this);

		mAvatar = findViewById(R.id.avatar_edit_user_info);
		mFirstName = findViewById(R.id.first_name_edit_user_info);
		mLastName = findViewById(R.id.last_name_edit_user_info);
		mNickName = findViewById(R.id.nick_edit_name_user_info);
		mGender = findViewById(R.id.rg_gender_edit_user_info);
		mBDYear = findViewById(R.id.year_edit_user_info);
		mBDMonth = findViewById(R.id.month_edit_user_info);
		mBDDay = findViewById(R.id.day_edit_user_info);
		mOccupation = findViewById(R.id.occupation_edit_user_info);
		mAddress = findViewById(R.id.address_edit_user_info);

		mBDYear.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		mBDMonth.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		mBDDay.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线

		mAvatar.setOnClickListener(this);
		findViewById(R.id.birthday_edit_user_info).setOnClickListener(this);

		mPopupDialog = new Dialog(this, R.style.CustomDialog);
		mPopupDialog.setContentView(R.layout.layout_dialog_post);
		mPictureDialog = mPopupDialog.findViewById(R.id.picture_dialog_post);
		mCameraDialog = mPopupDialog.findViewById(R.id.camera_dialog_post);
		mPictureDialog.setOnClickListener(this);
		mCameraDialog.setOnClickListener(this);

		// The picker opens at the fixed year 2015, zero-based month index 1 and day 1, not at the
		// loaded birthday; its month argument is zero-based, hence the +1 when writing the month
		// field.
		mDatePicker = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						mBDYear.setText(String.valueOf(year));
						mBDMonth.setText(String.valueOf(monthOfYear + 1));
						mBDDay.setText(String.valueOf(dayOfMonth));
					}
				}, 2015, 1, 1);
		// Dates later than now cannot be chosen, so a birthday can't lie in the future.
		mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
	}

	@Override
	public int getContentViewID() {
		return R.layout.activity_edit_user_info;
	}

	@Override
	public void onClick(View v) {
		if (v == mTitleRight) {
			// Names are trimmed before the emptiness check; if either is empty a toast asks for a
			// name and nothing is sent.
			String firstName = mFirstName.getText().toString().trim();
			String lastName = mLastName.getText().toString().trim();
			if (Utils.isEmpty(firstName) || Utils.isEmpty(lastName)) {
				ToastUtil.getInstance(getContext()).showToast("姓名不能为空!");
				return;
			}
			String nickName = mNickName.getText().toString().trim();
			String gender = "Female";
			if (((RadioButton) (mGender.getChildAt(0))).isChecked()) {
				gender = "Male";
			}
			// The birthday is rebuilt from the three fields without zero padding, so year 1990,
			// month 5 and day 3 are sent as "1990-5-3".
			String birthday = mBDYear.getText().toString().trim() + "-"
					+ mBDMonth.getText().toString().trim() + "-"
					+ mBDDay.getText().toString().trim();
			String occupation = mOccupation.getText().toString().trim();
			String address = mAddress.getText().toString().trim();

			final Map<String, String> uriParams = new HashMap<String, String>();
			uriParams.put("FirstName", firstName);
			uriParams.put("LastName", lastName);
			uriParams.put("NickName", nickName);
			uriParams.put("Gender", gender);
			uriParams.put("BirthDay", birthday);
			uriParams.put("Occupation", occupation);
			uriParams.put("Address", address);
			// The progress dialog stays up until mHandler handles either outcome; the request runs
			// on a new thread because it does network I/O.
			ProgressUtil.showProgressDialog(this);
			new Thread(new Runnable() {

				@Override
				public void run() {
					doUpdateUserInfo(uriParams);
				}
			}).start();
		}

		switch (v.getId()) {
		case R.id.avatar_edit_user_info:
			mPopupDialog.show();
			break;
		case R.id.picture_dialog_post:
			// Both choices dismiss the popup first; their results return to onActivityResult under
			// the matching request code.
			mPopupDialog.dismiss();
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(pickIntent, PHOTO_REQUEST_GALLERY);
			break;
		case R.id.camera_dialog_post:
			mPopupDialog.dismiss();
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mTempFile));
			startActivityForResult(cameraIntent, PHOTO_REQUEST_TAKE_PHOTO);
			break;

		case R.id.birthday_edit_user_info:
			mDatePicker.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_REQUEST_TAKE_PHOTO:
			// The photo was written to mTempFile via EXTRA_OUTPUT, so the URI is rebuilt from it
			// rather than read from data. A cancelled camera wrote no photo.
			if (resultCode == RESULT_OK)
				startPhotoZoom(Uri.fromFile(mTempFile), 200);
			break;
		case PHOTO_REQUEST_GALLERY:
			// A cancelled gallery pick returns null data, so only a returned selection goes on to
			// a 200 by 200 pixel crop.
			if (data != null)
				startPhotoZoom(data.getData(), 200);
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null)
				setPicToView(data);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the system crop activity for a square crop of uri at size by size pixels, returned
	 * inline as a bitmap in the result extras, which setPicToView reads under the "data" key.
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Logs every extra, then takes the "data" bitmap, saves it through Utils.getSavedBitmapPath to
	 * set mAvatarPath for the upload, and shows it in the avatar view; a result without extras
	 * changes nothing.
	 */
	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Set<String> keySet = bundle.keySet();
			Iterator<String> it = keySet.iterator();
			while (it.hasNext()) {
				String key = it.next().toString();
				String value = bundle.get(key).toString();
				Log.i("Log", key + " - " + value);
			}

			Bitmap photo = bundle.getParcelable("data");
			mAvatarPath = Utils.getSavedBitmapPath(getContext(), photo, "avatar");
			Log.i("Log", "filePath: " + mAvatarPath);
			Drawable drawable = new BitmapDrawable(photo);
			mAvatar.setImageDrawable(drawable);
		}
	}

	/**
	 * Builds names shaped like IMG_yyyyMMdd_HHmmss.jpg from the current time; the quoted 'IMG' is
	 * literal text in the pattern.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Runs on the worker thread started by onClick. The field values go into the URL built by
	 * Urls.getUpdateUserInfoUrl, while the multipart body carries only the avatar under "file"
	 * when one was saved. Connect and read timeouts are 10 seconds each, and the Authorization
	 * header comes from the application's token and type.
	 */
	private void doUpdateUserInfo(Map<String, String> uriParams) {
		String uriStr = Urls.getUpdateUserInfoUrl(uriParams);
		Log.i("Log", uriStr);

		HttpMultipartMode mode = HttpMultipartMode.BROWSER_COMPATIBLE;
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setMode(mode);
		// 设置字符集
		builder.setCharset(Charset.forName(HTTP.UTF_8));
		// 如果有图片，则添加文件
		if (!Utils.isEmpty(mAvatarPath)) {
			Log.i("Log", "filePath: " + mAvatarPath);
			File f = new File(mAvatarPath);
			builder.addPart("file", new FileBody(f));
		}
		HttpEntity httpEntity = builder.build();

		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(uriStr);
			httpPost.addHeader("Authorization",
					MyApplication.getInstance().getTokenAndType());
			if (httpEntity != null) {
				httpPost.setEntity(httpEntity);
			}
			HttpResponse httpResponse = httpClient.execute(httpPost);
			Log.i("Log", "getStatusCode: "
					+ httpResponse.getStatusLine().getStatusCode()
					+ "  " + httpResponse.getEntity().toString());
			// Status 200 sends what 0; any other status parses the response body into an error
			// message sent with what 1, and any exception sends what 1 with no message.
			if (HttpStatus.SC_OK == httpResponse.getStatusLine()
					.getStatusCode()) {
				mHandler.sendEmptyMessage(0);
			} else {
				HttpEntity entity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream is = entity.getContent();
					String respBody = Utils.streamToString(is);
					String errMsg = getMessageFromError(respBody);
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					Bundle data = new Bundle();
					data.putString("message", errMsg);
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			}
			// 关闭连接
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * 解析出错问题
	 */
	private String getMessageFromError(String json) {
		// Scans the top-level keys: "Message" or "error_description" set the result, a later one
		// overwriting an earlier one, while reaching "ModelState" returns at once the first
		// element of its first key's array, e.g. {"ModelState":{"FirstName":["required"]}} gives
		// "required". Invalid JSON, an empty object or no matching key gives null.
		String message = null;
		try {
			JSONObject ob = new JSONObject(json);
			Iterator obKeys = ob.keys();
			if (obKeys.hasNext()) {
				while (obKeys.hasNext()) {
					String obKey = obKeys.next().toString();
					if ("Message".equals(obKey)) {
						message = ob.getString(obKey);
					} else if ("error_description".equals(obKey)) {
						message = ob.getString(obKey);
					} else if ("ModelState".equals(obKey)) {
						JSONObject modelState = ob
								.getJSONObject("ModelState");
						if (modelState != null) {
							Iterator it = modelState.keys();
							if (it != null && it.hasNext()) {
								String key = it.next().toString();
								JSONArray array = modelState.getJSONArray(key);
								Log.i("Log", "array: " + array);
								return array.get(0).toString();
							}
						}
					}
				}
				return message;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			message = null;
		}

		return message;
	}

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there; it dismisses the
	 * progress dialog before acting on either result.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			ProgressUtil.dismissProgressDialog();
			switch (msg.what) {
			case 0:
				ToastUtil.getInstance(getContext()).showToast("信息更新成功!");
				setResult(0);
				finish();
				break;
			case 1:
				// A failure sent with sendEmptyMessage has an empty data bundle, so message is
				// null and the generic failure text is shown instead.
				String message = msg.getData().getString("message");
				if (Utils.isEmpty(message)) {
					showToast("信息更新失败");
				} else {
					showToast(message);
				}
				break;
			}
		}
	};
}
