// Stand-in for the Crashlytics kit handed to Fabric.with(): it collects and sends nothing.
package com.crashlytics.android;

/**
 * Has no members, unlike the library's kit class.
 */
public class Crashlytics {
}
