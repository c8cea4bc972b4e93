// Stand-in for ZlwAudioRecorder's RecordStateListener (obfuscated name e): a = onStateChange.
package com.zlw.main.recorderlib.recorder.a;

import com.zlw.main.recorderlib.recorder.RecordHelper;

public interface e {
    void a(RecordHelper.RecordState state);

    void onError(String error);
}
