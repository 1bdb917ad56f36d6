// Backend replacement server (not part of the app): the theory-test endpoints — the question bank
// (GET /api/Quiz/1 and /api/Quiz/4 on quiz.example) and the ranking (POST /api/Rank on server.example and
// app.example records a mock-exam score; GET /api/Rank on rank-api.example / ranking.example ranks the students).
// Seeded from stubs/server/data/quiz.json: the questions under "1" and "4", and under "Ranks" the school, class
// and earlier results of some seeded students.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.route;

public final class QuizApi {

    /** A student as the ranking knows it: school, class and region, and every exam result posted. */
    private static final class Student {
        String UserId;
        String SchoolId;
        String SchoolName;
        String SchoolShortName;
        String ClassId;
        String RegionId;
        List<Result> Results = new ArrayList<>();
    }

    /** One posted exam: Subject 1 or 4, the score and the seconds taken, and when it was posted. */
    private static final class Result {
        int Subject;
        int Score;
        int TakenSecond;
        String Time;
    }

    private static JsonObject bank;
    private static final Map<String, Student> STUDENTS = new LinkedHashMap<>();

    private QuizApi() {
    }

    static void register() {
        JsonObject data = StubServer.data("quiz.json").getAsJsonObject();
        bank = data;
        for (JsonElement e : data.getAsJsonArray("Ranks")) {
            Student s = StubServer.GSON.fromJson(e, Student.class);
            STUDENTS.put(s.UserId, s);
        }
        route("GET", "/api/Quiz/{subject}", QuizApi::quiz);
        route("POST", "/api/Rank", QuizApi::post);
        route("GET", "/api/Rank", QuizApi::ranking);
    }

    /** The whole question bank of subject 1 or 4. */
    private static Object quiz(Request req) {
        JsonArray questions = bank.getAsJsonArray(req.param("subject"));
        if (questions == null) throw Reply.message(404, "没有科目" + req.param("subject") + "的题库。");
        return questions;
    }

    /**
     * Records the signed-in student's exam: Subject1Score and Subject1TakenSecond (with RegionId) from subject
     * one, Subject4Score and Subject4TakenSecond from subject four.
     */
    private static Object post(Request req) {
        Account.User me = Account.me(req);
        int subject = req.param("Subject1Score") != null ? 1 : 4;
        Result r = new Result();
        r.Subject = subject;
        r.Score = req.intParam("Subject" + subject + "Score", -1);
        r.TakenSecond = req.intParam("Subject" + subject + "TakenSecond", -1);
        if (r.Score < 0 || r.Score > 100) throw Reply.modelState("model.Subject" + subject + "Score", "成绩无效。");
        if (r.TakenSecond < 0) throw Reply.modelState("model.Subject" + subject + "TakenSecond", "用时无效。");
        r.Time = StubServer.now();
        Student s = STUDENTS.computeIfAbsent(me.UserId, id -> {
            Student n = new Student();
            n.UserId = id;
            return n;
        });
        if (req.param("RegionId") != null) s.RegionId = req.param("RegionId");
        s.Results.add(r);
        return model(s);
    }

    /**
     * The ranking of one subject (Subject 0: subject one, 1: subject four), best score first and, at equal
     * scores, the shorter time first; each student once, with the best result of the time span (RankTimeMode 0:
     * all, 1: the last 7 days, 2: the last 30 days). RankMode 0: the students of RegionId; 1: of the signed-in
     * student's school; 2: of the student's class; 3: the student and the student's friends.
     */
    private static Object ranking(Request req) {
        Account.User meUser = Account.me(req);
        Student me = STUDENTS.get(meUser.UserId);
        int subject = req.intParam("Subject", 0) == 1 ? 4 : 1;
        int mode = req.intParam("RankMode", 0);
        int timeMode = req.intParam("RankTimeMode", 0);
        String since = timeMode == 1 ? StubServer.time(System.currentTimeMillis() - 7L * 86400000)
                : timeMode == 2 ? StubServer.time(System.currentTimeMillis() - 30L * 86400000) : "";
        String region = req.param("RegionId");
        Set<String> friends = Social.friendsOf(meUser.UserId);
        List<Object[]> rows = new ArrayList<>();   // {student, best result}
        for (Student s : STUDENTS.values()) {
            if (Account.user(s.UserId) == null) continue;
            boolean mine = s.UserId.equals(meUser.UserId);
            boolean in;
            if (mode == 0) {
                in = region == null || region.equals(s.RegionId);
            } else if (mode == 1) {
                in = mine || (me != null && me.SchoolId != null && me.SchoolId.equals(s.SchoolId));
            } else if (mode == 2) {
                in = mine || (me != null && me.ClassId != null && me.ClassId.equals(s.ClassId)
                        && Objects.equals(me.SchoolId, s.SchoolId));
            } else {
                in = mine || friends.contains(s.UserId);
            }
            if (!in) continue;
            Result best = null;
            for (Result r : s.Results) {
                if (r.Subject != subject || r.Time.compareTo(since) < 0) continue;
                if (best == null || r.Score > best.Score || (r.Score == best.Score && r.TakenSecond < best.TakenSecond)) {
                    best = r;
                }
            }
            if (best != null) rows.add(new Object[]{s, best});
        }
        rows.sort(Comparator.comparingInt((Object[] row) -> -((Result) row[1]).Score)
                .thenComparingInt(row -> ((Result) row[1]).TakenSecond));
        List<Object> out = new ArrayList<>();
        for (Object[] row : rows) {
            Student s = (Student) row[0];
            Result best = (Result) row[1];
            Map<String, Object> m = model(s);
            m.put("Subject" + subject + "Score", best.Score);
            m.put("Subject" + subject + "TakenSecond", best.TakenSecond);
            out.add(m);
        }
        return out;
    }

    /** The student as lilun.model.RankingModel reads it, with the best results of both subjects. */
    private static Map<String, Object> model(Student s) {
        Account.User u = Account.user(s.UserId);
        int[] one = best(s, 1);
        int[] four = best(s, 4);
        return obj("Student", obj("UserId", u.UserId, "PhoneNumber", u.PhoneNumber, "NickName", u.NickName == null || u.NickName.isEmpty() ? null : u.NickName,
                        "FirstName", u.FirstName, "LastName", u.LastName, "FullName", u.fullName(),
                        "HeadImgUrl", u.HeadImgUrl),
                "SchoolName", s.SchoolName, "SchoolShortName", s.SchoolShortName, "SchoolId", s.SchoolId,
                "Subject1Score", one[0], "Subject4Score", four[0],
                "Subject1TakenSecond", one[1], "Subject4TakenSecond", four[1]);
    }

    /** {score, seconds} of the student's best result in the subject, {0, 0} when there is none. */
    private static int[] best(Student s, int subject) {
        int[] b = {0, 0};
        boolean any = false;
        for (Result r : s.Results) {
            if (r.Subject != subject) continue;
            if (!any || r.Score > b[0] || (r.Score == b[0] && r.TakenSecond < b[1])) {
                b[0] = r.Score;
                b[1] = r.TakenSecond;
                any = true;
            }
        }
        return b;
    }
}
