/*
 * A Gson target for one circle post. Field names match the JSON keys exactly, since there is no
 * SerializedName, so renaming a field stops it being filled. Nested static classes hold the
 * poster, each liker and each comment. Only the like and comment lists have setters, so those two
 * can be replaced after parsing while the rest stay as received.
 */
package com.ixnovel.tiantianlianche.chat.model;

import com.ixnovel.tiantianlianche.model.ImagesEntity;

import java.util.List;

/**
 * 车友圈帖子: 发帖人、内容、图片、时间、点赞的人和评论, as GET /api/Social returns them.
 */
public class CarCircleModel {

    private int PostId;
    private PosterEntity Poster;
    private String Content;
    /**
     * Like the other lists, this is null when the reply omits its key.
     */
    private List<ImagesEntity> Images;
    /**
     * Kept as the reply's text; no date parsing happens here.
     */
    private String CreateTime;
    private List<LikedUsersEntity> LikedUsers;
    private List<CommentsEntity> Comments;

    public int getPostId() {
        return PostId;
    }

    public PosterEntity getPoster() {
        return Poster;
    }

    public String getContent() {
        return Content;
    }

    public List<ImagesEntity> getImages() {
        return Images;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public List<LikedUsersEntity> getLikedUsers() {
        return LikedUsers;
    }

    public void setLikedUsers(List<LikedUsersEntity> LikedUsers) {
        this.LikedUsers = LikedUsers;
    }

    public List<CommentsEntity> getComments() {
        return Comments;
    }

    public void setComments(List<CommentsEntity> Comments) {
        this.Comments = Comments;
    }

    /**
     * 发帖人
     */
    public static class PosterEntity {
        private String FullName;
        private String HeadImgUrl;

        public String getFullName() {
            return FullName;
        }

        public String getHeadImgUrl() {
            return HeadImgUrl;
        }
    }

    /**
     * 点赞的人
     */
    public static class LikedUsersEntity {
        /**
         * Only the name is kept for each liker.
         */
        private String FullName;

        public String getFullName() {
            return FullName;
        }

        public void setFullName(String FullName) {
            this.FullName = FullName;
        }
    }

    /**
     * 评论: 评论人和内容
     */
    public static class CommentsEntity {
        private String FullName;
        private String Content;

        public String getFullName() {
            return FullName;
        }

        public void setFullName(String FullName) {
            this.FullName = FullName;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }
    }
}
