// Stand-in for ExoPlayer's Format, a library not served here: it keeps what a track's format is
// made of, as the factory createImageSampleFormat is given it.
package com.google.android.exoplayer2;

import java.util.List;

public final class Format {

  /** A value that is not set. */
  public static final int NO_VALUE = -1;

  public final String id;
  public final String sampleMimeType;
  public final String codecs;
  public final int bitrate;
  public final int selectionFlags;
  public final List<byte[]> initializationData;
  public final String language;
  public final Object drmInitData;

  private Format(String id, String sampleMimeType, String codecs, int bitrate, int selectionFlags,
      List<byte[]> initializationData, String language, Object drmInitData) {
    this.id = id;
    this.sampleMimeType = sampleMimeType;
    this.codecs = codecs;
    this.bitrate = bitrate;
    this.selectionFlags = selectionFlags;
    this.initializationData = initializationData;
    this.language = language;
    this.drmInitData = drmInitData;
  }

  public static Format createImageSampleFormat(String id, String sampleMimeType, String codecs, int bitrate, int selectionFlags,
      List<byte[]> initializationData, String language, Object drmInitData) {
    return new Format(id, sampleMimeType, codecs, bitrate, selectionFlags, initializationData, language, drmInitData);
  }
}
