/*
 * Builds one card row per position by inflating a fresh layout on every call, without reusing the
 * recycled view. The last row also reveals an add-card view.
 */
package com.ixnovel.tiantianlianche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;

import java.util.List;

public class BankCardAdapter extends MyBaseAdapter {

	public BankCardAdapter(List<?> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		v = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_card_fragment,
				null);
		ViewGroup layout = v.findViewById(R.id.layout_item_lv_card_fragment);
		TextView bankName = v.findViewById(R.id.bank_name_item_lv_card_fragment);
		TextView cardType = v.findViewById(R.id.card_type_item_lv_card_fragment);
		TextView cardNumber = v.findViewById(R.id.number_item_lv_card_fragment);
		// Only the final position shows the add-card view. With three items, only position 2 shows
		// it, and an empty list produces no rows at all.
		if(position == getCount() - 1){
			// add card view
			View addCard = v.findViewById(R.id.add_card_item_lv_card_fragment);
			addCard.setVisibility(View.VISIBLE);
		}
		return v;
	}

}
