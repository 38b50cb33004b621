package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The user's saved travellers (TR,
 * /support/rest/traveller/), which the passenger and contact screens of several parts list, save and delete: kept in
 * memory for the run, each answered in the shapes the readers take (the list both at the top and under data, one
 * traveller both as "list" and as data.list). A traveller's age grade (Adult/Child/Baby, 成人/儿童/婴儿) is worked out from
 * its birthday on the asked calculateAgeDate (today when absent). The member's travellers saved before come from
 * data/travellers.json.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TravellerRoutes {

    /** The saved travellers by recId, in the order they were saved. */
    public static final Map<Integer, JsonObject> travellers = new ConcurrentSkipListMap<>();

    private static final AtomicInteger nextId = new AtomicInteger(5001);

    private TravellerRoutes() {
    }

    public static void register() {
        // the stand-in member's travellers saved before (data/travellers.json)
        for (JsonElement e : StandInServer.data("travellers.json").getAsJsonArray()) {
            travellers.put(e.getAsJsonObject().get("recId").getAsInt(), e.getAsJsonObject());
        }
        Routes.add("/support/rest/traveller/queryTravellerList", req -> {
            String day = req.param("calculateAgeDate");
            JsonArray list = new JsonArray();
            for (JsonObject t : travellers.values()) {
                JsonObject copy = t.deepCopy();
                grade(copy, day);
                list.add(copy);
            }
            JsonObject data = new JsonObject();
            data.add("dataList", list);
            data.addProperty("totalCount", list.size());
            data.addProperty("currentPage", 1);
            JsonObject answer = Routes.ok(data);
            answer.add("dataList", list.deepCopy());
            return answer;
        });
        Routes.add("/support/rest/traveller/queryComTraveller/*", req -> {
            JsonObject t = travellers.get(lastInt(req.path));
            if (t == null) {
                return Routes.fail(1, "旅客不存在");
            }
            JsonObject copy = t.deepCopy();
            grade(copy, "");
            JsonObject data = new JsonObject();
            data.add("list", copy);
            JsonObject answer = Routes.ok(data);
            answer.add("list", copy.deepCopy());
            return answer;
        });
        Routes.add("/support/rest/traveller/saveOrUpdateComTraveller*", req -> {
            if (req.json == null) {
                return Routes.fail(1, "旅客信息为空");
            }
            JsonObject t = req.json.deepCopy();
            String name = text(t, "cnSurname") + text(t, "cnName") + text(t, "enSurname") + text(t, "enName");
            if (name.trim().isEmpty()) {
                return Routes.fail(1, "请填写姓名");
            }
            int id = t.has("recId") && !t.get("recId").isJsonNull() && t.get("recId").getAsInt() > 0
                    ? t.get("recId").getAsInt() : nextId.getAndIncrement();
            t.addProperty("recId", id);
            if (t.has("identifyList") && t.get("identifyList").isJsonArray()) {
                for (JsonElement e : t.getAsJsonArray("identifyList")) {
                    JsonObject identify = e.getAsJsonObject();
                    identify.addProperty("travellerId", id);
                    if (!identify.has("recId") || identify.get("recId").isJsonNull()) {
                        identify.addProperty("recId", nextId.getAndIncrement());
                    }
                }
            }
            travellers.put(id, t);
            JsonObject data = new JsonObject();
            data.add("list", t);
            return Routes.ok(data);
        });
        Routes.add("/support/rest/traveller/updateComTravellerStatus/*", req -> {
            String[] parts = req.path.split("/");
            travellers.remove(Integer.parseInt(parts[parts.length - 2]));
            return Routes.ok(new JsonObject());
        });
        // the Latin spelling of a Chinese surname or given name, for the English name fields
        Routes.add("/support/rest/traveller/queryEnglishLanguage/*", req -> {
            String text = URLDecoder.decode(req.path.substring(req.path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
            JsonObject data = new JsonObject();
            data.addProperty("list", pinyin(text));
            return Routes.ok(data);
        });
    }

    private static int lastInt(String path) {
        return Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Adult from 12 years, Child from 2, else Baby, on the given day (yyyy-MM-dd; today when empty). */
    static void grade(JsonObject t, String day) {
        String birthday = text(t, "birthday");
        if (birthday.length() < 10) {
            return;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar birth = Calendar.getInstance();
            birth.setTime(format.parse(birthday.substring(0, 10)));
            Calendar on = Calendar.getInstance();
            on.setTime(day.length() >= 10 ? format.parse(day.substring(0, 10)) : new Date());
            int age = on.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (on.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            String grade = age >= 12 ? "Adult" : age >= 2 ? "Child" : "Baby";
            t.addProperty("ageGrades", grade);
            t.addProperty("ageGradesName", age >= 12 ? "成人" : age >= 2 ? "儿童" : "婴儿");
        } catch (java.text.ParseException ignored) {
            // an unreadable birthday leaves the traveller without a grade
        }
    }

    static String pinyin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            try {
                String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format);
                out.append(all == null || all.length == 0 ? String.valueOf(c) : all[0]);
            } catch (Exception e) {
                out.append(c);
            }
        }
        return out.toString();
    }
}
