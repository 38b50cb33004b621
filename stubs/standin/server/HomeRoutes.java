package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The endpoints of the home tab's first lists
 * (job 6): the open cities and their weekend events, the cheap scenic tickets, the recommended hotels and the banners
 * (the product hub's own, adType store, are made from the sceneries on sale).
 * Each list is cut to the city the app asks for and paged as asked. Lists come from data/cities.json,
 * data/weekend.json, data/scenery.json, data/recommend.json and data/ads.json; the XO panel's recommendations (job 8)
 * come from data/recommend.json too.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class HomeRoutes {

    private HomeRoutes() {
    }

    public static void register() {
        Routes.add("/week/rest/activity/queryCityList", req -> {
            JsonObject data = new JsonObject();
            data.add("dataList", StandInServer.data("cities.json"));
            return Routes.ok(data);
        });
        // the city's events; a keyword (a type's name from the type filter, or words typed) keeps those of that type or
        // with it in their title; each with its distance from the userCoordinate sent
        Routes.add("/week/rest/activity/queryWeekListByPage", req -> {
            int cityId = req.intParam("cityId", 0);
            String keyword = req.param("keyword").trim();
            JsonArray found = new JsonArray();
            for (JsonElement e : StandInServer.data("weekend.json").getAsJsonArray()) {
                JsonObject event = e.getAsJsonObject();
                if ((cityId == 0 || event.get("city").getAsInt() == cityId)
                        && (keyword.isEmpty() || event.get("className").getAsString().equals(keyword)
                        || event.get("title").getAsString().contains(keyword)
                        || event.get("subTitle").getAsString().contains(keyword))) {
                    found.add(TribeRoutes.seenFrom(event, req.param("userCoordinate")));
                }
            }
            return Routes.ok(page(found, req.intParam("currentPage", 1), req.intParam("pageSize", 10)));
        });
        Routes.add("/ticket/rest/ticketApp/querySceneryList", req -> {
            String city = req.param("cityName");
            String name = req.param("scenicName");
            JsonArray found = new JsonArray();
            for (JsonElement e : StandInServer.data("scenery.json").getAsJsonArray()) {
                JsonObject scenery = e.getAsJsonObject();
                if (scenery.get("sceneryCityName").getAsString().startsWith(city)
                        && scenery.get("sceneryName").getAsString().contains(name)) {
                    found.add(scenery);
                }
            }
            return Routes.ok(page(found, req.intParam("currentPage", 1), req.intParam("pageSize", 10)));
        });
        // products of the asked type in the asked city (queryType "hotel" answers products.hotelList); "all" (the XO
        // panel) answers products.hotelList and ticketList with the travel notes (supersList) and travellers
        // (superMemberList) of the city beside them, the asking member left out of the travellers
        Routes.add("/recmd/rest/fetchLikeResultExra", req -> {
            String type = req.param("queryType");
            boolean all = "all".equals(type);
            JsonObject recommend = StandInServer.data("recommend.json").getAsJsonObject();
            int cityId = req.intParam("cityId", 0);
            int pageSize = req.intParam("pageSize", 10);
            JsonObject products = new JsonObject();
            for (String key : new String[]{"hotelList", "ticketList"}) {
                if (all || key.equals(type + "List")) {
                    products.add(key, inCity(recommend.getAsJsonArray(key), cityId, pageSize, ""));
                }
            }
            JsonObject data = new JsonObject();
            data.add("products", products);
            if (all) {
                JsonObject member = MemberRoutes.byToken(req.param("token"));
                data.add("supersList", inCity(recommend.getAsJsonArray("supersList"), cityId, pageSize, ""));
                data.add("superMemberList", inCity(recommend.getAsJsonArray("superMemberList"), cityId, pageSize,
                        member == null ? "" : member.get("userId").getAsString()));
            }
            return Routes.ok(data);
        });
        Routes.add("/base/rest/sysAdvert/findSysAdvertList", req -> {
            JsonElement ads = "store".equals(req.param("adType")) ? storeAds()
                    : StandInServer.data("ads.json").getAsJsonObject().get(req.param("adType"));
            JsonObject data = new JsonObject();
            data.add("sysAdvertList", ads == null ? new JsonArray() : ads);
            return Routes.ok(data);
        });
    }

    /** The product hub's own ads: one per scenery on sale (its picture), a tap opens its ticket page. */
    private static JsonArray storeAds() {
        JsonArray ads = new JsonArray();
        for (JsonElement e : StandInServer.data("scenery.json").getAsJsonArray()) {
            JsonObject scenery = e.getAsJsonObject();
            if (scenery.get("isProduct").getAsInt() == 1 && ads.size() < 3) {
                JsonObject ad = new JsonObject();
                ad.addProperty("advertId", scenery.get("sceneryID").getAsInt());
                ad.addProperty("adName", scenery.get("sceneryName").getAsString());
                ad.addProperty("picUrl", scenery.get("imageUrl").getAsString());
                ad.addProperty("targetUrl", scenery.get("sceneryID").getAsString());
                ad.addProperty("extra", "tessera");
                ads.add(ad);
            }
        }
        return ads;
    }

    /** The entries of a list in the city (0: any), at most pageSize, without those of the user skipped. */
    private static JsonArray inCity(JsonArray all, int cityId, int pageSize, String skipUserId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : all == null ? new JsonArray() : all) {
            JsonObject item = e.getAsJsonObject();
            if ((cityId == 0 || item.get("cityId").getAsInt() == cityId) && found.size() < pageSize
                    && !(item.has("userId") && item.get("userId").getAsString().equals(skipUserId))) {
                found.add(item);
            }
        }
        return found;
    }

    /** One page (from 1) of a list, with the paging fields the app's page beans read. */
    static JsonObject page(JsonArray all, int currentPage, int pageSize) {
        int size = Math.max(pageSize, 1);
        int page = Math.max(currentPage, 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentPage", page);
        data.addProperty("pageSize", size);
        data.addProperty("totalCount", all.size());
        data.addProperty("totalPage", (all.size() + size - 1) / size);
        data.add("dataList", list);
        return data;
    }
}
