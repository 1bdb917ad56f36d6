/*
 * Binds AddressItem objects to pick-address rows, showing each item's name, address and a distance
 * text. Row views are reused through a ViewHolder that stores itself as the row's tag. When
 * showCurrent is on, the first row is marked as the current place.
 */
package com.ixnovel.tiantianlianche.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.model.AddressItem;

import java.text.DecimalFormat;
import java.util.List;

public class AddressAdapter extends MyBaseAdapter {
	/**
	 * Defaults to true. While it is true, row 0 gets the "[当前]" prefix and is drawn wholly in red;
	 * setting it false makes row 0 look like every other row.
	 */
	boolean showCurrent = true;

	public void setShowCurrent(boolean showCurrent) {
		this.showCurrent = showCurrent;

	}

	public AddressAdapter(List<?> list, Context context) {
		super(list, context);

	}

	class ViewHolder {
		TextView name;
		TextView address;
		TextView distance;

		ViewHolder(View v) {
			name = v
					.findViewById(R.id.name_item_lv_pick_address);
			address = v
					.findViewById(R.id.address_item_lv_pick_address);
			distance = v
					.findViewById(R.id.distance_item_lv_pick_address);
			v.setTag(this);
		}
	}

	@Override
	public View getView(final int position, View v, final ViewGroup parent) {
		ViewHolder holder;

		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(
					R.layout.item_lv_pick_address, null);
			holder = new ViewHolder(v);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		AddressItem info = (AddressItem) getItem(position);
		String name = info.getName();
		String address = info.getAddress();
		double dd = info.getDistance();
		DecimalFormat kmFormat = new DecimalFormat("0.00km");
		DecimalFormat metreFormat = new DecimalFormat("0m");
		String distance;
		// Values above 1000 are divided by 1000 and shown in km with two decimals; anything else
		// is shown in whole metres. For example, 1500 gives "1.50km", 1000 gives "1000m" and 850.4
		// gives "850m".
		if (dd > 1000) {
			dd = dd / 1000;
			distance = kmFormat.format(dd);
		} else {
			distance = metreFormat.format(dd);
		}
		if (position == 0 && showCurrent) {
			name = "[当前]" + name;
			SpannableString sp = new SpannableString(name);
			ForegroundColorSpan cs = new ForegroundColorSpan(getContext()
					.getResources().getColor(R.color.red_ff));
			// The span runs from 0 to the full length, so both the prefix and the name are
			// coloured.
			sp.setSpan(cs, 0, sp.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.name.setText(sp);
		} else {
			holder.name.setText(name);
		}
		holder.address.setText(address);
		holder.distance.setText(distance);

		return v;
	}

}
