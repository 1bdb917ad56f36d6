/*
 * Fixes the setup order for every screen: the layout is set, then initLayout, then
 * initViewAndListener, all inside onCreate, before any code a subclass puts after its super call.
 * Subclasses therefore look up their views in initViewAndListener and can use them right after
 * super.onCreate.
 */
package com.ixnovel.tiantianlianche.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Base of the app's screens: sets the layout given by getContentViewID, then initLayout and
 * initViewAndListener.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewID());
        initLayout();
        initViewAndListener();
    }

    public abstract int getContentViewID();

    public abstract void initViewAndListener();

    /**
     * Empty hook, run after the content view is set and before initViewAndListener.
     */
    public void initLayout() {
    }

    public void goToActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets anonymous listeners inside subclasses get the activity as a Context.
     */
    public Context getContext() {
        return this;
    }
}
