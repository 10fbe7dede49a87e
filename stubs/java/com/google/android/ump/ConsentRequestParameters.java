// Stand-in for Google's User Messaging Platform (com.google.android.ump), which is not served here.
package com.google.android.ump;

public final class ConsentRequestParameters {
    /**
     * Public field here; the real class offers isTagForUnderAgeOfConsent().
     */
    public final boolean tagForUnderAgeOfConsent;

    ConsentRequestParameters(Builder builder) {
        tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
    }

    public static final class Builder {
        boolean tagForUnderAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            tagForUnderAgeOfConsent = tag;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(this);
        }
    }
}
