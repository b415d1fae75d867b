package unnamed;

/** The input an Extractor reads media from. */
public interface ExtractorInput {
}
