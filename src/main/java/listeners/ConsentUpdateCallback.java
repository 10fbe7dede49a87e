/*
 * Turns a successful consent information update into the consent-ready step. It passes the same
 * manager and activity holder on to ConsentReadyCallback, which then initialises the ads.
 */
package listeners;

import com.google.android.ump.ConsentInformation;

import ads.ConsentManager;
import ads.ConsentReadyCallback;
import callbacks.ActivityHolder;

/**
 * The consent information is up to date: the ads are initialised.
 */
public final class ConsentUpdateCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final ConsentManager manager;
    public final ConsentInformation consentInfo;
    public final ActivityHolder holder;

    public ConsentUpdateCallback(final ConsentManager manager, final ConsentInformation consentInfo, final ActivityHolder holder) {
        this.manager = manager;
        this.consentInfo = consentInfo;
        this.holder = holder;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        // A new ready callback is built and fired at once on each successful update.
        new ConsentReadyCallback(this.manager, this.holder).onConsentReady();
    }
}
