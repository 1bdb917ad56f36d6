/*
 * Lists places from AddressItem records as rows showing name, address and distance. Rows are
 * recycled through a ViewHolder kept in each view's tag, so widgets are looked up only when a row
 * is first inflated.
 */
package com.ixnovel.tiantianlianche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.model.AddressItem;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 所有驾校 列表 适配器
 *
 */

public class SchoolAdapter extends MyBaseAdapter {
    public SchoolAdapter(List<?> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_school_list, null);
            holder.name = convertView.findViewById(R.id.course_lv_school_list);
            holder.region = convertView.findViewById(R.id.region_lv_school_list);
            holder.distance = convertView.findViewById(R.id.distance_lv_school_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Items are cast to AddressItem, so the list must hold only that type. The address is
        // shown in the region view.
        AddressItem info = (AddressItem) getItem(position);
        String name = info.getName();
        String address = info.getAddress();
        // The pattern always keeps two decimals and appends km literally. A distance of 1.5 shows
        // as 1.50km, and 0.126 shows as 0.13km.
        DecimalFormat decimalFormat = new DecimalFormat("0.00km");
        String distance = decimalFormat.format(info.getDistance());

        holder.name.setText(name);
        holder.region.setText(address);
        holder.distance.setText(distance);

        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView region;
        TextView distance;
    }
}
