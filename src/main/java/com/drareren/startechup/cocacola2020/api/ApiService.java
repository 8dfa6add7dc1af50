/*
 * Declares the Retrofit calls the app makes to the event server and builds the client that runs
 * them. Callers get a service from factory.create(), which sets up an OkHttp client with a
 * host-override interceptor, 180-second timeouts and a Gson converter. Each method returns a Call
 * that the caller must execute or enqueue. Read calls are keyed by a mobilehash. Write calls also
 * send a deviceID, which DefaultImpls fills from the Firebase Instance ID when the caller leaves
 * it out.
 */
package com.drareren.startechup.cocacola2020.api;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.GsonBuilder;
import com.drareren.startechup.cocacola2020.api.response.FilesResponse;
import com.drareren.startechup.cocacola2020.api.response.HomeResponse;
import com.drareren.startechup.cocacola2020.api.response.ListResponse;
import com.drareren.startechup.cocacola2020.api.response.LoginResponse;
import com.drareren.startechup.cocacola2020.api.response.MyVisitsResponse;
import com.drareren.startechup.cocacola2020.api.response.SessionsResponse;
import com.drareren.startechup.cocacola2020.api.response.SplashResponse;
import com.drareren.startechup.cocacola2020.data.model.entity.Abstract;
import com.drareren.startechup.cocacola2020.data.model.entity.AppSettings;
import com.drareren.startechup.cocacola2020.data.model.entity.Exhibitor;
import com.drareren.startechup.cocacola2020.data.model.entity.Faculty;
import com.drareren.startechup.cocacola2020.data.model.entity.Intervention;
import com.drareren.startechup.cocacola2020.data.model.entity.MessageItem;

