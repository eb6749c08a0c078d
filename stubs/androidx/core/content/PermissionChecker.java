// Stand-in for AndroidX Core's PermissionChecker, which no reachable registry serves: the member
// that Dexter calls, handed on to the framework's Context.
package androidx.core.content;

import android.content.Context;

public class PermissionChecker {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
