/*
 * Stand-in for the native library cleansdk, which is not in the project.
 * Engine.init hands back the key that hides the junk rules and the system package list;
 * this stand-in has no key and returns an empty string, so that data stays hidden.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_jallavan_memorybooster_cleanmaster_engine_Engine_init(JNIEnv *env, jclass clazz, jobject context) {
    (void) clazz;
    (void) context;
    return (*env)->NewStringUTF(env, "");
}
