package unnamed;

/** Receives what a reader parses, one TrackOutput a track. */
public interface ExtractorOutput {

  /** Returns the output for the track with this id and type. */
  TrackOutput track(int id, int type);
}
