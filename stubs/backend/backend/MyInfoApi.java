package backend;

import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in endpoints of the user's own data: favourites. */
class MyInfoApi {

    static void register(Backend b) {
        b.routes.put("myInfoApi/addUserCollect", req -> {
            Set<String> favourites = b.favourites.computeIfAbsent(b.user(req), m -> ConcurrentHashMap.newKeySet());
            String key = req.get("objectType") + ":" + req.get("objectId");
            boolean added = favourites.add(key);
            if (!added) {
                favourites.remove(key);
            }
            return Backend.ok(new JSONObject().put("isCollect", added ? 1 : 0));
        });
    }
}
