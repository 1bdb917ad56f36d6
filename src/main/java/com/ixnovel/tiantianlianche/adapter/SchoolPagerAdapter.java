/*
 * Builds ViewPager pages for AddressItem places, showing only each place's name, and opens the
 * place detail screen when a page is tapped. Page views come from the base class pool when one is
 * available and keep a ViewHolder in their tag. Each page is added to the container and returned
 * as the key object for its position.
 */
package com.ixnovel.tiantianlianche.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.BaiduSchoolDetailActivity;
import com.ixnovel.tiantianlianche.adapter.base.BasePagerAdapter;
import com.ixnovel.tiantianlianche.model.AddressItem;

import java.util.List;

public class SchoolPagerAdapter extends BasePagerAdapter<AddressItem> {
    public SchoolPagerAdapter(Context context, List<AddressItem> items) {
        super(context, items);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pullViewFromPool();
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.page_item_dialog, null);
        }
        final AddressItem item = getItem(position);
        ViewHolder holder = (ViewHolder) view.getTag();
        // Only a freshly inflated page lacks a tag, so only that page gets a new ViewHolder, which
        // tags the view itself.
        if (view.getTag() == null) {
            holder = new ViewHolder(view);
        }
        // The name is the only field bound here; the other widgets in the holder are left as the
        // layout or a previous use set them.
        holder.name.setText(item.getName());
        // The listener is replaced on each call so that a pooled page opens the place it now
        // shows. The item is passed under KEY_BAIDU_SCHOOL_INFO, which the detail screen has to
        // read with the same key.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BaiduSchoolDetailActivity.class);
                intent.putExtra("KEY_BAIDU_SCHOOL_INFO", item);
                getContext().startActivity(intent);
            }
        });
        container.addView(view);
        return view;
    }

    class ViewHolder {
        ImageView headImg;
        ImageView advImg;
        TextView name;
        RatingBar rating;
        TextView price;

        public ViewHolder(View view) {
            headImg = view.findViewById(R.id.head_img_item_page_dialog);
            advImg = view.findViewById(R.id.adv_img_item_page_dialog);
            name = view.findViewById(R.id.name_item_page_dialog);
            rating = view.findViewById(R.id.rating_item_page_dialog);
            price = view.findViewById(R.id.price_item_page_dialog);
            view.setTag(this);
        }
    }
}
