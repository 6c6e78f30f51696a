// Routes and in-memory state of the stand-in for the app's backend server (shared/API.md).
package qiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Answers the app's routes from a catalogue handed to the constructor, which indexes classes,
 * meditations and music therapy tracks by id (with the list each came from) and plans by id (with
 * their kind). route takes the session user from the api_session header when it names a known
 * session, else from the body's api_session field, then dispatches on the path; a refused request
 * is thrown as Err with an HTTP-style code. Users, sessions, favourites, started plans, move
 * totals and personal trainer data are held in this object's fields. Workouts built by
 * create_workout join the same item index, so get_class_by_id, favourites and related content find
 * them.
 */
class Api {
    static class Err extends RuntimeException {
        final int code;

        Err(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class User {
        final int id;
        final JsonObject profile = new JsonObject();
        String password;
        final Map<Integer, String> favorites = new LinkedHashMap<>();
        final Map<String, LocalDate> plans = new HashMap<>();
        final int[] moves = new int[MOVES.length];
        final Map<String, Integer> byType = new HashMap<>();
        int seconds;
        Trainer trainer;

        User(int id) {
            this.id = id;
        }
    }

    static class Trainer {
        final int id;
        final JsonObject form;
        double goal;
        int totalDays;
        boolean active;
        LocalDate start;
        final List<String[]> weights = new ArrayList<>();

        Trainer(int id, JsonObject form) {
            this.id = id;
            this.form = form;
        }
    }

    private static final Gson GSON = new Gson();
    private static final String[] PROFILE = {"email_address", "first_name", "last_name", "msisdn", "city", "date_of_birth",
            "country", "language", "gender", "timezone", "time_zone", "facebook_id"};
    private static final String[] MOVES = {"pushes_pulls", "lunges_squats", "booty", "arm_moves", "steps"};
    private static final String[] WEEK = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    private static final String[] TYPES = {"qiforze", "qidance", "qitrek"}, LABELS = {"QiForze", "QiDance", "QiTrek"},
            PROGRAMMES = {"force", "dance", "trek"};

    final Map<String, byte[]> avatars = new HashMap<>();
    private final JsonObject cat;
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Set<String> keys = new HashSet<>();
    private final Map<Integer, JsonObject> items = new HashMap<>();
    private final Map<Integer, String> listOf = new HashMap<>();
    private final Map<String, JsonObject> plans = new HashMap<>();
    private final Map<String, String> kindOf = new HashMap<>();
    private int nextId = 1, nextWorkout = 9001;

    Api(JsonObject cat) {
        this.cat = cat;
        for (String list : new String[]{"classes", "meditations", "mt_tracks"})
            for (JsonElement e : cat.getAsJsonArray(list)) {
                items.put(i(e.getAsJsonObject(), "id"), e.getAsJsonObject());
                listOf.put(i(e.getAsJsonObject(), "id"), list);
            }
        for (Map.Entry<String, JsonElement> kind : cat.getAsJsonObject("plans").entrySet())
            for (JsonElement p : kind.getValue().getAsJsonArray()) {
                plans.put(s(p.getAsJsonObject(), "id"), p.getAsJsonObject());
                kindOf.put(s(p.getAsJsonObject(), "id"), kind.getKey());
            }
    }

    JsonObject route(String path, JsonObject b, String header) {
        String token = header != null && sessions.containsKey(header) ? header : s(b, "api_session");
        User u = sessions.get(token);
        switch (path) {
            case "security/request_key": {
                String key = UUID.randomUUID().toString();
                keys.add(key);
                return obj("api_sec", key);
            }
            case "user/get_timezones":
                return obj("timezones", cat.get("timezones"));
            case "user/get_countries":
                return obj("iso2codes", cat.get("countries"));
            case "user/check_email": {
                User x = find("email_address", s(b, "email_address"));
                return obj("status", x == null && find("facebook_id", s(b, "facebook_id")) == null ? "unregistered" : "registered");
            }
            case "user/login_user": {
                String e = s(b, "email_address");
                User x = find("email_address", e);
                if (x == null) throw new Err(404, "There is no account with the e-mail " + e);
                if (x.password == null) throw new Err(401, "This account signs in with Facebook");
                if (!x.password.equals(s(b, "password"))) throw new Err(401, "The password is not correct");
                return login(x);
            }
            case "user/register_user": {
                String e = s(b, "email_address"), p = s(b, "password");
                if (blank(e) || blank(p)) throw new Err(400, "An e-mail address and a password are required");
                if (find("email_address", e) != null) throw new Err(409, "The e-mail " + e + " is already registered");
                User x = create(b);
                x.password = p;
                return login(x);
            }
            case "user/login_facebook_user": {
                User x = find("facebook_id", s(b, "facebook_id"));
                if (x == null) x = find("email_address", s(b, "email_address"));
                if (x == null) throw new Err(404, "There is no account for this Facebook user");
                if (s(x.profile, "facebook_id") == null) x.profile.addProperty("facebook_id", s(b, "facebook_id"));
                return login(x);
            }
            case "user/register_facebook_user": {
                if (blank(s(b, "facebook_id"))) throw new Err(400, "The Facebook account has no id");
                if (find("facebook_id", s(b, "facebook_id")) != null || find("email_address", s(b, "email_address")) != null)
                    throw new Err(409, "This Facebook user is already registered");
                return login(create(b));
            }
            case "user/forgot_pass": {
                String e = s(b, "email_address");
                if (find("email_address", e) == null) throw new Err(404, "There is no account with the e-mail " + e);
                return new JsonObject();
            }
            case "account/get_account":
                return obj("user", json(need(u)));
            case "account/update_account": {
                for (String f : PROFILE)
                    if (!f.equals("email_address") && !f.equals("facebook_id") && s(b, f) != null) need(u).profile.addProperty(f, kept(f, s(b, f)));
                if (!blank(s(b, "password"))) need(u).password = s(b, "password");
                JsonObject r = json(need(u));
                r.addProperty("api_session", token);
                return r;
            }
            case "account/upload_avatar": {
                need(u);
                byte[] png;
                try {
                    png = Base64.getMimeDecoder().decode(blank(s(b, "image")) ? "" : s(b, "image"));
                } catch (IllegalArgumentException e) {
                    png = new byte[0];
                }
                if (png.length == 0) throw new Err(400, "The picture could not be read");
                String name = "media/avatar/user" + u.id + "-" + (avatars.size() + 1) + ".png";
                avatars.put(name, png);
                u.profile.addProperty("avatar", name);
                return obj("image_url", name);
            }
            case "account/logout":
                need(u);
                sessions.remove(token);
                return obj("isLogged_out", true);
            case "account/get_exercise_stats":
                return obj("stats", stats(need(u)));
            case "account/add_favorite":
                need(u).favorites.put(i(item(i(b, "content_id")), "id"), s(b, "type"));
                return new JsonObject();
            case "account/delete_favorite":
                need(u).favorites.remove(i(b, "content_id"));
                return new JsonObject();
            case "account/get_favorites": {
                JsonArray a = new JsonArray();
                need(u).favorites.forEach((id, type) -> {
                    JsonObject x = items.get(id);
                    int t = i(x, "duration");
                    a.add(obj("id", id, "image", x.get("thumb"), "stat", String.format("%02d:%02d", t / 60, t % 60), "type", type,
                            "title", x.get("name"), "description", x.get("description")));
                });
                return obj("favorites", a);
            }
            case "exercise/classes/get_classes":
                return obj("classes", list("classes", null, u));
            case "exercise/classes/get_class_categories":
                return obj("categories", cat.get("class_categories"));
            case "exercise/classes/get_classes_by_cat":
                return obj("classes", list("classes", i(b, "category_id"), u));
            case "exercise/workout/get_class_by_id": {
                JsonObject x = item(i(b, "workout_id") != 0 ? i(b, "workout_id") : i(b, "id"));
                String list = listOf.get(i(x, "id"));
                if (u != null && (list.equals("classes") || list.equals("mixer"))) record(u, x);
                return obj("classModel", show(x, u));
            }
            case "exercise/classes/get_related_content": {
                int id = i(b, "id") != 0 ? i(b, "id") : i(b, "workout_id");
                String list = listOf.getOrDefault(id, "");
                if (list.equals("mixer")) list = "classes";
                JsonArray same = new JsonArray(), other = new JsonArray();
                if (cat.has(list))
                    for (JsonElement e : cat.getAsJsonArray(list)) {
                        JsonObject o = e.getAsJsonObject();
                        if (i(o, "id") != id) (i(o, "catID") == i(items.get(id), "catID") ? same : other).add(show(o, u));
                    }
                return obj("classes", same.size() > 0 ? same : other);
            }
            case "exercise/mixer/create_workout":
                return obj("mixer_workout", obj("id", mix(need(u), b), "type", "mixer"));
            case "exercise/qiformances/get_library":
                return obj("qiformances", cat.get("library"));
            case "exercise/qiformances/get_challenges":
                return obj("qiformances", cat.get("challenges"));
            case "exercise/qiformances/get_by_id": {
                int id = i(b, "qiformance_id");
                for (String list : new String[]{"library", "challenges"})
                    for (JsonElement e : cat.getAsJsonArray(list))
                        if (i(e.getAsJsonObject(), "id") == id) {
                            JsonObject q = e.getAsJsonObject().deepCopy();
                            q.addProperty("is_favorite", u != null && u.favorites.containsKey(id) ? 1 : 0);
                            return obj("qiformance", q);
                        }
                throw new Err(404, "This qiformance is not available");
            }
            case "exercise/plans/get_plans":
            case "nutrition/plans/get_plans":
            case "musictherapy/plans/get_plans": {
                need(u);
                JsonArray a = new JsonArray();
                for (JsonElement e : cat.getAsJsonObject("plans").getAsJsonArray(path.substring(0, path.indexOf('/')))) {
                    JsonObject p = e.getAsJsonObject();
                    LocalDate start = u.plans.get(s(p, "id"));
                    a.add(obj("id", s(p, "id"), "title", p.get("title"), "description", p.get("description"), "image", p.get("image"),
                            "duration", p.getAsJsonArray("days").size(), "plan_active", start != null,
                            "perc_complete", (start == null ? 0 : perc(p, start)) + "%"));
                }
                return obj("plans", a);
            }
            case "exercise/plans/start_plan":
            case "nutrition/plans/start_plan":
            case "musictherapy/plans/start_plan":
                need(u).plans.putIfAbsent(s(plan(b), "id"), LocalDate.now());
                return obj("plan", "started");
            case "exercise/plans/end_plan":
            case "nutrition/plans/end_plan":
            case "musictherapy/plans/end_plan":
                need(u).plans.remove(s(plan(b), "id"));
                return obj("plan", "ended");
            case "exercise/plans/get_active_plan": {
                JsonObject p = plan(b);
                LocalDate start = started(need(u), p);
                int day = today(p, start);
                JsonArray next = new JsonArray();
                for (JsonElement d : p.getAsJsonArray("days")) if (i(d.getAsJsonObject(), "day") > day) next.add(d);
                JsonObject workout = item(i(p.getAsJsonArray("days").get(day - 1).getAsJsonObject(), "workout"));
                return obj("planDetails", details(p), "planProgress", obj("perc_complete", String.valueOf(perc(p, start)), "todayByNumber", day),
                        "upcomingTracks", next, "workout", show(workout, u), "facebook_uri", p.get("facebook_uri"));
            }
            case "musictherapy/plans/get_active_plan": {
                JsonObject p = plan(b), track = null;
                LocalDate start = started(need(u), p);
                int day = today(p, start);
                JsonArray next = new JsonArray();
                for (JsonElement d : p.getAsJsonArray("days")) {
                    JsonObject t = d.getAsJsonObject().deepCopy();
                    t.addProperty("plan_id", s(p, "id"));
                    if (i(t, "day") == day) track = t;
                    else if (i(t, "day") > day) next.add(t);
                }
                return obj("plan", obj("planDetails", details(p), "track", track, "todayByNumber", day,
                        "perc_complete", String.valueOf(perc(p, start)), "facebook_uri", p.get("facebook_uri"), "upcomingTracks", next));
            }
            case "meditation/get_tracks_by_cat":
                return obj("tracks", list("meditations", i(b, "category_id"), u));
            case "musictherapy/get_mt_categories":
                return obj("categories", cat.get("mt_categories"));
            case "musictherapy/get_tracks_by_cat": {
                JsonArray a = list("mt_tracks", i(b, "category_id"), u);
                return obj("tracks", a, "classes", a);
            }
            case "music/get_songs_by_category": {
                JsonObject songs = cat.getAsJsonObject("songs");
                String genre = s(b, "cat_id");
                if (genre == null) {
                    JsonArray all = new JsonArray();
                    songs.entrySet().forEach(e -> all.addAll(e.getValue().getAsJsonArray()));
                    return obj("songs", all);
                }
                if (!songs.has(genre)) throw new Err(404, "There is no music category " + genre);
                return obj("songs", songs.get(genre));
            }
            case "personal_trainer/status": {
                Trainer t = need(u).trainer;
                if (t == null) return obj("status", "inactive", "day", "0", "target_days", "0", "current_weight", "0", "target_weight", "0");
                return obj("status", t.active ? "active" : "inactive", "day", String.valueOf(t.active ? ChronoUnit.DAYS.between(t.start, LocalDate.now()) + 1 : 0),
                        "target_days", String.valueOf(t.totalDays), "current_weight", t.weights.isEmpty() ? s(t.form, "currentWeight") : t.weights.get(t.weights.size() - 1)[0],
                        "target_weight", String.valueOf(Math.round(t.goal)));
            }
            case "personal_trainer/create": {
                int weight = i(b, "currentWeight"), goal = i(b, "goalInKG");
                if (weight <= 0) throw new Err(400, "Enter your current weight");
                Trainer t = new Trainer(nextId++, b.deepCopy());
                t.goal = goal > 0 && goal < weight ? goal : Math.round(weight * 0.9);
                t.totalDays = totalDays(t);
                need(u).trainer = t;
                return result(t);
            }
            case "personal_trainer/update_goal": {
                Trainer t = trainer(need(u));
                if (i(b, "new_target") <= 0) throw new Err(400, "Choose the weight you want to reach");
                t.goal = i(b, "new_target");
                t.totalDays = totalDays(t);
                return result(t);
            }
            case "personal_trainer/start": {
                Trainer t = trainer(need(u));
                t.active = true;
                t.start = LocalDate.now();
                t.weights.clear();
                t.weights.add(new String[]{s(t.form, "currentWeight"), t.start.toString()});
                return new JsonObject();
            }
            case "personal_trainer/get_weight_data": {
                JsonArray a = new JsonArray();
                for (String[] w : active(need(u)).weights) a.add(obj("data", w[0], "date", w[1]));
                return obj("weight_data", a);
            }
            case "personal_trainer/update_weight": {
                Trainer t = active(need(u));
                if (i(b, "weight") <= 0) throw new Err(400, "Enter your weight");
                t.weights.add(new String[]{String.valueOf(i(b, "weight")), LocalDate.now().toString()});
                return new JsonObject();
            }
            case "personal_trainer/upcoming_days": {
                Trainer t = active(need(u));
                JsonArray a = new JsonArray();
                for (int k = 1; k <= 7; k++) {
                    LocalDate d = LocalDate.now().plusDays(k);
                    if (!workoutDay(t, d)) {
                        a.add(obj("status", "rest_day", "date", d.toString()));
                        continue;
                    }
                    JsonObject c = classFor(t, d);
                    int slot = Math.max(5, i(t.form, "time_slot"));
                    a.add(obj("status", "workout", "date", d.toString(), "calories", String.valueOf(Math.round(i(c, "calories") * slot * 60.0 / i(c, "duration"))),
                            "workout_duration", String.valueOf(slot), "thumb", c.get("thumb")));
                }
                return obj("upcoming_days", a);
            }
            case "personal_trainer/get_class": {
                Trainer t = active(need(u));
                LocalDate d = LocalDate.now();
                while (!workoutDay(t, d)) d = d.plusDays(1);
                JsonObject c = classFor(t, d);
                return obj("wid", String.valueOf(i(c, "id")), "type", c.get("type"));
            }
            default:
                throw new Err(404, "Unknown route: " + path);
        }
    }

    private User find(String field, String value) {
        if (blank(value)) return null;
        for (User x : users) if (value.trim().equalsIgnoreCase(s(x.profile, field))) return x;
        return null;
    }

    private User create(JsonObject b) {
        User x = new User(nextId++);
        for (String f : PROFILE) if (s(b, f) != null) x.profile.addProperty(f, kept(f, s(b, f).trim()));
        users.add(x);
        return x;
    }

    /** A profile value as the app reads it back: Facebook sign-in sends the language as "EN" or "ES". */
    private static String kept(String field, String value) {
        if (!field.equals("language")) return value;
        return value.equalsIgnoreCase("EN") ? "english" : value.equalsIgnoreCase("ES") ? "spanish" : value;
    }

    private JsonObject login(User x) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, x);
        JsonObject r = json(x);
        r.addProperty("api_session", session);
        return r;
    }

