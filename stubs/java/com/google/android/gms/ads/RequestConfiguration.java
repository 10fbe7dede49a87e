// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here: it keeps the
// request tags the app sets.
package com.google.android.gms.ads;

public final class RequestConfiguration {
    /**
     * Public fields here; the real class exposes these tags through getters such as
     * getTagForChildDirectedTreatment().
     */
    public final int tagForChildDirectedTreatment;
    public final int tagForUnderAgeOfConsent;

    RequestConfiguration(Builder builder) {
        tagForChildDirectedTreatment = builder.tagForChildDirectedTreatment;
        tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
    }

    public Builder toBuilder() {
        return new Builder().setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
                .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent);
    }

    public static final class Builder {
        int tagForChildDirectedTreatment = -1;
        int tagForUnderAgeOfConsent = -1;

        public Builder setTagForChildDirectedTreatment(int tag) {
            tagForChildDirectedTreatment = tag;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            tagForUnderAgeOfConsent = tag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
