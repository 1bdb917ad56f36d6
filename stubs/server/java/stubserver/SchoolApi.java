// Backend replacement server (not part of the app): the school area's endpoints — partner schools, coaches, courses
// on sale, the regions of a city and applying to a school (sign-up). Distances are measured from the position the
// user posted last (Account keeps it, from POST /api/Account/PostClientInfo). Seeded from
// stubs/server/data/schools.json; schools, coaches and courses are read-only here, while sign-ups and the ratings
// other areas add (addRating) are kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SchoolApi {

    private static final double EARTH_RADIUS = 6378137.0;

    private static JsonArray regions;
    private static final List<JsonObject> SCHOOLS = new ArrayList<>();
    private static final List<JsonObject> COACHES = new ArrayList<>();
    private static final List<JsonObject> COURSES = new ArrayList<>();
    private static final List<JsonObject> RATINGS = new ArrayList<>();
    private static final List<JsonObject> SIGN_UPS = new ArrayList<>();

    private SchoolApi() {
    }

    static void register() {
        load();
        StubServer.route("POST", "/api/Account/SchoolInfo/Filter", SchoolApi::filterSchools);
        StubServer.route("POST", "/api/Account/TrainerDetails/Filter", SchoolApi::filterCoaches);
        StubServer.route("GET", "/api/Account/Radar/Trainer", SchoolApi::radar);
        StubServer.route("POST", "/api/Course/InSell", SchoolApi::inSell);
        StubServer.route("GET", "/api/Region/{province}/{city}", SchoolApi::region);
        StubServer.route("POST", "/api/SignUp", SchoolApi::signUp);
    }

    private static void load() {
        JsonObject data = StubServer.data("schools.json").getAsJsonObject();
        regions = data.getAsJsonArray("regions");
        for (JsonElement e : data.getAsJsonArray("schools")) SCHOOLS.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("coaches")) COACHES.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("courses")) COURSES.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("ratings")) RATINGS.add(e.getAsJsonObject());
    }

    // ------------------------------------------------------------------ for the other areas

    /** A course on sale as the app parses it (model/OnSellCourseItem, Distance 0), or null. */
    public static JsonObject onSellCourse(int courseId) {
        for (JsonObject c : COURSES) {
            if (c.get("CourseId").getAsInt() == courseId) return onSellCourseItem(c, null);
        }
        return null;
    }

    /** A coach as the app parses it (model/CoachItem), or null. */
    public static JsonObject coachItem(String userId) {
        JsonObject coach = coach(userId);
        return coach == null ? null : coachItem(coach);
    }

    /**
     * Keeps a student's rating (model/RatingsEntity fields, without Trainer) of a coach; it then shows among the
     * coach's and the coach's school's Ratings. Returns the rating's new RatingId.
     */
    public static int addRating(String trainerId, JsonObject rating) {
        JsonObject coach = coach(trainerId);
        if (coach == null) throw Reply.badRequest("教练不存在。");
        int id = 1;
        for (JsonObject r : RATINGS) id = Math.max(id, r.get("RatingId").getAsInt() + 1);
        JsonObject r = rating.deepCopy();
        r.addProperty("RatingId", id);
        r.addProperty("SchoolId", str(coach, "SchoolId"));
        r.addProperty("TrainerId", trainerId);
        if (!r.has("CreateTime")) r.addProperty("CreateTime", StubServer.now());
        if (!r.has("Images")) r.add("Images", new JsonArray());
        RATINGS.add(r);
        return id;
    }

    /** The enrolments received so far, oldest first. */
    public static List<JsonObject> signUps() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : SIGN_UPS) list.add(s.deepCopy());
        return list;
    }

    // ------------------------------------------------------------------ endpoints

    /** Partner schools, filtered by District (name), Scale (index into the app's scale array) and Qualification. */
    private static Object filterSchools(Request req) {
        String district = blankToNull(req.param("District"));
        Integer scale = index(req, "Scale");
        Integer qualification = index(req, "Qualification");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : SCHOOLS) {
            if (district != null && !district.equals(str(s, "District"))) continue;
            if (scale != null && scaleOf(s.get("CarAmount").getAsInt()) != scale) continue;
            if (qualification != null && !String.valueOf(qualification).equals(str(s, "Qualification"))) continue;
            found.add(schoolItem(s));
        }
        return StubServer.page(found, req.intParam("pageIndex", 1), req.intParam("pageSize", 20));
    }

    /** 0: under 50 cars, 1: 50 to 100, 2: over 100 (the app's R.array.scale). */
    private static int scaleOf(int carAmount) {
        if (carAmount < 50) return 0;
        return carAmount <= 100 ? 1 : 2;
    }

    /** Coaches, filtered by CarType (of their driving licence), and by the Subject and CourseType of their courses. */
    private static Object filterCoaches(Request req) {
        Integer carType = index(req, "CarType");
        Integer subject = index(req, "Subject");
        Integer courseType = index(req, "CourseType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : COACHES) {
            if (carType != null && !String.valueOf(carType).equals(
                    str(c.getAsJsonObject("DriverlicenceViewModel"), "CarType"))) continue;
            if ((subject != null || courseType != null) && !teaches(str(c, "UserId"), subject, courseType)) continue;
            found.add(coachItem(c));
        }
        return StubServer.page(found, req.intParam("pageIndex", 1), req.intParam("pageSize", 20));
    }

    private static boolean teaches(String trainerId, Integer subject, Integer courseType) {
        for (JsonObject course : COURSES) {
            if (!trainerId.equals(str(course, "TrainerId")) || !course.get("IsValid").getAsBoolean()) continue;
            if (subject != null && course.get("Subject").getAsInt() != subject) continue;
            if (courseType != null && course.get("CourseType").getAsInt() != courseType) continue;
            return true;
        }
        return false;
    }

    /** The coaches within distance metres of the position the user posted last, nearest first. */
    private static Object radar(Request req) {
        double[] me = position(Account.me(req));
        if (me == null) throw Reply.badRequest("请先上传您的位置。");
        long distance;
        try {
            distance = Long.parseLong(req.require("distance"));
        } catch (NumberFormatException e) {
            throw Reply.modelState("distance", "值“" + req.param("distance") + "”无效。");
        }
        List<JsonObject> near = new ArrayList<>();
        Map<JsonObject, Double> metres = new HashMap<>();
        for (JsonObject c : COACHES) {
            double[] ll = point(str(c, "Location"));
            if (ll == null) continue;
            double d = distance(me, ll);
            if (d <= distance) {
                JsonObject item = coachItem(c);
                metres.put(item, d);
                near.add(item);
            }
        }
        near.sort(Comparator.comparingDouble(metres::get));
        return near;
    }

    /**
     * Courses on sale, page pageIndex of pageSize, earliest first: of one coach (userId) or all; filtered by
     * CourseType, Subject and CarType (empty or "null" for none) and by the day of BeginTime (yyyy-MM-dd).
     * Distance is in metres from the position the user posted last (0 when unknown).
     */
    private static Object inSell(Request req) {
        String userId = blankToNull(req.param("userId"));
        Integer courseType = index(req, "CourseType");
        Integer subject = index(req, "Subject");
        Integer carType = index(req, "CarType");
        String day = blankToNull(req.param("BeginTime"));
        if (day != null && day.length() > 10) day = day.substring(0, 10);
        String user = req.userOrNull();
        double[] me = user == null ? null : position(Account.user(user));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : COURSES) {
            if (!c.get("IsValid").getAsBoolean()) continue;
            if (userId != null && !userId.equals(str(c, "TrainerId"))) continue;
            if (courseType != null && c.get("CourseType").getAsInt() != courseType) continue;
            if (subject != null && c.get("Subject").getAsInt() != subject) continue;
            if (carType != null && c.get("CarType").getAsInt() != carType) continue;
            if (day != null && !beginTime(c).startsWith(day)) continue;
            found.add(onSellCourseItem(c, me));
        }
        found.sort(Comparator.comparing((JsonObject o) -> str(o.getAsJsonObject("Course"), "BeginTime"))
                .thenComparingInt(o -> o.get("CourseId").getAsInt()));
        return StubServer.page(found, req.intParam("pageIndex", 1), req.intParam("pageSize", 20));
    }

    /** The districts of a city (model/RegionEntity); an unknown city has none. */
    private static Object region(Request req) {
        String province = req.param("province");
        String city = req.param("city");
        for (JsonElement e : regions) {
            JsonObject r = e.getAsJsonObject();
            if (province.equals(str(r, "Province")) && city.equals(str(r, "City"))) return r.getAsJsonArray("Districts");
        }
        return new JsonArray();
    }

    /** Applies to a partner school: SchoolId, FullName, PhoneNumber. One application per phone number and school. */
    private static Object signUp(Request req) {
        String user = req.user();
        String schoolId = req.require("SchoolId");
        String name = req.require("FullName");
        String phone = req.require("PhoneNumber");
        JsonObject school = school(schoolId);
        if (school == null) throw Reply.badRequest("驾校不存在。");
        if (!phone.matches("1\\d{10}")) throw Reply.modelState("model.PhoneNumber", "手机号码格式不正确。");
        for (JsonObject s : SIGN_UPS) {
            if (schoolId.equals(str(s, "SchoolId")) && phone.equals(str(s, "PhoneNumber"))) {
                throw Reply.badRequest("该手机号已报名此驾校。");
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("SignUpId", StubServer.newId());
        s.addProperty("SchoolId", schoolId);
        s.addProperty("SchoolName", str(school, "FullName"));
        s.addProperty("FullName", name);
        s.addProperty("PhoneNumber", phone);
        s.addProperty("UserId", user);
        s.addProperty("CreateTime", StubServer.now());
        SIGN_UPS.add(s);
        return s;
    }

    // ------------------------------------------------------------------ building replies

    private static JsonObject school(String userId) {
        for (JsonObject s : SCHOOLS) {
            if (userId.equals(str(s, "UserId"))) return s;
        }
        return null;
    }

    private static JsonObject coach(String userId) {
        for (JsonObject c : COACHES) {
            if (userId.equals(str(c, "UserId"))) return c;
        }
        return null;
    }

    private static JsonObject district(String name) {
        for (JsonElement e : regions) {
            for (JsonElement d : e.getAsJsonObject().getAsJsonArray("Districts")) {
                if (name.equals(str(d.getAsJsonObject(), "Name"))) return d.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /** model/SchoolItem: the school with its region, its coaches (TrainersEntity) and their ratings. */
    private static JsonObject schoolItem(JsonObject s) {
        JsonObject item = s.deepCopy();
        item.remove("District");
        item.add("Region", district(str(s, "District")));
        JsonArray trainers = new JsonArray();
        for (JsonObject c : COACHES) {
            if (str(s, "UserId").equals(str(c, "SchoolId"))) trainers.add(trainersEntity(c, str(s, "FullName")));
        }
        item.add("Trainers", trainers);
        item.add("Ratings", ratings("SchoolId", str(s, "UserId")));
        item.add("Reviews", new JsonArray());
        return item;
    }

    /** model/CoachItem: the coach with its school's name, its region and its ratings. */
    private static JsonObject coachItem(JsonObject c) {
        JsonObject item = c.deepCopy();
        item.remove("District");
        JsonObject school = school(str(c, "SchoolId"));
        item.addProperty("SchoolName", school == null ? "" : str(school, "FullName"));
        item.add("Region", district(str(c, "District")));
        item.add("Ratings", ratings("TrainerId", str(c, "UserId")));
        item.add("Reviews", new JsonArray());
        return item;
    }

    /** model/TrainersEntity (and OnSellCourseItem.TrainerViewModelEntity, which has the same fields). */
    private static JsonObject trainersEntity(JsonObject c, String schoolName) {
        JsonObject t = new JsonObject();
        t.add("Trainer", c.get("Trainer").deepCopy());
        t.addProperty("Email", str(c, "Email"));
        t.addProperty("Gender", str(c.getAsJsonObject("IdentityInfoViewModel"), "Gender"));
        t.addProperty("BirthDay", str(c.getAsJsonObject("IdentityInfoViewModel"), "BirthDay"));
        t.addProperty("QrCodeUrl", str(c, "QrCodeUrl"));
        t.addProperty("SchoolName", schoolName);
        t.addProperty("OrderCount", c.get("OrderCount").getAsInt());
        t.addProperty("Address", str(c, "Address"));
        t.addProperty("WorkingYears", c.get("WorkingYears").getAsInt());
        t.addProperty("CreateTime", str(c, "CreateTime"));
        return t;
    }

    /** The ratings whose key (SchoolId or TrainerId) is id, each with its coach as Trainer (model/RatingsEntity). */
    private static JsonArray ratings(String key, String id) {
        JsonArray list = new JsonArray();
        for (JsonObject r : RATINGS) {
            if (!id.equals(str(r, key))) continue;
            JsonObject item = r.deepCopy();
            JsonObject coach = coach(str(r, "TrainerId"));
            item.remove("SchoolId");
            item.remove("TrainerId");
            item.add("Trainer", coach == null ? null : coach.get("Trainer").deepCopy());
            list.add(item);
        }
        return list;
    }

    /** model/OnSellCourseItem; Distance in metres from me ({latitude, longitude}), 0 without it. */
    private static JsonObject onSellCourseItem(JsonObject c, double[] me) {
        JsonObject coach = coach(str(c, "TrainerId"));
        JsonObject school = coach == null ? null : school(str(coach, "SchoolId"));
        JsonObject course = new JsonObject();
        course.addProperty("CourseId", c.get("CourseId").getAsInt());
        for (String k : new String[]{"IsRest", "IsValid", "CourseName", "Subject", "AttendNumber", "TrainContent",
                "TrainTime", "Price", "CarType", "ServiceContent", "PaymentMethod", "CourseType", "Address", "Notes"}) {
            course.add(k, c.get(k).deepCopy());
        }
        course.addProperty("BeginTime", beginTime(c));
        JsonObject geography = new JsonObject();
        geography.addProperty("CoordinateSystemId", 4326);
        geography.addProperty("WellKnownText", str(c, "Location"));
        JsonObject location = new JsonObject();
        location.add("Geography", geography);
        course.add("Location", location);

        JsonObject item = new JsonObject();
        item.addProperty("CourseId", c.get("CourseId").getAsInt());
        item.add("Course", course);
        item.add("TrainerViewModel", coach == null ? null
                : trainersEntity(coach, school == null ? "" : str(school, "FullName")));
        item.addProperty("SoldCount", c.get("SoldCount").getAsInt());
        item.addProperty("WorkingYears", coach == null ? 0 : coach.get("WorkingYears").getAsInt());
        double[] ll = point(str(c, "Location"));
        item.addProperty("Distance", me == null || ll == null ? 0 : Math.round(distance(me, ll)));
        return item;
    }

    /** Today plus BeginDay days at BeginClock, local time, as "yyyy-MM-dd'T'HH:mm:ss". */
    private static String beginTime(JsonObject c) {
        return LocalDate.now().plusDays(c.get("BeginDay").getAsInt()) + "T" + str(c, "BeginClock") + ":00";
    }

    // ------------------------------------------------------------------ helpers

    /** {latitude, longitude} of the position the user posted last, or null. */
    private static double[] position(Account.User u) {
        return u == null ? null : point(u.Location);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    /** An index filter; empty or "null" means none. */
    private static Integer index(Request req, String name) {
        String v = blankToNull(req.param(name));
        if (v == null || "null".equalsIgnoreCase(v)) return null;
        return req.intParam(name, -1);
    }

    /** {latitude, longitude} of a WKT point "POINT (lng lat)", or null. */
    static double[] point(String wkt) {
        if (wkt == null) return null;
        String s = wkt.trim();
        // Only a two-coordinate WKT POINT is read. WKT forms such as "POINT Z (x y z)" or "POINT
        // EMPTY", and any other geometry, split into a different number of parts and give null. A
        // coach located that way is left out of the radar, and a course located that way gets
        // Distance 0.
        if (!s.toUpperCase().startsWith("POINT")) return null;
        s = s.substring(5).replace("(", " ").replace(")", " ").trim();
        String[] parts = s.split("\\s+");
        if (parts.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(parts[1]), Double.parseDouble(parts[0])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres (haversine on a sphere of radius 6378137 m). */
    static double distance(double[] a, double[] b) {
        // SRID 4326 (WGS84) describes an ellipsoid, but this uses a sphere of its equatorial
        // radius. The metres here can therefore differ slightly from an ellipsoidal geodesic
        // distance between the same two points.
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
