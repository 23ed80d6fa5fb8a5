// Stand-in for the support library's StringUtils: only the member this module calls.
package xyz.calmevik.support.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNotBlank(String s) {
        return s != null && !s.isBlank();
    }
}
