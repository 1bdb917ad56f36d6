// Backend replacement server (not part of the app): the account endpoints and the students they keep —
// password login with bearer tokens, verify codes, registration, passwords, phone number, profile and avatar,
// client info and study progress, the Rong token. Seeded from stubs/server/data/users.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.route;

public final class Account {

    /** A student as the server keeps it; the field names are the JSON names of the seed and of the replies. */
    public static final class User {
        public String UserId;
        public String PhoneNumber;
        public String Password;
        public String FirstName;
        public String LastName;
        public String NickName;
        public String HeadImgUrl;
        public String Gender;
        public String BirthDay;
        public String Email;
        public String Occupation;
        public String Address;
        public String QrCodeUrl;
        public String CreateTime;
        public String UserType = "Student";
        public String ClientPlatform;
        public String ClientType;
        public String ClientDeviceModel;
        public String LastLoginIp;
        public String Location;
        public String AppCode;
        public int StudyProgress;
        public JsonObject Region;

        /** Chinese order: family name, then given name. */
        public String fullName() {
            return (LastName == null ? "" : LastName) + (FirstName == null ? "" : FirstName);
        }
    }

    private static final List<User> USERS = new ArrayList<>();
    private static final Map<String, String[]> CODES = new HashMap<>();   // phone -> {code, expiry millis}
    private static final long CODE_MILLIS = 10 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Account() {
    }

    static void register() {
        for (JsonElement e : StubServer.data("users.json").getAsJsonObject().getAsJsonArray("Users")) {
            USERS.add(StubServer.GSON.fromJson(e, User.class));
        }
        route("POST", "/Token", Account::token);
        route("GET", "/api/Account/StudentInfo", req -> info(me(req), "User"));
        route("GET", "/api/Account/VerifyCode/{phone}", Account::verifyCode);
        route("POST", "/api/Account/Register", Account::signUp);
        route("GET", "/api/Account/Role/{phone}", Account::role);
        route("POST", "/api/Account/ResetPassword", Account::resetPassword);
        route("POST", "/api/Account/ChangePassword", Account::changePassword);
        route("POST", "/api/Account/ChangePhoneNumber", Account::changePhoneNumber);
        route("POST", "/api/Account/UserInfo", Account::updateUserInfo);
        route("POST", "/api/Account/PostClientInfo", Account::clientInfo);
        route("POST", "/api/Account/StudyProgress", Account::studyProgress);
        route("POST", "/api/Social/GetRcToken", Account::rongToken);
        route("GET", "/profile", Account::rongProfile);
    }

    // ------------------------------------------------------------------ for the other areas

    public static List<User> users() {
        return USERS;
    }

    public static User user(String userId) {
        for (User u : USERS) {
            if (u.UserId.equals(userId)) return u;
        }
        return null;
    }

    public static User byPhone(String phone) {
        String p = normalizePhone(phone);
        for (User u : USERS) {
            if (u.PhoneNumber.equals(p)) return u;
        }
        return null;
    }

    /** The signed-in user of the request (401 without a valid token). */
    public static User me(Request req) {
        User u = user(req.user());
        if (u == null) throw Reply.message(401, "已拒绝为此请求授权。");
        return u;
    }

    /** The user as model.base.UserEntity / model.ProfileItem read it. */
    public static Map<String, Object> profile(User u) {
        return obj("UserId", u.UserId, "UserName", u.PhoneNumber, "PhoneNumber", u.PhoneNumber,
                "FirstName", u.FirstName, "LastName", u.LastName, "FullName", u.fullName(),
                "NickName", u.NickName, "HeadImgUrl", u.HeadImgUrl);
    }

    /**
     * The user with the profile details, as model.UserInfoItem reads it (userKey "User"); the orders' StudentInfo
     * has the same shape under "Student".
     */
    public static Map<String, Object> info(User u, String userKey) {
        return obj(userKey, profile(u), "CreateTime", u.CreateTime, "BirthDay", u.BirthDay, "Gender", u.Gender,
                "Email", u.Email, "HasRegistered", true, "LoginProvider", null, "QrCodeUrl", u.QrCodeUrl,
                "Occupation", u.Occupation, "Address", u.Address, "ClientPlatform", u.ClientPlatform,
                "ClientType", u.ClientType, "LastLoginIp", u.LastLoginIp, "Location", u.Location,
                "AppCode", u.AppCode, "StudyProgress", u.StudyProgress, "Region", u.Region);
    }

