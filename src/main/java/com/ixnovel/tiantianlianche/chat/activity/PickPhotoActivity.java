/*
 * Lists the image files under the public Pictures and DCIM folders and the app's own external
 * Pictures folder, sorted newest first, in a grid where a tap ticks or unticks a picture.
 * initViewAndListener does the work in order: it reads the limit, walks the folders into
 * mPictures, sorts that list, then wires the right title button and the grid. The grid's adapter
 * and click listener share mPictures and mChosen. The tick state lives only in mChosen, and every
 * change refreshes the button's count and redraws the grid. The button ends the activity through
 * returnChosen.
 */
package com.ixnovel.tiantianlianche.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 选择图片: the pictures on the phone (the Pictures and DCIM folders and the app's own Pictures
 * folder, where the camera saves), newest first. Up to intent_max_num of them can be ticked;
 * 完成 returns RESULT_OK with their file:// Uris under Intent.EXTRA_RETURN_RESULT.
 */
public class PickPhotoActivity extends TitleBaseActivity {

    /**
     * Upper bound on mChosen's size. It comes from the intent, or PostActivity.MAX_COUNT when the
     * extra is absent.
     */
    private int mMaxNum;
    private List<File> mPictures = new ArrayList<>();
    /**
     * Ticked files in tick order, which is also the order of the returned Uris. It is a subset of
     * mPictures, matched by File.equals, that is, by path.
     */
    private List<File> mChosen = new ArrayList<>();
    private GridView mGridView;
    private TextView mDone;
    private MyBaseAdapter mAdapter;

    @Override
    public int getContentViewID() {
        return R.layout.activity_pick_photo;
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("选择图片");
        mMaxNum = getIntent().getIntExtra("intent_max_num", PostActivity.MAX_COUNT);

        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        // Sorting runs only after all three folders are gathered, so their pictures mix by time.
        // Comparing b before a puts larger lastModified values first: files stamped 200 and 100
        // come out as 200, then 100.
        Collections.sort(mPictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        // mDone must be assigned before showChosenCount runs, because that method writes into it.
        mDone = getTxtRight();
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnChosen();
            }
        });
        // The button reads 完成(0/max) from the start, before any tap.
        showChosenCount();

        mGridView = findViewById(R.id.gv_pick_photo);
        mGridView.setEmptyView(findViewById(R.id.empty_view_pick_photo));
        // The adapter holds the same mPictures list object, so the order sorted above is the order
        // the grid shows.
        mAdapter = new MyBaseAdapter(mPictures, getContext()) {
            @Override
            public View getView(int position, View v, ViewGroup parent) {
                // Rows are recycled, and a reused view keeps its old widgets, so the image and the
                // tick mark are both reset on every call.
                if (v == null) {
                    v = LayoutInflater.from(getContext()).inflate(R.layout.item_gv_pick_photo, parent, false);
                }
                ImageView image = v.findViewById(R.id.img_item_gv_pick_photo);
                View check = v.findViewById(R.id.check_item_gv_pick_photo);
                File picture = (File) getItem(position);
                ImageLoader.getInstance().displayImage(Uri.fromFile(picture).toString(), image,
                        MyApplication.getInstance().imageOptions);
                // contains compares Files by path and scans the list, which holds at most mMaxNum
                // entries.
                check.setVisibility(mChosen.contains(picture) ? View.VISIBLE : View.GONE);
                return v;
            }
        };
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File picture = mPictures.get(position);
                // Unticking is always allowed. A tick past the limit shows a toast and returns
                // before any redraw: with mMaxNum 9 and 9 ticked, a tenth tap only toasts.
                if (mChosen.contains(picture)) {
                    mChosen.remove(picture);
                } else if (mChosen.size() >= mMaxNum) {
                    showToast("最多选择" + mMaxNum + "张图片");
                    return;
                } else {
                    mChosen.add(picture);
                }
                showChosenCount();
                // Redraws every cell so that the tick marks follow mChosen.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The picture files in dir and its folders (the camera keeps its own under DCIM).
     */
    private void collect(File dir) {
        // getExternalFilesDir can give null, and listFiles gives null for a missing directory or
        // an I/O error; either way the walk of this folder ends quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Lower-casing with Locale.US keeps the extension check independent of the device
            // language, so IMG.JPG matches.
            String name = f.getName().toLowerCase(Locale.US);
            if (f.isDirectory()) {
                // Recursion visits every subfolder depth-first. The listing order does not matter
                // because the later sort replaces it.
                collect(f);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
                mPictures.add(f);
            }
        }
    }

    private void showChosenCount() {
        // With 2 ticked and a limit of 9, the button reads 完成(2/9).
        mDone.setText("完成(" + mChosen.size() + "/" + mMaxNum + ")");
    }

    /**
     * Nothing ticked is the same as going back: the caller keeps the pictures it had.
     */
    private void returnChosen() {
        if (mChosen.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (File picture : mChosen) {
            uris.add(Uri.fromFile(picture));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT, uris);
        setResult(RESULT_OK, data);
        finish();
    }
}
