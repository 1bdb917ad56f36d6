/*
 * Holds one shared instance with the app Context, default SharedPreferences, a NetApi, a group map
 * keyed by id, the current user and the last location callback. It also has helpers over the
 * UserInfos table through LitePal DataSupport. init(context) creates the full instance.
 * getInstance alone makes a bare one whose context, preferences and NetApi stay null. The helpers
 * find UserInfos rows by their userid column, read the status column ("1" counts as a friend), and
 * turn rows into RongIM UserInfo objects of id, name and portrait Uri.
 */
package com.ixnovel.tiantianlianche.chat;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixnovel.tiantianlianche.chat.database.UserInfos;
import com.ixnovel.tiantianlianche.http.NetApi;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * DemoContext,做了一些初始化的工作.
 */
public class DemoContext {
    public Context mContext;

    private HashMap<String, Group> groupMap;
    private SharedPreferences mPreferences;
    /**
     * The single shared instance, replaced by init and created lazily by getInstance.
     */
    private static DemoContext mDemoContext;
    private UserInfo currentUserInfo;
    private NetApi mDemoApi;

    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;

    /**
     * Creates an instance through the no-argument constructor if none exists. Its mContext,
     * mPreferences and mDemoApi stay null until init runs.
     */
    public static DemoContext getInstance() {

        if (mDemoContext == null)
            mDemoContext = new DemoContext();
        return mDemoContext;
    }

    private DemoContext() {
    }

    /**
     * Stores itself in the static field, registers a LocationProvider with RongIM, and builds the
     * NetApi from the given context.
     */
    private DemoContext(Context context) {

        mContext = context;
        mDemoContext = this;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        RongIM.setLocationProvider(new LocationProvider());

        mDemoApi = new NetApi(context);
    }

    /**
     * Always replaces the current instance, including one that getInstance made earlier.
     */
    public static void init(Context context) {

        mDemoContext = new DemoContext(context);

    }


    public SharedPreferences getSharedPreferences() {
        return mPreferences;
    }

    public void setGroupMap(HashMap<String, Group> map) {
        groupMap = map;
    }

    public HashMap<String, Group> getGroupMap() {
        return groupMap;
    }

    class LocationProvider implements RongIM.LocationProvider {

        @Override
        public void onStartLocation(Context context, LocationCallback callback) {
        }
    }

    public NetApi getDemoApi() {
        return mDemoApi;
    }

    /**
     * ----------------------------------db操作---------------------------------------------
     */

    public void deleteUserInfos() {
        // Removes every UserInfos row.
        DataSupport.deleteAll(UserInfos.class);
    }

    /**
     * Sets the status column on all rows whose userid matches. When no row matches, nothing
     * changes.
     */
    public void updateUserInfos(String targetid, String status) {

        ContentValues values = new ContentValues();
        values.put("status", status);
        DataSupport.updateAll(UserInfos.class, values, "userid = ?", targetid);
    }

    /**
     * True only when a row exists and its status is "1", "3" or "5".
     */
    public boolean searcheUserInfosById(String userId) {

        UserInfos userInfos = getUserInfosById(userId);
        return userInfos != null &&
                (userInfos.getStatus().equals("1") || userInfos.getStatus().equals("3") || userInfos.getStatus().equals("5"));
    }

    /**
     * Returns null for a null userid without querying. When several rows share a userid, the first
     * one found is returned.
     */
    public UserInfos getUserInfosById(String userid) {
        UserInfos findUserInfo = null;
        if (userid != null) {
            List<UserInfos> userInfosList = DataSupport.where("userid = ? ", userid).find(UserInfos.class);
            if (userInfosList != null && userInfosList.size() > 0) {
                findUserInfo = userInfosList.get(0);
            }
        }
        return findUserInfo;
    }

    /**
     * When a row with the same userid exists, its row id is updated with this object's values.
     * Otherwise a new row is saved. Through this path each userid keeps a single row.
     */
    public void insertOrReplace(UserInfos userInfo) {

        UserInfos existing = getUserInfosById(userInfo.getUserid());
        if (existing == null) {
            userInfo.save();
        } else {
            userInfo.update(existing.getId());
        }

    }

