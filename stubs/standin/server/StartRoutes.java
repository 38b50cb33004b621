package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The endpoints of the app's start (jobs 1 and 2):
 * WelcomeActivity's tasks (hot destinations and regions, hot provinces, the incremental sight sync) and MainActivity's
 * version file. Lists come from data/sights.json, the system parameters (also those of the home tab, by paramCode)
 * from data/params.json, the version answer from data/androidData.json (read at each request). Bugly's start and
 * crash reports (an outside service, not rebuilt) are taken and answered empty.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class StartRoutes {

    private StartRoutes() {
    }

    public static void register() {
        Routes.add("/rqd/async", req -> "");
        Routes.add("/sight/rest/sight/findHotDestination", req -> destinations("hot"));
        Routes.add("/base/rest/region/queryRecomRegion", req -> destinations("regions"));
        // the app's last sync mark follows the path; at the current mark there is nothing new
        Routes.add("/sight/rest/sight/findDestinationSyncData/*", req -> {
            JsonObject sync = StandInServer.data("sights.json").getAsJsonObject().getAsJsonObject("sync");
            String asked = req.path.substring(req.path.lastIndexOf('/') + 1);
            if (asked.equals(sync.get("maxBinlog").getAsString())) {
                sync.add("destinationList", new JsonArray());
            }
            JsonObject data = new JsonObject();
            data.add("destinationSyncData", sync);
            return Routes.ok(data);
        });
        // each paramCode answers in its own shape (an envelope or a bare list), as its reader in the app parses it
        Routes.add("/base/rest/systemParam/getSystemParamValue", req -> {
            JsonElement answer = StandInServer.data("params.json").getAsJsonObject().get(req.param("paramCode"));
            return answer != null ? answer : Routes.fail(1, "参数不存在");
        });
        Routes.add("/pelvobex_data/app_data/androidData.json", req ->
                new String(Files.readAllBytes(StandInServer.dataDir().toPath().resolve("androidData.json")), StandardCharsets.UTF_8));
    }

    private static JsonObject destinations(String key) {
        JsonObject data = new JsonObject();
        data.add("destinationlist", StandInServer.data("sights.json").getAsJsonObject().get(key));
        return Routes.ok(data);
    }
}
