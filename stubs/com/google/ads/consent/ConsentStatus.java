// Stand-in for the ads consent SDK (not served by any registry here): only what this app calls.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
