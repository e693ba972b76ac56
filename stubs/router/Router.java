package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the unserved router library (called members only). A path opens the activity
 * registered for it with the extras as intent extras, or gives a new instance of the registered
 * fragment with the extras as arguments; an http(s) path opens the browser.
 */
public final class Router {
    private static final Map<String, Class<?>> ROUTES = new HashMap<>();

    private Router() {
    }

    public static void addRoutes(RouteInitializer initializer) {
        initializer.register(ROUTES);
    }

    public static Request build(String path) {
        return new Request(path);
    }

    public static Request route(String path) {
        return new Request(path);
    }

    public static final class Request {
        private final String path;
        private final Bundle extras = new Bundle();

        Request(String path) {
            this.path = path;
        }

        public Request with(String key, Object value) {
            if (value instanceof String) {
                extras.putString(key, (String) value);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                extras.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Parcelable) {
                extras.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                extras.putSerializable(key, (Serializable) value);
            }
            return this;
        }

        public Request withExtra(String key, Object value) {
            return with(key, value);
        }

        public Request withObject(String key, Object value) {
            return with(key, value);
        }

        public Request withExtras(Bundle bundle) {
            if (bundle != null) {
                extras.putAll(bundle);
            }
            return this;
        }

        /**
         * Starts the activity (and gives null) or gives the fragment registered for the path.
         */
        public Fragment navigate(Context context) {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
                return null;
            }
            Class<?> target = ROUTES.get(path);
            if (RouterConfig.debugMode) {
                Log.d("Router", path + " -> " + target);
            }
            if (target == null) {
                Log.w("Router", "No route for " + path);
                return null;
            }
            if (Fragment.class.isAssignableFrom(target)) {
                try {
                    Fragment fragment = (Fragment) target.newInstance();
                    fragment.setArguments(extras);
                    return fragment;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + target, e);
                }
            }
            startActivity(context, new Intent(context, target).putExtras(extras));
            return null;
        }

        public Fragment start(Context context) {
            return navigate(context);
        }

        public Fragment go(Context context) {
            return navigate(context);
        }

        public Fragment getFragment(Context context) {
            return navigate(context);
        }

        public Fragment createFragment(Context context) {
            return navigate(context);
        }

        private static void startActivity(Context context, Intent intent) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
