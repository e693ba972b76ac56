package router;

import java.util.Map;

/**
 * Replacement for the unserved router library: fills the route table, path to activity or
 * fragment class.
 */
public interface RouteInitializer {
    void register(Map activityRoutes);
}
