// Stand-in for Fabric's entry point: the crash-reporting service is not rebuilt, so with() starts
// nothing and no report is ever sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
