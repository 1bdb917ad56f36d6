/*
 * Shows labels as checkboxes in a grid and tracks which are selected in a position-to-boolean map
 * supplied by the caller. toggle flips the flag for a position, and getSelectedLabels collects the
 * checked items in list order. The map needs an entry for every position, because a missing one
 * fails when its null value is unboxed.
 */
package com.ixnovel.tiantianlianche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LabelAdapter extends MyBaseAdapter {

    private Map<Integer, Boolean> mLabelStatus;

    public LabelAdapter(List<?> list, Context context, Map<Integer, Boolean> labelStatus) {
        super(list, context);
        mLabelStatus = labelStatus;
    }

    /**
     * Only the shared map is updated; no redraw of the grid is requested here.
     */
    public void toggle(int position) {
        boolean checked = mLabelStatus.get(position);
        checked = !checked;
        mLabelStatus.put(position, checked);
    }

    public List<String> getSelectedLabels() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            boolean checked = mLabelStatus.get(i);
            if (checked) {
                labels.add((String) getItem(i));
            }
        }
        return labels;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, ignoring the recycled view, and the checkbox state
        // is read back from the map each time.
        view = LayoutInflater.from(getContext()).inflate(R.layout.item_gv_dialog, null);
        CheckBox cb = view.findViewById(R.id.cb_item_gv_dialog);
        cb.setText(getItem(i).toString());
        cb.setChecked(mLabelStatus.get(i));
        return view;
    }
}
