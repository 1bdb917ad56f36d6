/*
 * Builds ViewPager pages for CoachItem entries. Each page shows the trainer's head image, name and
 * an overall rating averaged from the item's ratings. A page is taken from the pool kept by
 * BasePagerAdapter when one is available, and inflated otherwise. Tapping a page opens
 * CoachDetailActivity with that item.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.CoachDetailActivity;
import com.ixnovel.tiantianlianche.adapter.base.BasePagerAdapter;
import com.ixnovel.tiantianlianche.model.CoachItem;
import com.ixnovel.tiantianlianche.model.RatingsEntity;
import com.ixnovel.tiantianlianche.model.TrainerEntity;
import com.ixnovel.tiantianlianche.util.Utils;

import java.util.List;

public class CoachPagerAdapter extends BasePagerAdapter<CoachItem> {

	public CoachPagerAdapter(Context context, List<CoachItem> list) {
		super(context, list);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A null result means the pool is empty, so a new page is inflated.
		View v = pullViewFromPool();
		if(v == null){
			v = LayoutInflater.from(getContext()).inflate(R.layout.page_item_dialog, null);
		}
		// A pooled page already carries its holder in its tag. A new page has no tag, so its
		// holder is created once, and the holder's constructor stores itself as the tag.
		ViewHolder holder = (ViewHolder) v.getTag();
		if(v.getTag() == null){
			holder = new ViewHolder(v);
		}
		final CoachItem item = getItem(position);
		String name = null;
		String headImgUrl = null;
		float rating = 0.0f;
		TrainerEntity trainer = item.getTrainer();
		List<RatingsEntity> ratingList = item.getRatings();
		// Without a trainer, the name and URL stay null. The name text is then shown empty and the
		// placeholder image is used.
		if (trainer != null) {
			name = trainer.getFullName();
			headImgUrl = trainer.getHeadImgUrl();
		}
		float serviceRating = 0.0f;
		float techniqueRating = 0.0f;
		float designRating = 0.0f;
		// Each of the three criteria is averaged over all ratings, then the three averages are
		// averaged. For two ratings with service 4 and 5, technique 3 and 5 and design 4 and 4,
		// the averages are 4.5, 4 and 4, and the overall rating is 12.5 / 3 ≈ 4.17. A null or
		// empty list leaves the rating at 0.
		if (ratingList != null) {
			int ratingCount = ratingList.size();
			if (ratingCount > 0) {
				for (int i = 0; i < ratingCount; i++) {
					RatingsEntity entity = ratingList.get(i);
					serviceRating += entity.getServicesQuality();
					techniqueRating += entity.getTeachTech();
					designRating += entity.getCourseDesign();
				}
				// 还原成平均值
				serviceRating = serviceRating / (float) ratingCount;
				techniqueRating = techniqueRating / (float) ratingCount;
				designRating = designRating / (float) ratingCount;

				// 总体评分
				rating = (serviceRating + techniqueRating + designRating) / 3;
			}
		}

		// An empty URL, as judged by Utils.isEmpty, shows the bundled home_page_picture instead of
		// starting a network load.
		if (Utils.isEmpty(headImgUrl)) {
			holder.headImg.setImageResource(R.drawable.home_page_picture);
		} else{
			ImageLoader.getInstance().displayImage(headImgUrl, holder.headImg, MyApplication.getInstance().imageOptions);
		}
		holder.name.setText(name);
		holder.rating.setRating(rating);
		// The listener is replaced on every bind, so a pooled page opens the item it currently
		// shows. The item must be Serializable or Parcelable for putExtra to accept it.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), CoachDetailActivity.class);
				intent.putExtra("KEY_COACH_INFO", item);
				getContext().startActivity(intent);
			}
		});
		container.addView(v);
		return v;
	}

	class ViewHolder {
		ImageView headImg;
		ImageView advImg;
		TextView name;
		RatingBar rating;
		TextView price;

		public ViewHolder(View v) {
			headImg = v
					.findViewById(R.id.head_img_item_page_dialog);
			advImg = v
					.findViewById(R.id.adv_img_item_page_dialog);
			name = v
					.findViewById(R.id.name_item_page_dialog);
			rating = v
					.findViewById(R.id.rating_item_page_dialog);
			price = v
					.findViewById(R.id.price_item_page_dialog);
			v.setTag(this);
		}
	}
}
