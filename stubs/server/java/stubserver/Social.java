// Backend replacement server (not part of the app): the social endpoints — friends, finding users,
// friend requests, registered contacts, and the car-circle posts with images, likes and comments. Seeded from
// stubs/server/data/users.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.route;

public final class Social {

    private static final class FriendRequest {
        int RequestId;
        String SourceUserId;
        String TargetUserId;
        String SourceGroup;
        int Status;   // 0 waiting, 1 confirmed
        long created;
    }

    private static final class Comment {
        String UserId;
        String Content;
        long created;
    }

    private static final class Post {
        int PostId;
        String UserId;
        String Content;
        int Group;   // the poster's study progress
        long created;
        final List<Map<String, Object>> images = new ArrayList<>();
        final List<String> likes = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
    }

    private static final Map<String, Set<String>> FRIENDS = new HashMap<>();
    private static final List<FriendRequest> REQUESTS = new ArrayList<>();
    private static final List<Post> POSTS = new ArrayList<>();
    private static int nextPostId = 1;
    private static int nextRequestId = 1;

    private Social() {
    }

    static void register() {
        seed(StubServer.data("users.json").getAsJsonObject());
        route("GET", "/api/Social/Friends", req -> profiles(friendsOf(req.user())));
        route("GET", "/api/Social/FindUser/{keyword}", Social::findUser);
        route("POST", "/api/Social/RequestFriends", Social::requestFriend);
        route("GET", "/api/Social/FriendRequests", Social::friendRequests);
        route("POST", "/api/Social/ConfirmFriends", Social::confirmFriend);
        route("POST", "/api/Social/RemoveFriends", Social::removeFriend);
        route("POST", "/api/Social/HasRegistered", Social::hasRegistered);
        route("GET", "/api/Social", Social::feed);
        route("GET", "/api/Social/Experience", Social::experience);
        route("POST", "/api/Social/Like/{id}", Social::like);
        route("POST", "/api/Social/Comment/{id}", Social::comment);
        route("POST", "/api/Social/Post", Social::publish);
    }

