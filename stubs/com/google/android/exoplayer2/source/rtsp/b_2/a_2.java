// Stand-in for the media player's RTSP callback interface, which no registry serves.
package com.google.android.exoplayer2.source.rtsp.b_2;

public interface a_2 {
}