    public UserInfo getUserInfoById(String userId) {
        UserInfos userInfos = getUserInfosById(userId);
        if (userInfos == null &&  getInstance() != null) {
            return null;
        }
        return new UserInfo(userInfos.getUserid(), userInfos.getUsername(), Uri.parse(userInfos.getPortrait()));
    }

    //判断数据库中是不是有目标userInfos
    public boolean hasUserId(String userId) {
        UserInfos userInfos = getUserInfosById(userId);
        return userInfos != null;
    }

    //判断是否是好友
    public boolean isFriend(String userId) {
        UserInfos userInfos = getUserInfosById(userId);
        return userInfos != null && userInfos.getStatus().equals("1");
    }

    /**
     * Selects the rows with status "1" and turns each into a UserInfo, with the portrait string
     * parsed into a Uri.
     */
    public ArrayList<UserInfo> getFriendList() {
        List<UserInfo> userInfoList = new ArrayList<>();
        List<UserInfos> userInfosList = DataSupport.where("status = ?", "1").find(UserInfos.class);
        if (userInfosList != null || userInfosList.size() > 0) {
            for (int i = 0; i < userInfosList.size(); i++) {
                UserInfo userInfo = new UserInfo(userInfosList.get(i).getUserid(), userInfosList.get(i).getUsername(), Uri.parse(userInfosList.get(i).getPortrait()));
                userInfoList.add(userInfo);
            }
            return (ArrayList) userInfoList;
        } else {
            return null;
        }
    }

    /**
     * Builds one UserInfo per id, in the order of the array, with one database lookup per id.
     */
    public ArrayList<UserInfo> getUserInfoList(String[] userIds) {
        List<UserInfo> userInfoList = new ArrayList<>();

        for (int i = 0; i < userIds.length; i++) {
            UserInfos userInfosWithDB = getUserInfosById(userIds[i]);
            UserInfo userInfo = new UserInfo(userInfosWithDB.getUserid(), userInfosWithDB.getUsername(), Uri.parse(userInfosWithDB.getPortrait()));
            userInfoList.add(userInfo);
        }
        return (ArrayList) userInfoList;
    }

    /**
     * Same as the array version. Each element is cast to String before the lookup.
     */
    public ArrayList<UserInfo> getUserInfoList(List userIds) {
        List<UserInfo> userInfoList = new ArrayList<>();
        for (int i = 0; i < userIds.size(); i++) {
            UserInfos userInfosWithDB = getUserInfosById((String) userIds.get(i));
            UserInfo userInfo = new UserInfo(userInfosWithDB.getUserid(), userInfosWithDB.getUsername(), Uri.parse(userInfosWithDB.getPortrait()));
            userInfoList.add(userInfo);
        }
        return (ArrayList) userInfoList;
    }


    /**
     * Returns a name only when groupId is non-empty, the map is set and it holds that key. For
     * example, "g1" missing from the map gives null.
     */
    public String getGroupNameById(String groupId) {

        Group groupReturn = null;
        if (!TextUtils.isEmpty(groupId) && groupMap != null) {
            if (groupMap.containsKey(groupId))
                groupReturn = groupMap.get(groupId);
            else {
                return null;
            }

        }
        if (groupReturn != null)
            return groupReturn.getName();
         else
            return null;
    }




    /**
     * Stores a location callback so that other code can fetch it later.
     */
    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback lastLocationCallback) {
        mLastLocationCallback = lastLocationCallback;
    }

    /**
     * 获取当前登录用户信息
     *
     * @return 当前登录用户信息
     */
    public UserInfo getCurrentUserInfo() {

        return currentUserInfo;
    }

    /**
     * 设置当前用户信息
     *
     * @param currentUserInfo 当前用户信息
     */
    public void setCurrentUserInfo(UserInfo currentUserInfo) {
        this.currentUserInfo = currentUserInfo;
    }
}
