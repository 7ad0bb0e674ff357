// Stand-in for the iFlytek speech SDK (a service, not rebuilt): follows one spoken text.
package com.iflytek.cloud;

public interface SynthesizerListener {

	void onSpeakBegin();

	void onSpeakPaused();

	void onSpeakResumed();

	void onBufferProgress(int percent, int beginPos, int endPos, String info);

	void onSpeakProgress(int percent, int beginPos, int endPos);

	void onCompleted(SpeechError error);
}
