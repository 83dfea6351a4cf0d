package com.jalnelin.ringtone;

/**
 * GCM settings; interface fields are implicitly public, static and final.
 */
public interface ApplicationConstants {

    // Server URL that receives the GCM registration id
    static final String APP_SERVER_URL = "http://gcm-server.example/ringworld/admin/sendmessageGCM.php?shareRegId=true";

    // Google project id
    static final String GOOGLE_PROJ_ID = "YOUR_GCM_SENDER_ID";

    // Message key
    static final String MSG_KEY = "m";
}
