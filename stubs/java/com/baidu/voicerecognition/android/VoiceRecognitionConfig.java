// Stand-in for the Baidu voice recognition SDK (a service, not rebuilt): the options of one
// recognition; the stand-in hands back the plain text whichever are set.
package com.baidu.voicerecognition.android;

public class VoiceRecognitionConfig {

	/** Asks for the meaning of what was said besides its text. */
	public void enableNLU() {
	}
}
