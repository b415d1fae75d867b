package unnamed;

/** Reads one elementary stream from the payloads of a transport stream. */
public interface ElementaryStreamReader {

  /** Drops any state, ready for a new stream. */
  void reset();

  /** Ends the sample that is being read. */
  void flush();

  /** Creates the reader's tracks in the output. */
  void init(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator trackIdGenerator);

  /** A packet starts at the given time, with the given flags. */
  void start(long pesTimeUs, int flags);

  /** Reads the bytes left in data. */
  void consume(ParsableByteArray data);
}
