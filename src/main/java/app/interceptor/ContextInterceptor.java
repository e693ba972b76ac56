package app.interceptor;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Tells the server the language of the app's configuration, so its messages come in that
 * language.
 */
public class ContextInterceptor implements Interceptor {

    private final Context context;

    public ContextInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A tag such as "zh-CN". It is read per request, so a language change applies to the next
        // call.
        String language = context.getResources().getConfiguration().locale.toLanguageTag();
        return chain.proceed(chain.request().newBuilder().header("Accept-Language", language).build());
    }
}
