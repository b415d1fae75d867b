package unnamed;

/** Maps times in the media to the byte positions to seek to. */
public interface SeekMap {

  boolean isSeekable();

  long getDurationUs();

  /** Returns the points to seek to for the given time. */
  SeekPoints getSeekPoints(long timeUs);

  /** The point at or before a time, first, and where there is one, the point after it, second. */
  final class SeekPoints {

    public final SeekPoint first;
    public final SeekPoint second;

    /** A single point serves as both. */
    public SeekPoints(SeekPoint point) {
      this(point, point);
    }

    public SeekPoints(SeekPoint first, SeekPoint second) {
      this.first = first;
      this.second = second;
    }
  }
}
