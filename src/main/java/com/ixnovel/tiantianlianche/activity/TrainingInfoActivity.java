/*
 * Shows a training-info screen of six collapsible sections, each made of a header TextView and a
 * TableLayout below it. Two parallel lists hold the headers and the tables at the same index, and
 * a map from that index to an expanded flag records each section's state. Tapping a header flips
 * its flag, shows or hides the matching table, and swaps the up/down arrow drawn at the header's
 * right edge. The click listeners read the lists and map that initViewAndListener fills.
 */
package com.ixnovel.tiantianlianche.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainingInfoActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Index i here pairs with index i in mTableViews: 0 is apply info, 1 to 4 are projects 1 to 4,
     * and 5 is certificate.
     */
    private List<TextView> mItemViews;
    private List<TableLayout> mTableViews;

    /**
     * Keyed by section index 0 to 5; true means the section is currently expanded.
     */
    private Map<Integer, Boolean> mItemStatusMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("培训信息");
    }

    @Override
    public void initViewAndListener() {
        mItemViews = new ArrayList<TextView>();
        mTableViews = new ArrayList<TableLayout>();

        TextView applyInfoView = findViewById(R.id.txt_apply_info_training_info);
        TextView project1InfoView = findViewById(R.id.txt_project1_info_training_info);
        TextView project2InfoView = findViewById(R.id.txt_project2_info_training_info);
        TextView project3InfoView = findViewById(R.id.txt_project3_info_training_info);
        TextView project4InfoView = findViewById(R.id.txt_project4_info_training_info);
        TextView certificateInfoView = findViewById(R.id.txt_certificate_info_training_info);

        mItemViews.add(applyInfoView);
        mItemViews.add(project1InfoView);
        mItemViews.add(project2InfoView);
        mItemViews.add(project3InfoView);
        mItemViews.add(project4InfoView);
        mItemViews.add(certificateInfoView);

        TableLayout applyTable = findViewById(R.id.table_apply_info_training_info);
        TableLayout project1Table = findViewById(R.id.table_project1_training_info);
        TableLayout project2Table = findViewById(R.id.table_project2_training_info);
        TableLayout project3Table = findViewById(R.id.table_project3_training_info);
        TableLayout project4Table = findViewById(R.id.table_project4_training_info);
        TableLayout certificateTable = findViewById(R.id.table_certificate_training_info);

        mTableViews.add(applyTable);
        mTableViews.add(project1Table);
        mTableViews.add(project2Table);
        mTableViews.add(project3Table);
        mTableViews.add(project4Table);
        mTableViews.add(certificateTable);

        // Every section starts marked collapsed, so the first tap on any header takes the expand
        // branch and makes its table visible.
        mItemStatusMap = new HashMap<Integer, Boolean>();
        for (int i = 0; i < mItemViews.size(); i++) {
            mItemStatusMap.put(i, false);
        }

        for (int i = 0; i < mItemViews.size(); i++) {
            TextView itemView = mItemViews.get(i);
            // Each listener captures its own index, so one listener class serves all six headers.
            CustomClickListener itemClick = new CustomClickListener(i);
            itemView.setOnClickListener(itemClick);
        }

    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_training_info;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        }
    }

    /**
     * Toggles the one section whose index it was built with, looking up its header, table and flag
     * by that index.
     */
    class CustomClickListener implements View.OnClickListener {
        private int number;

        public CustomClickListener(int number) {
            this.number = number;
        }

        @Override
        public void onClick(View v) {

            TextView tv = mItemViews.get(number);
            TableLayout table = mTableViews.get(number);

            // The map holds a key for every index 0 to 5, so this unboxing never meets null for a
            // built listener. Example: number 2 while false becomes true, table 2 turns VISIBLE
            // and header 2 gets the up arrow.
            if (mItemStatusMap.get(number)) {
                mItemStatusMap.put(number, false);
                table.setVisibility(View.GONE);
                setArrow(tv, false);
            } else {
                mItemStatusMap.put(number, true);
                table.setVisibility(View.VISIBLE);
                setArrow(tv, true);
            }
        }
    }

    /**
     * Picks the up arrow for an expanded section and the down arrow for a collapsed one.
     */
    private void setArrow(TextView tv, boolean isExpand) {
        Drawable arrow;

        if (isExpand) {
            arrow = getResources().getDrawable(R.drawable.arrow_up_filled_2);
            // setCompoundDrawables draws with the bounds as set, so without these bounds the arrow
            // would have zero size and not appear.
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        } else {
            arrow = getResources().getDrawable(R.drawable.arrow_down_filled_2);
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        }

        // Only the right-hand slot gets the arrow; the left, top and bottom slots are cleared to
        // null.
        tv.setCompoundDrawables(null, null, arrow, null);

    }

}
