package config;

/**
 * Shared app state: whether ListenerService runs, whether the app is stopping it on purpose, and
 * the product ids of the full version at its regular and at its discount price.
 */
public final class AppConfig {

    /**
     * Set by ListenerService while it runs.
     */
    public static volatile boolean serviceRunning;

    /**
     * Set just before the app stops ListenerService on purpose; ServiceHelper reads and clears it.
     */
    public static volatile boolean stopRequested;

    // The product ids are not in the sources: placeholders, one per price card.
    public final String[] regularSkus = {"full_version_1", "full_version_2", "full_version_3", "full_version_4", "full_version_5"};
    public final String[] discountSkus = {"full_version_discount_1", "full_version_discount_2", "full_version_discount_3",
            "full_version_discount_4", "full_version_discount_5"};
}
