package maps;

/**
 * Told when the map is ready to use.
 */
public interface MapReadyCallback {
    void onMapReady(MapReadyEvent map);
}
