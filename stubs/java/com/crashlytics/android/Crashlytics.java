/*
 * Stand-in for the Crashlytics kit (not served by any registry here): a kit handed to the Fabric
 * stand-in, which reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
