package repository;

import android.content.Context;

import app.api.PrimaryApi;
import app.api.SecondaryApi;
import app.api.TertiaryApi;
import app.converter.DefaultConverterFactory;
import app.converter.ResponseConverterFactory;
import app.interceptor.AuthInterceptor;
import app.interceptor.ContextInterceptor;
import app.util.FileUtils;
import app.util.Logger;

import java.io.File;
import java.util.concurrent.TimeUnit;

import o9.c0_2;

import z7.b0_2;

/**
 * All state is static and shared. init must succeed before any get*Api call, or checkInitialized
 * throws.
 */
public abstract class ApiClient {

    public static final Logger LOG = new Logger(15, ApiClient.class.getSimpleName());

    private static Context appContext;
    private static String baseUrl = null;
    private static c0_2 retrofit = null;
    private static b0_2 httpClient = null;
    private static File cacheDir;

    private static void checkInitialized() {
        // These fields are set only by init, so this also catches an init that returned early on a
        // null context.
        if (baseUrl == null || retrofit == null || httpClient == null) {
            throw new RuntimeException(" Please invoke RetrofitSingleton.init() method before excute request! ");
        }
    }

    private static Object createService(Class service) {
        checkInitialized();
        return retrofit.b(service);
    }

    public static void init(Context context) {
        // A null context leaves every field unset, and no error is raised until a service is
        // requested.
        if (context == null) {
            return;
        }

        appContext = context;
        baseUrl = "https://backend.example";
        cacheDir = new File(context.getCacheDir(), "OkhttpCache");
        // Order matters: initRetrofit reads httpClient and baseUrl, so both must be set first.
        initHttpClient();
        initRetrofit();
    }

    private static void initHttpClient() {
        n8.a_2 loggingInterceptor = new n8.a_2();
        loggingInterceptor.d(n8.a_2.a_3.NONE);

        ContextInterceptor contextInterceptor = new ContextInterceptor(appContext);
        AuthInterceptor authInterceptor = new AuthInterceptor(appContext);

        // Objects used to implement caching
        z7.c_2 cache = new z7.c_2(cacheDir, 10 * 1024 * 1024); // 10MB cap

        b0_2.a_2 builder = new b0_2.a_2()
                .a(authInterceptor)
                .b(authInterceptor)
                .a(contextInterceptor)
                .a(loggingInterceptor)
                .L(true)
                .e(15, TimeUnit.SECONDS)
                .K(60, TimeUnit.SECONDS)
                .d(cache);
        httpClient = builder.c();
    }

    /**
     * Initialize the retrofit library.
     */
    private static void initRetrofit() {
        // build Retrofit handle
        o4.e_2 gson = new o4.f_2().c("yyyy-MM-dd HH:mm:ss").b();
        c0_2.b_2 builder =
                new c0_2.b_2()
                        .b(baseUrl)
                        .f(httpClient)
                        .a(DefaultConverterFactory.create())
                        .a(ResponseConverterFactory.create())
                        .a(p9.a_2.f(gson));
        retrofit = builder.d();
    }

    /**
     * Deletes the directory chosen in init. cacheDir is null until init has run with a context.
     */
    public static void clearCache() {
        FileUtils.deleteFile(cacheDir);
    }

    /**
     * Get the main api to invoke request
     * @return main api
     */
    public static PrimaryApi getPrimaryApi() {
        // Each getter goes through createService, so it fails the same way before init.
        return (PrimaryApi) createService(PrimaryApi.class);
    }

    /**
     * Get the secondary api to invoke request
     * @return secondary api
     */
    public static SecondaryApi getSecondaryApi() {
        return (SecondaryApi) createService(SecondaryApi.class);
    }

    /**
     * Get the tertiary api to invoke request
     * @return tertiary api
     */
    public static TertiaryApi getTertiaryApi() {
        return (TertiaryApi) createService(TertiaryApi.class);
    }
}
