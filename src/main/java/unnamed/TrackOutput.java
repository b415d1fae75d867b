package unnamed;

import com.google.android.exoplayer2.Format;

/** Receives one track's format, sample bytes and sample metadata. */
public interface TrackOutput {

  void format(Format format);

  /** Reads length bytes of sample data from data. */
  void sampleData(ParsableByteArray data, int length);

  /** Ends a sample of size bytes, written offset bytes ago, at timeUs. */
  void sampleMetadata(long timeUs, int flags, int size, int offset, byte[] encryptionKey);
}
