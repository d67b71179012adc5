/*
 * Stand-in for libsbhls2rtsp, the licensed native HLS-to-RTSP router that
 * com.seltara.hls2rtsp.Hls2RtspRouter loads. The real library cannot be had; this is a plain
 * stand-in, not the router.
 *
 * The router serves only clients licensed by the ID and key the app passes. Like a licence
 * server's stand-in, this one has no licences: every start is refused. sbhls2rtsp_start sends the
 * rejection event (4, SBHLS_REJECT_LICENSE) through Hls2RtspRouter.onH2REvent(int, int) on the
 * calling thread and makes no session (returns handle 0). Every call that takes a handle answers
 * as for no session: nothing buffered, not playing, durations 0.
 *
 * Built by the pom with gcc and the JDK's JNI headers:
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *       -o libsbhls2rtsp.so stubs/native/sbhls2rtsp.c
 */
#include <jni.h>

/* Router events, as Hls2RtspRouter.onH2REvent maps them. */
#define SBHLS_EVENT_REJECTED 4

/* Reason code sent with the rejection: the ID/key pair holds no licence. */
#define SBHLS_REJECT_LICENSE 401

/* Hls2RtspRouter.isSupport(): 0 supported, 1 low bandwidth only, 2 not supported. */
#define SBHLS_IS_SUPPORTED 0

#define ROUTER(name) Java_com_seltara_hls2rtsp_Hls2RtspRouter_sbhls2rtsp_1##name

JNIEXPORT jlong JNICALL ROUTER(start)(JNIEnv *env, jobject thiz, jstring hls_url, jstring key,
		jstring client_id, jint rtsp_port, jint bandwidth, jint flag)
{
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID on_event = (*env)->GetMethodID(env, cls, "onH2REvent", "(II)V");

	if (on_event != NULL)
		(*env)->CallVoidMethod(env, thiz, on_event, SBHLS_EVENT_REJECTED, SBHLS_REJECT_LICENSE);
	(*env)->DeleteLocalRef(env, cls);
	return 0;
}

JNIEXPORT void JNICALL ROUTER(stop)(JNIEnv *env, jobject thiz, jlong handle)
{
}

JNIEXPORT void JNICALL ROUTER(setBandwidth)(JNIEnv *env, jobject thiz, jlong handle, jint bandwidth)
{
}

/* The model string only tells a licence server the device; with no licences it plays no part. */
JNIEXPORT void JNICALL ROUTER(setModel)(JNIEnv *env, jobject thiz, jstring model)
{
}

JNIEXPORT jint JNICALL ROUTER(isSupport)(JNIEnv *env, jobject thiz)
{
	return SBHLS_IS_SUPPORTED;
}

JNIEXPORT jfloat JNICALL ROUTER(getBufferAmount)(JNIEnv *env, jobject thiz, jlong handle, jint type)
{
	return 0.0f;
}

JNIEXPORT jboolean JNICALL ROUTER(isPlaying)(JNIEnv *env, jobject thiz, jlong handle)
{
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL ROUTER(isLive)(JNIEnv *env, jobject thiz, jlong handle)
{
	return JNI_FALSE;
}

JNIEXPORT jfloat JNICALL ROUTER(getHLSTargetDuration)(JNIEnv *env, jobject thiz, jlong handle)
{
	return 0.0f;
}

JNIEXPORT jfloat JNICALL ROUTER(getDuration)(JNIEnv *env, jobject thiz, jlong handle)
{
	return 0.0f;
}
