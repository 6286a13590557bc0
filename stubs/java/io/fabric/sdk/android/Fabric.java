/*
 * Stand-in for Fabric (crash reporting set-up, not served by any registry here): it takes the kits
 * and starts nothing; no report leaves the device.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
