/*
 * Shows the QR code image whose URL arrives in the "KEY_QR_CODE_URL" intent extra, loaded through
 * the shared ImageLoader.
 */
package com.ixnovel.tiantianlianche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.util.Utils;

public class QRCodeActivity extends TitleBaseActivity {
    private String mQRCodeUrl;
    private ImageView mQrCodeImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mQRCodeUrl = intent.getStringExtra("KEY_QR_CODE_URL");
            if (!Utils.isEmpty(mQRCodeUrl)) {
                // mQrCodeImg must already be assigned by initViewAndListener here; an empty or
                // missing URL leaves the image unset.
                ImageLoader.getInstance().displayImage(mQRCodeUrl, mQrCodeImg, MyApplication.getInstance().imageOptions);
            }
        }
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("我的二维码");
        mQrCodeImg = findViewById(R.id.img_qr_code);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_qrcode;
    }
}
