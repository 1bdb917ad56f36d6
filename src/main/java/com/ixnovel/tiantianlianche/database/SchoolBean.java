/*
 * Flattens a driving-school record from the network model into a LitePal row (it extends
 * DataSupport) for local storage. The SchoolItem constructor copies the id, head image URL, full
 * name and region name, and reduces the list of ratings to a count and one averaged score. The
 * other members are plain accessors. Distance is not set by either constructor; it stays 0 until
 * setDistance is called.
 */
package com.ixnovel.tiantianlianche.database;

import com.ixnovel.tiantianlianche.model.RatingsEntity;
import com.ixnovel.tiantianlianche.model.RegionEntity;
import com.ixnovel.tiantianlianche.model.SchoolItem;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SchoolBean extends DataSupport {

    private float Rating;

    private int RatingCount;

    private double Distance;

    private String HeadImgUrl;

    private String Name;

    private String Region;

    private String UserId;

    public SchoolBean() {
    }

    /**
     * Rating is the mean of three per-category means. Example: ratings (service 4, tech 5, course
     * 3) and (2, 3, 5) give category means 3, 4 and 4, so Rating = 11 / 3 ≈ 3.67 and RatingCount =
     * 2. A null region leaves Region null. A null or empty rating list leaves RatingCount and
     * Rating at 0.
     */
    public SchoolBean(SchoolItem s) {
        this.UserId = s.getUserId();
        this.HeadImgUrl = s.getHeadImgUrl();
        this.Name = s.getFullName();
        RegionEntity region = s.getRegion();
        if (region != null) {
            this.Region = region.getName();
        }
        float serviceQuality = 0;
        float technology = 0;
        float courseDesign = 0;
        List<RatingsEntity> ratings = s.getRatings();
        if (ratings != null) {
            this.RatingCount = ratings.size();
            // Without this guard, an empty list would divide 0 by 0 and store NaN as the rating.
            if (RatingCount > 0) {
                for (int i = 0; i < this.RatingCount; i++) {
                    RatingsEntity ratingsEntity = ratings.get(i);
                    serviceQuality += ratingsEntity.getServicesQuality();
                    technology += ratingsEntity.getTeachTech();
                    courseDesign += ratingsEntity.getCourseDesign();

                }
                serviceQuality /= this.RatingCount;
                technology /= this.RatingCount;
                courseDesign /= this.RatingCount;
                // Every category is divided by the same count, so this equals the plain average of
                // all the rating values together.
                this.Rating = (serviceQuality + technology + courseDesign) / 3;
            }
        }
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        HeadImgUrl = headImgUrl;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public int getRatingCount() {
        return RatingCount;
    }

    public void setRatingCount(int ratingCount) {
        RatingCount = ratingCount;
    }

    public float getRating() {
        return Rating;
    }

    public void setRating(float rating) {
        Rating = rating;
    }

    public double getDistance() {
        return Distance;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }
}
