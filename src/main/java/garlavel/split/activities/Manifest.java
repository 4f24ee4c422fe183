package garlavel.split.activities;

/**
 * Represents possible permissions.
 */
public final class Manifest {
  /**
   * Lowercase name lets callers write Manifest.permission.MAPS_RECEIVE, like Android's own class.
   */
  public static final class permission {
    /**
     * Allows an application to receive data from Google Maps-related API.
     */
    public static final String MAPS_RECEIVE =
        "garlavel.split.activities.permission.MAPS_RECEIVE";
  }
}
