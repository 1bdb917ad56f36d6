/*
 * Builds one row from a CoachItem by copying ids, name, image, gender, car type, years and order
 * count, and folding the item's list of ratings into one number. Distance is filled in afterwards
 * through setDistance.
 */
package com.ixnovel.tiantianlianche.database;

import com.ixnovel.tiantianlianche.model.CoachItem;
import com.ixnovel.tiantianlianche.model.RatingsEntity;
import com.ixnovel.tiantianlianche.model.TrainerEntity;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * LitePal-persisted row that flattens a CoachItem into the fields the coach list shows and sorts
 * by.
 */
public class CoachBean extends DataSupport {

    /**
     * The coach's user id, taken from the item and not from its trainer.
     */
    private String UserId;

    private String FullName;

    private String HeadImgUrl;

    private String Gender;

    /**
     * The mean of the three per-category rating averages, as SchoolBean computes it.
     */
    private float Rating;

    private int WorkingYears;

    /**
     * The driving licence's car type code as the server sends it, e.g. "0"; CoachAdapter reads it
     * as an index into R.array.car_type.
     */
    private String CarType;

    private int OrderCount;

    /**
     * Distance from the user in kilometres. The constructor leaves it 0 until setDistance.
     */
    private double Distance;

    /**
     * LitePal uses this no-argument constructor when it reads rows back.
     */
    public CoachBean() {
    }

    public CoachBean(CoachItem c) {
        this.UserId = c.getUserId();
        // Without a trainer, FullName and HeadImgUrl stay null.
        TrainerEntity trainer = c.getTrainer();
        if (trainer != null) {
            this.FullName = trainer.getFullName();
            this.HeadImgUrl = trainer.getHeadImgUrl();
        }
        if (c.getIdentityInfoViewModel() != null) {
            this.Gender = c.getIdentityInfoViewModel().getGender();
        }
        if (c.getDriverlicenceViewModel() != null) {
            this.CarType = c.getDriverlicenceViewModel().getCarType();
        }
        this.WorkingYears = c.getWorkingYears();
        this.OrderCount = c.getOrderCount();
        float serviceQuality = 0;
        float technology = 0;
        float courseDesign = 0;
        List<RatingsEntity> ratings = c.getRatings();
        // With null or empty ratings, Rating stays 0.
        if (ratings != null && ratings.size() > 0) {
            // Each category is summed over all ratings and then divided by their count in float.
            // Ratings (4, 5, 3) and (5, 5, 4) give averages 4.5, 5 and 3.5, so Rating is 13 / 3 ≈
            // 4.33.
            for (int i = 0; i < ratings.size(); i++) {
                RatingsEntity ratingsEntity = ratings.get(i);
                serviceQuality += ratingsEntity.getServicesQuality();
                technology += ratingsEntity.getTeachTech();
                courseDesign += ratingsEntity.getCourseDesign();
            }
            serviceQuality /= ratings.size();
            technology /= ratings.size();
            courseDesign /= ratings.size();
            this.Rating = (serviceQuality + technology + courseDesign) / 3;
        }
    }

    public String getUserId() {
        return UserId;
    }

    public String getFullName() {
        return FullName;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public String getGender() {
        return Gender;
    }

    public float getRating() {
        return Rating;
    }

    public int getWorkingYears() {
        return WorkingYears;
    }

    public String getCarType() {
        return CarType;
    }

    public int getOrderCount() {
        return OrderCount;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }
}
