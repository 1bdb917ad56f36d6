// Backend replacement server (not part of the app): the order area's endpoints — booking a course on sale,
// the student's orders and the status moves a student may make, the WeChat prepay, checking in and out of a class,
// rating an order; the training plans students make themselves (/api/Course/ByStudent); the server's clock.
// Seeded from stubs/server/data/orders.json. Courses on sale and coaches are SchoolApi's: an order copies its course
// and coach when it is made, and a rating is handed to SchoolApi, which shows it among the coach's and the school's
// Ratings. Orders and plans are kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.route;

/**
 * Holds orders and plans in static lists that register fills once through load; each handler finds
 * the signed-in student's record, checks its status, changes it in place and answers through item
 * or planModel, while copyCourse deep-copies course and coach on first use, so later changes in
 * SchoolApi never reach an existing order.
 */
public final class OrderApi {

    /** The app's WeChat app ID (wxapi/AppRegister registers it; WeChat refuses a pay request for another). */
    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /** The merchant the payments go to, and the key its pay requests are signed with (test values). */
    static final String WX_MCH_ID = "1230000109";
    private static final String WX_API_KEY = "stubserverwxpayapikey00000000000";

    /** An order left unconfirmed (0) or unpaid (3, paid at once) this long is expired. */
    private static final long EXPIRE_MILLIS = 24 * 3600 * 1000L;

    /** Order status codes, as the app's R.array.order_status names them. */
    private static final int CONFIRMING = 0, CANCELLED = 1, REJECTED = 2, TO_PAY = 3, CANCEL_REVIEW = 4,
            TO_ATTEND = 6, TO_SETTLE = 7, TO_RATE = 8, DONE = 9;
    /** Payment methods: all at once, by the hour, free. */
    private static final int PAY_ONCE = 0, PAY_HOURLY = 1;

    private static final class Order {
        int orderId;
        String userId;
        int courseId;
        int status;
        int prevStatus = -1;
        long created;
        double amount = -1;
        String outTradeNumber;
        Long startAt;
        Long stopAt;
        String startLocation;
        String stopLocation;
        /** The course (model/CourseEntity) and coach (OrderItem.TrainerInfoEntity), copied when first needed. */
        JsonObject course;
        JsonObject trainerInfo;
        int workingYears;
    }

    /** A training plan of a student; field names as the replies and the form use them. */
    private static final class Plan {
        int CourseId;
        String UserId;
        String FullName;
        String PhoneNumber;
        String CourseName;
        int Subject;
        int AttendNumber;
        String TrainContent;
        int TrainTime;
        String BeginTime;
        int BeginDay;
        String BeginClock;
        double Price;
        int CarType;
        String ServiceContent;
        int PaymentMethod;
        int CourseType;
        String Address;
        String Location;
        String Notes;
        boolean IsPublish;
        boolean IsTaked;
    }

    private static final List<Order> ORDERS = new ArrayList<>();
    private static final List<Plan> PLANS = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private OrderApi() {
    }

    static void register() {
        load();
        route("POST", "/api/Order", OrderApi::placeOrder);
        route("GET", "/api/Order", OrderApi::orders);
        route("POST", "/api/Order/Status", OrderApi::changeStatus);
        route("POST", "/api/Order/WeixinPrepay", OrderApi::prepay);
        route("POST", "/api/Order/StartAt", OrderApi::startAt);
        route("POST", "/api/Order/StopAt", OrderApi::stopAt);
        route("POST", "/api/Order/Rating", OrderApi::rating);
        route("GET", "/api/Course/ByStudent", OrderApi::plans);
        route("POST", "/api/Course/ByStudent", OrderApi::addPlan);
        route("PUT", "/api/Course/ByStudent/{id}", OrderApi::editPlan);
        route("POST", "/api/Course/ByStudent/Publish", OrderApi::publishPlans);
        route("DELETE", "/api/Course/ByStudent", OrderApi::deletePlans);
        route("GET", "/api/DateTime/Now", OrderApi::now);
    }

