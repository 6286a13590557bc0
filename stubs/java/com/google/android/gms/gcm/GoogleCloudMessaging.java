/*
 * Stand-in for Google Cloud Messaging (play-services-gcm is not served here): the token scope
 * constant that InstanceID.getToken is called with.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
