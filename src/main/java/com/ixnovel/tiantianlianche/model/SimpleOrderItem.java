/*
 * Copies eight fields of an OrderBean when built and never changes them, so later changes to the
 * order are not seen.
 */
package com.ixnovel.tiantianlianche.model;

import com.ixnovel.tiantianlianche.database.OrderBean;

/**
 * The few order details the payment result screen shows. PaymentActivity sends it as JSON in the
 * pay request's extData, and WXPayEntryActivity reads it back from the PayResp.
 */
public class SimpleOrderItem {
    private String TradeNumber;
    /**
     * StudentName and CoachName hold first names only, taken from getStudentFirstName and
     * getTrainerFirstName.
     */
    private String StudentName;
    private String CoachName;
    private String CourseName;
    /**
     * The course's payment method code, from getCoursePaymentMethod.
     */
    private int PayType;
    /**
     * Price, BeginTime and TrainTime are the course's values, copied unchanged.
     */
    private double Price;
    private String BeginTime;
    private int TrainTime;

    public SimpleOrderItem(OrderBean order) {
        TradeNumber = order.getTradeNumber();
        StudentName = order.getStudentFirstName();
        CoachName = order.getTrainerFirstName();
        CourseName = order.getCourseName();
        PayType = order.getCoursePaymentMethod();
        Price = order.getCoursePrice();
        BeginTime = order.getCourseBeginTime();
        TrainTime = order.getCourseTrainTime();
    }

    public String getTradeNumber() {
        return TradeNumber;
    }

    public String getStudentName() {
        return StudentName;
    }

    public String getCoachName() {
        return CoachName;
    }

    public String getCourseName() {
        return CourseName;
    }

    public int getPayType() {
        return PayType;
    }

    public double getPrice() {
        return Price;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public int getTrainTime() {
        return TrainTime;
    }
}
