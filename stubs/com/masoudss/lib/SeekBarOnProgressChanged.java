// Part of the waveform seek bar stand-in (see WaveformSeekBar).
package com.masoudss.lib;

public interface SeekBarOnProgressChanged {

    void onProgressChanged(WaveformSeekBar waveformSeekBar, float progress, boolean fromUser);
}
