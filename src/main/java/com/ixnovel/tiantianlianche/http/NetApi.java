/*
 * Wraps the app's server calls behind one method each, in two styles. Most methods build a URL
 * with Urls, put form fields in a map and hand both to MyApplication's shared Volley queue through
 * addStringRequest, so the caller's listener gets the raw response string. The chat-era methods
 * instead build an ApiReqeust from HOST plus an endpoint name, parse the reply with GsonParser
 * into User, Status, Friends or Groups, queue it on NetworkManager and report through an
 * ApiCallback. mAuthType adds a stored cookie to most of those legacy requests. getFriends and
 * getUserInfoOld also keep the local UserInfos table in step: status "1" marks friends and "0"
 * marks other cached users, and getUserInfoOld moves work from a private worker thread to the main
 * thread through the two handlers made in the constructor.
 */
package com.ixnovel.tiantianlianche.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;
import com.sea_monster.network.ApiReqeust;
import com.sea_monster.network.AuthType;
import com.sea_monster.network.BaseApi;
import com.sea_monster.network.NetworkManager;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.chat.database.UserInfos;
import com.ixnovel.tiantianlianche.chat.model.Friends;
import com.ixnovel.tiantianlianche.chat.model.Groups;
import com.ixnovel.tiantianlianche.chat.model.Status;
import com.ixnovel.tiantianlianche.chat.model.User;
import com.ixnovel.tiantianlianche.chat.parser.GsonParser;
import com.ixnovel.tiantianlianche.model.ProfileItem;

import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.litepal.crud.DataSupport;

/**
 * Extends BaseApi on the shared NetworkManager; every construction starts one more worker thread,
 * so an instance is best built once and reused.
 */
public class NetApi extends BaseApi {

    /**
     * Static, so all instances share it; each constructor replaces it with a fresh main-looper
     * Handler, and every value it can hold posts to the same main thread.
     */
    static Handler mHandler;
    /**
     * Worker thread and its Handler; getUserInfoOld runs its database lookup here so the main
     * thread is not blocked by the query.
     */
    private HandlerThread mWorkThread;
    private Handler mWorkHandler;
    /**
     * Prefix for every legacy URI; the endpoint names below are appended to it directly with no
     * separator, so it must keep its trailing slash.
     */
    private static String HOST = "http://webim.demo.rong.io/";
    private static final String TAG = "Log";
    /**
     * Path segments appended to HOST by the legacy methods; getFriendsOld uses DEMO_GET_FRIEND.
     */
    private static final String DEMO_LOGIN_EMAIL = "email_login";
    private static final String DEMO_TOKEN = "token";
    private static final String DEMO_FRIENDS = "get_friend";
    private static final String DEMO_GET_FRIEND = "get_friend";
    private static final String DEMO_REQ = "reg";
    private static final String DEMO_UPDATE_PROFILE = "update_profile";
    private static final String DEMO_JOIN_GROUP = "join_group";
    private static final String DEMO_QUIT_GROUP = "quit_group";
    private static final String DEMO_GET_ALL_GROUP = "get_all_group";
    private static final String DEMO_GET_GROUP = "get_group";
    private static final String DEMO_GET_MY_GROUP = "get_my_group";
    private static final String DEMO_REQUEST_FRIEND = "request_friend";
    private static final String DEMO_SEARCH_NAME = "seach_name";
    private static final String DEMO_PROCESS_REQUEST_FRIEND = "process_request_friend";
    private static final String DEMO_DELETE_FRIEND = "delete_friend";
    private static final String DEMO_PROFILE = "profile";

    private int HANDLER_LOGIN_SUCCESS = 1;
    private int HANDLER_LOGIN_FAILURE = 2;
    private int HANDLER_LOGIN_HAS_FOCUS = 3;
    private int HANDLER_LOGIN_HAS_NO_FOCUS = 4;
    private Context mContext;

    public NetApi(Context context) {
        super(NetworkManager.getInstance(), context);
        mContext = context;
        // Target for every listener call that getUserInfoOld makes, so callers can touch views
        // from those callbacks.
        mHandler = new Handler(Looper.getMainLooper());
        mWorkThread = new HandlerThread("NetApi");
        // start() has to come before getLooper(): on a thread that is not yet alive getLooper
        // returns null and the worker Handler could not be built on it.
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
    }

