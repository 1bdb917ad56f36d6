/*
 * Entry screen for the subject-four exam: it shows the signed-in user's full name and head image
 * and waits for a tap. The back button finishes the screen, and the start button opens
 * SubjectfourexaminationdetailActivity. initUI runs before initData because initData fills the
 * views that initUI looks up.
 */
package com.ixnovel.tiantianlianche.lilun.activity.subjectfour;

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

public class SubjectfourexaminationActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView mPhoto;
    private TextView mName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectfourexamination);
        initUI();//UI初始化
        initData();//数据初始化
    }

    private void initData() {
        // The user comes from InfoUtil's stored info, and ImageUtils loads the head image URL into
        // mPhoto.
        UserEntity user = InfoUtil.getUserInfo(this).getUser();
        mName.setText(user.getFullName());
        ImageUtils.displayImage(this,user.getHeadImgUrl(),mPhoto);
    }

    private void initUI() {
        findViewById(R.id.examination_back_four).setOnClickListener(this);
        findViewById(R.id.examination_entrance_start_four).setOnClickListener(this);
        mPhoto = (ImageView) findViewById(R.id.examination_entrance_photo_four);
        mName = (TextView) findViewById(R.id.examination_name_four);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.examination_back_four){
            finish();
        }else if(v.getId() == R.id.examination_entrance_start_four){
            startActivity(new Intent(this, SubjectfourexaminationdetailActivity.class));
        }
    }

    }
