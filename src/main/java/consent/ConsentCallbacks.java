package consent;

public final class ConsentCallbacks {
    /**
     * Told when the consent step is done and ads may be initialised.
     */
    public interface ConsentListener {
        void onConsentReady();
    }
}