    /**
     * Sends a phone-based sign-up as a POST form; Email is always sent empty and UserType is fixed
     * to Student, so this path only creates student accounts. The server's reply reaches listener
     * unparsed.
     */
    public void register(String phone, String verifyCode, String password, String confirmPassword,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getRegisterUrl();
        //UserType=Student&Code=验证码&Password=密码&ConfirmPassword=确认密码
        Map<String, String> params = new HashMap<>();
        params.put("PhoneNumber", phone);
        params.put("Email", "");
        params.put("UserType", "Student");
        params.put("Code", verifyCode);
        params.put("Password", password);
        params.put("ConfirmPassword", confirmPassword);
        // post form
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url,
                listener, errorListener, params);
    }

    /**
     * Asks the server to send a code for this number; both listeners are empty, so the caller gets
     * no word of success or failure and must not wait for a reply.
     */
    public void getVerifyCode(String phoneNumber) {
        String url = Urls.getVerifyCodeUrl(phoneNumber);
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }, null);
    }

    /**
     * Sends a password-grant form with the phone number as username; the response body is passed
     * to listener unparsed, so reading any token or error out of it is the caller's job.
     */
    public void login(String phoneNumber, String pwd,
                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getLoginUrl();
        Map<String, String> params = new HashMap<>();
        // grant_type=password&username=手机号&password=密码
        params.put("grant_type", "password");
        params.put("username", phoneNumber);
        params.put("password", pwd);
        // post form
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url,
                listener, errorListener, params);
    }

    /**
     * Plain GET; the phone number travels only inside the URL built by Urls.getRoleUrl, and there
     * is no body.
     */
    public void getRoleType(String phoneNumber,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getRoleUrl(phoneNumber);
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url, listener, errorListener, null);
    }

    /**
     * Uses the same field names as register minus UserType; Email is again sent empty, so the
     * account is picked by PhoneNumber together with Code.
     */
    public void resetPassword(String phoneNumber, String password, String confirmPassword, String code,
                              Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getResetPasswordUrl();
        Map<String, String> params = new HashMap<>();
        //Email=&PhoneNumber=手机账号&Password=密码&ConfirmPassword=确认密码&Code=验证码
        params.put("Email", "");
        params.put("PhoneNumber", phoneNumber);
        params.put("Password", password);
        params.put("ConfirmPassword", confirmPassword);
        params.put("Code", code);
        // post form
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url,
                listener, errorListener, params);
    }

    /**
     * No id is passed in the URL or the body from this side, so the reply depends on what the
     * request layer sends along with it.
     */
    public void getUserInfo(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getUserInfoUrl();
        // get request
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url, listener, errorListener, null);
    }

    /**
     * Hits the same URL as the no-argument overload but leaves parsing and storage to the caller;
     * the local friend rows are not touched.
     */
    public void getFriends(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getFriendListUrl();
        // get request
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url, listener, errorListener, null);
    }

    /**
     * 从网络获取好友列表,并更新到本地
     */
    public void getFriends() {
        // Same URL as the overload above, but the reply is consumed here and the caller receives
        // nothing.
        String url = Urls.getFriendListUrl();
        // get request
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 清空user表中的好友
                        DataSupport.deleteAll(UserInfos.class, "status = ?", "1");
                        // The delete above runs before parsing, so a reply that fails to parse
                        // leaves no friend rows instead of stale ones; rows with status "0",
                        // cached by getUserInfoOld, are kept.
                        try {
                            Log.i(TAG, "getFriends: " + response);
                            Gson gson = new Gson();
                            // Expects a JSON array of ProfileItem; an empty body yields null,
                            // which the check below skips, while a non-array body throws and lands
                            // in the catch, leaving the table emptied.
                            List<ProfileItem> friendList = gson.fromJson(response, new
                                    TypeToken<List<ProfileItem>>() {
                                    }.getType());
                            // Example: a reply with three profiles produces three UserInfos rows,
                            // each with status "1"; an empty array "[]" just leaves the table
                            // emptied by the delete.
                            if (friendList != null && friendList.size() > 0) {
                                for (int i = 0; i < friendList.size(); i++) {
                                    ProfileItem profile = friendList.get(i);
                                    // 在数据库中新建好友
                                    UserInfos friend = new UserInfos(profile);
                                    // Status "1" is what the delete at the top of both listeners
                                    // matches, so only rows written here are cleared on the next
                                    // sync.
                                    friend.setStatus("1");
                                    DemoContext.getInstance().insertOrReplace(friend);
                                }
                            }
                        } catch (Exception e) {
                            // Errors are only logged; the caller of this overload has no way to
                            // learn that the sync failed.
                            e.printStackTrace();
                            Log.e(TAG, "e: " + e.getLocalizedMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 清空user表中的好友
                DataSupport.deleteAll(UserInfos.class, "status = ?", "1");
                // A network error has already cleared the friend rows above, so after a failed
                // sync the local list stays empty until a later call succeeds.
                error.printStackTrace();
                Log.e(TAG, "获取好友列表失败 " + error.getLocalizedMessage());
            }
        }, null);
    }

    /**
     * keyword is handed to Urls.getFindUserUrl, so it travels in the URL; there is no body.
     */
    public void getUserProfile(String keyword, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getFindUserUrl(keyword);
        // get request
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url, listener, errorListener, null);
    }

    /**
     * Only the target and a fixed "default" group are sent; the sender is not named in the form,
     * unlike confirmFriendRequest, which names both sides.
     */
    public void sendAddFriendRequest(String targetUserId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getAddFriendRequestUrl();
        Map<String, String> params = new HashMap<>();
        // TargetUserId=用户ID&SourceGroup=default
        params.put("TargetUserId", targetUserId);
        params.put("SourceGroup", "default");
        // post form
        MyApplication.getInstance().addStringRequest(Request.Method.POST,
                url, listener, errorListener, params);
    }

    /**
     * myId fills SourceUserId and friendId fills TargetUserId, both in the "default" group;
     * swapping the arguments sends the pair the other way round.
     */
    public void confirmFriendRequest(String myId, String friendId,
                                     Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getConfirmFriendUrl();
        Map<String, String> params = new HashMap<>();
        // SourceUserId=用户ID&SourceGroup=default&TargetUserId=目标用户ID&TargetGroup=default
        params.put("SourceUserId", myId);
        params.put("SourceGroup", "default");
        params.put("TargetUserId", friendId);
        params.put("TargetGroup", "default");
        // post form
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url, listener, errorListener, params);
    }

    /**
     * 发给我的好友请求 (GET /api/Social/FriendRequests): the senders' profiles with Status 0 待添加, 1 已添加
     */
    public void getFriendRequests(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Built straight from Urls.HOST rather than a Urls helper, so a change to this route has
        // to be made here.
        String url = Urls.HOST + "api/Social/FriendRequests";
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url, listener, errorListener, null);
    }

    /**
     * The friend id goes into the URL and the POST carries no body; the local UserInfos rows are
     * left as they are, so the cache changes only on the next getFriends.
     */
    public void removeFriend(String friendId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getDeleteFriendUrl(friendId);
        // post
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url, listener, errorListener, null);
    }

    /**
     * phoneNumbers is sent as a single form value exactly as given; any joining of several numbers
     * is up to the caller.
     */
    public void checkRegisterUser(String phoneNumbers, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getRegisteredUserUrl();
        Map<String, String> params = new HashMap<>();
        params.put("PhoneNumbers", phoneNumbers);
        // post form
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url, listener, errorListener, params);
    }

    public void getCarCircle(int page, int type, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Page size is fixed at 20 here; only page and type come from the caller.
        String url = Urls.getCarCircleUrl(page, 20, type);
        // get
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url, listener, errorListener, null);
    }

    /**
     * Fire-and-forget: the reply is only logged and a failure only printed, so callers get no
     * callback and must update their own view state.
     */
    public void likePost(String postId) {
        String url = Urls.getLikeUrl(postId);
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "like success: " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                },
                null);
    }

    /**
     * The POST has no form body, so content reaches the server only through the URL made by
     * Urls.getCommentUrl; the outcome is only logged, as in likePost.
     */
    public void commentPost(String postId, String content) {
        String url = Urls.getCommentUrl(postId, content);
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "comment success: " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                },
                null);
    }

    /**
     * Page size is fixed at 20 and userId goes into the URL; the filters travel in the form.
     */
    public void getAllOnSellCourse(int page, String userId, Integer carType, Integer subject,
                                   Integer courseType, String beginTime, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getOnSellCourseUrl(page, 20, userId);
        Map<String, String> params = new HashMap<>();
        // A null filter is sent as an empty value rather than left out: subject null and carType 1
        // give Subject="" and CarType="1".
        params.put("CourseType", courseType == null ? "" : String.valueOf(courseType));
        params.put("Subject", subject == null ? "" : String.valueOf(subject));
        params.put("CarType", carType == null ? "" : String.valueOf(carType));
        // beginTime is put in as given, with no null-to-empty conversion like the filters above.
        params.put("BeginTime", beginTime);
        // post form
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url, listener, errorListener, params);
    }

    /**
     * Order id only in the URL; empty POST body, raw reply to listener.
     */
    public void placingOrder(String orderId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getPlacingOrderUrl(orderId);
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url,
                listener, errorListener, null);
    }

    /**
     * Both orderId and action go into the URL built by Urls.getChangeOrderStatusUrl; no body is
     * sent.
     */
    public void changeOrderStatus(String orderId, String action,
                                  Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getChangeOrderStatusUrl(orderId, action);
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url,
                listener, errorListener, null);
    }

    /**
     * Plain GET with no parameters from this side.
     */
    public void getOrder(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getOrderUrl();
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url, listener, errorListener, null);
    }

    /**
     * Sends the ids as one '|'-separated UserId form field, with paging in the URL.
     */
    public void getCoachDetails(int pageIndex, int pageSize, List<String> userIdList,
                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getCoachDetailsUrl(pageIndex, pageSize);
        Map<String, String> params = new HashMap<>();
        // Example: ids "7", "9", "12" build "7|9|12|" in the loop and the trailing bar is removed,
        // giving "7|9|12"; a null or empty list sends UserId as "".
        StringBuffer userIds = new StringBuffer();
        if (userIdList != null && userIdList.size() > 0) {
            for (int i = 0; i < userIdList.size(); i++) {
                String id = userIdList.get(i);
                userIds.append(id).append('|');
            }
            // Once at least one id has been appended the length is always above zero, because each
            // pass adds the bar.
            if (userIds.length() > 0) {
                // 删除最后一位'|'
                userIds.deleteCharAt(userIds.length() - 1);
            }
        }
        params.put("UserId", userIds.toString());
        // post form
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url, listener, errorListener, params);
    }

    /**
     * Encodes null filters as empty strings exactly like getAllOnSellCourse, but without BeginTime
     * and with a caller-chosen page size.
     */
    public void getFilterCoaches(int pageIndex, int pageSize, Integer carType, Integer subject,
                                 Integer courseType, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getFilterCoachUrl(pageIndex, pageSize);
        Map<String, String> params = new HashMap<>();
        params.put("CourseType", courseType == null ? "" : String.valueOf(courseType));
        params.put("Subject", subject == null ? "" : String.valueOf(subject));
        params.put("CarType", carType == null ? "" : String.valueOf(carType));
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url, listener, errorListener, params);
    }

    /**
     * Same '|' joining of ids as getCoachDetails, against the school-info URL.
     */
    public void getSchoolInfo(int pageIndex, int pageSize, List<String> userIdList, Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
        String url = Urls.getSchoolInfoUrl(pageIndex, pageSize);
        Map<String, String> params = new HashMap<>();
        StringBuffer userIds = new StringBuffer();
        if (userIdList != null && userIdList.size() > 0) {
            for (int i = 0; i < userIdList.size(); i++) {
                String id = userIdList.get(i);
                userIds.append(id).append('|');
            }
            if (userIds.length() > 0) {
                // 删除最后一位'|'
                userIds.deleteCharAt(userIds.length() - 1);
            }
        }
        params.put("UserId", userIds.toString());
        // post form
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url, listener, errorListener, params);
    }

    /**
     * Null filters become empty strings; the try also wraps the enqueue, so an exception thrown
     * there is only printed and neither listener is called.
     */
    public void getFilterSchools(int pageIndex, int pageSize, String district, Integer scale,
                                 Integer qualification, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getFilterSchoolUrl(pageIndex, pageSize);
        Map<String, String> params = new HashMap<>();
        try {
            params.put("District", district == null ? "" : district);
            params.put("Scale", scale == null ? "" : String.valueOf(scale));
            params.put("Qualification", qualification == null ? "" : String.valueOf(qualification));
            MyApplication.getInstance().addStringRequest(Request.Method.POST, url, listener, errorListener, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Latitude and longitude are passed as strings into the URL with the order id; the POST body
     * is empty.
     */
    public void checkIn(String orderId, String latitude, String longitude,
                        Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getCheckInUrl(orderId, latitude, longitude);
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url,
                listener, errorListener, null);
    }

    public void checkOut(String orderId, String latitude, String longitude,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Same shape as checkIn, against the check-out URL.
        String url = Urls.getCheckOutUrl(orderId, latitude, longitude);
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url,
                listener, errorListener, null);
    }

    /**
     * Renames the device details to the server's field names: OS becomes ClientPlatform,
     * deviceType ClientType, deviceName ClientDeviceModel, ip LastLoginIp.
     */
    public void uploadInfo(String OS, String deviceType, String deviceName, String ip,
                           String longitude, String latitude, String appCode,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getUploadInfoUrl();
        Map<String, String> params = new HashMap<>();
        params.put("ClientPlatform", OS);
        params.put("ClientType", deviceType);
        params.put("ClientDeviceModel", deviceName);
        params.put("LastLoginIp", ip);
        params.put("Longitude", longitude);
        params.put("Latitude", latitude);
        params.put("AppCode", appCode);
        // post
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url, listener, errorListener, params);
    }

    public void uploadStudyProgress(int type, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // type goes into the URL; there is no body.
        String url = Urls.getUploadStudyProgressUrl(type);
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url, listener, errorListener, null);
    }

    /**
     * All three values are sent as given; this method does not compare newPassword with
     * confirmPassword, so any such check has to happen before the call or on the server.
     */
    public void changePassword(String oldPassword, String newPassword, String confirmPassword,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getChangePasswordUrl();
        Map<String, String> params = new HashMap<>();
        // OldPassword=修改前的密码&NewPassword=修改后的密码&ConfirmPassword=确认修改后的密码
        params.put("OldPassword", oldPassword);
        params.put("NewPassword", newPassword);
        params.put("ConfirmPassword", confirmPassword);
        // post form
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url, listener, errorListener, params);
    }

    /**
     * Sends old number, new number and code in one form; which number the code must match is
     * decided by the server.
     */
    public void changePhone(String oldPhone, String newPhone, String code,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getChangePhoneUrl();
        Map<String, String> params = new HashMap<>();
        //OldPhoneNumber=原手机号码&NewPhoneNumber=新手机&Code=验证码
        params.put("OldPhoneNumber", oldPhone);
        params.put("NewPhoneNumber", newPhone);
        params.put("Code", code);
        // post form
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url, listener, errorListener, params);
    }

    /**
     * Builds the URL as the region base, then "/province/city", with each segment URL-encoded
     * first.
     */
    public void getRegion(String province, String city, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringBuffer sbf = new StringBuffer();
        try {
            // URLEncoder uses form encoding, so a space becomes "+" rather than "%20": "a b" is
            // sent as "a+b". Both values must be non-null, since encode throws on null; UTF-8 is a
            // charset every Java runtime supports, so the catch keeps the raw values only in
            // theory.
            province = URLEncoder.encode(province, "UTF-8");
            city = URLEncoder.encode(city, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Example: province "P" and city "C" give the region base followed by "/P/C".
        String url = sbf.append(Urls.getRegionUrl()).append('/').append(province)
                .append('/').append(city).toString();
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url,
                listener, errorListener, null);
    }

    /**
     * School id, full name and phone go in one POST form; the reply reaches listener unparsed.
     */
    public void signUp2School(String schoolId, String fullName, String phoneNumber,
                              Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getSignUpUrl();
        Map<String, String> params = new HashMap<>();
        //SchoolId=驾校ID&FullName=姓名&PhoneNumber=手机号
        params.put("SchoolId", schoolId);
        params.put("FullName", fullName);
        params.put("PhoneNumber", phoneNumber);
        // post form
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url, listener, errorListener, params);
    }

    public void getMyPost(int page, int pageSize, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Page and size are turned into strings because Urls.getMyPostUrl takes strings.
        String url = Urls.getMyPostUrl(String.valueOf(page), String.valueOf(pageSize));
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url, listener, errorListener, null);
    }

    public void wxPrePay(String orderId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The order id goes into the URL and the POST has no body; the reply is passed on as it
        // comes.
        String url = Urls.getWXPrepayUrl(orderId);
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url, listener, errorListener, null);
    }

    public void getNearByCoach(long distance, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // distance is a long handed to Urls.getNearByCoachUrl; no body.
        String url = Urls.getNearByCoachUrl(distance);
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url, listener, errorListener, null);
    }

    public void getTime(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Plain GET; the reply string is passed on unparsed.
        String url = Urls.getTimeUrl();
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url, listener, errorListener, null);
    }

    public void uploadCourseToStore(Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Shares its URL with getStudentCourse; only the method differs, POST with the caller's
        // form here versus a bodyless GET there.
        String url = Urls.getStudentCourseUrl();
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url, listener, errorListener, params);
    }

    public void modifyCourseToStore(String courseId, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Uses PUT on a course-specific URL with the caller's map as the form.
        String url = Urls.getModifyStudentCourseUrl(courseId);
        MyApplication.getInstance().addStringRequest(Request.Method.PUT, url, listener, errorListener, params);
    }

    public void getStudentCourse(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Bodyless GET on the same URL that uploadCourseToStore posts to.
        String url = Urls.getStudentCourseUrl();
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url, listener, errorListener, null);
    }

    public void publishCourse(String courseId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Course id only in the URL; empty POST body.
        String url = Urls.getPublishCourseUrl(courseId);
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url, listener, errorListener, null);
    }

    public void deleteCourse(String courseId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = Urls.getDeleteCourseUrl(courseId);
        // Uses HTTP DELETE with no body; the course id is only in the URL.
        MyApplication.getInstance().addStringRequest(Request.Method.DELETE, url, listener, errorListener, null);
    }

    public void getStudentCourseDetail(String courseId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Bodyless GET on the single-course URL.
        String url = Urls.getSingleCourseUrl(courseId);
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url, listener, errorListener, null);
    }

    /**
     * Passed to every legacy request except registerOld; when the DEMO_COOKIE preference holds a
     * value it is sent as a cookie header, otherwise the request goes out with no cookie.
     */
    AuthType mAuthType = new AuthType() {

        @Override
        public void signRequest(HttpRequest request,
                                List<NameValuePair> pairs)
                throws UnsupportedEncodingException, NoSuchAlgorithmException,
                InvalidKeyException {
            // The preference is read once for the check and again for the header, so both reads
            // must see the same stored value for the header to match the check.
            if (DemoContext.getInstance().getSharedPreferences()
                    .getString("DEMO_COOKIE", null) != null) {
                request.addHeader(
                        "cookie",
                        DemoContext.getInstance().getSharedPreferences()
                                .getString("DEMO_COOKIE", null));
            }
        }
    };

    /**
     * Queues the request and returns it at once; the parsed User arrives later through apiBack. It
     * overloads the Volley login by signature alone: this one takes an email and an ApiCallback.
     */
    public AbstractHttpRequest<User> login(String email, String password,
                                           final ApiCallback<User> apiBack) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        ApiReqeust<User> request = new DefaultApiReqeust<User>(
                ApiReqeust.POST_METHOD, URI.create(HOST
                + DEMO_LOGIN_EMAIL), params, apiBack);

        // GsonParser(User.class) turns the reply into a User before apiBack sees it; mAuthType
        // adds any saved cookie.
        AbstractHttpRequest<User> abstractHttpRequest = request.obtainRequest(
                new GsonParser(User.class), mAuthType);
        NetworkManager.getInstance().requestAsync(abstractHttpRequest);
        return abstractHttpRequest;
    }

    /**
     * Unlike the other legacy calls it passes two nulls and no mAuthType to obtainRequest, so no
     * cookie header is added to this request.
     */
    public AbstractHttpRequest<Status> registerOld(String email, String username, String mobile,
                                                   String password, final ApiCallback<Status> apiBack) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("mobile", mobile));
        ApiReqeust<Status> request = new DefaultApiReqeust<Status>(
                ApiReqeust.POST_METHOD, URI.create(HOST
                + DEMO_REQ), params, apiBack);

        AbstractHttpRequest<Status> abstractHttpRequest = request
                .obtainRequest(new GsonParser(Status.class), null, null);
        NetworkManager.getInstance().requestAsync(abstractHttpRequest);
        return abstractHttpRequest;
    }

    /**
     * Posts only the new username; the account comes from the cookie that mAuthType adds.
     */
    public AbstractHttpRequest<Status> updateProfile(String username,
                                                     final ApiCallback<Status> apiBack) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", username));

        ApiReqeust<Status> request = new DefaultApiReqeust<Status>(
                ApiReqeust.POST_METHOD, URI.create(HOST
                + DEMO_UPDATE_PROFILE), params, apiBack);

        AbstractHttpRequest<Status> abstractHttpRequest = request
                .obtainRequest(new GsonParser(Status.class), mAuthType);
        NetworkManager.getInstance().requestAsync(abstractHttpRequest);
        return abstractHttpRequest;
    }

    /**
     * Carries no parameters, so the cookie from mAuthType is the only per-user data it sends.
     */
    public AbstractHttpRequest<User> getToken(final ApiCallback<User> apiBack) {
        ApiReqeust<User> request = new DefaultApiReqeust<User>(
                ApiReqeust.GET_METHOD, URI.create(HOST + DEMO_TOKEN),
                apiBack);
        AbstractHttpRequest<User> abstractHttpRequest = request
                .obtainRequest(new GsonParser(User.class), mAuthType);
        NetworkManager.getInstance().requestAsync(abstractHttpRequest);
        return abstractHttpRequest;
    }

    /**
     * Same endpoint family as the friend list but parsed into Friends and left out of the local
     * database, unlike the no-argument getFriends.
     */
    public AbstractHttpRequest<Friends> getFriendsOld(
            final ApiCallback<Friends> apiBack) {
        ApiReqeust<Friends> request = new DefaultApiReqeust<Friends>(
                ApiReqeust.GET_METHOD, URI.create(HOST
                + DEMO_GET_FRIEND), apiBack);

        AbstractHttpRequest<Friends> abstractHttpRequest = request
                .obtainRequest(new GsonParser(Friends.class), mAuthType);
        NetworkManager.getInstance().requestAsync(abstractHttpRequest);
        return abstractHttpRequest;
    }

    /**
     * Sent as a GET with id as a parameter; "" + id turns a null id into the text "null" rather
     * than failing.
     */
    public AbstractHttpRequest<Status> joinGroup(String id,
                                                 final ApiCallback<Status> apiBack) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", "" + id));

        ApiReqeust<Status> request = new DefaultApiReqeust<Status>(
                ApiReqeust.GET_METHOD, URI.create(HOST
                + DEMO_JOIN_GROUP), params, apiBack);

        AbstractHttpRequest<Status> abstractHttpRequest = request
                .obtainRequest(new GsonParser(Status.class), mAuthType);
        NetworkManager.getInstance().requestAsync(abstractHttpRequest);
        return abstractHttpRequest;
    }

    /**
     * Mirror of joinGroup against the quit endpoint, with the same "null" text for a null id.
     */
    public AbstractHttpRequest<Status> quitGroup(String id,
                                                 final ApiCallback<Status> apiBack) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", "" + id));

        ApiReqeust<Status> request = new DefaultApiReqeust<Status>(
                ApiReqeust.GET_METHOD, URI.create(HOST
                + DEMO_QUIT_GROUP), params, apiBack);

        AbstractHttpRequest<Status> abstractHttpRequest = request
                .obtainRequest(new GsonParser(Status.class), mAuthType);
        NetworkManager.getInstance().requestAsync(abstractHttpRequest);
        return abstractHttpRequest;
    }

    /**
     * All groups on the server, compared with getMyGroups, which hits the endpoint for the current
     * user's groups.
     */
    public AbstractHttpRequest<Groups> getAllGroups(
            final ApiCallback<Groups> apiBack) {
        ApiReqeust<Groups> request = new DefaultApiReqeust<Groups>(
                ApiReqeust.GET_METHOD, URI.create(HOST
                + DEMO_GET_ALL_GROUP), apiBack);

        AbstractHttpRequest<Groups> abstractHttpRequest = request
                .obtainRequest(new GsonParser(Groups.class), mAuthType);
        NetworkManager.getInstance().requestAsync(abstractHttpRequest);
        return abstractHttpRequest;
    }

    public AbstractHttpRequest<Groups> getMyGroups(
            final ApiCallback<Groups> apiBack) {
        // No parameters, so the cookie from mAuthType decides whose groups come back.
        ApiReqeust<Groups> request = new DefaultApiReqeust<Groups>(
                ApiReqeust.GET_METHOD, URI.create(HOST
                + DEMO_GET_MY_GROUP), apiBack);
        AbstractHttpRequest<Groups> abstractHttpRequest = request
                .obtainRequest(new GsonParser(Groups.class), mAuthType);
        NetworkManager.getInstance().requestAsync(abstractHttpRequest);
        return abstractHttpRequest;
    }

    /**
     * The username is sent as a GET parameter and the matches are parsed into Friends.
     */
    public AbstractHttpRequest<Friends> searchUserByUserName(
            String username, final ApiCallback<Friends> apiBack) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", username));

        ApiReqeust<Friends> request = new DefaultApiReqeust<Friends>(
                ApiReqeust.GET_METHOD, URI.create(HOST
                + DEMO_SEARCH_NAME), params, apiBack);

        AbstractHttpRequest<Friends> abstractHttpRequest = request
                .obtainRequest(new GsonParser(Friends.class), mAuthType);
        NetworkManager.getInstance().requestAsync(abstractHttpRequest);
        return abstractHttpRequest;
    }

    /**
     * getUserInfoOld calls a method of this name on DemoContext's api object to fill cache misses;
     * the result is parsed into User.
     */
    public AbstractHttpRequest<User> getUserInfoByUserId(String userid,
                                                         final ApiCallback<User> apiBack) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", "" + userid));

        ApiReqeust<User> request = new DefaultApiReqeust<User>(
                ApiReqeust.GET_METHOD, URI.create(HOST
                + DEMO_PROFILE), params, apiBack);

        AbstractHttpRequest<User> abstractHttpRequest = request
                .obtainRequest(new GsonParser(User.class), mAuthType);
        NetworkManager.getInstance().requestAsync(abstractHttpRequest);
        return abstractHttpRequest;
    }

    /**
     * getUserInfoOld calls both methods on the main thread; onError gets back the id that was
     * asked for, so one listener can tell concurrent lookups apart.
     */
    public interface GetUserInfoListener {
        public void onSuccess(UserInfo userInfo);

        public void onError(String userId, BaseException e);
    }

    /**
     * Resolves a user id to a UserInfo, cache first, then network, writing network results back
     * into the cache.
     */
    public void getUserInfoOld(final String userId,
                               final GetUserInfoListener listener) {
        // A null id or listener ends the call silently, with no callback at all.
        if (userId == null || listener == null)
            return;

        // The database query runs on the worker thread; only the listener call hops to the main
        // thread.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                // 先从数据库中获取
                List<UserInfos> userInfos = DataSupport.where("userid =?", userId).find
                        (UserInfos.class);
                // When several rows share the id the first one returned is used.
                if (userInfos != null && userInfos.size() > 0) {
                    UserInfos userInfo = userInfos.get(0);
                    // The stored portrait string is parsed into a Uri exactly as saved, with no
                    // check before use.
                    final UserInfo info = new UserInfo(userInfo.getUserid(),
                            userInfo.getUsername(),
                            Uri.parse(userInfo.getPortrait()));
                    // As on the network path, the listener is called on the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(info);
                        }
                    });
                } else {
                    // 数据库缺失之后仅从网络获取个人资料
                    if (DemoContext.getInstance() != null) {
                        // If DemoContext has no instance, nothing is requested and the listener is
                        // never called.
                        DemoContext.getInstance().getDemoApi()
                                .getUserInfoByUserId(userId, new ApiCallback<User>() {

                                    @Override
                                    public void onComplete(
                                            AbstractHttpRequest<User> request,
                                            final User user) {
                                        Log.d("NetApi",
                                                "getUserInfoOld--getUserInfoByUserId--from http---");
                                        // The network callback thread is left here, so the
                                        // listener and the database write both run on the main
                                        // thread.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // When the reply or its result is null, neither
                                                // onSuccess nor onError is called.
                                                if (user != null && user.getResult() != null) {
                                                    UserInfo info = new UserInfo(user.getResult().getId(),
                                                            user.getResult().getUsername(),
                                                            Uri.parse(user.getResult().getPortrait()));
                                                    // The listener is told before the row is written, so
                                                    // it does not wait on the database.
                                                    listener.onSuccess(info);

                                                    // 把数据添加到数据库中
                                                    UserInfos userInfo = new UserInfos();
                                                    userInfo.setUserid(info.getUserId());
                                                    userInfo.setUsername(info.getName());
                                                    userInfo.setPortrait(info.getPortraitUri
                                                            ().toString());
                                                    // Status "0" marks a cached non-friend, so the
                                                    // status "1" deletes in getFriends leave this row in
                                                    // place.
                                                    userInfo.setStatus("0");
                                                    DemoContext.getInstance().insertOrReplace(userInfo);
                                                }
                                            }
                                        });

                                    }

                                    @Override
                                    public void onFailure(
                                            AbstractHttpRequest<User> request,
                                            final BaseException ex) {
                                        // Failures are passed on on the main thread together with
                                        // the original id.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onError(userId, ex);
                                            }
                                        });
                                    }
                                });
                    }
                }
            }
        });
    }
}
