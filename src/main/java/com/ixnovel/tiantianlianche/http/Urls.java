/*
 * Builds the request URLs the app sends to its backend. Each endpoint is a public constant holding
 * a full URL, and some of those URLs carry java.util.Formatter placeholders. Each constant is
 * paired with a static getter that either returns it unchanged or fills it in through
 * String.format. Free-text values such as search keywords, post and comment text, region names and
 * profile fields are percent-encoded as UTF-8 before they are put in. Ids, page numbers,
 * coordinates and flags are inserted exactly as the caller passes them. No mutable state is kept,
 * so every call builds a new string on its own.
 */
package com.ixnovel.tiantianlianche.http;

import android.util.Log;

import com.ixnovel.tiantianlianche.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * 全部请求地址
 * </p>
 */
public class Urls {

    /**
     * 客户端类型
     */
    public static final int CLIENT_TYPE = 0;

    private static final String FOREWORD_SLASH = "/";
    /**
     * 主域名
     */
    public static final String HOST = "http://service.example/";
    /**
     * 图片主域名
     */
    public static final String HOST_PICTURE = "";

    /* ------------------------------------参数分隔符------------------------------------ */
    private static final String SEPARATOR_BAR = "|";


    /* ------------------------------------请求地址------------------------------------ */

    // 获取微信支付信息
    public static final String WXPAY_PREPAY_URL = "http://service.example/api/Order/WeixinPrepay?orderId=%s";

    /**
     * The orderId goes into the query as it is, with no encoding, so an id of 42 gives
     * ...WeixinPrepay?orderId=42. A null id would be written as the text null, because %s formats
     * null that way.
     */
    public static String getWXPrepayUrl(String orderId) {
        return String.format(WXPAY_PREPAY_URL,orderId);
    }



    // 获取我的动态
    public static final String MY_POST_URL = "http://service.example/api/Social/Experience?pageIndex=%1$s&pageSize=%2$s";

    /**
     * Both arguments are strings and fill the positional slots %1$s and %2$s without encoding. For
     * example, ("1", "20") yields pageIndex=1&pageSize=20.
     */
    public static String getMyPostUrl(String pageIndex, String pageSize) {
        return String.format(MY_POST_URL,pageIndex,pageSize);
    }

    // 登录
    public static final String LOGIN_URL = "http://service.example/Token";

    /**
     * There are no placeholders here, so the constant is returned unchanged, as in the other
     * argument-free getters in this class.
     */
    public static String getLoginUrl() {
        return LOGIN_URL;
    }


    // 注册
    public final static String REGISTER_URL = "http://service.example/api/Account/Register";

    public static String getRegisterUrl() {
        return REGISTER_URL;
    }


    // 获取验证码

    public static final String GET_VERIFY_CODE_URL = "http://service.example/api/Account/VerifyCode/%s";

    /**
     * The phone number becomes a path segment without encoding. The caller must pass only
     * characters that are valid in a URL path.
     */
    public static String getVerifyCodeUrl(String phoneNumber) {
        return String.format(GET_VERIFY_CODE_URL, phoneNumber);
    }


    // 获取用户角色

    public static final String ROLE_URL = "http://service.example/api/Account/Role/%s";

    public static String getRoleUrl(String userName) {
        return String.format(ROLE_URL, userName);
    }


    // 获取个人资料
    public static final String USER_INFO_URL = "http://service.example/api/Account/StudentInfo";

    public static String getUserInfoUrl() {
        return USER_INFO_URL;
    }

    // 设置密码
    public static final String CHANGE_PASSWORD_URL = "http://service.example/api/Account/ChangePassword";

    public static String getChangePasswordUrl() {
        return CHANGE_PASSWORD_URL;
    }

    // 忘记密码
    public static final String RESET_PASSWORD_URL = "http://service.example/api/Account/ResetPassword";

    public static String getResetPasswordUrl() {
        return RESET_PASSWORD_URL;
    }

    // 查找用户
    public static final String FIND_USER_URL = "http://service.example/api/Social/FindUser/%s";

