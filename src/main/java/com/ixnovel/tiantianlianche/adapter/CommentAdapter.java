/*
 * Renders RatingsEntity comments as rows showing the subject label, coach, content, student name
 * or an anonymous marker, the creation date as yyyy/MM/dd, and an optional image grid. The square
 * image cell size is computed once in the constructor from the screen width and is shared by every
 * nested ImagesAdapter cell. Each row's holder owns one ImagesAdapter, which receives that
 * comment's image list whenever the row is bound.
 */
package com.ixnovel.tiantianlianche.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.model.ImagesEntity;
import com.ixnovel.tiantianlianche.model.RatingsEntity;
import com.ixnovel.tiantianlianche.util.DateUtil;
import com.ixnovel.tiantianlianche.util.ScreenUtils;
import com.ixnovel.tiantianlianche.util.Utils;

import java.util.List;

public class CommentAdapter extends MyBaseAdapter {
    private String[] mSubjects;
    private AbsListView.LayoutParams mImageParams;

    public CommentAdapter(List<?> list, Context context) {
        super(list, context);
        // Loaded once. entity.getSubject() is used directly as an index, so a value outside the
        // array throws.
        mSubjects = context.getResources().getStringArray(R.array.subject);
        // This runs after super(list, context) because the size calculation reads getContext().
        mImageParams = getImageWidthForGridView();
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    class ViewHolder {
        private TextView subject;
        private TextView coach;
        private TextView content;
        private TextView student;
        private GridView imageGrid;
        private TextView date;
        ImagesAdapter imagesAdapter;

        public ViewHolder(View v) {
            subject = v.findViewById(R.id.subject_item_lv_school_comment);
            coach = v.findViewById(R.id.coach_item_lv_school_comment);
            content = v.findViewById(R.id.content_item_lv_school_comment);
            student = v.findViewById(R.id.student_item_lv_school_comment);
            imageGrid = v.findViewById(R.id.gv_item_lv_school_comment);
            date = v.findViewById(R.id.date_item_lv_school_comment);
            // One images adapter per holder, reused across rebinds. Its list and context are
            // refreshed on every bind rather than at creation.
            imagesAdapter = new ImagesAdapter();
            v.setTag(this);
        }
    }

    @Override
    public View getView(int position, View v, final ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_lv_school_comment, null);
            holder = new ViewHolder(v);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        //解析数据
        RatingsEntity entity = (RatingsEntity) getItem(position);
        String subject = mSubjects[entity.getSubject()];
        String coach = "教练 " + entity.getTrainer().getFullName();
        String content = entity.getContent();
        String student = "";
        // For anonymous comments the student object is never read, so it may be absent in that
        // case only.
        if (entity.getIsAnonymous()) {
            student = "匿名";
        } else {
            student = entity.getStudent().getFullName();
        }
        String date = DateUtil.parseStr2Str(entity.getCreateTime(),
                "yyyy/MM/dd");
        List<ImagesEntity> images = entity.getImages();

        //填充数据
        holder.subject.setText(subject);
        holder.coach.setText(coach);
        holder.content.setText(content);
        holder.student.setText(student);
        holder.date.setText(date);
        // The grid is shown only when at least one image exists. A null or empty list sets it to
        // GONE, so the row takes no space for it. The grid's height is then set from its children,
        // using the shared cell height.
        if (images != null && images.size() > 0) {
            holder.imageGrid.setVisibility(View.VISIBLE);
            holder.imagesAdapter.setList(images);
            holder.imagesAdapter.setContext(getContext());
            holder.imageGrid.setAdapter(holder.imagesAdapter);
            Utils.setGridViewHeightBasedOnChildren(holder.imageGrid, mImageParams.height);
        } else {
            holder.imageGrid.setVisibility(View.GONE);
        }

        return v;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private AbsListView.LayoutParams getImageWidthForGridView() {
        // Four columns fit into the screen width minus 83dp, with three 10dp gaps. On a 1080px
        // screen at density 3, width = 1080 − 249 = 831 and the cell is (831 − 90) / 4 = 185px,
        // truncated by integer division. The cell is square.
        int width = ScreenUtils.getWidth(getContext())
                - ScreenUtils.dp2px(getContext(), 83);
        int spacing = ScreenUtils.dp2px(getContext(), 10);
        int numColumns = 4;
        int imageWidth = (width - spacing * (numColumns - 1)) / numColumns;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(imageWidth, imageWidth);
        return params;
    }

    class ImagesAdapter extends MyBaseAdapter {

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // A new cell is inflated on every call, and the shared square layout params are
            // applied before the image loads.
            v = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_gv_item_lv_car_circle, null);
            ImageView image = v
                    .findViewById(R.id.image_item_gv_item_lv_car_circle);
            image.setLayoutParams(mImageParams);
            ImagesEntity entity = (ImagesEntity) getItem(position);
            String imageUrl = entity.getUrl();
            ImageLoader.getInstance().displayImage(imageUrl, image,
                    MyApplication.getInstance().imageOptions);
            return v;
        }

    }
}