    /** The user's friends' ids (the ranking's friends tab may use it). */
    public static Set<String> friendsOf(String userId) {
        return FRIENDS.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    // ------------------------------------------------------------------ friends

    private static Object findUser(Request req) {
        req.user();
        String keyword = req.param("keyword").trim().toLowerCase(Locale.ROOT);
        String phone = Account.normalizePhone(keyword);
        List<Account.User> found = new ArrayList<>();
        for (Account.User u : Account.users()) {
            boolean byPhone = !phone.isEmpty() && phone.equals(u.PhoneNumber);
            boolean byName = contains(u.fullName(), keyword) || contains(u.NickName, keyword)
                    || contains(u.FirstName, keyword) || contains(u.LastName, keyword);
            if (byPhone || byName) found.add(u);
        }
        return profileList(found);
    }

    private static Object requestFriend(Request req) {
        String me = req.user();
        String target = req.require("TargetUserId");
        if (Account.user(target) == null) throw Reply.badRequest("用户不存在。");
        if (target.equals(me)) throw Reply.badRequest("不能添加自己为好友。");
        if (friendsOf(me).contains(target)) throw Reply.badRequest("对方已经是你的好友。");
        FriendRequest r = pending(me, target);
        if (r == null) {
            r = new FriendRequest();
            r.RequestId = nextRequestId++;
            r.SourceUserId = me;
            r.TargetUserId = target;
            REQUESTS.add(r);
        }
        r.SourceGroup = req.param("SourceGroup");
        r.created = System.currentTimeMillis();
        return null;
    }

    /** The friend requests sent to the user, newest first: the sender's profile with Status 0 (waiting) or 1. */
    private static Object friendRequests(Request req) {
        String me = req.user();
        List<FriendRequest> mine = new ArrayList<>();
        for (FriendRequest r : REQUESTS) {
            if (r.TargetUserId.equals(me)) mine.add(r);
        }
        mine.sort(Comparator.comparingLong((FriendRequest r) -> r.created).reversed());
        List<Object> list = new ArrayList<>();
        for (FriendRequest r : mine) {
            Map<String, Object> m = Account.profile(Account.user(r.SourceUserId));
            m.put("RequestId", r.RequestId);
            m.put("SourceGroup", r.SourceGroup);
            m.put("Status", r.Status);
            m.put("CreateTime", StubServer.time(r.created));
            list.add(m);
        }
        return list;
    }

    /** SourceUserId (the user) confirms the request TargetUserId sent; both become friends. */
    private static Object confirmFriend(Request req) {
        String me = req.user();
        if (!me.equals(req.require("SourceUserId"))) throw Reply.badRequest("只能确认发给自己的好友请求。");
        String other = req.require("TargetUserId");
        FriendRequest r = pending(other, me);
        if (r == null) throw Reply.badRequest("没有该好友请求。");
        r.Status = 1;
        FriendRequest back = pending(me, other);
        if (back != null) back.Status = 1;
        friendsOf(me).add(other);
        friendsOf(other).add(me);
        return null;
    }

    private static Object removeFriend(Request req) {
        String me = req.user();
        String other = req.require("targetUserId");
        if (!friendsOf(me).remove(other)) throw Reply.badRequest("对方不是你的好友。");
        friendsOf(other).remove(me);
        return null;
    }

    /** PhoneNumbers "a|b|c" -> the registered users among them. */
    private static Object hasRegistered(Request req) {
        req.user();
        Set<Account.User> found = new LinkedHashSet<>();
        String numbers = req.param("PhoneNumbers");
        for (String n : (numbers == null ? "" : numbers).split("\\|")) {
            Account.User u = Account.byPhone(n);
            if (u != null) found.add(u);
        }
        return profileList(new ArrayList<>(found));
    }

    private static FriendRequest pending(String from, String to) {
        for (FriendRequest r : REQUESTS) {
            if (r.Status == 0 && r.SourceUserId.equals(from) && r.TargetUserId.equals(to)) return r;
        }
        return null;
    }

    // ------------------------------------------------------------------ car circle

    /** Posts newest first; a studyProgress of 0..2 shows that group's posts, -1 (never chosen) all. */
    private static Object feed(Request req) {
        req.user();
        int progress = req.intParam("studyProgress", -1);
        List<Post> list = new ArrayList<>();
        for (Post p : newestFirst()) {
            if (progress < 0 || p.Group == progress) list.add(p);
        }
        return models(StubServer.page(list, req.intParam("pageIndex", 1), req.intParam("pageSize", 20)));
    }

    private static Object experience(Request req) {
        String me = req.user();
        List<Post> list = new ArrayList<>();
        for (Post p : newestFirst()) {
            if (p.UserId.equals(me)) list.add(p);
        }
        return models(StubServer.page(list, req.intParam("pageIndex", 1), req.intParam("pageSize", 20)));
    }

    /** Likes the post, or takes the like back. */
    private static Object like(Request req) {
        String me = req.user();
        Post p = find(req);
        if (!p.likes.remove(me)) p.likes.add(me);
        return model(p);
    }

    private static Object comment(Request req) {
        String me = req.user();
        Post p = find(req);
        Comment c = new Comment();
        c.UserId = me;
        c.Content = req.require("content");
        c.created = System.currentTimeMillis();
        p.comments.add(c);
        return model(p);
    }

    /** content and group in the query, the pictures as multipart parts file0, file1... */
    private static Object publish(Request req) {
        String me = req.user();
        String content = req.param("content");
        List<Request.Part> files = req.files();
        if ((content == null || content.trim().isEmpty()) && files.isEmpty()) throw Reply.badRequest("内容不能为空。");
        Post p = new Post();
        p.PostId = nextPostId++;
        p.UserId = me;
        p.Content = content == null ? "" : content;
        p.Group = req.intParam("group", Account.user(me).StudyProgress);
        p.created = System.currentTimeMillis();
        for (Request.Part f : files) {
            p.images.add(obj("FileName", f.filename, "Size", f.data.length, "Url", StubServer.store(f)));
        }
        POSTS.add(p);
        return model(p);
    }

    private static Post find(Request req) {
        String id = req.param("id");
        for (Post p : POSTS) {
            if (String.valueOf(p.PostId).equals(id)) return p;
        }
        throw Reply.message(404, "动态不存在。");
    }

    private static List<Post> newestFirst() {
        List<Post> list = new ArrayList<>(POSTS);
        list.sort(Comparator.comparingLong((Post p) -> p.created).thenComparingInt(p -> p.PostId).reversed());
        return list;
    }

    /** A post as chat.model.CarCircleModel reads it. */
    private static Map<String, Object> model(Post p) {
        Account.User poster = Account.user(p.UserId);
        List<Object> likes = new ArrayList<>();
        for (String id : p.likes) {
            Account.User u = Account.user(id);
            likes.add(obj("UserId", id, "FullName", u.fullName(), "HeadImgUrl", u.HeadImgUrl));
        }
        List<Object> comments = new ArrayList<>();
        for (Comment c : p.comments) {
            Account.User u = Account.user(c.UserId);
            comments.add(obj("UserId", c.UserId, "FullName", u.fullName(), "HeadImgUrl", u.HeadImgUrl,
                    "Content", c.Content, "CreateTime", StubServer.time(c.created)));
        }
        return obj("PostId", p.PostId,
                "Poster", obj("UserId", poster.UserId, "FullName", poster.fullName(), "NickName", poster.NickName,
                        "HeadImgUrl", poster.HeadImgUrl),
                "Content", p.Content, "Group", p.Group, "Images", p.images, "CreateTime", StubServer.time(p.created),
                "LikedUsers", likes, "Comments", comments);
    }

    private static List<Object> models(List<Post> posts) {
        List<Object> list = new ArrayList<>();
        for (Post p : posts) list.add(model(p));
        return list;
    }

    // ------------------------------------------------------------------ helpers and seed

    private static List<Object> profiles(Set<String> ids) {
        List<Account.User> users = new ArrayList<>();
        for (String id : ids) users.add(Account.user(id));
        return profileList(users);
    }

    private static List<Object> profileList(List<Account.User> users) {
        List<Object> list = new ArrayList<>();
        for (Account.User u : users) list.add(Account.profile(u));
        return list;
    }

    private static boolean contains(String value, String keyword) {
        return value != null && !value.isEmpty() && value.toLowerCase(Locale.ROOT).contains(keyword);
    }

    private static long ago(JsonObject o) {
        return System.currentTimeMillis() - (o.has("MinutesAgo") ? o.get("MinutesAgo").getAsLong() : 0) * 60000;
    }

    private static void seed(JsonObject data) {
        for (JsonElement e : data.getAsJsonArray("Friends")) {
            String a = e.getAsJsonArray().get(0).getAsString(), b = e.getAsJsonArray().get(1).getAsString();
            friendsOf(a).add(b);
            friendsOf(b).add(a);
        }
        for (JsonElement e : data.getAsJsonArray("FriendRequests")) {
            JsonObject o = e.getAsJsonObject();
            FriendRequest r = new FriendRequest();
            r.RequestId = nextRequestId++;
            r.SourceUserId = o.get("SourceUserId").getAsString();
            r.TargetUserId = o.get("TargetUserId").getAsString();
            r.SourceGroup = "default";
            r.created = ago(o);
            REQUESTS.add(r);
        }
        for (JsonElement e : data.getAsJsonArray("Posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.PostId = nextPostId++;
            p.UserId = o.get("UserId").getAsString();
            p.Content = o.get("Content").getAsString();
            p.Group = o.get("Group").getAsInt();
            p.created = ago(o);
            for (JsonElement img : o.getAsJsonArray("Images")) {
                String name = img.getAsString();
                p.images.add(obj("FileName", name, "Size", new File(StubServer.dataFile("uploads"), name).length(),
                        "Url", StubServer.HOST + "/uploads/" + name));
            }
            for (JsonElement l : o.getAsJsonArray("LikedUsers")) p.likes.add(l.getAsString());
            for (JsonElement c : o.getAsJsonArray("Comments")) {
                Comment cm = new Comment();
                cm.UserId = c.getAsJsonObject().get("UserId").getAsString();
                cm.Content = c.getAsJsonObject().get("Content").getAsString();
                cm.created = ago(c.getAsJsonObject());
                p.comments.add(cm);
            }
            POSTS.add(p);
        }
    }
}
