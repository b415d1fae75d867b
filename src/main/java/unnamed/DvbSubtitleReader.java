package unnamed;

import com.google.android.exoplayer2.Format;

import java.util.Collections;
import java.util.List;

/**
 * Parses DVB subtitle data.
 */
public final class DvbSubtitleReader implements ElementaryStreamReader {

  public final List<TsPayloadReader.DvbSubtitleInfo> subtitleInfos;

  public final TrackOutput[] outputs;

  public boolean started;
  public int bytesWritten;
  public long timestampUs;
  public int bytesToCheck;

  /**
   * @param subtitleInfos The subtitles in the transport stream.
   */
  public DvbSubtitleReader(List<TsPayloadReader.DvbSubtitleInfo> subtitleInfos) {
    this.subtitleInfos = subtitleInfos;
    // One output per subtitle at the same index; entries stay null until init, so flush and consume
    // need init first.
    outputs = new TrackOutput[subtitleInfos.size()];
  }

  @Override
  public void reset() {
    started = false;
  }

  @Override
  public void flush() {
    if (started) {
      for (TrackOutput output : outputs) {
        // Flag 1 marks the sample as a key frame.
        output.sampleMetadata(timestampUs, 1, bytesWritten, 0, null);
      }
      started = false;
    }
  }

  @Override
  public void init(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator trackIdGenerator) {
    for (int i = 0; i < outputs.length; i++) {
      TsPayloadReader.DvbSubtitleInfo subtitleInfo = subtitleInfos.get(i);
      trackIdGenerator.generateNewId();
      // Track type 3 is a text track.
      TrackOutput output = extractorOutput.track(trackIdGenerator.getTrackId(), 3);
      output.format(Format.createImageSampleFormat(trackIdGenerator.getFormatId(), "application/dvbsubs",
          null, Format.NO_VALUE, 0, Collections.singletonList(subtitleInfo.initializationData), subtitleInfo.language, null));
      outputs[i] = output;
    }
  }

  @Override
  public void start(long pesTimeUs, int flags) {
    // Only packets with flag bit 4 set start a sample.
    if ((flags & 4) == 0) {
      return;
    }
    started = true;
    timestampUs = pesTimeUs;
    bytesWritten = 0;
    // Counts header bytes still to check; checkNextByte lowers it by one per byte, so 0 means the
    // header has passed.
    bytesToCheck = 2;
  }

  @Override
  public void consume(ParsableByteArray data) {
    if (!started) {
      return;
    }
    // The first two bytes of a sample must be 0x20 and 0x00.
    if (bytesToCheck == 2 && !checkNextByte(data, 0x20)) {
      return;
    }
    // The header may span consume calls; the check resumes with whichever byte is still pending.
    if (bytesToCheck == 1 && !checkNextByte(data, 0x00)) {
      return;
    }
    int position = data.getPosition();
    int limit = data.bytesLeft();
    for (TrackOutput output : outputs) {
      // Rewinds for each output so every track gets the same bytes; bytesWritten counts them once.
      data.setPosition(position);
      output.sampleData(data, limit);
    }
    bytesWritten += limit;
  }

  /**
   * Reads one byte and stops the current sample if it differs from the expected value.
   */
  public final boolean checkNextByte(ParsableByteArray data, int expectedValue) {
    // An empty buffer consumes nothing and leaves bytesToCheck unchanged, so the same byte is
    // checked on the next call.
    if (data.bytesLeft() == 0) {
      return false;
    }
    if (data.readUnsignedByte() != expectedValue) {
      // A mismatch cancels the sample, so flush writes no metadata for it.
      started = false;
    }
    bytesToCheck--;
    return started;
  }

}
