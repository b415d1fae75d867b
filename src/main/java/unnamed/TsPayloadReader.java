package unnamed;

/** Reads the payloads of a transport stream; holds what its readers are given. */
public interface TsPayloadReader {

  /** One DVB subtitle service in the stream. */
  final class DvbSubtitleInfo {

    public final String language;
    public final byte[] initializationData;

    public DvbSubtitleInfo(String language, byte[] initializationData) {
      this.language = language;
      this.initializationData = initializationData;
    }
  }

  /** Hands out track ids in turn: 0, 1, 2, and so on. */
  final class TrackIdGenerator {

    private int trackId = -1;

    public void generateNewId() {
      trackId++;
    }

    public int getTrackId() {
      return trackId;
    }

    public String getFormatId() {
      return Integer.toString(trackId);
    }
  }
}
