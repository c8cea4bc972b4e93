/*
 * Builds an ApiService that wraps the Retrofit interface, using the base URL of a ServiceConfig.
 * serviceConfig must be set before build, since build reads it. OkHttp passes every request
 * through redirect. Responses go first to RawDataConverterFactory, which handles only
 * Result<String>, and then to Gson for every other type.
 */
package com.talsavex.videoformat.network.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.talsavex.videoformat.bean.Result;
import com.talsavex.videoformat.network.config.ServiceConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's HTTP service: Retrofit with RxJava2 calls. A Result whose data is declared
 * String gets the data as raw JSON text, for the callers parse it themselves. When the system
 * property videoformat.server holds an origin, every request goes there instead of its host.
 */
public class ServiceFactory {
    /**
     * Read on every request, so changing the property takes effect without rebuilding the client.
     */
    public static final String SERVER_PROPERTY = "videoformat.server";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private ServiceConfig serviceConfig;

        public Builder serviceConfig(ServiceConfig serviceConfig) {
            this.serviceConfig = serviceConfig;
            return this;
        }

        public ApiService build() {
            // Connect timeout is 15 seconds and read timeout is 30 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                    .build();
            Gson gson = new Gson();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(serviceConfig.getBaseUrl())
                    .client(client)
                    .addConverterFactory(new RawDataConverterFactory(gson))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            return new ApiService(retrofit.create(com.talsavex.videoformat.http.ApiService.class));
        }
    }

    /**
     * Replaces only the scheme, host and port; the path, query, headers and body of the request
     * are kept, and any path in the property is ignored. With no property or an empty one, the
     * request passes through untouched. A value that HttpUrl.get cannot parse throws on every
     * request.
     */
    static Request redirect(Request request) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return request;
        }
        HttpUrl origin = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder()
                .scheme(origin.scheme()).host(origin.host()).port(origin.port()).build();
        return request.newBuilder().url(url).build();
    }

    /** Result&lt;String&gt;: data reaches the caller as JSON text (a string value as itself). */
    static class RawDataConverterFactory extends Converter.Factory {
        private final Gson gson;

        RawDataConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit to try the next factory. Only a parameterized type
            // whose raw type is Result and whose first type argument is exactly String is handled
            // here.
            if (!(type instanceof ParameterizedType)
                    || ((ParameterizedType) type).getRawType() != Result.class
                    || ((ParameterizedType) type).getActualTypeArguments()[0] != String.class) {
                return null;
            }
            return (Converter<ResponseBody, Result<String>>) body -> {
                try {
                    // The body must be a JSON object; getAsJsonObject throws for an array or any
                    // other top-level value.
                    JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
                    JsonElement data = json.get("data");
                    // Objects, arrays, numbers and booleans are replaced by their JSON text, a
                    // string stays as it is, and absent or null data is left alone. For example,
                    // data {"a":1} becomes the string "{\"a\":1}", and data 5 becomes "5".
                    if (data != null && !data.isJsonNull() && !(data.isJsonPrimitive() && data.getAsJsonPrimitive().isString())) {
                        json.add("data", new JsonPrimitive(data.toString()));
                    }
                    return gson.fromJson(json, new TypeToken<Result<String>>() {
                    }.getType());
                } finally {
                    // Closes the body both after a successful parse and when parsing throws.
                    body.close();
                }
            };
        }
    }
}