    /** Digits only, without the +86 country code. */
    public static String normalizePhone(String phone) {
        String p = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        if (p.length() == 13 && p.startsWith("86")) p = p.substring(2);
        return p;
    }

    // ------------------------------------------------------------------ endpoints

    private static Object token(Request req) {
        if (!"password".equals(req.param("grant_type"))) {
            throw Reply.tokenError("unsupported_grant_type", "不支持的授权类型。");
        }
        User u = byPhone(req.param("username"));
        if (u == null || !u.Password.equals(req.param("password"))) {
            throw Reply.tokenError("invalid_grant", "用户名或密码不正确。");
        }
        long now = System.currentTimeMillis();
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        return obj("access_token", StubServer.issueToken(u.UserId), "token_type", "bearer",
                "expires_in", StubServer.TOKEN_SECONDS, "userName", u.PhoneNumber, "UserType", u.UserType,
                ".issued", http.format(now), ".expires", http.format(now + StubServer.TOKEN_SECONDS * 1000));
    }

    private static Object verifyCode(Request req) {
        String phone = validPhone(req.param("phone"));
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_MILLIS)});
        // The code goes out by SMS in the real service; here it is printed, and kept where tests in this JVM can read it.
        System.out.println("[stub server] verify code for " + phone + ": " + code);
        System.setProperty("stub.server.code." + phone, code);
        return null;
    }

    private static Object signUp(Request req) {
        String phone = validPhone(req.require("PhoneNumber"));
        String password = checkNewPassword(req, "Password");
        if (!"Student".equals(req.param("UserType"))) throw Reply.modelState("model.UserType", "用户类型无效。");
        if (byPhone(phone) != null) throw Reply.badRequest("该手机号码已被注册。");
        useCode(phone, req.param("Code"));
        User u = new User();
        u.UserId = StubServer.newId();
        u.PhoneNumber = phone;
        u.Password = password;
        u.Email = req.param("Email");
        u.FirstName = "";
        u.LastName = "";
        u.NickName = "";
        u.CreateTime = StubServer.now();
        USERS.add(u);
        return null;
    }

    private static Object role(Request req) {
        User u = byPhone(req.param("phone"));
        if (u == null) throw Reply.badRequest("该手机号码尚未注册。");
        return obj("UserType", u.UserType);
    }

    private static Object resetPassword(Request req) {
        String phone = validPhone(req.require("PhoneNumber"));
        String password = checkNewPassword(req, "Password");
        User u = byPhone(phone);
        if (u == null) throw Reply.badRequest("该手机号码尚未注册。");
        useCode(phone, req.param("Code"));
        u.Password = password;
        StubServer.revokeTokens(u.UserId);
        return null;
    }

    private static Object changePassword(Request req) {
        User u = me(req);
        String old = req.require("OldPassword");
        String password = checkNewPassword(req, "NewPassword");
        if (!u.Password.equals(old)) throw Reply.badRequest("原密码不正确。");
        u.Password = password;
        StubServer.revokeTokens(u.UserId);
        return null;
    }

    private static Object changePhoneNumber(Request req) {
        User u = me(req);
        if (!u.PhoneNumber.equals(normalizePhone(req.require("OldPhoneNumber")))) {
            throw Reply.badRequest("原手机号码不正确。");
        }
        String phone = validPhone(req.require("NewPhoneNumber"));
        if (byPhone(phone) != null) throw Reply.badRequest("该手机号码已被注册。");
        useCode(phone, req.param("Code"));
        u.PhoneNumber = phone;
        StubServer.revokeTokens(u.UserId);
        return null;
    }

    private static Object updateUserInfo(Request req) {
        User u = me(req);
        String birthDay = req.param("BirthDay");
        if (birthDay != null && !birthDay.trim().isEmpty()) {
            u.BirthDay = day(birthDay.trim());
        }
        String gender = req.param("Gender");
        if (gender != null && !gender.isEmpty()) {
            if (!"Male".equals(gender) && !"Female".equals(gender)) throw Reply.modelState("model.Gender", "性别无效。");
            u.Gender = gender;
        }
        if (req.param("FirstName") != null) u.FirstName = req.param("FirstName").trim();
        if (req.param("LastName") != null) u.LastName = req.param("LastName").trim();
        if (req.param("NickName") != null) u.NickName = req.param("NickName").trim();
        if (req.param("Occupation") != null) u.Occupation = req.param("Occupation").trim();
        if (req.param("Address") != null) u.Address = req.param("Address").trim();
        Request.Part avatar = req.file("file");
        if (avatar != null) u.HeadImgUrl = StubServer.store(avatar);
        return null;
    }

    private static Object clientInfo(Request req) {
        User u = me(req);
        u.ClientPlatform = req.param("ClientPlatform");
        u.ClientType = req.param("ClientType");
        u.ClientDeviceModel = req.param("ClientDeviceModel");
        u.AppCode = req.param("AppCode");
        String ip = req.param("LastLoginIp");
        u.LastLoginIp = ip == null || ip.isEmpty() ? req.remoteAddress : ip;
        String lng = req.param("Longitude"), lat = req.param("Latitude");
        if (lng != null && lat != null && !lng.isEmpty() && !lat.isEmpty()) {
            try {
                u.Location = "POINT (" + Double.parseDouble(lng) + " " + Double.parseDouble(lat) + ")";
            } catch (NumberFormatException e) {
                throw Reply.modelState("model.Longitude", "坐标无效。");
            }
        }
        return null;
    }

    private static Object studyProgress(Request req) {
        User u = me(req);
        int progress = req.intParam("studyProgress", -1);
        if (progress < 0 || progress > 2) throw Reply.modelState("studyProgress", "学习进度无效。");
        u.StudyProgress = progress;
        return null;
    }

    /** The Rong IM token of the user, as chat.model.User reads it; "rc-<userId>-<random>". */
    private static Object rongToken(Request req) {
        User u = me(req);
        return obj("code", 200, "userId", u.UserId, "token", "rc-" + u.UserId + "-" + StubServer.newId().substring(0, 16));
    }

    /** The Rong demo server's profile?id= (webim.demo.rong.io), as chat.model.User reads it. */
    private static Object rongProfile(Request req) {
        User u = user(req.param("id"));
        if (u == null) return obj("code", 404, "result", null);
        return obj("code", 200, "result", obj("id", u.UserId, "username", u.fullName(), "portrait", u.HeadImgUrl));
    }

    // ------------------------------------------------------------------ checks

    private static String validPhone(String phone) {
        String p = normalizePhone(phone);
        if (!p.matches("1[3-9][0-9]{9}")) throw Reply.badRequest("手机号码格式不正确。");
        return p;
    }

    private static String checkNewPassword(Request req, String field) {
        String password = req.param(field);
        if (password == null || password.length() < 6) {
            throw Reply.modelState("model." + field, "密码长度至少为 6 个字符。");
        }
        if (!password.equals(req.param("ConfirmPassword"))) {
            throw Reply.modelState("model.ConfirmPassword", "密码和确认密码不匹配。");
        }
        return password;
    }

    /** Checks the verify code last sent to the phone and uses it up. */
    private static void useCode(String phone, String code) {
        String[] c = CODES.get(phone);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis() || !c[0].equals(code)) {
            throw Reply.badRequest("验证码错误或已过期。");
        }
        CODES.remove(phone);
        System.clearProperty("stub.server.code." + phone);
    }

    /** "1990-3-7" (as the profile screen sends it) or an ISO date-time to "1990-03-07T00:00:00". */
    private static String day(String s) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.US);
        in.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(in.parse(s.split("T")[0]));
        } catch (ParseException e) {
            throw Reply.modelState("model.BirthDay", "出生日期无效。");
        }
    }
}
