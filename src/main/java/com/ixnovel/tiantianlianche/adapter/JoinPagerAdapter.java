/*
 * Builds the pages of a ViewPager of schools. Each page shows the school's name, its first
 * introduction picture and an overall star rating, and tapping it opens the school detail screen.
 * instantiateItem reuses a page view from the base class pool when one is available and reaches
 * its widgets through the ViewHolder kept in the view's tag. It then fills them from the
 * SchoolItem at that position and adds the view to the container. The rating is not stored; it is
 * worked out from the item's ratings list on every call.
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
import com.ixnovel.tiantianlianche.activity.SchoolDetailActivity;
import com.ixnovel.tiantianlianche.adapter.base.BasePagerAdapter;
import com.ixnovel.tiantianlianche.model.RatingsEntity;
import com.ixnovel.tiantianlianche.model.SchoolItem;

import java.util.List;

/**
 * 报名详情页面 ViewPager 适配器
 *
 */

public class JoinPagerAdapter extends BasePagerAdapter<SchoolItem> {

    public JoinPagerAdapter(Context context, List<SchoolItem> items) {
        super(context, items);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A pooled view already carries its ViewHolder in its tag, but a freshly inflated one does
        // not, which is why the holder is created only when the tag is null.
        View view = pullViewFromPool();
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.page_item_dialog, null);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        if (view.getTag() == null) {
            holder = new ViewHolder(view);
        }
        final SchoolItem item = getItem(position);
        String schoolName = item.getFullName();

        // Each category is averaged over all ratings, and the overall score is the mean of the
        // three averages. For example, ratings (4,5,3) and (2,5,5) give averages of 3, 5 and 4, so
        // the score is 4. A null or empty list leaves every value at 0, so the bar shows no stars.
        float totalRating = 0.0f;
        float averageServiceQuality = 0.0f;
        float averageTeachTech = 0.0f;
        float averageCourseDesign = 0.0f;
        List<RatingsEntity> ratings = item.getRatings();
        if (ratings != null) {
            int length = ratings.size();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    RatingsEntity rating = ratings.get(i);
                    averageServiceQuality += rating.getServicesQuality();
                    averageTeachTech += rating.getTeachTech();
                    averageCourseDesign += rating.getCourseDesign();
                }
                averageServiceQuality = averageServiceQuality / length;
                averageTeachTech = averageTeachTech / length;
                averageCourseDesign = averageCourseDesign / length;
                totalRating = (averageServiceQuality + averageTeachTech + averageCourseDesign) / 3;
            }
        }
        List<SchoolItem.IntroductionImagesEntity> introductionImages = item.getIntroductionImages();
        // Only the first introduction image is used. When there is none, a bundled picture is set
        // so that a reused page does not keep the previous school's image.
        if (introductionImages != null && introductionImages.size() > 0) {
            SchoolItem.IntroductionImagesEntity imagesEntity = introductionImages.get(0);
            String url = imagesEntity.getUrl();
            ImageLoader.getInstance().displayImage(url, holder.headImg, MyApplication.getInstance().imageOptions);
        } else {
            holder.headImg.setImageResource(R.drawable.home_page_picture);
        }
        holder.name.setText(schoolName);
        holder.rating.setRating(totalRating);
        // The listener is set on every call, so a pooled view opens the school it now shows. The
        // item is passed under KEY_SCHOOL_INFO, and the receiving screen has to look it up with
        // that same key.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SchoolDetailActivity.class);
                intent.putExtra("KEY_SCHOOL_INFO", item);
                getContext().startActivity(intent);
            }
        });
        // The page view itself is returned as the key object for this position.
        container.addView(view);
        return view;
    }

    /**
     * Looks up the page widgets once and stores itself as the view's tag, so later reuse of the
     * view skips the lookups.
     */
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
