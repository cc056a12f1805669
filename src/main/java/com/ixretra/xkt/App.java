package com.ixretra.xkt;

import android.app.Application;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The app: sets up OkHttpUtils. When the Java system property "xkt.api.url" names a base URL,
 * every request's scheme, host and port are replaced by it, the path kept.
 */
public class App extends Application {
    public static final String API_URL_PROPERTY = "xkt.api.url";

    @Override
    public void onCreate() {
        super.onCreate();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        String apiUrl = System.getProperty(API_URL_PROPERTY);
        if (apiUrl != null && !apiUrl.isEmpty()) {
            HttpUrl base = HttpUrl.get(apiUrl);
            builder.addInterceptor(chain -> {
                HttpUrl url = chain.request().url().newBuilder()
                        .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                return chain.proceed(chain.request().newBuilder().url(url).build());
            });
        }
        OkHttpUtils.initClient(builder.build());
    }
}
