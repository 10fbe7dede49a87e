/*
 * Starts ad setup once consent is ready by calling initAds with the manager's stored initListener
 * and this holder; that call may also move the splash screen on.
 */
package ads;

import callbacks.ActivityHolder;
import consent.ConsentCallbacks;

/**
 * Initializes ads once the consent form is ready.
 */
public final class ConsentReadyCallback implements ConsentCallbacks.ConsentListener {

    public final ConsentManager manager;
    public final ActivityHolder holder;

    public ConsentReadyCallback(ConsentManager manager,
                                ActivityHolder holder) {
        this.manager = manager;
        this.holder = holder;
    }

    @Override
    public final void onConsentReady() {
        manager.initAds(manager.initListener, holder);
    }
}
