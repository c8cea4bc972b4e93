// Stand-in for ZlwAudioRecorder's RecordDataListener (obfuscated name b_2): a = onData, 16-bit PCM.
package com.zlw.main.recorderlib.recorder.a;

public interface b_2 {
    void a(byte[] data);
}
