#include <jni.h>

/*
 * baseactivity.stringFromJNI(): the base address of the config server, to which helperclass adds
 * the package name. It is read from the system property config.server.url, which points the app at
 * a server on this machine; with the property unset the address is empty.
 */
JNIEXPORT jstring JNICALL
Java_tordadex_mfa_com_myfacebookdownloaderndk_baseactivity_stringFromJNI(JNIEnv *env, jclass clazz) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "config.server.url"), (*env)->NewStringUTF(env, ""));
}