import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface ApiService {
    /**
     * Interface fields are implicitly public static final, so every caller reaches the same
     * ApiFactory instance through ApiService.factory.
     */
    ApiFactory factory = ApiFactory.INSTANCE;

    final class ApiFactory {
        static final ApiFactory INSTANCE = new ApiFactory();

        private ApiFactory() {
        }

        /**
         * Each call builds a new OkHttpClient and Retrofit with their own connection pool, so
         * services from separate calls share no connections.
         */
        public final ApiService create() {
            Retrofit.Builder builder = new Retrofit.Builder();
            // Retrofit needs a base URL even though every endpoint below gives an absolute URL,
            // which replaces it.
            builder.baseUrl("https://events.example");
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Level NONE keeps the interceptor in the chain but prints nothing; raising the level
            // starts logging every call.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            clientBuilder.addInterceptor(logging);
            // The events.server setting (scheme://host:port) sends each call to that server instead.
            clientBuilder.addInterceptor(chain -> {
                // HttpUrl.parse returns null for anything that is not an http or https URL, and
                // that null lets the request through unchanged.
                HttpUrl server = HttpUrl.parse(System.getProperty("events.server", ""));
                Request request = chain.request();
                // Only scheme, host and port are swapped, so the path, the fixed query and the
                // appended parameters stay as built. Interceptors run in the order added, so the
                // logging interceptor sees the URL before this rewrite.
                return chain.proceed(server == null ? request : request.newBuilder().url(request.url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build());
            });
            // Connect, read and write each get up to 180 seconds before OkHttp fails the call with
            // a timeout exception.
            clientBuilder.connectTimeout(180L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(180L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(180L, TimeUnit.SECONDS);
            builder.client(clientBuilder.build());
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Static and transient fields of the request and response classes are neither written
            // to nor read from JSON.
            gsonBuilder.excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT);
            builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
            return builder.build().create(ApiService.class);
        }
    }

    @GET("https://events.example/register/ext/mobile/APIV5.ashx?e=1125&file=splash")
    Call<SplashResponse> getSplash();

    @GET("https://events.example/register/ext/mobile/attendee.ashx?e=1125")
    Call<FilesResponse> getAttendee(@Query("signhash") String signHash);

    @GET("https://events.example/register/ext/mobile/APIV5.ashx?e=1125&file=myvisits")
    Call<MyVisitsResponse> getMyVisits(@Query("mobilehash") String mobileHash);

    @GET("https://events.example/register/ext/mobile/APIV5.ashx?e=1125&file=settings")
    Call<AppSettings> getSettings(@Query("mobilehash") String mobileHash);

    @GET("https://events.example/register/ext/mobile/APIV5.ashx?e=1125&file=push&device=android")
    Call<List<MessageItem>> getPushItems(@Query("mobilehash") String mobileHash);

    @GET("https://events.example/register/ext/mobile/APIV5.ashx?e=1125&file=")
    Call<HomeResponse> getHome(@Query("mobilehash") String mobileHash);

    @GET("https://events.example/register/ext/mobile/APIV5.ashx?e=1125&file=exhibitors")
    Call<List<Exhibitor>> getExhibitors(@Query("mobilehash") String mobileHash);

    @GET("https://events.example/register/ext/mobile/APIV5.ashx?e=1125&file=sessions")
    Call<SessionsResponse> getSessions(@Query("mobilehash") String mobileHash);

    @GET("https://events.example/register/ext/mobile/APIV5.ashx?e=1125&file=abstractslist")
    Call<ListResponse> getAbstractsList(@Query("mobilehash") String mobileHash);

    @GET("https://events.example/register/ext/mobile/APIV5.ashx?e=1125&file=abstracts")
    Call<Abstract> getAbstracts(@Query("mobilehash") String mobileHash);

    @GET("https://events.example/register/ext/mobile/APIV5.ashx?e=1125&file=faculties")
    Call<List<Faculty>> getFaculties(@Query("mobilehash") String mobileHash);

    @GET("https://events.example/register/ext/mobile/APIV5.ashx?e=1125&file=interventions")
    Call<List<Intervention>> getInterventions(@Query("mobilehash") String mobileHash);

    @FormUrlEncoded
    @POST("https://events.example/register/ext/mobile/attendee.ashx?e=1125&device=android")
    Call<LoginResponse> login(@Query("login") String login, @Field("pwd") String password,
            @Query("token") String token);

    @POST("https://events.example/register/ext/mobile/attendee.ashx?e=1125")
    Call<LoginResponse> verifyAttendee(@Query("code") String code, @Query("phone") String phone);

    /**
     * The coordinates go as strings; DefaultImpls.installDevice sends "0" for whichever one is
     * omitted.
     */
    @POST("https://events.example/register/ext/mobile?e=1125&action=install&device=android")
    Call<Void> installDevice(@Query("id") String id, @Query("long") String longitude,
            @Query("lat") String latitude);

    /**
     * favorite, unFavorite, addNote and logPageView POST to one URL and differ only in their query
     * parameters; each entry in code becomes its own parameter, placed before mobilehash and
     * deviceID.
     */
    @POST("https://events.example/register/ext/mobile/callback.aspx?e=1125&device=android")
    Call<Void> favorite(@QueryMap Map<String, String> code,
            @Query("mobilehash") String mobileHash,
            @Query("deviceID") String deviceId);

    /**
     * Call<Object> lets Gson parse any JSON reply into maps, lists, strings, numbers or booleans.
     */
    @POST("https://events.example/register/ext/mobile/callback.aspx?e=1125&device=android")
    Call<Object> logPageView(@Query("deviceID") String deviceId,
            @Query("page") String page);

    @POST("https://events.example/register/ext/mobile/callback.aspx?e=1125&device=android")
    Call<Void> unFavorite(@QueryMap Map<String, String> code,
            @Query("mobilehash") String mobileHash,
            @Query("deviceID") String deviceId);

    @POST("https://events.example/register/ext/mobile/callback.aspx?e=1125&device=android")
    Call<Void> addNote(@QueryMap Map<String, String> code,
            @Query("note") String note,
            @Query("mobilehash") String mobileHash,
            @Query("deviceID") String deviceId);

    @POST("https://events.example/register/ext/mobile/eval.aspx?e=1125&type=question&device=android")
    Call<Void> sendQuestion(@Query("intervention") String intervention,
            @Query("question") String question,
            @Query("deviceID") String deviceId);

    /**
     * A null eval or comments is omitted from the query rather than sent empty.
     */
    @POST("https://events.example/register/ext/mobile/eval.aspx?e=1125")
    Call<Void> sendFeedback(@Query("type") String type, @Query("id") String id,
            @Query("eval") Integer eval, @Query("comments") String comments,
            @Query("mobilehash") String mobileHash,
            @Query("deviceID") String deviceId);

    @Multipart
    @POST("https://events.example/register/ext/mobile/selfie.aspx?e=1125&device=android")
    Call<Void> uploadPhoto(@Part MultipartBody.Part part, @Query("mobilehash") String mobileHash,
            @Query("deviceID") String deviceId);

    // Kotlin default arguments: each bit in mask marks an omitted argument that gets its default value
    final class DefaultImpls {
        /**
         * Bits follow argument order after service: 1 is part, 2 is mobileHash, 4 is deviceId.
         * Only deviceId has a default, so the other bits change nothing.
         */
        public static Call<Void> uploadPhoto(ApiService service, MultipartBody.Part part, String mobileHash,
                String deviceId, int mask, Object superCall) {
            // superCall must be null; any other value throws before a request is built.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: uploadPhoto");
            }
            if ((mask & 4) != 0) {
                // The Instance ID is read at call time, so Firebase must already be initialised in
                // the process.
                deviceId = FirebaseInstanceId.getInstance().getId();
            }
            return service.uploadPhoto(part, mobileHash, deviceId);
        }

        public static Call<Void> sendFeedback(ApiService service, String type, String id, Integer eval,
                String comments, String mobileHash, String deviceId, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendFeedback");
            }
            // Bits here are 1 type, 2 id, 4 eval, 8 comments, 0x10 mobileHash and 0x20 deviceId.
            if ((mask & 0x20) != 0) {
                deviceId = FirebaseInstanceId.getInstance().getId();
            }
            return service.sendFeedback(type, id, eval, comments, mobileHash, deviceId);
        }

        public static Call<Void> installDevice(ApiService service, String id, String longitude, String latitude,
                int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: installDevice");
            }
            // All three arguments have defaults: mask 7 sends the Instance ID as id and "0" for
            // both long and lat, while mask 1 keeps the given coordinates.
            if ((mask & 1) != 0) {
                id = FirebaseInstanceId.getInstance().getId();
            }
            return service.installDevice(id, (mask & 2) != 0 ? "0" : longitude, (mask & 4) != 0 ? "0" : latitude);
        }

        public static Call<Void> favorite(ApiService service, Map<String, String> code, String mobileHash,
                String deviceId, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: favorite");
            }
            // deviceId is the third argument after service, hence bit 4; code and mobileHash have
            // no default.
            if ((mask & 4) != 0) {
                deviceId = FirebaseInstanceId.getInstance().getId();
            }
            return service.favorite(code, mobileHash, deviceId);
        }

        public static Call<Void> unFavorite(ApiService service, Map<String, String> code, String mobileHash,
                String deviceId, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unFavorite");
            }
            if ((mask & 4) != 0) {
                deviceId = FirebaseInstanceId.getInstance().getId();
            }
            return service.unFavorite(code, mobileHash, deviceId);
        }

        public static Call<Void> sendQuestion(ApiService service, String intervention, String question,
                String deviceId, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendQuestion");
            }
            if ((mask & 4) != 0) {
                deviceId = FirebaseInstanceId.getInstance().getId();
            }
            return service.sendQuestion(intervention, question, deviceId);
        }

        public static Call<Void> addNote(ApiService service, Map<String, String> code, String note,
                String mobileHash, String deviceId, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addNote");
            }
            // Here deviceId is the fourth argument, so its bit is 8.
            if ((mask & 8) != 0) {
                deviceId = FirebaseInstanceId.getInstance().getId();
            }
            return service.addNote(code, note, mobileHash, deviceId);
        }
    }
}
