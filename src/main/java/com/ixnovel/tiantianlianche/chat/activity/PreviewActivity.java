/*
 * Shows one image in a PhotoView and offers a delete button that hands the image's list position
 * back to the caller. It reads IMAGE_URI and IMAGE_POSITION from the launching intent.
 * PostActivity's PhotoAdapter supplies both and removes the entry when this screen finishes with
 * RESULT_FIRST_USER.
 */
package com.ixnovel.tiantianlianche.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.util.Utils;

import uk.co.senab.photoview.PhotoView;

public class PreviewActivity extends TitleBaseActivity {
    private PhotoView mImage;
    private ImageView mTitleRight;
    /**
     * Index into the caller's image list, or -1 when the intent carries none, a value the caller
     * ignores.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String uri = intent.getStringExtra("IMAGE_URI");
            mPosition = intent.getIntExtra("IMAGE_POSITION", -1);
            if (!Utils.isEmpty(uri)) {
                // mImage is assigned in initViewAndListener, so this line needs that method to
                // have run before super.onCreate returns.
                ImageLoader.getInstance().displayImage(uri,mImage,MyApplication.getInstance().imageOptions);
            }
        }
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("");
        mTitleRight = getTitleRight1View();
        mTitleRight.setImageResource(R.drawable.ic_delete_post);
        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("IMAGE_POSITION",mPosition);
                // RESULT_FIRST_USER is 1, the value that PostActivity checks for to detect a
                // deletion.
                setResult(Activity.RESULT_FIRST_USER,intent);
                finish();
            }
        });
        mImage = findViewById(R.id.img_preview);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_preview;
    }
}
