package app.interceptor;

import android.content.Context;

import java.io.IOException;

import app.util.StringUtils;
import config.AppConfig;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the stored access token as "Authorization: Token <token>" once the user has logged in.
 */
public class AuthInterceptor implements Interceptor {

    public AuthInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so login and logout take effect without rebuilding the client.
        String token = AppConfig.getAccessToken();
        if (StringUtils.isNotEmptyString(token)) {
            // header() replaces any Authorization header the call already set.
            request = request.newBuilder().header("Authorization", "Token " + token).build();
        }
        return chain.proceed(request);
    }
}
