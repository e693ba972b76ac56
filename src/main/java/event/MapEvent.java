package event;

/**
 * Device lists and the map redraw their values, as after a change of units.
 */
public class MapEvent {

    /**
     * The type is not kept, so listeners learn only that a redraw is due.
     */
    public MapEvent(int type) {
    }
}
