package weather;

import java.util.Arrays;
import java.util.List;

/**
 * Wind directions as the history gives them: the eight compass points the chart has arrows for.
 */
public final class WindUtils {

    private static final List<String> DIRECTIONS = Arrays.asList("N", "NE", "E", "SE", "S", "SW", "W", "NW");

    private WindUtils() {
    }

    public static boolean isValidDirection(String direction) {
        // Exact, case-sensitive match on eight points, so "NNE" or "ne" is invalid.
        return DIRECTIONS.contains(direction);
    }
}
