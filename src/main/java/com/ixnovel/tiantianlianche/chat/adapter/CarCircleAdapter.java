/*
 * Binds a feed of car-circle posts to list rows and keeps each post's likes and comments in step
 * with the user's actions. getView fills a row through its ViewHolder with the avatar, name, text,
 * one image or a three-column grid, a relative time, a comma-joined liker line and a nested
 * comment list, and hides each part whose data is empty. doLike and doComment change the post
 * model in memory and redraw the list, then pass the post ID to the host context, which must
 * implement CarCircleCallBack. Tapping an image opens BigPhotoActivity with the post's image URLs,
 * and the comment button asks the host for a popup at its position.
 */
package com.ixnovel.tiantianlianche.chat.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.chat.activity.BigPhotoActivity;
import com.ixnovel.tiantianlianche.chat.model.CarCircleModel;
import com.ixnovel.tiantianlianche.chat.view.ExpandableTextView;
import com.ixnovel.tiantianlianche.model.ImagesEntity;
import com.ixnovel.tiantianlianche.util.DateUtil;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ScreenUtils;
import com.ixnovel.tiantianlianche.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CarCircleAdapter extends MyBaseAdapter {

    /**
     * The host context, cast to the callback type; every like, comment and comment-popup request
     * goes through it.
     */
    private CarCircleCallBack mCallBack;
    /**
     * One square LayoutParams, computed once and shared by every grid cell and by the grid height
     * calculation, so all cells are the same size.
     */
    private AbsListView.LayoutParams mImageParams;
    /**
     * The current user's display name. doLike finds and adds the user's like by comparing full
     * names with it, and doComment signs new comments with it.
     */
    private String mName;
    /**
     * Shown in place of any empty poster or commenter name, and used as mName when the user info
     * lookup fails.
     */
    private String ANONYMOUS="匿名";


    public interface CarCircleCallBack {
        //参数为：帖子ID
        void doLikeRequest(String postId);

        //参数为：帖子ID，评论内容
        void doCommentRequest(String postId, String commentContent);

        //参数为：显示弹出窗口的X坐标，Y坐标，停留气泡是第position个item项
        void showCommentDialog(float x, float y, int position);

    }
    public CarCircleAdapter(List<?> list, Context context) {
        super(list, context);
        // Throws ClassCastException unless the context passed in implements CarCircleCallBack.
        mCallBack = (CarCircleCallBack) context;
        // Based on the screen width at construction; nothing here computes it again later.
        mImageParams = getImageWidthForGridView();

        try {
            // Any exception along this lookup chain falls back to the anonymous name instead of
            // failing construction.
            mName = InfoUtil.getUserInfo(context).getUser().getFullName();
        } catch (Exception e) {
            mName=ANONYMOUS;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        CarCircleModel model = (CarCircleModel) getItem(position);
        CarCircleModel.PosterEntity posterEntity=model.getPoster();

        ViewHolder vh;
        // Only new rows build a ViewHolder. Its constructor stores itself as the row's tag, and
        // the else branch reads it back.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_car_circle,null);
            vh = new ViewHolder(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }


        String imgUrl = posterEntity.getHeadImgUrl();
        if (Utils.isEmpty(imgUrl)) {
            // An empty URL is swapped for a fixed non-empty string, so the loader still gets a
            // request for this row's avatar.
            imgUrl = "no image";
        }
        ImageLoader.getInstance().displayImage(imgUrl, vh.avatar,
                MyApplication.getInstance().imageOptions);

        String userName = posterEntity.getFullName();
        if (Utils.isEmpty(userName)) {
            userName=ANONYMOUS;
        }
        vh.name.setText(userName);

        String content = model.getContent();
        if (Utils.isEmpty(content)) {
            // Visibility is set in both branches because a recycled row may still carry the
            // previous post's setting.
            vh.content.setVisibility(View.GONE);
        } else {
            vh.content.setVisibility(View.VISIBLE);
            vh.content.setText(content);
        }

        // Row listeners are created once per holder, so they read the row's current position from
        // these tags rather than capturing it.
        vh.singleImage.setTag(position);
        vh.multiImages.setTag(position);
        List<ImagesEntity> imagesEntities = model.getImages();
        // Zero images hide both views, one image shows the single ImageView, and more than one
        // shows the grid. Each branch sets the visibility of both views for recycled rows.
        if (imagesEntities == null || imagesEntities.size() <= 0) {
            vh.singleImage.setVisibility(View.GONE);
            vh.multiImages.setVisibility(View.GONE);
        } else {
            if (imagesEntities.size() == 1) {
                //只有一张图片
                vh.singleImage.setVisibility(View.VISIBLE);
                vh.multiImages.setVisibility(View.GONE);

                ImagesEntity entity = imagesEntities.get(0);
                String imageUrl = entity.getUrl();

                ImageLoader.getInstance().displayImage(imageUrl, vh.singleImage,
                        MyApplication.getInstance().imageOptions);
            }
            if (imagesEntities.size() > 1) {
                //多张图片
                vh.singleImage.setVisibility(View.GONE);
                vh.multiImages.setVisibility(View.VISIBLE);

                // Each row owns its own grid adapter, which is pointed here at this post's images.
                // Setting it on the grid again makes the grid rebuild its cells.
                vh.imagesAdapter.setList(imagesEntities);
                vh.imagesAdapter.setContext(getContext());
                vh.multiImages.setAdapter(vh.imagesAdapter);
                // The helper gets the fixed cell height, since every cell uses mImageParams.
                Utils.setGridViewHeightBasedOnChildren(vh.multiImages, mImageParams.height);
            }
        }

        //时间
        String time = model.getCreateTime();
        if (Utils.isEmpty(time)) {
            time = "no time";
            vh.time.setText(time);
        } else {
            vh.time.setText(getFormatCreateTime(time));
        }

        vh.commentBtn.setTag(position);
        //点赞 & 评论
        boolean isLikesEmpty;
        boolean isCommentsEmpty;
        List<CarCircleModel.LikedUsersEntity> likesList = model.getLikedUsers();
        List<CarCircleModel.CommentsEntity> commentModelList = model.getComments();
        if (likesList == null || likesList.size() <= 0) {
            isLikesEmpty = true;
        } else {
            isLikesEmpty = false;
        }
        if (commentModelList == null || commentModelList.size() <= 0) {
            isCommentsEmpty = true;
        } else {
            isCommentsEmpty = false;
        }

        //如果点赞和评论都为空，则隐藏点赞评论组合布局；否则显示
        if (isLikesEmpty && isCommentsEmpty) {
            vh.likeCommentLayout.setVisibility(View.GONE);
        } else {
            vh.likeCommentLayout.setVisibility(View.VISIBLE);

            //如果点赞数据为空，隐藏点赞布局；否则显示点赞列表
            if (isLikesEmpty) {
                vh.likeLayout.setVisibility(View.GONE);

            } else {
                vh.likeLayout.setVisibility(View.VISIBLE);
                // getLikesPeople needs a non-empty list, and this branch runs only when likesList
                // has at least one entry.
                vh.likePeople.setText(getLikesPeople(likesList));
            }

            //如果评论数据为空，隐藏评论列表；否则显示评论列表
            if (isCommentsEmpty) {
                vh.commentLists.setVisibility(View.GONE);
            } else {
                vh.commentLists.setVisibility(View.VISIBLE);

                // As with the image grid, the row's own comment adapter is pointed at this post's
                // comments.
                vh.commentListAdapter.setList(commentModelList);
                vh.commentListAdapter.setContext(getContext());
                vh.commentLists.setAdapter(vh.commentListAdapter);
                // The width passed is the space left for comment text beside the avatar column.
                Utils.setListViewHeightBasedOnChildren(vh.commentLists,
                                                        getMaxWidthOfCommentContent());
            }


        }

        return convertView;

    }

    /**
     * 获取点赞人列表
     */
    private String getLikesPeople(List<CarCircleModel.LikedUsersEntity> likesList) {
        // Joins the names with commas and no trailing comma, e.g. likers A, B, C give "A,B,C" and
        // a single liker B gives "B". An empty list would make get(-1) throw, so callers pass only
        // non-empty lists.
        StringBuffer like = new StringBuffer();
        for (int i = 0; i < likesList.size() - 1; i++) {
            CarCircleModel.LikedUsersEntity entity = likesList.get(i);
            like.append(entity.getFullName()).append(",");
        }

        CarCircleModel.LikedUsersEntity entity = likesList.get(likesList.size() - 1);
        like.append(entity.getFullName());

        return like.toString();
    }

    /**
     * Toggles the current user's like on a post. A like whose name equals mName is removed,
     * otherwise one is added, e.g. likers [A, me] become [A] and [A] becomes [A, me]. The model
     * changes and the list redraws before the host is asked to send the request, so the UI does
     * not wait for the server.
     */
    public void doLike(int position) {
        CarCircleModel model = (CarCircleModel) getItem(position);
        List<CarCircleModel.LikedUsersEntity> likesList = model.getLikedUsers();
        // A missing or empty list is replaced by a new list attached to the model, so redraws and
        // later calls see the added like.
        if (likesList == null || likesList.size() <= 0) {
            //create like list
            likesList = new ArrayList<>();
            model.setLikedUsers(likesList);
        }

        boolean isExistMe = false;
        for (int i = 0; i < likesList.size(); i++) {
            CarCircleModel.LikedUsersEntity entity = likesList.get(i);
            String liker = entity.getFullName();
            if (mName.equals(liker)) {
                isExistMe = true;
                likesList.remove(entity);
            }
        }

        if (!isExistMe) {
            //add my like
            CarCircleModel.LikedUsersEntity entity = new CarCircleModel.LikedUsersEntity();
            entity.setFullName(mName);
            likesList.add(entity);
        }

        notifyDataSetChanged();

        mCallBack.doLikeRequest(String.valueOf(model.getPostId()));
    }

    /**
     * Appends a comment signed with mName to the post, redraws, then passes the post ID and the
     * same text to the host. The text is not checked here, so an empty string is added as an empty
     * comment.
     */
    public void doComment(final int position, final String commentContent) {
        CarCircleModel model = (CarCircleModel) getItem(position);
        List<CarCircleModel.CommentsEntity> commentModelList = model.getComments();
        if (commentModelList == null || commentModelList.size() <= 0) {
            //create list
            commentModelList = new ArrayList<>();
            model.setComments(commentModelList);
        }
        //create commentEntity
        CarCircleModel.CommentsEntity entity = new CarCircleModel.CommentsEntity();
        entity.setFullName(mName);
        entity.setContent(commentContent);
        commentModelList.add(entity);

        notifyDataSetChanged();

        mCallBack.doCommentRequest(String.valueOf(model.getPostId()), commentContent);
    }

    /**
     * Built once per inflated row. It holds the child views, one nested adapter for images and one
     * for comments, and click listeners that look up the post through the position tag set in
     * getView.
     */
    class ViewHolder{
        ImageView avatar;
        TextView name;
        ExpandableTextView content;
        ImageView singleImage;
        GridView multiImages;
        TextView time;
        View commentBtn;
        View likeCommentLayout;
        View likeLayout;
        TextView likePeople;
        ListView commentLists;

        ImagesAdapter imagesAdapter;
        CommentListAdapter commentListAdapter;

        public ViewHolder(View v){
            avatar = v.findViewById(R.id.avatar_item_lv_car_circle);
            name = v.findViewById(R.id.name_item_lv_car_circle);
            content = v.findViewById(R.id.content_name_item_lv_car_circle);
            singleImage = v.findViewById(R.id.image_item_lv_car_circle);
            multiImages = v.findViewById(R.id.gv_item_lv_car_circle);
            time = v.findViewById(R.id.time_item_lv_car_circle);
            commentBtn = v.findViewById(R.id.img_comment_item_lv_car_circle);
            likeCommentLayout = v.findViewById(R.id.like_comment_layout_item_lv_car_circle);
            likeLayout = v.findViewById(R.id.layout_like_item_lv_car_circle);
            likePeople = v.findViewById(R.id.like_people_item_lv_car_circle);
            commentLists = v.findViewById(R.id.lv_item_lv_car_circle);

            imagesAdapter = new ImagesAdapter();
            commentListAdapter = new CommentListAdapter();

            singleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the row's current position written by getView. Only the first
                    // image is sent, as a one-item list under KEY_IMAGES_URL.
                    int position = (int) singleImage.getTag();
                    CarCircleModel model = (CarCircleModel) getItem(position);
                    List<ImagesEntity> imagesEntities = model.getImages();

                    ArrayList<String> imageUrls = new ArrayList<>();
                    ImagesEntity entity = imagesEntities.get(0);
                    String imageUrl = entity.getUrl();
                    imageUrls.add(imageUrl);

                    Intent intent = new Intent(getContext(), BigPhotoActivity.class);
                    intent.putExtra("KEY_IMAGES_URL", imageUrls);
                    getContext().startActivity(intent);
                }
            });
            multiImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here position is the tapped grid cell and is sent as the start index. The
                    // post's row position comes from singleImage's tag, which getView sets to the
                    // same value as the grid's tag.
                    int pos = (int) singleImage.getTag();
                    CarCircleModel model = (CarCircleModel) getItem(pos);
                    List<ImagesEntity> imagesEntities = model.getImages();
                    ArrayList<String> imageUrls = new ArrayList<>();
                    for (int i = 0; i < imagesEntities.size(); i++) {
                        ImagesEntity entity = imagesEntities.get(i);
                        String imageUrl = entity.getUrl();
                        imageUrls.add(imageUrl);
                    }

                    Intent intent = new Intent(getContext(), BigPhotoActivity.class);
                    intent.putExtra("KEY_IMAGES_URL", imageUrls);
                    intent.putExtra("KEY_IMAGES_INDEX", position);
                    getContext().startActivity(intent);
                }
            });

            commentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) commentBtn.getTag();
                    int h = commentBtn.getHeight();
                    // getX is relative to the button's direct parent, so x is not shifted by the
                    // row's position in the list.
                    float x = commentBtn.getX();
                    //y is the button's vertical center relative to the list
                    View timeBar = (View)v.getParent();
                    // Assumes the bar sits two levels inside the row root. Changing the nesting in
                    // item_lv_car_circle makes this reach a different view and shifts y.
                    View row = (View)timeBar.getParent().getParent();
                    // h / 2 is integer division. For example, if timeBar's top is 300, h is 45 and
                    // row's top is 120, then y is 300 + 22 + 120 = 442.
                    float y = timeBar.getTop() + h / 2 + row.getTop();
                    mCallBack.showCommentDialog(x, y, position);
                }
            });

            // Stored last, so getView can reuse this holder whenever the row view is recycled.
            v.setTag(this);
        }
    }
    /**
     * Grid cell adapter. It ignores convertView, inflates a fresh cell on each call and sizes each
     * cell to the shared square mImageParams.
     */
    class ImagesAdapter extends MyBaseAdapter {
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_gv_item_lv_car_circle,null);
            ImageView imageView = view.findViewById(R.id.image_item_gv_item_lv_car_circle);
            imageView.setLayoutParams(mImageParams);
            ImagesEntity imagesEntity = (ImagesEntity) getItem(position);
            String imageUrl = imagesEntity.getUrl();

            ImageLoader.getInstance().displayImage(imageUrl, imageView,
                    MyApplication.getInstance().imageOptions);
            return view;
        }
    }
    /**
     * Comment rows keep a holder in the view tag. Names get a trailing colon, e.g. Li becomes
     * "Li:", and an empty name becomes the anonymous name plus a colon.
     */
    class CommentListAdapter extends MyBaseAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_item_lv_car_circle,null);

                vh = new ListHolder();
                vh.name = convertView.findViewById(R.id.name_item_lv_item_lv_car_circle);
                vh.comment = convertView.findViewById(R.id.comment_item_lv_item_lv_car_circle);

                convertView.setTag(vh);
            } else {
                vh = (ListHolder) convertView.getTag();
            }

            CarCircleModel.CommentsEntity entity = (CarCircleModel.CommentsEntity) getItem(position);
            String name = entity.getFullName();
            if (Utils.isEmpty(name)) {
                name = ANONYMOUS + ":";
            } else {
                name = name + ":";
            }
            vh.name.setText(name);

            String comment = entity.getContent();
            if (Utils.isEmpty(comment)) {
                // Empty content becomes an empty string, so a recycled row never shows an earlier
                // comment.
                comment = "";
            }
            vh.comment.setText(comment);

            return convertView;
        }
        class ListHolder{
            TextView name;
            TextView comment;
        }

    }

    /**
     * 获取格式化的创建时间
     */
    private String getFormatCreateTime(String createTime) {
        // Compares the elapsed time in whole days, then hours, then minutes. So 10:59 to 11:01
        // shows "2分钟前", and a post from an earlier year counts its days like any other.
        String result = "";

        // The current time comes from the device clock, so a wrong device time skews every label.
        Date date = new Date(System.currentTimeMillis());
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        //get sever time
        Date createDate = DateUtil.parseStr2Date(createTime, DateUtil.yyyy_MM_dd_T_HH_mm_ss);
        Calendar created = Calendar.getInstance();
        created.setTime(createDate);
        //shift server time by 8 hours
        created.add(Calendar.HOUR_OF_DAY, 8);

        // The server time has already been shifted forward 8 hours before the gap is taken.
        long gapMillis = now.getTimeInMillis() - created.getTimeInMillis();

        // Each unit is the same millisecond gap, divided and truncated toward zero, e.g. 25 hours
        // gives dayGap 1 and "1天前", while 3 hours 59 minutes gives dayGap 0 and hGap 3, so "3小时前".
        int dayGap = (int) (gapMillis / (24 * 60 * 60 * 1000L));
        // Each level tests below, above and equal to zero, so result is always overwritten and the
        // empty initial value is never returned. A creation time less than a minute in the future
        // truncates to zero at every level and shows "刚刚".
        if (dayGap < 0) {
            //系统时间异常
            result = "系统时间异常";
        }
        if (dayGap > 0) {
            //day
            result = dayGap + "天前";
        }
        if (dayGap == 0) {
            int hGap = (int) (gapMillis / (60 * 60 * 1000L));
            if (hGap < 0) {
                //系统时间异常
                result = "系统时间异常";
            }
            if (hGap > 0) {
                //hour
                result = hGap + "小时前";
            }
            if (hGap == 0) {
                int minuteGap = (int) (gapMillis / (60 * 1000L));
                if (minuteGap < 0) {
                    //系统时间异常
                    result = "系统时间异常";
                }
                if (minuteGap > 0) {
                    //minute
                    result = minuteGap + "分钟前";
                }
                if (minuteGap == 0) {
                    //刚刚
                    result = "刚刚";
                }
            }
        }
        return result;
    }

    /**
     * 获取GridView的图片的长宽
     */
    @TargetApi(16)
    private AbsListView.LayoutParams getImageWidthForGridView() {
        // Fits three square cells per row. 83 dp of margins and two 10 dp gaps come off the screen
        // width, e.g. a 1080 px screen with 249 px of margins and 30 px gaps gives (1080 - 249 -
        // 60) / 3 = 257 px per side.
        int screenWidth = ScreenUtils.getWidth(getContext());
        int leftRight = ScreenUtils.dp2px(getContext(), 28 + 55);

        int pixels = ScreenUtils.dp2px(getContext(), 10);
        int perWidth = (screenWidth - leftRight - pixels * 2) / 3;

        return new AbsListView.LayoutParams(perWidth, perWidth);
    }

    /**
     * 获取当前评论内容的最大宽度
     */
    private int getMaxWidthOfCommentContent() {

        // The screen width less 98 dp of fixed left-hand space, e.g. 1080 px less 294 px leaves
        // 786 px.
        int screenWidth = ScreenUtils.getWidth(getContext());
        int leftWidth = ScreenUtils.dp2px(getContext(), 55 + 28 + 15);

        return screenWidth - leftWidth;
    }
}
