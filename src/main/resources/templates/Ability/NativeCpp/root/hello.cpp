#include <jni.h>
#include <string>

extern "C" JNIEXPORT jstring JNICALL
Java_${packageName|underscore}_${abilityName}_stringFromJNI(JNIEnv *env, jclass clazz) {
    std::string hello = "Hello from ${libraryName}";
    return env->NewStringUTF(hello.c_str());
}
