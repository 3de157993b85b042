// Stand-in for the Buka room SDK's EmptyUtil, not the library.
package tv.buka.roomSdk.util;

import java.util.Collection;

public class EmptyUtil {

    public static boolean isEmpty(Object o) {
        return o == null || o instanceof CharSequence && ((CharSequence) o).length() == 0
                || o instanceof Collection && ((Collection<?>) o).isEmpty();
    }
}
