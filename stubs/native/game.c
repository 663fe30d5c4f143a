/* Stand-in for the native engine's library "game": each method writes one line to stderr, nothing else. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_cloud_dw_DoodleWheels_nativeOnStart(JNIEnv *env, jobject self) {
    fprintf(stderr, "game: start\n");
}

JNIEXPORT void JNICALL Java_com_cloud_dw_DoodleWheels_nativeOnDestroy(JNIEnv *env, jobject self) {
    fprintf(stderr, "game: destroy\n");
}

JNIEXPORT void JNICALL Java_com_cloud_dw_DoodleWheels_setActivated(JNIEnv *env, jobject self) {
    fprintf(stderr, "game: activated\n");
}
