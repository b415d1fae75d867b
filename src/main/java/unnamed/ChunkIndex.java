package unnamed;

import java.util.Arrays;

/**
 * The four arrays are parallel: index i describes chunk i, and each must hold at least
 * sizes.length entries. They are stored without copying.
 */
public final class ChunkIndex implements SeekMap {

  public final int length;

  /**
   * The size in bytes of each indexed chunk.
   */
  public final int[] sizes;

  /**
   * The byte offset of each indexed chunk.
   */
  public final long[] offsets;

  /**
   * The duration in microseconds of each indexed chunk.
   */
  public final long[] durationsUs;

  /**
   * The start time of each indexed chunk, in microseconds.
   */
  public final long[] timesUs;

  /**
   * The duration of the index, in microseconds.
   */
  public final long durationUs;

  /**
   * @param sizes        The size in bytes of each indexed chunk.
   * @param offsets      The byte offset of each indexed chunk.
   * @param durationsUs  The duration in microseconds of each indexed chunk.
   * @param timesUs      The start time of each indexed chunk, in microseconds.
   */
  public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs,
                    long[] timesUs) {
    this.sizes = sizes;
    this.offsets = offsets;
    this.durationsUs = durationsUs;
    this.timesUs = timesUs;
    length = sizes.length;
    if (length > 0) {
      // Ends where the last chunk ends, e.g. a last chunk starting at 9,000,000 us and lasting
      // 1,000,000 us gives 10,000,000 us.
      durationUs = durationsUs[length - 1] + timesUs[length - 1];
    } else {
      durationUs = 0;
    }
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    int chunkIndex = findChunkIndex(timeUs);
    SeekPoint seekPoint = new SeekPoint(timesUs[chunkIndex], offsets[chunkIndex]);
    // One point is enough when the chunk starts at or after the target, or when no later chunk
    // exists; otherwise the next chunk start is offered too.
    if (seekPoint.timeUs >= timeUs || chunkIndex == length - 1) {
      return new SeekMap.SeekPoints(seekPoint);
    } else {
      SeekPoint nextSeekPoint = new SeekPoint(timesUs[chunkIndex + 1], offsets[chunkIndex + 1]);
      return new SeekMap.SeekPoints(seekPoint, nextSeekPoint);
    }
  }

  /**
   * Returns the index of the chunk that contains the given timestamp.
   *
   * @param timeUs The timestamp.
   * @return The chunk index.
   */
  public int findChunkIndex(long timeUs) {
    // timesUs must be sorted ascending for the binary search.
    return Util.binarySearchFloor(timesUs, timeUs, true, true);
  }

  @Override
  public String toString() {
    return "ChunkIndex(" + "length=" + length + ", sizes=" + Arrays.toString(sizes) + ", offsets=" + Arrays.toString(offsets) + ", timeUs=" + Arrays.toString(timesUs) + ", durationsUs=" + Arrays.toString(durationsUs) + ")";
  }

}