    /**
     * The keyword may contain spaces or non-ASCII characters, so it is form-encoded first. For
     * example, "张 三" becomes %E5%BC%A0+%E4%B8%89, with the space turned into a plus sign.
     */
    public static String getFindUserUrl(String keyword) {
        // UTF-8 is a charset every Java platform must support, so the catch block does not run in
        // practice. If it ever did, the raw keyword would be used.
        try {
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.format(FIND_USER_URL, keyword);
    }


    // 获取融云token
    public static final String RONG_TOKEN_URL = "http://service.example/api/Social/GetRcToken";

    public static String getRongTokenUrl() {
        return RONG_TOKEN_URL;
    }


    // 发送好友请求
    public static final String ADD_FRIEND_REQUEST_URL = "http://service.example/api/Social/RequestFriends";

    public static String getAddFriendRequestUrl() {
        return ADD_FRIEND_REQUEST_URL;
    }


    // 确认好友
    public static final String CONFIRM_FRIEND_URL = "http://service.example/api/Social/ConfirmFriends";

    public static String getConfirmFriendUrl() {
        return CONFIRM_FRIEND_URL;
    }


    // 删除好友
    public static final String DELETE_FRIEND_URL = "http://service.example/api/Social/RemoveFriends?targetUserId=%s";

    /**
     * The target id is placed in the query string unencoded.
     */
    public static String getDeleteFriendUrl(String targetUserId) {
        return String.format(DELETE_FRIEND_URL, targetUserId);
    }


    // 获取是否注册的用户
    public static final String REGISTERED_USER_URL = "http://service.example/api/Social/HasRegistered";

    public static String getRegisteredUserUrl() {
        return REGISTERED_USER_URL;
    }

    // 好友列表

    public static final String FRIEND_LIST_URL = "http://service.example/api/Social/Friends";

    public static String getFriendListUrl() {
        return FRIEND_LIST_URL;
    }


    // 获取车友圈列表
    public static final String CAR_CIRCLE_URL = "http://service.example/api/Social?pageIndex=%1$d&pageSize=%2$d&studyProgress=%3$d";

    /**
     * All three placeholders are %d, so the arguments must be integral. String.format throws
     * IllegalFormatConversionException for any other type. For example, (1, 10, 2) gives
     * pageIndex=1&pageSize=10&studyProgress=2.
     */
    public static String getCarCircleUrl(int pageIndex, int pageSize,
                                         int studyProgress) {
        return String.format(CAR_CIRCLE_URL, pageIndex, pageSize,
                studyProgress);
    }


    // 点赞
    public static final String LIKE_URL = "http://service.example/api/Social/Like/%s";

    public static String getLikeUrl(String postId) {
        return String.format(LIKE_URL, postId);
    }


    // 评论
    public static final String COMMENT_URL = "http://service.example/api/Social/Comment/%1$s?content=%2$s";

    /**
     * Only the comment text is encoded, because characters such as & or = in it would otherwise
     * split the query. The postId fills the path segment as given.
     */
    public static String getCommentUrl(String postId, String content) {
        try {
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.format(COMMENT_URL, postId, content);
    }


    // 发布动态
    public static final String POST_URL = "http://service.example/api/Social/Post?content=%s&group=%d";

    /**
     * The content fills %s after encoding, and group fills %d, so group stays an int. For example,
     * ("hi there", 3) gives content=hi+there&group=3.
     */
    public static String getPostUrl(String content, int group) {
        try {
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.format(POST_URL, content, group);
    }


    // 获取在售课程
    public static final String ON_SELL_COURSE_URL = "http://service.example/api/Course/InSell?pageIndex=%1$d&pageSize=%2$d&userId=%3$s";

    public static String getOnSellCourseUrl(int pageIndex, int pageSize,
                                            String userId) {
        // When Utils.isEmpty returns true, userId is replaced by an empty string, so the URL ends
        // in userId= with no value instead of taking the caller's value.
        userId = Utils.isEmpty(userId) ? "" : userId;
        return String.format(ON_SELL_COURSE_URL, pageIndex,
                pageSize, userId);
    }


    // 预约课程
    public static final String PLACING_ORDER_URL = "http://service.example/api/Order?courseId=%s";

    public static String getPlacingOrderUrl(String courseId) {
        return String.format(PLACING_ORDER_URL, courseId);
    }

    // 更改订单状态
    public static final String CHANGE_ORDER_STATUS_URL = "http://service.example/api/Order/Status?orderId=%1$s&status=%2$s";

    /**
     * Both the order id and the status are plain strings inserted unencoded. The caller supplies
     * the exact status text that the server expects.
     */
    public static String getChangeOrderStatusUrl(String orderId, String status) {
        return String.format(CHANGE_ORDER_STATUS_URL, orderId,
                status);
    }


    // 获取我的订单列表
    public static final String ORDER_URL = "http://service.example/api/Order";

    public static String getOrderUrl() {
        return ORDER_URL;
    }


    // 获取教练详情
    public static final String COACH_DETAILS_URL = "http://service.example/api/Account/TrainerDetails?pageIndex=%1$d&pageSize=%2$d";

    /**
     * These slots are %d, so the int arguments format as decimal numbers.
     */
    public static String getCoachDetailsUrl(int pageIndex, int pageSize) {
        return String.format(COACH_DETAILS_URL, pageIndex,
                pageSize);
    }


    // 获取驾校信息
    public static final String GET_SCHOOL_INFO_URL = "http://service.example/api/Account/SchoolInfo?pageIndex=%1$s&pageSize=%2$s";

    /**
     * These slots are %s but the arguments are ints. Because %s formats an Integer through
     * toString, (2, 20) still gives pageIndex=2&pageSize=20, the same as %d would.
     */
    public static String getSchoolInfoUrl(int pageIndex, int pageSize) {
        return String.format(GET_SCHOOL_INFO_URL, pageIndex,
                pageSize);
    }

    // 过滤获取教练详情
    public static final String FILTER_COACH_URL = "http://service.example/api/Account/TrainerDetails/Filter?pageIndex=%1$d&pageSize=%2$d";

    public static String getFilterCoachUrl(int pageIndex, int pageSize) {
        return String.format(FILTER_COACH_URL, pageIndex,
                pageSize);
    }

    // 过滤获取驾校信息
    public static final String FILTER_SCHOOL_URL = "http://service.example/api/Account/SchoolInfo/Filter?pageIndex=%1$s&pageSize=%2$s";

    /**
     * The same %s-with-int pattern as getSchoolInfoUrl applies here, so the output matches what a
     * %d template would give.
     */
    public static String getFilterSchoolUrl(int pageIndex, int pageSize) {
        return String.format(FILTER_SCHOOL_URL, pageIndex,
                pageSize);
    }


    // 签到
    public static final String CHECK_IN_URL = "http://service.example/api/Order/StartAt?orderId=%1$s&latitude=%2$s&longitude=%3$s";

    /**
     * The latitude and longitude arrive as strings, so their precision and decimal format are
     * decided entirely by the caller. Nothing here rounds or encodes them.
     */
    public static String getCheckInUrl(String orderId, String latitude, String longitude) {
        return String.format(CHECK_IN_URL, orderId,latitude,longitude);
    }

    // 签退
    public static final String CHECK_OUT_URL = "http://service.example/api/Order/StopAt?orderId=%1$s&latitude=%2$s&longitude=%3$s";

    public static String getCheckOutUrl(String orderId, String latitude, String longitude) {
        return String.format(CHECK_OUT_URL, orderId,latitude,longitude);
    }


    // 上传客户端信息
    public static final String UPLOAD_INFO_URL = "http://service.example/api/Account/PostClientInfo";

    public static String getUploadInfoUrl() {
        return UPLOAD_INFO_URL;
    }


    // 上传学习进度
    public static final String UPLOAD_STUDY_PROGRESS = "http://service.example/api/Account/StudyProgress?studyProgress=%d";

    /**
     * A single %d slot takes the progress value, so 3 gives studyProgress=3.
     */
    public static String getUploadStudyProgressUrl(int studyProgress) {
        return String.format(UPLOAD_STUDY_PROGRESS, studyProgress);
    }

    // 评价
    public static final String COMMENT_ORDER_URL = "http://service.example/api/Order/Rating?OrderId=%1$s&Feedback=%2$s&ServicesQuality=%3$s&TeachTech=%4$s&CourseDesign=%5$s&TeachEnv=%6$s&TrainerQuality=%7$s&Content=%8$s&IsAnonymous=%9$s";

    /**
     * The nine positional slots %1$s to %9$s must stay in the same order as these parameters.
     * Swapping two arguments would silently send the wrong value for a rating field.
     */
    public static String getCommentOrderUrl(String orderId, String feedback, String servicesQuality, String teachTech,
                                            String courseDesign, String teachEnv, String trainerQuality, String content,
                                            String isAnonymous) {
        // Only the free-text content is encoded. Feedback, the rating values and isAnonymous are
        // inserted raw, so they must already be URL-safe.
        try {
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.format(COMMENT_ORDER_URL, orderId, feedback, servicesQuality, teachTech
                , courseDesign, teachEnv, trainerQuality, content, isAnonymous);
    }


    // 上传个人资料
    public static final String UPDATE_USER_INFO_URL = "http://service.example/api/Account/UserInfo?";

    /**
     * Builds the query from every entry in the map rather than from a fixed template. Keys are
     * appended unencoded and each value is UTF-8 form-encoded. For example, {"name": "Li Lei"}
     * produces ...UserInfo?name=Li+Lei.
     */
    public static String getUpdateUserInfoUrl(Map<String, String> uriParams) {
        StringBuffer sb = new StringBuffer();
        sb.append(UPDATE_USER_INFO_URL);
        // The order of the parameters follows the map's own iteration order. A HashMap gives no
        // particular order, while a LinkedHashMap keeps insertion order.
        Iterator<String> iterator = uriParams.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = uriParams.get(key);
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Every pair is followed by a trailing &, and the removal after the loop strips the
            // last one. With an empty map that removal takes away the ? instead, so the result is
            // the bare endpoint.
            sb.append(key).append('=').append(value).append('&');
        }
        // 去掉最后一个&
        sb.deleteCharAt(sb.length() - 1);
        // Writes the full URL, including every profile value, to the Android log at info level
        // under the tag "Log".
        Log.i("Log", "getUpdateUserInfoUrl: " + sb.toString());
        return sb.toString();
    }


    // 更改手机号
    public static final String CHANGE_PHONE_URL = "http://service.example/api/Account/ChangePhoneNumber";

    public static String getChangePhoneUrl(){
        return CHANGE_PHONE_URL;
    }


    // 获取地区

    public static final String REGION_URL = "http://service.example/api/Region";

    public static String getRegionUrl(){
       return REGION_URL;
    }




    // 用户注册

    public static final String SIGN_UP_URL = "http://service.example/api/SignUp";

    public static String getSignUpUrl(){
        return SIGN_UP_URL;
    }


    // 获取某地区驾校列表

    public static final String GET_SCHOOLS_BY_REGION_URL = "http://service.example/api/Account/SchoolInfo?regionName=%s";

    /**
     * Region names can contain non-ASCII text, so they are encoded before going into regionName.
     * Otherwise the query would hold raw multibyte characters.
     */
    public static String getSchoolsByRegionUrl(String region){
        try {
            region = URLEncoder.encode(region, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.format(GET_SCHOOLS_BY_REGION_URL,region);
    }


    // 获取服务条款

    public static final String SERVICE_TERMS_URL = "http://service.example/uploads/aaa.txt";

    public static String getServiceTermsUrl(){
        return SERVICE_TERMS_URL;
    }



    // 获取附近教练

    public static final String NEAR_BY_COACH_URL = "http://service.example/api/Account/Radar/Trainer?distance=%d";

    /**
     * The distance is a long, which %d accepts, so 5000 gives distance=5000.
     */
    public static String getNearByCoachUrl(long distance){
        return String.format(NEAR_BY_COACH_URL,distance);
    }


    // 获取服务器时间

    public static final String GET_TIME_URL = "http://service.example/api/DateTime/Now";

    public static String getTimeUrl(){
        return GET_TIME_URL;
    }

    // 获取学员课单
    public static final String STUDENT_COURSE_URL = "http://service.example/api/Course/ByStudent";

    public static String getStudentCourseUrl(){
        return STUDENT_COURSE_URL;
    }

    // 修改学员课单
    public static final String MODIFY_STUDENT_COURSE_URL = "http://service.example/api/Course/ByStudent/%s";

    /**
     * The course id fills a path segment here. Compare getSingleCourseUrl, which passes the id as
     * a query parameter against the same base path.
     */
    public static String getModifyStudentCourseUrl(String courseId){
        return String.format(MODIFY_STUDENT_COURSE_URL,courseId);
    }

    // 发布学员课单
    public static final String MULTI_PUBLISH_COURSE_URL = "http://service.example/api/Course/ByStudent/Publish?courseIds=%s";

    /**
     * The courseIds string is inserted as is. Any separators between ids are left unencoded and
     * must be in the form the server parses.
     */
    public static String getPublishCourseUrl(String courseIds){
        return String.format(MULTI_PUBLISH_COURSE_URL,courseIds);
    }


    // 删除学员课单
    public static final String DELETE_COURSE_URL = "http://service.example/api/Course/ByStudent?courseIds=%s";

    /**
     * This fills the same path and query name as the publish URL's list but without /Publish, and
     * the string is passed through unencoded.
     */
    public static String getDeleteCourseUrl(String courseIds){
        return String.format(DELETE_COURSE_URL,courseIds);
    }


    // 获取单个课单
    public static final String SINGLE_COURSE_URL = "http://service.example/api/Course/ByStudent?courseId=%s";

    /**
     * A single id fills the courseId query parameter, unlike the plural courseIds used by
     * getDeleteCourseUrl on the same path.
     */
    public static String getSingleCourseUrl(String courseId){
        return String.format(SINGLE_COURSE_URL,courseId);
    }
}
