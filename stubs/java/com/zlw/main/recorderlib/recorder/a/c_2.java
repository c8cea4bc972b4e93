// Stand-in for ZlwAudioRecorder's RecordResultListener (obfuscated name c_2): a = onResult.
package com.zlw.main.recorderlib.recorder.a;

import java.io.File;

public interface c_2 {
    void a(File file);
}
