/*
 * Holds the age and consent state that the consent dialogs and callbacks share, and pushes it into
 * the ad SDKs. consentStatus is "True", "False" or ERROR. requestConsent asks the User Messaging
 * Platform for consent info through callbacks that refer back to this manager. initAds then
 * applies the status to AdMob and AppLovin before starting MobileAds. When pendingRedirect is set,
 * initAds also hands control back to the splash screen and clears the flag.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import callbacks.ActivityHolder;
import quavotro.autovolume.managers.ContextManager;
import quavotro.autovolume.ui.activities.SplashActivity;

import listeners.ConsentUpdateCallback;
import listeners.InitFailCallback;

/**
 * Manages consent state and ad initialization for the application lifecycle.
 */
public final class ConsentManager {

    /**
     * Preference keys: K_TAG holds the saved status, and K_RETRY_COUNT holds the count of
     * cancelled consent dialogs that CancelListener increments.
     */
    public static final String K_TAG = "f8mtQCXyht";
    public static final String K_RETRY_COUNT = "DIPSVNuoie";
    /**
     * ERROR means the age is unknown. The under-age tags in requestConsent and AppLovin treat it
     * like "True".
     */
    public static final String ERROR = "Unspecified";

    public final Activity activity;
    /**
     * When true, the next initAds call clears this flag and calls tryProceed on the splash
     * activity.
     */
    public boolean pendingRedirect;
    public boolean hasConsent;

    public OnInitializationCompleteListener initListener;

    public ConsentManager(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The one editor is shared by every writer here, and each write ends with apply.
     */
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;
    public String consentStatus = ERROR;

    public final void requestConsent(ActivityHolder holder) {
        var params = new ConsentRequestParameters.Builder();
        // Only a "False" status turns the under-age tag off; both "True" and the unknown status
        // turn it on.
        params.setTagForUnderAgeOfConsent(consentStatus.equals("True") || consentStatus.equals(ERROR));
        var request = params.build();
        var consentInfo = UserMessagingPlatform.getConsentInformation(activity);

        // The result arrives asynchronously through one of the two callbacks, each of which gets
        // this manager and the holder.
        consentInfo.requestConsentInfoUpdate(
                activity,
                request,
                new ConsentUpdateCallback(this, consentInfo, holder),
                new InitFailCallback(this, holder, 8)
        );
    }

    public final void initAds(
            OnInitializationCompleteListener listener,
            ActivityHolder holder
    ) {
        int age, consent;

        // "True" maps both tags to 1 and "False" maps both to 0. Any other status gives -1 for
        // under-age but 0 for child-directed treatment.
        switch (consentStatus) {
            case "True" -> { age = 1; consent = age; }
            case "False" -> { age = 0; consent = age; }
            default -> { age = -1; consent = 0; }
        }

        // The request configuration is set before MobileAds.initialize, so the tags are in place
        // when the SDK starts.
        MobileAds.setRequestConfiguration(
                MobileAds.getRequestConfiguration()
                        .toBuilder()
                        .setTagForChildDirectedTreatment(consent)
                        .setTagForUnderAgeOfConsent(age)
                        .build()
        );
        AppLovinPrivacySettings.setIsAgeRestrictedUser(consentStatus.equals("True") || consentStatus.equals(ERROR), ContextManager.getContext());
        AppLovinPrivacySettings.setHasUserConsent(hasConsent, ContextManager.getContext());
        MobileAds.initialize(ContextManager.getContext(), listener);

        // The flag is cleared before tryProceed, so a later initAds call does not redirect a
        // second time.
        if (pendingRedirect) {
            pendingRedirect = false;
            ((SplashActivity) holder.activity).tryProceed();
        }
    }

    /**
     * Goes on from the birthday step, once the birth date is known or no longer asked for.
     */
    public final void proceed(ActivityHolder holder) {
        requestConsent(holder);
    }
}
