package unnamed;

import java.util.Arrays;

/** Searches over the media classes' sorted arrays. */
public final class Util {

  /**
   * Returns the index of the last element below value, or at or below it when inclusive. With
   * none, the result is -1, or 0 when stayInBounds. The array must be sorted ascending.
   */
  public static int binarySearchFloor(long[] array, long value, boolean inclusive, boolean stayInBounds) {
    int index = Arrays.binarySearch(array, value);
    if (index < 0) {
      index = -(index + 2);
    } else if (inclusive) {
      while (index + 1 < array.length && array[index + 1] == value) index++;
    } else {
      while (index >= 0 && array[index] == value) index--;
    }
    return stayInBounds ? Math.max(0, index) : index;
  }
}
