/*
 * Stand-in for the native font manager library "fntmangr" (the real one can't be had), built with
 * gcc into target/native/libfntmangr.so. initMobile keeps a copy of the font bytes and the number
 * it is given and logs their size and checksum to stderr; a null array throws NullPointerException.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jbyte *font_data = NULL;
static jsize font_size = 0;
static jint font_number = 0;

JNIEXPORT void JNICALL
Java_org_renvaren_app_lib_common_fontmanager_FontManagerNative_initMobile(JNIEnv *env, jclass cls, jbyteArray data, jint number) {
    if (data == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/NullPointerException"), "initMobile: font data is null");
        return;
    }
    jsize size = (*env)->GetArrayLength(env, data);
    jbyte *copy = malloc(size > 0 ? size : 1);
    (*env)->GetByteArrayRegion(env, data, 0, size, copy);
    unsigned long checksum = 0;
    for (jsize i = 0; i < size; i++)
        checksum = checksum * 31 + (unsigned char) copy[i];
    free(font_data);
    font_data = copy;
    font_size = size;
    font_number = number;
    fprintf(stderr, "fntmangr: initMobile: %d bytes, checksum %08lx, number %d\n", (int) font_size, checksum & 0xffffffffUL, (int) font_number);
}
