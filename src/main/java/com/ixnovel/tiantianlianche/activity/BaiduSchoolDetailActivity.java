/*
 * Shows the details of one school, passed in as an AddressItem under "KEY_BAIDU_SCHOOL_INFO",
 * whose name fills the title and name view and whose address fills the address view. The screen
 * closes at once when that extra is absent. onClick routes three buttons: dialling the support
 * line, opening ApplyActivity on its online tab, or a toast saying the school is not affiliated.
 */
package com.ixnovel.tiantianlianche.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.model.AddressItem;
import com.ixnovel.tiantianlianche.util.Utils;

public class BaiduSchoolDetailActivity extends TitleBaseActivity  {

    private AddressItem mSchool;
    private TextView mAddress;
    private TextView mSchoolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mSchool = intent.getParcelableExtra("KEY_BAIDU_SCHOOL_INFO");
        // Without the school there is nothing to show, so the activity finishes and returns before
        // the null item is read.
        if (mSchool == null) {
            finish();
            return;
        }
        String name = mSchool.getName();
        String address = mSchool.getAddress();
        setCustomTitle(name);
        mSchoolName.setText(name);
        mAddress.setText(address);
    }

    @Override
    public void initViewAndListener() {
        mAddress = findViewById(R.id.address_school_details);
        mSchoolName = findViewById(R.id.school_name_school_details);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_baidu_school_detail;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_school: {
                // The number dialled comes from a string resource, not from mSchool, so every
                // school gets the same support number. ACTION_DIAL only opens the dialer with it
                // filled in.
                String phoneNumber = getResources().getString(R.string.customer_service_number);
                if (!Utils.isEmpty(phoneNumber)) {
                    Uri uri = Uri.parse("tel:" + phoneNumber);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                }
                break;
            }
            case R.id.apply_online_school: {
                Intent intent = new Intent(getContext(), ApplyActivity.class);
                // Page 2 is the third entry in ApplyActivity's list, the online application
                // fragment.
                intent.putExtra("Page", 2);
                startActivity(intent);
                break;
            }
            case R.id.contact_online_school:
                showToast("抱歉,该驾校未加盟,无法联系");
                break;
        }
    }

}
