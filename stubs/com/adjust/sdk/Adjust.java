/*
 * Stand-in for the Adjust attribution SDK (not served by the registry here). It keeps the session
 * configuration and every tracked event, so that a test can see them; nothing is sent.
 */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static AdjustConfig config;
    public static final List<AdjustEvent> tracked = new ArrayList<AdjustEvent>();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        tracked.add(event);
    }
}
