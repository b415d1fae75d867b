package unnamed;

import java.io.IOException;

/**
 * Parses media from an ExtractorInput; init supplies the ExtractorOutput that receives what read
 * produces, and reset clears parsing state.
 */
public interface Extractor {

  /**
   * Initializes the reader with the output that receives the parsed data.
   *
   * @param output The output to receive parsed data.
   */
  void init(ExtractorOutput output);

  /**
   * Resets the state of the reader.
   */
  void reset();

  /**
   * Reads data from {@code input}.
   *
   * @param input The {@link ExtractorInput} to read data from.
   * @throws IOException               If an error occurred reading from the input.
   * @throws InterruptedException      If the thread was interrupted.
   */
  boolean read(ExtractorInput input)
      throws IOException, InterruptedException;

}
