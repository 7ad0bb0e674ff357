// Stand-in for the iFlytek speech SDK (a service, not rebuilt): told when the engine is ready.
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);
}
