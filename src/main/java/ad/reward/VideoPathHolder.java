/*
 * Holds one shared static path string, empty until something assigns it.
 */
package ad.reward;

public class VideoPathHolder {
    public static String path = "";
}