    private static void load() {
        JsonObject data = StubServer.data("orders.json").getAsJsonObject();
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("Orders")) {
            JsonObject s = e.getAsJsonObject();
            Order o = new Order();
            o.orderId = s.get("OrderId").getAsInt();
            o.userId = s.get("UserId").getAsString();
            o.courseId = s.get("CourseId").getAsInt();
            o.status = s.get("Status").getAsInt();
            if (s.has("PrevStatus")) o.prevStatus = s.get("PrevStatus").getAsInt();
            o.created = now - s.get("MinutesAgo").getAsLong() * 60000;
            if (s.has("StudentStartAtMinutesAgo")) o.startAt = now - s.get("StudentStartAtMinutesAgo").getAsLong() * 60000;
            if (s.has("StudentStopAtMinutesAgo")) o.stopAt = now - s.get("StudentStopAtMinutesAgo").getAsLong() * 60000;
            if (s.has("Amount")) o.amount = s.get("Amount").getAsDouble();
            ORDERS.add(o);
        }
        for (JsonElement e : data.getAsJsonArray("StudentCourses")) {
            Plan p = StubServer.GSON.fromJson(e, Plan.class);
            p.BeginTime = LocalDate.now().plusDays(p.BeginDay) + "T" + p.BeginClock + ":00";
            PLANS.add(p);
        }
    }

    // ------------------------------------------------------------------ orders

    /** Books a course on sale for the signed-in student: a new order waiting for the coach's confirmation. */
    private static Object placeOrder(Request req) {
        Account.User me = Account.me(req);
        int courseId = req.intParam("courseId", -1);
        JsonObject onSell = SchoolApi.onSellCourse(courseId);
        if (onSell == null) throw Reply.badRequest("课程不存在。");
        for (Order o : ORDERS) {
            if (o.userId.equals(me.UserId) && o.courseId == courseId && !expired(o)
                    && (o.status == CONFIRMING || o.status == TO_PAY || o.status == CANCEL_REVIEW
                    || o.status == TO_ATTEND || o.status == TO_SETTLE)) {
                throw Reply.badRequest("您已预约过该课程。");
            }
        }
        Order o = new Order();
        int id = 5001;
        for (Order x : ORDERS) id = Math.max(id, x.orderId + 1);
        o.orderId = id;
        o.userId = me.UserId;
        o.courseId = courseId;
        o.status = CONFIRMING;
        o.created = System.currentTimeMillis();
        copyCourse(o, onSell);
        ORDERS.add(o);
        return item(o);
    }

    /** The signed-in student's orders, newest first. */
    private static Object orders(Request req) {
        Account.User me = Account.me(req);
        List<Order> mine = new ArrayList<>();
        for (Order o : ORDERS) {
            if (o.userId.equals(me.UserId)) mine.add(o);
        }
        mine.sort(Comparator.comparingLong((Order o) -> o.created).reversed());
        List<Object> list = new ArrayList<>();
        for (Order o : mine) list.add(item(o));
        return list;
    }

    /**
     * The moves a student makes: cancel a booking not yet taken (0 or 2 to 1), ask to cancel a taken order (3, 6
     * or 7 to 4, for the school to review) and withdraw that request (4 back to the status it had, sent as 3).
     */
    private static Object changeStatus(Request req) {
        Order o = myOrder(req, "orderId");
        int to = req.intParam("status", -1);
        if (to == CANCELLED && (o.status == CONFIRMING || o.status == REJECTED)) {
            o.status = CANCELLED;
        } else if (to == CANCEL_REVIEW && (o.status == TO_PAY || o.status == TO_ATTEND || o.status == TO_SETTLE)) {
            o.prevStatus = o.status;
            o.status = CANCEL_REVIEW;
        } else if (to == TO_PAY && o.status == CANCEL_REVIEW) {
            o.status = o.prevStatus < 0 ? TO_PAY : o.prevStatus;
            o.prevStatus = -1;
        } else {
            throw Reply.badRequest("订单当前状态不能进行此操作。");
        }
        return item(o);
    }

    /**
     * Prepares a WeChat payment of an order to pay: one paid at once and confirmed (3), or a timed one after class
     * (7). The reply is model/WXPayModel: the signed fields the app hands to WeChat as a PayReq, and the order.
     */
    private static Object prepay(Request req) {
        Order o = myOrder(req, "orderId");
        copyCourse(o, null);
        boolean payable = (o.status == TO_PAY && o.course.get("PaymentMethod").getAsInt() == PAY_ONCE)
                || o.status == TO_SETTLE;
        if (!payable || expired(o)) throw Reply.badRequest("该订单当前无需付款。");
        o.outTradeNumber = tradeNumber(o);
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", WX_APP_ID);
        fields.put("partnerid", WX_MCH_ID);
        // The prepay id is made here from the clock and random hex, not obtained from WeChat's
        // unified order API as a merchant server's would be, so WeChat holds no such prepay order
        // and the PayReq signed below cannot settle a real payment.
        fields.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + hex(8));
        fields.put("noncestr", hex(16));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("package", "Sign=WXPay");
        return obj("ReturnCode", "SUCCESS", "ResultCode", "SUCCESS", "MchId", WX_MCH_ID,
                "AppId", fields.get("appid"), "PartnerId", fields.get("partnerid"), "PrepayId", fields.get("prepayid"),
                "NonceStr", fields.get("noncestr"), "TimeStamp", fields.get("timestamp"),
                "PackageValue", fields.get("package"), "Sign", sign(fields), "Order", payOrder(o));
    }

    /** Checks in: the class starts now, where the student is. A timed or free course goes to class unpaid. */
    private static Object startAt(Request req) {
        Order o = myOrder(req, "orderId");
        String where = point(req);
        copyCourse(o, null);
        boolean canStart = o.status == TO_ATTEND
                || (o.status == TO_PAY && o.course.get("PaymentMethod").getAsInt() != PAY_ONCE);
        if (!canStart || o.startAt != null) throw Reply.badRequest("该订单当前不能签到。");
        o.startAt = System.currentTimeMillis();
        o.startLocation = where;
        o.status = TO_ATTEND;
        return item(o);
    }

    /**
     * Checks out: the class ends now. A timed course then costs its hourly price for the minutes between check-in
     * and check-out (a started minute counts) and waits to be paid (7); any other goes on to be rated (8).
     */
    private static Object stopAt(Request req) {
        Order o = myOrder(req, "orderId");
        String where = point(req);
        if (o.status != TO_ATTEND || o.startAt == null || o.stopAt != null) {
            throw Reply.badRequest("请先签到。");
        }
        o.stopAt = System.currentTimeMillis();
        o.stopLocation = where;
        copyCourse(o, null);
        if (o.course.get("PaymentMethod").getAsInt() == PAY_HOURLY) {
            long minutes = Math.max(1, (o.stopAt - o.startAt + 59999) / 60000);
            o.amount = Math.round(o.course.get("Price").getAsDouble() * minutes / 60.0 * 100) / 100.0;
            o.status = TO_SETTLE;
        } else {
            o.status = TO_RATE;
        }
        return item(o);
    }

    /**
     * Rates an order waiting for it (8): good (Feedback 0) or bad (2), five marks, a text, anonymous or not, and
     * pictures in the multipart parts file0, file1... The rating goes to the coach's and school's Ratings
     * (SchoolApi) and the order is done.
     */
    private static Object rating(Request req) {
        Order o = myOrder(req, "OrderId");
        if (o.status != TO_RATE) throw Reply.badRequest("该订单当前不能评价。");
        Account.User me = Account.me(req);
        copyCourse(o, null);
        JsonObject r = new JsonObject();
        int feedback = req.intParam("Feedback", 0);
        if (feedback != 0 && feedback != 2) throw Reply.modelState("Feedback", "值“" + feedback + "”无效。");
        r.addProperty("Feedback", feedback);
        for (String mark : new String[]{"ServicesQuality", "TeachTech", "CourseDesign", "TeachEnv", "TrainerQuality"}) {
            r.addProperty(mark, mark(req, mark));
        }
        r.addProperty("Content", req.param("Content") == null ? "" : req.param("Content"));
        r.addProperty("IsAnonymous", "true".equalsIgnoreCase(req.param("IsAnonymous")));
        r.add("Student", StubServer.GSON.toJsonTree(Account.profile(me)));
        r.addProperty("Subject", o.course.get("Subject").getAsInt());
        r.addProperty("TrainContent", o.course.get("TrainContent").getAsString());
        r.addProperty("CreateTime", StubServer.now());
        JsonArray images = new JsonArray();
        for (int i = 0; ; i++) {
            Request.Part part = req.file("file" + i);
            if (part == null) break;
            JsonObject image = new JsonObject();
            image.addProperty("FileName", part.filename);
            image.addProperty("Size", part.data.length);
            image.addProperty("Url", StubServer.store(part));
            images.add(image);
        }
        r.add("Images", images);
        String trainerId = o.trainerInfo.getAsJsonObject("Trainer").get("UserId").getAsString();
        int ratingId = SchoolApi.addRating(trainerId, r);
        o.status = DONE;
        return obj("RatingId", ratingId);
    }

    // ------------------------------------------------------------------ the student's training plans

    /** The signed-in student's plans (model/StuCourseSimpleModel), or one of them (model/StuCourseModel). */
    private static Object plans(Request req) {
        Account.User me = Account.me(req);
        String courseId = req.param("courseId");
        if (courseId != null) return planModel(myPlan(me, courseId));
        List<Plan> mine = new ArrayList<>();
        for (Plan p : PLANS) {
            if (p.UserId.equals(me.UserId)) mine.add(p);
        }
        mine.sort(Comparator.comparing((Plan p) -> p.BeginTime).thenComparingInt(p -> p.CourseId));
        List<Object> list = new ArrayList<>();
        for (Plan p : mine) {
            list.add(obj("CourseId", String.valueOf(p.CourseId), "BeginTime", p.BeginTime, "EndTime", endTime(p),
                    "CourseName", p.CourseName, "TrainTime", p.TrainTime, "IsTaked", p.IsTaked,
                    "IsPublish", p.IsPublish));
        }
        return list;
    }

    private static Object addPlan(Request req) {
        Account.User me = Account.me(req);
        Plan p = new Plan();
        int id = 2001;
        for (Plan x : PLANS) id = Math.max(id, x.CourseId + 1);
        p.CourseId = id;
        p.UserId = me.UserId;
        fill(p, req);
        PLANS.add(p);
        return planModel(p);
    }

    private static Object editPlan(Request req) {
        Plan p = myPlan(Account.me(req), req.param("id"));
        if (p.IsTaked) throw Reply.badRequest("教练已接单，不能修改。");
        fill(p, req);
        return planModel(p);
    }

    /** Publishes the plans courseIds ("a|b") for coaches to take. */
    private static Object publishPlans(Request req) {
        Account.User me = Account.me(req);
        List<Plan> plans = new ArrayList<>();
        for (String id : req.require("courseIds").split("\\|")) plans.add(myPlan(me, id));
        for (Plan p : plans) p.IsPublish = true;
        return null;
    }

    /** Deletes the plans courseIds ("a|b"); none is deleted when one was taken by a coach. */
    private static Object deletePlans(Request req) {
        Account.User me = Account.me(req);
        List<Plan> plans = new ArrayList<>();
        for (String id : req.require("courseIds").split("\\|")) {
            Plan p = myPlan(me, id);
            if (p.IsTaked) throw Reply.badRequest("教练已接单，不能删除。");
            plans.add(p);
        }
        PLANS.removeAll(plans);
        return null;
    }

    /** The plan's fields from the form AddTrainingActivity sends; each required one checked. */
    private static void fill(Plan p, Request req) {
        p.FullName = req.require("FullName");
        p.PhoneNumber = req.require("PhoneNumber");
        p.CourseName = req.require("CourseName");
        p.Subject = range(req, "Subject", 0, 3);
        p.AttendNumber = Math.max(1, req.intParam("AttendNumber", 1));
        p.TrainContent = trimmed(req.param("TrainContent"));
        p.TrainTime = range(req, "TrainTime", 1, 24 * 60);
        p.BeginTime = beginTime(req.require("BeginTime"));
        p.Price = number(req, "Price");
        p.CarType = range(req, "CarType", 0, 1);
        p.ServiceContent = trimmed(req.param("ServiceContent"));
        p.PaymentMethod = req.intParam("PaymentMethod", 0);
        p.CourseType = req.intParam("CourseType", 4);
        p.Address = req.require("Address");
        double lat = number(req, "Latitude");
        double lng = number(req, "Longitude");
        p.Location = "POINT (" + lng + " " + lat + ")";
        p.Notes = trimmed(req.param("Notes"));
    }

    /** model/StuCourseModel. */
    private static Object planModel(Plan p) {
        return obj("IsPublish", p.IsPublish, "CourseId", p.CourseId, "IsRest", false, "IsValid", true,
                "CourseName", p.CourseName, "Subject", p.Subject, "AttendNumber", p.AttendNumber,
                "TrainContent", p.TrainContent, "CourseType", p.CourseType, "TrainTime", p.TrainTime,
                "BeginTime", p.BeginTime, "EndTime", endTime(p), "Price", p.Price, "CarType", p.CarType,
                "ServiceContent", p.ServiceContent, "PaymentMethod", p.PaymentMethod, "Address", p.Address,
                "Location", location(p.Location), "Notes", p.Notes, "FullName", p.FullName,
                "PhoneNumber", p.PhoneNumber);
    }

    private static Plan myPlan(Account.User me, String id) {
        for (Plan p : PLANS) {
            if (String.valueOf(p.CourseId).equals(id == null ? null : id.trim()) && p.UserId.equals(me.UserId)) return p;
        }
        throw Reply.badRequest("课程不存在。");
    }

    // ------------------------------------------------------------------ the clock

    /** The server's time, with the fraction of a second the backend's clock gives (seven digits). */
    private static Object now(Request req) {
        long millis = System.currentTimeMillis();
        return obj("Time", StubServer.time(millis) + "." + String.format(Locale.US, "%03d", millis % 1000) + "0000");
    }

    // ------------------------------------------------------------------ building replies

    /** The order as model/OrderItem reads it. */
    private static Map<String, Object> item(Order o) {
        copyCourse(o, null);
        return obj("OrderId", o.orderId, "OutTradeNumber", o.outTradeNumber, "TradeNumber", tradeNumber(o),
                "Course", o.course, "StudentInfo", Account.info(Account.user(o.userId), "Student"),
                "TrainerInfo", o.trainerInfo, "CreateTime", StubServer.time(o.created), "Amount", amount(o),
                "Status", o.status,
                "StudentStartAt", o.startAt == null ? null : StubServer.time(o.startAt),
                "StudentStopAt", o.stopAt == null ? null : StubServer.time(o.stopAt),
                "StudentStartAtLocation", o.startLocation, "StudentStopAtLocation", o.stopLocation,
                "TrainerStartAt", null, "TrainerStopAt", null,
                "TrainerStartAtLocation", null, "TrainerStopAtLocation", null,
                "WorkingYears", o.workingYears, "Valid", true, "IsExpired", expired(o));
    }

    /** The order as model/WXPayModel.OrderEntity reads it: its course has Valid, and Location as text. */
    private static Map<String, Object> payOrder(Order o) {
        Map<String, Object> order = item(o);
        JsonObject course = o.course.deepCopy();
        course.add("Valid", course.remove("IsValid"));
        course.addProperty("Location", o.course.getAsJsonObject("Location").getAsJsonObject("Geography")
                .get("WellKnownText").getAsString());
        order.put("Course", course);
        order.remove("IsExpired");
        return order;
    }

    /** Copies the course and its coach into the order (once): from onSell, or else from SchoolApi. */
    private static void copyCourse(Order o, JsonObject onSell) {
        if (o.course != null) return;
        if (onSell == null) onSell = SchoolApi.onSellCourse(o.courseId);
        if (onSell == null) throw new IllegalStateException("orders.json: no course " + o.courseId + " in schools.json");
        o.course = onSell.getAsJsonObject("Course").deepCopy();
        o.trainerInfo = onSell.getAsJsonObject("TrainerViewModel").deepCopy();
        o.workingYears = onSell.get("WorkingYears").getAsInt();
    }

    /** What the order costs: the price of a course paid at once, a timed one's after class, nothing when free. */
    private static double amount(Order o) {
        if (o.amount >= 0) return o.amount;
        return o.course.get("PaymentMethod").getAsInt() == PAY_ONCE ? o.course.get("Price").getAsDouble() : 0;
    }

    private static boolean expired(Order o) {
        copyCourse(o, null);
        boolean waiting = o.status == CONFIRMING
                || (o.status == TO_PAY && o.course.get("PaymentMethod").getAsInt() == PAY_ONCE);
        return waiting && System.currentTimeMillis() - o.created > EXPIRE_MILLIS;
    }

    /** The order number: when it was made (UTC, to the second) and its id. */
    private static String tradeNumber(Order o) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(o.created)) + o.orderId;
    }

    /** The signed-in student's order of that id (400 when there is none). */
    private static Order myOrder(Request req, String idParam) {
        Account.User me = Account.me(req);
        String id = req.require(idParam);
        for (Order o : ORDERS) {
            if (String.valueOf(o.orderId).equals(id) && o.userId.equals(me.UserId)) return o;
        }
        throw Reply.badRequest("订单不存在。");
    }

    // ------------------------------------------------------------------ helpers

    /** The WeChat pay signature: MD5 of the fields sorted by name, then the key, in upper-case hex. */
    private static String sign(Map<String, String> sortedFields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sortedFields.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(WX_API_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** The position of a check-in or check-out (latitude, longitude) as a WKT point "POINT (lng lat)". */
    private static String point(Request req) {
        double lat = number(req, "latitude");
        double lng = number(req, "longitude");
        if (lat < -90 || lat > 90 || lng < -180 || lng > 180) throw Reply.badRequest("位置无效。");
        return "POINT (" + lng + " " + lat + ")";
    }

    /** A location object (model/LocationEntity) of a WKT point. */
    private static JsonObject location(String wkt) {
        JsonObject geography = new JsonObject();
        geography.addProperty("CoordinateSystemId", 4326);
        geography.addProperty("WellKnownText", wkt);
        JsonObject location = new JsonObject();
        location.add("Geography", geography);
        return location;
    }

    private static double number(Request req, String name) {
        String v = req.require(name);
        try {
            double d = Double.parseDouble(v);
            if (Double.isNaN(d) || Double.isInfinite(d) || d < -1e9 || d > 1e9) throw new NumberFormatException();
            return d;
        } catch (NumberFormatException e) {
            throw Reply.modelState(name, "值“" + v + "”无效。");
        }
    }

    private static int range(Request req, String name, int min, int max) {
        req.require(name);
        int v = req.intParam(name, min);
        if (v < min || v > max) throw Reply.modelState(name, "值“" + v + "”无效。");
        return v;
    }

    /** A mark of 0 to 5. */
    private static double mark(Request req, String name) {
        String v = req.param(name);
        if (v == null || v.trim().isEmpty()) return 0;
        try {
            double d = Double.parseDouble(v.trim());
            if (d < 0 || d > 5) throw new NumberFormatException();
            return d;
        } catch (NumberFormatException e) {
            throw Reply.modelState(name, "值“" + v + "”无效。");
        }
    }

    private static String trimmed(String s) {
        return s == null ? "" : s.trim();
    }

    /** The plan's start as the picker sends it ("2016-3-7 9:30") or as it comes back ("2016-03-07 09:30"). */
    private static String beginTime(String s) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d H:m", Locale.US);
        in.setLenient(false);
        try {
            Date d = in.parse(s.trim());
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(d);
        } catch (ParseException e) {
            throw Reply.modelState("BeginTime", "值“" + s + "”无效。");
        }
    }

    private static String endTime(Plan p) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        try {
            return f.format(new Date(f.parse(p.BeginTime).getTime() + p.TrainTime * 60000L));
        } catch (ParseException e) {
            return p.BeginTime;
        }
    }
}
