package rxhttp.wrapper.param;

import com.zalnotra.frame.http.ApiUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.entity.Progress;

/**
 * Stand-in for rxhttp's generated RxHttp class (not served), on OkHttp and RxJava 2. As the
 * generated class does, it puts the @DefaultDomain field (ApiUrls.baseUrl) before a relative path
 * when the request is made, and runs the assembly hook on each request unless it is turned off.
 */
public class RxHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private static Function<Param, Param> onParamAssembly;

    private final Param param;
    private boolean assemblyEnabled = true;

    private RxHttp(Param param) {
        this.param = param;
    }

    /**
     * This does nothing in this stub, unlike rxhttp, where passing true turns on logging of
     * requests and responses.
     */
    public static void setDebug(boolean debug) {
    }

    public static void setOnParamAssembly(Function<Param, Param> hook) {
        onParamAssembly = hook;
    }

    public static RxHttp get(String url) {
        return new RxHttp(new Param(Method.GET, url));
    }

    public static RxHttp postForm(String url) {
        return new RxHttp(new Param(Method.POST, url));
    }

    public RxHttp add(String key, Object value) {
        param.add(key, value);
        return this;
    }

    public RxHttp addAll(Map<? extends String, ?> map) {
        if (map != null) {
            for (Map.Entry<? extends String, ?> e : map.entrySet()) {
                param.add(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public RxHttp addFile(String key, List<File> fileList) {
        param.files.put(key, fileList);
        return this;
    }

    public RxHttp setAssemblyEnabled(boolean enabled) {
        assemblyEnabled = enabled;
        return this;
    }

    public Observable<String> asString() {
        return Observable.fromCallable(() -> {
            try (Response response = execute()) {
                ResponseBody body = response.body();
                return body == null ? "" : body.string();
            }
        }).subscribeOn(Schedulers.io());
    }

    /** Saves the body to destPath, reporting progress on the given scheduler; emits the path. */
    public Observable<String> asDownload(String destPath, Consumer<Progress> progressConsumer, Scheduler scheduler) {
        return Observable.fromCallable(() -> {
            File parent = new File(destPath).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (Response response = execute(); InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(destPath)) {
                long total = response.body().contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    Progress progress = new Progress(done, total);
                    scheduler.scheduleDirect(() -> {
                        try {
                            progressConsumer.accept(progress);
                        } catch (Exception ignored) {
                        }
                    });
                }
                return destPath;
            }
        }).subscribeOn(Schedulers.io());
    }

    private Response execute() throws Exception {
        Param p = assemblyEnabled && onParamAssembly != null ? onParamAssembly.apply(param) : param;
        String url = p.url.startsWith("http") ? p.url : ApiUrls.baseUrl + p.url;
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> h : p.headers.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        if (p.method.isGet()) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> e : p.params.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            builder.url(urlBuilder.build()).get();
        } else {
            RequestBody body;
            if (p.files.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> e : p.params.entrySet()) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
                body = form.build();
            } else {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, List<File>> e : p.files.entrySet()) {
                    for (File f : e.getValue()) {
                        multipart.addFormDataPart(e.getKey(), f.getName(),
                                RequestBody.create(MediaType.get("application/octet-stream"), f));
                    }
                }
                for (Map.Entry<String, Object> e : p.params.entrySet()) {
                    multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                }
                body = multipart.build();
            }
            builder.url(url).post(body);
        }
        Response response = CLIENT.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + url);
        }
        return response;
    }
}
