/*
 * Holds static strings for calls to the app's HTTP server: the host, the scheme, a request path
 * prefix, and one query string per server operation. Each query string names a service class and a
 * method and ends with params=, so the parameter value goes last. PATH_PRE ends in a question
 * mark, so any of these strings can follow it directly.
 */
package com.ixnovel.tiantianlianche.http;

public class NetworkConstant {

    /**
     * Host and port only, with no scheme; HOST_PROTOCOL holds that part separately.
     */
    public static final String HOST_URL = "203.0.113.10:8899";

    public static final String HOST_PROTOCOL = "http://";
    public static final String HOST_PICTURE = "http://images.example:8899/heads/";
    /**
     * Starts with a slash and ends with a question mark, so scheme, host, this prefix and one of
     * the query strings below join into a full request address.
     */
    public static final String PATH_PRE = "/JsonHandler.ashx?";

    public static final int MESSAGE_PAGE = 1;


    public static final String TYPE_STUDENT = "m";//类型:m学员

    /**
     * In every query string only the classname and methodname values differ; the params value is
     * appended at the end for each request.
     */
    public static final String LOGIN_URL = "classname=UserServices&methodname=UserLogin&params=";//登录

    public static final String REGISTER_URL = "classname=UserServices&methodname=UserRegister&params=";//注册

    public static final String GET_CODE_URL = "classname=MessageServices&methodname=GetTelCode&params=";

    public static final String GET_APPLY_URL = "classname=SchoolServices&methodname=StudentEnroll&params=";//发送报名信息

    public static final String GET_BUSSINESS_URL = "classname=UserServices&methodname=GetClassBusiness&params=";//获得某个教练下的某天的某（批/些）课

    public static final String GET_SEND_APPOINTMENT_URL = "classname=MessageServices&methodname=ChooseMyClass&params=";//学员发送约车请求

    public static final String GET_PROFILE_URL = "classname=ImServices&methodname=GetProfile&params=";// 获取个人信息

    public static final String GET_REFLUSH_STATU_URL = "classname=UserServices&methodname=UserReflush&params=";//确认刷新学员信息

    public static final String GET_AROUND_INFO_URL = "classname=UserServices&methodname=GetAroundInfo&params=";//获取我的校园信息

    public static final String GET_TOKEN_URL = "classname=ImServices&methodname=GetToken&params=";//获取Token

    public static final String GET_REGISTER_USER_URL = "classname=ImServices&methodname=GetRegisterUser&params=";//获取注册用户

    public static final String GET_GROUP_LIST_URL = "classname=ImServices&methodname=GetMyGroups&params=";//获取我的群组

    public static final String GET_MESSAGE_LIST_URL = "classname=MessageServices&methodname=GetMyAllMsg&params=";//获取消息列表

    public static final String GET_MESSAGE_DETAIL_URL = "classname=MessageServices&methodname=GetFriendsMsg&params=";//获取聊天消息列表

    public static final String GET_SEND_MESSAGE_URL = "classname=MessageServices&methodname=SendMsgToReciver&params=";//发送消息

    public static final String GET_UPDATE_UNREAD_URL = "classname=MessageServices&methodname=UpdateUnRead&params=";//更新未读消息

    public static final String GET_FRIEND_LIST_URL = "classname=FriendServices&methodname=GetMyFriendList&params=";//我的好友列表

    public static final String GET_COURSE_DETAIL_URL = "classname=UserServices&methodname=GetClassInfo&params=";//课程详情

    public static final String GET_COACH_COURSE_URL = "classname=ManagerServices&methodname=GetClassByManagerID&params=";//教练课程

    public static final String GET_CHANGE_BUSINESS_STATUS_URL = "classname=ManagerServices&methodname=ChangeBusinessState&params=";//改变课程详细状态

    public static final String GET_ADD_FRIEND_URL = "classname=FriendServices&methodname=AddNewFriend&params=";//添加好友

    public static final String GET_REMOVE_FRIEND_URL = "classname=FriendServices&methodname=RemoveFriend&params=";//删除好友

    public static final String GET_SCHEDULE_CLASS_URL = "classname=ManagerServices&methodname=GetScheduleClass&params=";//获取课表

    public static final String GET_CONFIRM_FRIEND_URL = "classname=FriendServices&methodname=SureMyFriend&params=";//确认好友


    public static final String KEY_DATA_BACK = "数据返回";

    /**
     * Same classname, methodname and params layout as the other query strings, with params left
     * for the caller to fill.
     */
    public static final String GET_FIND_USER_URL = "classname=FriendServices&methodname=FindUser&params=";

}
