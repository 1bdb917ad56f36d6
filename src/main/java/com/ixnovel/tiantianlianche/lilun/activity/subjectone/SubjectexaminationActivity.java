/*
 * Shows the signed-in user's name and photo on the exam entry screen, and routes its two buttons:
 * back closes this screen and start opens the exam detail screen.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.model.base.UserEntity;
import com.ixnovel.tiantianlianche.util.ImageUtils;
import com.ixnovel.tiantianlianche.util.InfoUtil;

public class SubjectexaminationActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView mPhoto;
    private TextView mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectexamination);

        initUI();
        initData();
    }

    /**
     * Reads the user from InfoUtil each time the screen is created. It must run after initUI,
     * because it writes into mName and mPhoto, which are only bound there.
     */
    private void initData() {
        UserEntity user = InfoUtil.getUserInfo(this).getUser();
        mName.setText(user.getFullName());
        ImageUtils.displayImage(this,user.getHeadImgUrl(),mPhoto);
    }

    private void initUI() {
        findViewById(R.id.examination_back).setOnClickListener(this);
        findViewById(R.id.examination_entrance_start).setOnClickListener(this);
        mPhoto = (ImageView) findViewById(R.id.examination_entrance_photo);
        mName = (TextView) findViewById(R.id.examination_name);
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in initUI send clicks here, so no other ids need handling.
        switch (v.getId()){
            case R.id.examination_back:
                finish();
                break;
            case R.id.examination_entrance_start:
                startActivity(new Intent(this,SubjectexaminationdetailActivity.class));
                break;
        }
    }
}
