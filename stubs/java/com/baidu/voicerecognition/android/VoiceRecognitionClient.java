// Stand-in for the Baidu voice recognition SDK (a service, not rebuilt): the shared client, of which
// the app only releases the instance.
package com.baidu.voicerecognition.android;

public class VoiceRecognitionClient {

	public static void releaseInstance() {
	}
}
