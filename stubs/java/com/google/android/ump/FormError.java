// Stand-in for Google's User Messaging Platform (com.google.android.ump), which is not served here.
package com.google.android.ump;

public final class FormError {
}