    private static JsonObject json(User x) {
        JsonObject r = x.profile.deepCopy();
        r.addProperty("account_status", "active");
        r.addProperty("account_type", "free");
        return r;
    }

    private static User need(User u) {
        if (u == null) throw new Err(401, "Your session is not valid, please log in again");
        return u;
    }

    private JsonObject item(int id) {
        if (!items.containsKey(id)) throw new Err(404, "This content is not available");
        return items.get(id);
    }

    private JsonObject show(JsonObject x, User u) {
        JsonObject o = x.deepCopy();
        int fav = u != null && u.favorites.containsKey(i(x, "id")) ? 1 : 0;
        o.addProperty("checkFavorite", fav);
        o.addProperty("is_favorite", fav);
        return o;
    }

    private JsonArray list(String name, Integer category, User u) {
        JsonArray a = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray(name))
            if (category == null || i(e.getAsJsonObject(), "catID") == category) a.add(show(e.getAsJsonObject(), u));
        return a;
    }

    /** A surprise workout built from catalogue classes of the chosen types; returns its id. */
    private int mix(User u, JsonObject b) {
        List<String> types = new ArrayList<>(), labels = new ArrayList<>();
        for (int k = 0; k < TYPES.length; k++)
            if (i(b, TYPES[k]) > 0) {
                types.add(TYPES[k]);
                labels.add(LABELS[k]);
            }
        if (types.isEmpty()) throw new Err(400, "Choose at least one type of class");
        int seconds = Math.max(5, i(b, "duration")) * 60, intensity = i(b, "intensity");
        List<JsonObject> picks = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("classes")) if (types.contains(s(e.getAsJsonObject(), "type"))) picks.add(e.getAsJsonObject());
        double calories = 0;
        List<String> names = new ArrayList<>();
        JsonObject first = picks.get(0), w = new JsonObject();
        int id = nextWorkout++;
        for (String m : MOVES) w.addProperty(m, 0);
        for (JsonObject p : picks) {
            double share = (double) seconds / picks.size() / i(p, "duration");
            calories += i(p, "calories") * share;
            for (String m : MOVES) w.addProperty(m, i(w, m) + (int) Math.round(i(p, m) * share));
            names.add(s(p, "name"));
        }
        w.addProperty("id", id);
        w.addProperty("type", "mixer");
        w.addProperty("name", "Surprise class: " + String.join(" + ", labels));
        w.addProperty("description", seconds / 60 + " min, intensity " + intensity + ": " + String.join(", ", names));
        w.addProperty("duration", seconds);
        w.addProperty("calories", Math.round(calories * (1 + 0.25 * intensity)));
        for (String f : new String[]{"thumb", "m3u8", "instructor_first_name", "instructor_last_name", "instructor_title", "instructor_image"})
            w.add(f, first.get(f));
        w.addProperty("facebook_uri", "comments/mixer" + id);
        w.add("types", GSON.toJsonTree(types));
        items.put(id, w);
        listOf.put(id, "mixer");
        return id;
    }

    private void record(User u, JsonObject x) {
        for (int k = 0; k < MOVES.length; k++) u.moves[k] += i(x, MOVES[k]);
        u.seconds += i(x, "duration");
        if (x.has("types")) x.getAsJsonArray("types").forEach(t -> u.byType.merge(t.getAsString(), 1, Integer::sum));
        else u.byType.merge(s(x, "type"), 1, Integer::sum);
    }

    private static JsonObject stats(User u) {
        return obj("totalPushes_pulls", u.moves[0], "totalLunges_squats", u.moves[1], "totalBooty", u.moves[2], "totalArm_moves", u.moves[3],
                "totalSteps", u.moves[4], "totalQiDance", u.byType.getOrDefault("qidance", 0), "totalQiForze", u.byType.getOrDefault("qiforze", 0),
                "totalQiTrek", u.byType.getOrDefault("qitrek", 0),
                "totalTime", obj("hours", u.seconds / 3600, "minutes", u.seconds / 60 % 60, "seconds", u.seconds % 60));
    }

    private JsonObject plan(JsonObject b) {
        JsonObject p = plans.get(s(b, "plan_id"));
        if (p == null) throw new Err(404, "This plan does not exist");
        return p;
    }

    private static LocalDate started(User u, JsonObject p) {
        LocalDate start = u.plans.get(s(p, "id"));
        if (start == null) throw new Err(404, "You have not started the plan " + s(p, "title"));
        return start;
    }

    private static int today(JsonObject p, LocalDate start) {
        return (int) Math.min(ChronoUnit.DAYS.between(start, LocalDate.now()) + 1, p.getAsJsonArray("days").size());
    }

    private static int perc(JsonObject p, LocalDate start) {
        return (int) Math.min(100, ChronoUnit.DAYS.between(start, LocalDate.now()) * 100 / p.getAsJsonArray("days").size());
    }

    private JsonObject details(JsonObject p) {
        return obj("id", s(p, "id"), "type", kindOf.get(s(p, "id")), "category", p.get("category"), "language", p.get("language"),
                "title", p.get("title"), "description", p.get("description"), "schedule", p.get("schedule"),
                "length", String.valueOf(p.getAsJsonArray("days").size()), "exclusive", p.get("exclusive"), "image", p.get("image"));
    }

    private static Trainer trainer(User u) {
        if (u.trainer == null) throw new Err(409, "Fill in the personal trainer questionnaire first");
        return u.trainer;
    }

    private static Trainer active(User u) {
        if (!trainer(u).active) throw new Err(409, "Start your personal trainer programme first");
        return u.trainer;
    }

    /** Days to reach the goal: weekly loss grows with training days, lifestyle and session length. */
    private static int totalDays(Trainer t) {
        double loss = i(t.form, "currentWeight") - t.goal;
        int days = 0;
        for (String d : WEEK) if (b(t.form, d)) days++;
        double perWeek = 0.1 * (days == 0 ? 7 : days) + 0.05 * i(t.form, "current_lifestyle_factor") + 0.005 * i(t.form, "time_slot");
        return loss <= 0 ? 28 : Math.max(7, (int) Math.ceil(loss / perWeek * 7));
    }

    private static JsonObject result(Trainer t) {
        double w = i(t.form, "currentWeight");
        return obj("generateGoalInKG", t.goal, "sliderRangesInKG", obj("sliderStart", Math.round(w * 7) / 10.0, "sliderHeathlyStart", Math.round(w * 8) / 10.0,
                "sliderHealthEnd", Math.round(w * 9.5) / 10.0, "sliderEnd", w), "total_days", t.totalDays, "qitransform_id", t.id, "currentWeight", (int) w);
    }

    private static boolean workoutDay(Trainer t, LocalDate d) {
        boolean any = false;
        for (String w : WEEK) any |= b(t.form, w);
        return !any || b(t.form, WEEK[d.getDayOfWeek().getValue() - 1]);
    }

    /** The programme's classes taken in turn, one per workout day since the start. */
    private JsonObject classFor(Trainer t, LocalDate d) {
        List<JsonObject> programme = new ArrayList<>(), all = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("classes")) {
            all.add(e.getAsJsonObject());
            for (int k = 0; k < TYPES.length; k++)
                if (b(t.form, PROGRAMMES[k]) && TYPES[k].equals(s(e.getAsJsonObject(), "type"))) programme.add(e.getAsJsonObject());
        }
        if (programme.isEmpty()) programme = all;
        int n = 0;
        for (LocalDate x = t.start; x.isBefore(d); x = x.plusDays(1)) if (workoutDay(t, x)) n++;
        return programme.get(n % programme.size());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2)
            o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        String v = s(o, k);
        if (v == null) return 0;
        if (v.equals("true") || v.equals("false")) return v.equals("true") ? 1 : 0;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String k) {
        return i(o, k) != 0;
    }

    static boolean blank(String v) {
        return v == null || v.isBlank();
    }
}
