/* Stand-in for Android's app process (zygote names each app process after its package):
 * a small JNI launcher run by stubs/apphost/java, so that the JVM hosting the app under
 * Robolectric reads com.gm.clear.ease in /proc/self/cmdline, as MyFXApplication expects. */
/* Starts a JVM whose /proc/self/cmdline holds only the process name it was exec'd under
 * (argv[0]); the JVM options, main class and arguments come from the file named by APPHOST_ARGS,
 * one per line, as the java launcher would have got them. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

int main(int argc, char **argv) {
    const char *path = getenv("APPHOST_ARGS");
    FILE *f = path ? fopen(path, "r") : NULL;
    if (!f) { fprintf(stderr, "apphost: APPHOST_ARGS unreadable\n"); return 2; }
    char *args[4096]; int n = 0; char line[1 << 16];
    while (n < 4096 && fgets(line, sizeof line, f)) { line[strcspn(line, "\n")] = 0; args[n++] = strdup(line); }
    fclose(f);
    unlink(path);
    JavaVMOption opts[4096]; int no = 0, i = 0;
    for (; i < n && args[i][0] == '-'; i++) {
        if (!strcmp(args[i], "-cp") || !strcmp(args[i], "-classpath") || !strcmp(args[i], "--class-path")) {
            char *cp = malloc(strlen(args[i + 1]) + 32); sprintf(cp, "-Djava.class.path=%s", args[++i]);
            opts[no++].optionString = cp;
        } else if (!strcmp(args[i], "-jar")) {
            char *cp = malloc(strlen(args[i + 1]) + 32); sprintf(cp, "-Djava.class.path=%s", args[++i]);
            opts[no++].optionString = cp; i++; break;   /* main class read from the manifest below */
        } else opts[no++].optionString = args[i];
    }
    int jar = i > 0 && !strcmp(args[i - 2], "-jar");
    JavaVMInitArgs vm = { JNI_VERSION_1_8, no, opts, JNI_FALSE };
    JavaVM *jvm; JNIEnv *env;
    if (JNI_CreateJavaVM(&jvm, (void **)&env, &vm) != JNI_OK) { fprintf(stderr, "apphost: no JVM\n"); return 3; }
    jclass mainClass;
    if (jar) {
        jclass jf = (*env)->FindClass(env, "java/util/jar/JarFile");
        jobject file = (*env)->NewObject(env, jf, (*env)->GetMethodID(env, jf, "<init>", "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, args[i - 1]));
        jobject mf = (*env)->CallObjectMethod(env, file, (*env)->GetMethodID(env, jf, "getManifest", "()Ljava/util/jar/Manifest;"));
        jclass mfc = (*env)->FindClass(env, "java/util/jar/Manifest");
        jobject attrs = (*env)->CallObjectMethod(env, mf, (*env)->GetMethodID(env, mfc, "getMainAttributes", "()Ljava/util/jar/Attributes;"));
        jclass ac = (*env)->FindClass(env, "java/util/jar/Attributes");
        jstring name = (*env)->CallObjectMethod(env, attrs, (*env)->GetMethodID(env, ac, "getValue", "(Ljava/lang/String;)Ljava/lang/String;"), (*env)->NewStringUTF(env, "Main-Class"));
        const char *cn = (*env)->GetStringUTFChars(env, name, NULL);
        char *slashed = strdup(cn); for (char *p = slashed; *p; p++) if (*p == '.') *p = '/';
        mainClass = (*env)->FindClass(env, slashed);
    } else {
        char *slashed = strdup(args[i++]); for (char *p = slashed; *p; p++) if (*p == '.') *p = '/';
        mainClass = (*env)->FindClass(env, slashed);
    }
    if (!mainClass) { (*env)->ExceptionDescribe(env); return 4; }
    jobjectArray jargs = (*env)->NewObjectArray(env, n - i, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int k = i; k < n; k++) (*env)->SetObjectArrayElement(env, jargs, k - i, (*env)->NewStringUTF(env, args[k]));
    (*env)->CallStaticVoidMethod(env, mainClass, (*env)->GetStaticMethodID(env, mainClass, "main", "([Ljava/lang/String;)V"), jargs);
    int rc = (*env)->ExceptionCheck(env) ? 1 : 0;
    if (rc) (*env)->ExceptionDescribe(env);
    (*jvm)->DestroyJavaVM(jvm);
    return rc;
}
