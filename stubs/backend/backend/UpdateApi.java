package backend;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in of the update server: checkUpdate compares the app's versionCode with the latest the
 * seed holds, and app/latest.apk serves that version's package.
 */
class UpdateApi {

    static void register(Backend b) {
        b.routes.put("checkUpdate.jy/checkUpdate", req -> {
            JSONObject latest = b.seed.getJSONObject("latestVersion");
            boolean newer = latest.getInt("versionCode") > req.getInt("versionCode", 0);
            JSONObject answer = new JSONObject().put("result", 1).put("update", newer ? 1 : 0);
            if (newer) {
                answer.put("description", latest.get("description")).put("isMust", latest.get("isMust"))
                        .put("versionName", latest.get("versionName")).put("url", b.url("app/latest.apk"));
            }
            return answer;
        });
        // The package is a zip holding only a plain-text AndroidManifest.xml, unlike a real APK
        // with a binary manifest, code and signature, so Android will not install it.
        b.routes.put("app/latest.apk", req -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("version " + b.seed.getJSONObject("latestVersion").getString("versionName")).getBytes("UTF-8"));
                zip.closeEntry();
            }
            return new Backend.Reply("application/vnd.android.package-archive", out.toByteArray());
        });
    }
}
