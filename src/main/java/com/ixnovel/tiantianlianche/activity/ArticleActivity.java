/*
 * Shows the recommended-articles screen with a fixed 精品文章 title and the activity_article layout.
 * Its onCreate only defers to the base class, so all setup rides on the two hooks.
 */
package com.ixnovel.tiantianlianche.activity;

import android.os.Bundle;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;

/**
 * 推荐文章
 */

public class ArticleActivity extends TitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("精品文章");
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_article;
    }
}
