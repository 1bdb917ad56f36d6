/*
 * Lets a user compose a post of text plus up to MAX_COUNT images and send it as one multipart HTTP
 * request. Images come back from a camera or picker screen through onActivityResult into mUriList.
 * PhotoAdapter shows that list as thumbnails followed by an add cell, and whenever the grid is
 * shown the list ends with a Uri.EMPTY placeholder for that cell. Tapping a thumbnail opens
 * PreviewActivity, whose delete result removes that entry by position. Publishing runs
 * doFileUpload on a worker thread, which reports to mHandler, and the handler closes the screen
 * with result 1 on success.
 */
package com.ixnovel.tiantianlianche.chat.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.chat.ui.LoadingDialog;
import com.ixnovel.tiantianlianche.http.Urls;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.Utils;

import io.rong.imkit.widget.provider.TakingPicturesActivity;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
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

public class PostActivity extends com.ixnovel.tiantianlianche.activity.base.BaseActivity implements View.OnClickListener{
    /**
     * Upper limit on attached images. It is passed to the picker and also enforced in
     * onActivityResult, which trims longer results from the end.
     */
    public static final int MAX_COUNT = 8;
    private ImageView mBack;
    private TextView mTitleRight;
    private TextView mContent;
    private ImageView mPhoto;
    private GridView mGridView;
    /**
     * Choice dialog with camera and picture entries, shown both from the photo button and from the
     * grid's add cell.
     */
    private Dialog mDialog;
    private View mPictureDialog;
    private View mCameraDialog;
    /**
     * Selected image URIs in display order, plus a trailing Uri.EMPTY for the add cell once the
     * grid has been filled. Positions here match grid positions and the IMAGE_POSITION that
     * PreviewActivity returns.
     */
    private List<Uri> mUriList;
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAndListener() {
        mBack = findViewById(R.id.img_back_title);
        mTitleRight = findViewById(R.id.txt_right_title);

        mBack.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);

        mContent = findViewById(R.id.txt_content_post);
        mPhoto = findViewById(R.id.photo_post);
        mPhoto.setOnClickListener(this);
        mGridView = findViewById(R.id.gv_post);

        mUriList = new ArrayList<>();

        mDialog = new Dialog(this,R.style.CustomDialog);
        mDialog.setContentView(R.layout.layout_dialog_post);
        mPictureDialog = mDialog.findViewById(R.id.picture_dialog_post);
        mCameraDialog = mDialog.findViewById(R.id.camera_dialog_post);
        mPictureDialog.setOnClickListener(this);
        mCameraDialog.setOnClickListener(this);

