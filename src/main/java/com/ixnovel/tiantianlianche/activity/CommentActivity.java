/*
 * Lets the user review an order: choose good or bad, set five ratings, toggle anonymity, type text
 * and attach up to three photos, then post it all to the server. mUriList holds the picked photo
 * URIs followed by one Uri.EMPTY placeholder that the grid shows as the add tile; onActivityResult
 * rebuilds it, the adapter draws it, and both the submit check and doComment skip the placeholder.
 * Submit shows a progress dialog and runs doComment on a worker thread, which reports back through
 * mHandler with 0 for success or 1 for failure. Views and mUriList are created in
 * initViewAndListener and used by onCreate right after super.onCreate, so that binding must come
 * first.
 */
package com.ixnovel.tiantianlianche.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.chat.activity.PreviewActivity;
import com.ixnovel.tiantianlianche.database.OrderBean;
import com.ixnovel.tiantianlianche.http.Urls;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ToastUtil;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.view.ToggleButton;

import io.rong.imkit.tools.SelectPictureActivity;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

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

/**
 * 评论界面
 */
public class CommentActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Most photos kept per pick; with the placeholder the list holds at most MAX_COUNT + 1
     * entries.
     */
    public static final int MAX_COUNT = 3;
    private ImageView mImage;                       // 教练或者驾校图片
    private GridView mGridView;                     // 添加图片列表
    /**
     * Picked photo URIs with a trailing Uri.EMPTY for the add tile, so size 1 means no photos.
     */
    private List<Uri> mUriList;
    private EditText mContent;                      // 评论内容
    private ToggleButton mAnonymousToggle;          // 是否匿名开关
    private View mGoodComment;                      // 好评
    private View mBadComment;                       // 差评
    private TextView mTxtGood;
    private TextView mTxtBad;
    private RatingBar mSchoolServiceRating;         // 驾校服务
    private RatingBar mTeachingQualityRating;       // 教学质量
    private RatingBar mCoachQualityRating;          // 教练素质
    private RatingBar mCourseDesignRating;          // 课程设计
    private RatingBar mSchoolPlaceRating;           // 驾校环境
    private Button mSubmit;                         // 提交按钮
    /**
     * Order being reviewed; its id goes into the upload URL and its trainer head image URL fills
     * mImage.
     */
    private OrderBean mOrder;

    /**
     * Starts as good; sent as feedback type 0 when good and 2 when bad.
     */
    private boolean mIsGood = true;                 // 好评还是差评

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // The order arrives as a parcelable under KEY_ORDER_INFO.
        mOrder = intent.getParcelableExtra("KEY_ORDER_INFO");
        String imgUrl = mOrder.getTrainerHeadImgUrl();
        ImageLoader.getInstance().displayImage(imgUrl, mImage, MyApplication.getInstance().imageOptions);
        // Seeds the list with only the placeholder so the grid starts with just the add tile.
        mUriList.add(Uri.EMPTY);
        mGridView.setAdapter(new MyAdapter(mUriList, getContext()));
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("发表评论");
        mImage = findViewById(R.id.img_course_comment);
        mGridView = findViewById(R.id.gv_comment);
        mUriList = new ArrayList<>();
        mContent = findViewById(R.id.content_comment);
        mAnonymousToggle = findViewById(R.id.anonymous_toggle_comment);
        mGoodComment = findViewById(R.id.good_comment);
        mBadComment = findViewById(R.id.bad_comment);
        mTxtGood = findViewById(R.id.txt_good_comment);
        mTxtBad = findViewById(R.id.txt_bad_comment);
        mGoodComment.setOnClickListener(this);
        mBadComment.setOnClickListener(this);
        mSchoolServiceRating = findViewById(R.id.school_service_rating_comment);
        mTeachingQualityRating = findViewById(R.id.teaching_quality_rating_comment);
        mCoachQualityRating = findViewById(R.id.coach_quality_rating_comment);
        mCourseDesignRating = findViewById(R.id.course_design_rating_comment);
        mSchoolPlaceRating = findViewById(R.id.school_place_rating_comment);
        mSubmit = findViewById(R.id.submit_comment);
        mSubmit.setOnClickListener(this);
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_comment;
    }

    /**
     * Results are told apart by resultCode, not requestCode: RESULT_OK is treated as a new pick
     * from the picker opened with 23, and 1 with IMAGE_POSITION as a removal request, as from the
     * preview opened with 25.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A new pick replaces earlier photos rather than adding to them.
            mUriList.clear();
            if (data.getData() != null && "content".equals(data.getData().getScheme())) {
                mUriList.add(data.getData());
            } else if (data.getData() != null && "file".equals(data.getData().getScheme())) {
                mUriList.add(data.getData());
            } else if (data.hasExtra(Intent.EXTRA_RETURN_RESULT)) {
                ArrayList<Uri> uris = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
                for (Uri item : uris) {
                    mUriList.add(item);
                }
            }
            // Nothing picked: only the add tile is shown again.
            if (mUriList == null || mUriList.size() <= 0) {
                mUriList.add(Uri.EMPTY);
                mGridView.setAdapter(new MyAdapter(mUriList, getContext()));
                return;
            }
            // Drops extras from the end, e.g. five picks keep the first three, then the
            // placeholder makes four entries.
            while (mUriList.size() > MAX_COUNT) {
                mUriList.remove(mUriList.size() - 1);
            }
            mUriList.add(Uri.EMPTY);
            mGridView.setAdapter(new MyAdapter(mUriList, getContext()));
        } else if (resultCode == 1 && data != null) {
            int position = data.getIntExtra("IMAGE_POSITION", -1);
            if (position != -1) {
                // Removes the previewed photo at its grid position and redraws the grid.
                mUriList.remove(position);
                ((MyAdapter) mGridView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The good and bad buttons call turnGood only when the choice actually changes.
        switch (v.getId()) {
            case R.id.good_comment:
                if (!mIsGood)
                    turnGood(true);
                break;
            case R.id.bad_comment:
                if (mIsGood)
                    turnGood(false);
                break;
            case R.id.submit_comment:
                String commentContent = mContent.getText().toString().trim();
                // Blocks an empty review, where the trimmed text is empty and the list holds only
                // the placeholder; text alone or one photo alone is enough.
                if (Utils.isEmpty(commentContent) && mUriList.size() <= 1) {
                    ToastUtil.getInstance(this).showToast("请输入评论内容或者添加照片!");
                    return;
                }
                // The dialog stays up until mHandler handles the result message.
                ProgressUtil.showProgressDialog(getContext());
                // The HTTP call runs off the main thread, where Android forbids network access.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Every value becomes a string for the URL; ratings become float text such
                        // as 4.0, and feedback type is 0 for good and 2 for bad.
                        String orderId = String.valueOf(mOrder.getOrderId());
                        String feedbackType = String.valueOf(mIsGood ? 0 : 2);
                        String ssr = String.valueOf(mSchoolServiceRating.getRating());
                        String tqr = String.valueOf(mTeachingQualityRating.getRating());
                        String cqr = String.valueOf(mCoachQualityRating.getRating());
                        String cdr = String.valueOf(mCourseDesignRating.getRating());
                        String spr = String.valueOf(mSchoolPlaceRating.getRating());
                        String isAnonymous = String.valueOf(mAnonymousToggle.getIsOpen());
                        doComment(
                                orderId, feedbackType, ssr, tqr,
                                cqr, cdr, spr, isAnonymous);
                    }
                }).start();
                break;
        }
    }

    /**
     * Swaps the smile and cry icons and the text colors between yellow and gray to mark the chosen
     * side. Bounds are set by hand because setCompoundDrawables draws each drawable at its current
     * bounds, unlike setCompoundDrawablesWithIntrinsicBounds.
     */
    private void turnGood(boolean isGood) {
        this.mIsGood = isGood;
        if (isGood) {
            Drawable goodDrawable = getResources().getDrawable(R.drawable.icon_smile_yellow);
            // 这一步必须要做,否则不会显示.
            goodDrawable.setBounds(0, 0, goodDrawable.getMinimumWidth(), goodDrawable.getMinimumHeight());
            mTxtGood.setCompoundDrawables(goodDrawable, null, null, null);
            mTxtGood.setTextColor(getResources().getColor(R.color.yellow_f9ca01));

            Drawable badDrawable = getResources().getDrawable(R.drawable.icon_cry_gray);
            // 这一步必须要做,否则不会显示.
            badDrawable.setBounds(0, 0, badDrawable.getMinimumWidth(), badDrawable.getMinimumHeight());
            mTxtBad.setCompoundDrawables(badDrawable, null, null, null);
            mTxtBad.setTextColor(getResources().getColor(R.color.gray_9));
        } else {
            Drawable goodDrawable = getResources().getDrawable(R.drawable.icon_smile_gray);
            // 这一步必须要做,否则不会显示.
            goodDrawable.setBounds(0, 0, goodDrawable.getMinimumWidth(), goodDrawable.getMinimumHeight());
            mTxtGood.setCompoundDrawables(goodDrawable, null, null, null);
            mTxtGood.setTextColor(getResources().getColor(R.color.gray_9));

            Drawable badDrawable = getResources().getDrawable(R.drawable.icon_cry_yellow);
            // 这一步必须要做,否则不会显示.
            badDrawable.setBounds(0, 0, badDrawable.getMinimumWidth(), badDrawable.getMinimumHeight());
            mTxtBad.setCompoundDrawables(badDrawable, null, null, null);
            mTxtBad.setTextColor(getResources().getColor(R.color.yellow_f9ca01));
        }
    }

    /**
     * Leaves at once when nothing was entered, otherwise asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        String commentContent = mContent.getText().toString().trim();
        // getChildCount counts the grid's child views, so 1 or fewer means only the add tile is on
        // screen.
        if (Utils.isEmpty(commentContent) && mGridView.getChildCount() <= 1) {
            finish();
        } else {
            new AlertDialog.Builder(getContext())
                    .setMessage("确定退出评论吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Draws mUriList in the grid, using the last position as the add tile and every earlier one as
     * a photo.
     */
    class MyAdapter extends MyBaseAdapter {
        private int typePhoto = 0x000000;
        private int typeAdd = 0x000001;

        public MyAdapter(List<?> list, Context context) {
            super(list, context);
        }

        /**
         * The last position is always the add tile, matching the placeholder that onCreate and
         * onActivityResult append.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == getCount() - 1)
                return typeAdd;
            else
                return typePhoto;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            // Inflates a fresh view for each position and sets its click target by type.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_gv_comment, null);
            final ImageView image = view.findViewById(R.id.photo_item_gv_comment);
            int type = getItemViewType(position);
            if (type == typePhoto) {
                // Photo tiles load the URI's string form through the image loader.
                final String uri = getItem(position).toString();
                Log.i("Log", "getView uri: " + uri);
                ImageLoader.getInstance().displayImage(uri, image, MyApplication.getInstance().imageOptions);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the preview with the URI and position; a result of 1 carrying that
                        // position removes the photo in onActivityResult.
                        Intent intent = new Intent(getContext(), PreviewActivity.class);
                        intent.putExtra("IMAGE_URI", uri);
                        intent.putExtra("IMAGE_POSITION", position);
                        startActivityForResult(intent, 25);
                    }
                });
            } else {
                image.setImageResource(R.drawable.img_photo_default_comment);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the picture picker; its RESULT_OK data replaces the whole photo
                        // list in onActivityResult.
                        Intent intent = new Intent(getContext(), SelectPictureActivity.class);
                        startActivityForResult(intent, 23);
                    }
                });
            }
            return view;
        }
    }

    /**
     * Created as a field, so it binds to the main thread's looper and shows toasts there; what 0
     * means success and 1 failure, and both first dismiss the progress dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ProgressUtil.dismissProgressDialog();
            switch (msg.what) {
                case 0:
                    ToastUtil.getInstance(getContext()).showToast("评论成功");
                    // On success the order list opens with KEY_PAGE 4.
                    Intent intent = new Intent(getContext(), OrderActivity.class);
                    intent.putExtra("KEY_PAGE", 4);
                    startActivity(intent);
                    break;
                case 1:
                    ToastUtil.getInstance(getContext()).showToast("评论失败");
                    break;
            }
        }
    };

    /**
     * Runs on the worker thread: it builds the request URL from every field, attaches the photos
     * as a multipart body, posts it and maps the outcome to a message for mHandler.
     */
    private void doComment(
            String orderId,
            String feedbackType,
            String schoolServiceRating,
            String teachingQualityRating,
            String coachQualityRating,
            String courseDesignRating,
            String schoolPlaceRating,
            String anonymous) {
        // Reads the text untrimmed; the trim in onClick served only the empty check.
        String comment = mContent.getText().toString();
        // The call passes course design, then school place, then coach quality, an order that
        // differs from this method's own parameters; keep it in step with Urls.getCommentOrderUrl.
        String url = Urls.getCommentOrderUrl(
                orderId,
                feedbackType,
                schoolServiceRating,
                teachingQualityRating,
                courseDesignRating,
                schoolPlaceRating,
                coachQualityRating,
                comment,
                anonymous);
        Log.i("Log", url);
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(Charset.forName("UTF-8"));
        HttpEntity httpEntity = null;
        // The list always holds at least the placeholder, so an entity is built even with no
        // photos; it then has no parts.
        if (mUriList != null && mUriList.size() > 0) {
            // the last entry is the "add photo" placeholder
            for (int i = 0; i < mUriList.size() - 1; i++) {
                // Each photo URI becomes a file path and then a smaller copy named image0, image1
                // and so on, sent as parts file0, file1 and so on.
                String path = Utils.getFilePathFromContentUri(mUriList.get(i), CommentActivity.this);
                String filePath = Utils.getSmallBitmapPath(this, path, "image" + i);
                File file = new File(filePath);
                FileBody fileBody = new FileBody(file);
                builder.addPart("file" + i, fileBody);
            }
            httpEntity = builder.build();
        }
        try {
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            // Connect and read each time out after 10 seconds.
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 10 * 1000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 10 * 1000);
            HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
            HttpPost httpPost = new HttpPost(url);
            // The Authorization header carries the token and type from the application.
            String token = MyApplication.getInstance().getTokenAndType();
            httpPost.addHeader("Authorization", token);
            if (httpEntity != null)
                httpPost.setEntity(httpEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Only HTTP 200 counts as success; any other status sends 1.
            if (HttpStatus.SC_OK != httpResponse.getStatusLine()
                    .getStatusCode()) {
                mHandler.sendEmptyMessage(1);
            } else {
                mHandler.sendEmptyMessage(0);
            }
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1);
        }
    }
}
