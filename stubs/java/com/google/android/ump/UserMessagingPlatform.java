// Stand-in for Google's User Messaging Platform (com.google.android.ump), which is not served here:
// the consent-information update succeeds with no form to show.
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }
}
