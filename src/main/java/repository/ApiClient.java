/*
 * Static HTTP access point. init reads the base URL, sets the cache folder, builds one OkHttp
 * client with auth, context and logging interceptors, retries, timeouts and a 10 MB disk cache,
 * then builds Retrofit on that client. The getters create typed API proxies from the shared
 * Retrofit instance, and every getter throws until init has run with a non-null context.
 */
package repository;

import android.content.Context;

import app.api.DeviceApi;
import app.api.GroupApi;
import app.api.UserApi;
import app.converter.DefaultConverterFactory;
import app.converter.ResponseConverterFactory;
import app.interceptor.AuthInterceptor;
import app.interceptor.ContextInterceptor;
import app.util.FileUtils;
import app.util.Logger;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All state is static and shared. init must succeed before any API getter call, or checkInitialized
 * throws.
 */
public abstract class ApiClient {

    public static final Logger LOG = new Logger(15, ApiClient.class.getSimpleName());

    private static Context appContext;
    private static String baseUrl = null;
    private static Retrofit retrofit = null;
    private static OkHttpClient httpClient = null;
    private static File cacheDir;

    private static void checkInitialized() {
        // All three fields are set only by a successful init, so any null means init has not run.
        if (baseUrl == null || retrofit == null || httpClient == null) {
            throw new RuntimeException(" Please invoke RetrofitSingleton.init() method before excute request! ");
        }
    }

    /**
     * Builds a new proxy on each call; the shared client and cache are reused.
     */
    private static Object createService(Class service) {
        checkInitialized();
        return retrofit.create(service);
    }

    public static void init(Context context) {
        if (context == null) {
            // A null context leaves every field as it was, so an earlier setup remains or the
            // getters still throw.
            return;
        }

        appContext = context;
        // The setting welbetec.backend points the app at another server, such as a local stand-in.
        baseUrl = System.getProperty("welbetec.backend", "https://backend.example");
        // Kept under the app cache folder so clearCache can delete it and the system may clear it.
        cacheDir = new File(context.getCacheDir(), "OkhttpCache");
        initHttpClient();
        // Order matters: initRetrofit passes the client built by initHttpClient.
        initRetrofit();
    }

    private static void initHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE logs nothing, so the interceptor adds no output as set.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        ContextInterceptor contextInterceptor = new ContextInterceptor(appContext);
        AuthInterceptor authInterceptor = new AuthInterceptor(appContext);

        // Objects used to implement caching
        Cache cache = new Cache(cacheDir, 10 * 1024 * 1024); // 10MB cap

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(authInterceptor)
                .addNetworkInterceptor(authInterceptor)
                .addInterceptor(contextInterceptor)
                .addInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .cache(cache);
        httpClient = builder.build();
    }

    /**
     * Initialize the retrofit library.
     */
    private static void initRetrofit() {
        // build Retrofit handle
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(httpClient)
                        .addConverterFactory(DefaultConverterFactory.create())
                        .addConverterFactory(ResponseConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create(gson));
        retrofit = builder.build();
    }

    public static void clearCache() {
        // Deletes the whole OkHttp cache folder.
        FileUtils.deleteFile(cacheDir);
    }

    /**
     * Get the user api to invoke request
     * @return user api
     */
    public static UserApi user() {
        // Throws RuntimeException if init has not completed.
        return (UserApi) createService(UserApi.class);
    }

    /**
     * Get the device api to invoke request
     * @return device api
     */
    public static DeviceApi device() {
        return (DeviceApi) createService(DeviceApi.class);
    }

    /**
     * Get the group api to invoke request
     * @return group api
     */
    public static GroupApi group() {
        return (GroupApi) createService(GroupApi.class);
    }
}