        mProgressDialog = new LoadingDialog(this);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_post;
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same confirm-before-discard logic as the title
        // back button.
        onClick(mBack);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_back_title:
                String content = mContent.getText().toString();
                // Asks for confirmation only when something would be lost: non-blank text (per
                // Utils.isEmpty) or a visible image grid. Otherwise it closes at once.
                if (!Utils.isEmpty(content) || mGridView.isShown()) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("车友圈").setMessage("确定撤销内容?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    PostActivity.this.finish();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    finish();
                }
                break;
            case R.id.txt_right_title://发布
                String trimmedContent = mContent.getText().toString().trim();
                // Blocks a send only when the trimmed text is empty and the list has no entries at
                // all.
                if (Utils.isEmpty(trimmedContent) && (mUriList == null || mUriList.size() <= 0)) {
                    showToast("不能发送空数据!");
                } else {
                    mProgressDialog.show();
                    // The network call runs off the main thread. The outcome comes back through
                    // mHandler, which closes the screen on success.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            doFileUpload();
                        }
                    }).start();
                }
                break;
            case R.id.photo_post://相片
                mDialog.show();
                break;
            case R.id.camera_dialog_post:
                // Request codes are 24 for the camera, 23 for the picker and 25 for the preview.
                // onActivityResult tells the results apart by resultCode, not requestCode.
                intent = new Intent(getContext(),TakingPicturesActivity.class);
                startActivityForResult(intent,24);
                mDialog.dismiss();
                break;
            case R.id.picture_dialog_post:
                intent = new Intent(getContext(),PickPhotoActivity.class);
                intent.putExtra("intent_max_num",MAX_COUNT);
                startActivityForResult(intent,23);
                mDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A successful pick replaces the earlier selection rather than adding to it.
            mUriList.clear();
            // A single image comes back in getData as a content or file URI, while several come
            // back as an ArrayList under EXTRA_RETURN_RESULT.
            if (data.getData() != null && "content".equals(data.getData().getScheme())) {
                Log.i("Log", "content: " + data.getData());
                mUriList.add(data.getData());
            } else if (data.getData() != null && "file".equals(data.getData().getScheme())) {
                Log.i("Log", "file: " + data.getData());
                mUriList.add(data.getData());
            } else if (data.hasExtra(Intent.EXTRA_RETURN_RESULT)) {
                ArrayList<Uri> uris = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
                Iterator<Uri> iterator = uris.iterator();
                Log.i("Log", "uri size: " + uris.size());
                while (iterator.hasNext()) {
                    Uri uri = iterator.next();
                    Log.i("Log", "uri: " + uri.toString());
                    mUriList.add(uri);
                }
            }
            if (mUriList != null && mUriList.size() > 0) {
                // Example: a result with 10 URIs is cut to the first 8, then the placeholder makes
                // 9 entries, shown as 8 thumbnails and one add cell.
                while (mUriList.size() > MAX_COUNT) {
                    mUriList.remove(mUriList.size() - 1);
                }
                mUriList.add(Uri.EMPTY);//placeholder for the trailing "add" cell
                mGridView.setVisibility(View.VISIBLE);
                // A new adapter is built on every result, over the same list object that later
                // removals modify in place.
                mGridView.setAdapter(new PhotoAdapter(mUriList, getContext()));
            } else {
                mGridView.setVisibility(View.GONE);
            }
        } else {
            // resultCode 1 equals Activity.RESULT_FIRST_USER, which PreviewActivity returns when
            // its delete button is pressed. A position of -1 means none was passed.
            if (resultCode == 1 && data != null) {
                int position = data.getIntExtra("IMAGE_POSITION",-1);
                if (position != -1) {
                    mUriList.remove(position);
                    // After a removal, a size above 1 means at least one image remains besides the
                    // placeholder. Otherwise only the placeholder is left and the grid is hidden.
                    if (mUriList.size() > 1) {
                        ((PhotoAdapter)mGridView.getAdapter()).notifyDataSetChanged();
                    } else {
                        mGridView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Grid adapter over mUriList that treats the last position as the add cell and every earlier
     * position as a thumbnail.
     */
    class PhotoAdapter extends MyBaseAdapter{

        public PhotoAdapter(List<?> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            // A fresh item view is inflated on every call; the recycled view v is not reused.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_gv_post,null);
            ImageView image = view.findViewById(R.id.img_item_gv_post);
            if (position < getCount() - 1) {
                // position and uri are captured as finals, so each thumbnail's click opens the
                // preview for its own entry and reports that index back.
                final String uri = getItem(position).toString();
                Log.i("Log", "getView uri: " + uri);
                ImageLoader.getInstance().displayImage(uri,image, MyApplication.getInstance().imageOptions);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(),PreviewActivity.class);
                        intent.putExtra("IMAGE_URI",uri);
                        intent.putExtra("IMAGE_POSITION",position);
                        startActivityForResult(intent,25);
                    }
                });
            } else {
                image.setImageResource(R.drawable.ic_add_post);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.show();
                    }
                });
            }
            return view;
        }
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs there and may
     * touch dialogs and finish the screen. Only the what values 1 and 2 are sent to it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showToast("发送成功");
                    break;
                case 2:
                    showToast("发送失败");
                    // The screen stays open with the text and images, so the user can send again.
                    mProgressDialog.dismiss();
                    return;
            }
            mProgressDialog.dismiss();
            // Result 1 means a post was published, so the feed reloads.
            setResult(1);
            finish();
        }
    };

    private void doFileUpload() {
        // The text goes to Urls.getPostUrl, together with the user status from InfoUtil, to build
        // the request URL. Only the images go in the request body.
        String content = mContent.getText().toString();
        int studyProgress = InfoUtil.getUserStatus(getContext());
        String urlString = Urls.getPostUrl(content,studyProgress);
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(Charset.forName("UTF-8"));
        HttpEntity entity = null;
        if (mUriList != null && mUriList.size() > 0) {
            // Stops before the last entry so the Uri.EMPTY placeholder is never uploaded, and with
            // only the placeholder left no file parts are added. Parts are named file0, file1 and
            // so on in list order.
            for (int i=0;i<mUriList.size() - 1;i++) {
                String path = Utils.getFilePathFromContentUri(mUriList.get(i),this);
                // Each image is resolved to a file path and passed to Utils.getSmallBitmapPath
                // under the name image plus its index. The returned path is the file that gets
                // uploaded.
                String filepath = Utils.getSmallBitmapPath(this,path,"image"+i);
                Log.i("Log", "filePath: " + filepath);
                File f = new File(filepath);
                builder.addPart("file" + i, new FileBody(f));
            }
            entity = builder.build();
        }
        try {
            BasicHttpParams httpParameters = new BasicHttpParams();
            // The connect timeout and the read timeout are both 10 seconds. Exceeding either
            // throws, which the catch below reports as a failure.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
            HttpConnectionParams.setSoTimeout(httpParameters, 10000);

            HttpClient client = new DefaultHttpClient(httpParameters);
            HttpPost httpPost = new HttpPost(urlString);
            // The Authorization header value comes from MyApplication's token and type.
            httpPost.addHeader("Authorization", MyApplication.getInstance().getTokenAndType());
            if (entity != null) {
                httpPost.setEntity(entity);
            }
            HttpResponse response = client.execute(httpPost);
            Log.i("Log", "getStatusCode: " + response.getStatusLine().getStatusCode());
            if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode()){
                HttpEntity res_entity = response.getEntity();
                if(res_entity != null){
                    String response_str = res_entity.toString();
                    Log.i("Log", "response: " + response_str);
                }
            }
            // Success is sent only for status 200. Any other status or an exception leads to
            // message 2.
            mHandler.sendEmptyMessage(HttpStatus.SC_OK == response.getStatusLine().getStatusCode() ? 1 : 2);
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        }
    }
}
