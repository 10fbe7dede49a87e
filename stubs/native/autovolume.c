/*
 * Stand-in for the native library "autovolume" (libautovolume.so), which is not in the sources.
 * It holds no billing key: getPublicKey returns none, so every purchase signature check refuses.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_quavotro_autovolume_inappbilling_BillingManager_getPublicKey(JNIEnv *env, jobject self) {
    return NULL;
}
