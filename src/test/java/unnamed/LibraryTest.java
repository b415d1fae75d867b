/*
 * Checks, through the calls their users make, how a ChunkIndex finds seek points, how a
 * DvbSubtitleReader feeds one payload to a track for each subtitle language, how AudioCapabilities
 * compares sets of encodings, and when an AdMetadataForwarder passes on an ad's metadata. The
 * Track class records what the reader writes, so the subtitle test can read it back; the other
 * tests call their classes directly.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.exoplayer2.Format;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The media and ads classes, as their callers use them.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void chunkIndexSeeksToTheChunkAtOrBeforeATime() {
        // By the seek assertions, the second array gives each chunk's byte position and the fourth
        // its start time; each chunk lasts 1000.
        ChunkIndex index = new ChunkIndex(new int[] {10, 20, 30}, new long[] {0, 10, 30},
                new long[] {1000, 1000, 1000}, new long[] {500, 1500, 2500});
        // The duration is the last start plus its length: 2500 + 1000 = 3500.
        assertEquals(3500, index.getDurationUs());
        // A time before the first chunk gives the first chunk for both points.
        assertSeek(index.getSeekPoints(0), 500, 0, 500, 0);
        assertSeek(index.getSeekPoints(1500), 1500, 10, 1500, 10);
        // 2000 falls between chunks, so first is the chunk at or before it (1500) and second is
        // the next one (2500).
        assertSeek(index.getSeekPoints(2000), 1500, 10, 2500, 30);
        // Past the end, both points are the last chunk.
        assertSeek(index.getSeekPoints(9000), 2500, 30, 2500, 30);
    }

    /**
     * Checks the time and the byte position of both seek points.
     */
    static void assertSeek(SeekMap.SeekPoints points, long firstUs, long firstPosition, long secondUs, long secondPosition) {
        assertEquals(firstUs, points.first.timeUs);
        assertEquals(firstPosition, points.first.position);
        assertEquals(secondUs, points.second.timeUs);
        assertEquals(secondPosition, points.second.position);
    }

    /** A subtitle track that keeps what the reader gives it. */
    static class Track implements TrackOutput {
        Format format;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        List<long[]> samples = new ArrayList<>();

        public void format(Format format) {
            this.format = format;
        }

        public void sampleData(ParsableByteArray data, int length) {
            // Reads exactly length bytes, moving data's read position on as it goes.
            for (int i = 0; i < length; i++) bytes.write(data.readUnsignedByte());
        }

        public void sampleMetadata(long timeUs, int flags, int size, int offset, byte[] encryptionKey) {
            // The encryption key is dropped; each sample is kept as time, flags, size and offset.
            samples.add(new long[] {timeUs, flags, size, offset});
        }
    }

    @Test
    public void dvbSubtitleReaderFeedsEverySubtitleTrack() {
        List<TsPayloadReader.DvbSubtitleInfo> infos = List.of(
                new TsPayloadReader.DvbSubtitleInfo("deu", new byte[] {1}), new TsPayloadReader.DvbSubtitleInfo("fra", new byte[] {2}));
        DvbSubtitleReader reader = new DvbSubtitleReader(infos);
        List<Track> tracks = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        // The factory is called once for each subtitle info, always with type 3, and each track it
        // returns is kept in order.
        reader.init((id, type) -> {
            assertEquals(3, type);
            ids.add(id);
            Track track = new Track();
            tracks.add(track);
            return track;
        }, new TsPayloadReader.TrackIdGenerator());
        // Ids start at 0 and follow the order of the infos.
        assertEquals(List.of(0, 1), ids);
        for (int i = 0; i < 2; i++) {
            Format format = tracks.get(i).format;
            assertEquals("application/dvbsubs", format.sampleMimeType);
            assertEquals(infos.get(i).language, format.language);
            // The initialization data is the very array the info was built with.
            assertSame(infos.get(i).initializationData, format.initializationData.get(0));
        }
        reader.start(7000, 4);
        // The two header bytes, 0x20 and then 0x00, arrive in separate consume calls, and the
        // bytes after them, 5 and 6, reach every track.
        reader.consume(new ParsableByteArray(new byte[] {0x20}));
        reader.consume(new ParsableByteArray(new byte[] {0x00, 5, 6}));
        reader.flush();
        reader.start(8000, 4);
        // A packet that starts with 0x21 writes nothing.
        reader.consume(new ParsableByteArray(new byte[] {0x21, 0x00, 7}));
        reader.flush();
        // This packet has the same header as the first but is started with 0, and it writes
        // nothing either.
        reader.start(9000, 0);
        reader.consume(new ParsableByteArray(new byte[] {0x20, 0x00, 8}));
        reader.flush();
        // Only the first packet shows up: each track holds 5 and 6 and one sample at 7000 with
        // flags 1, size 2 and offset 0.
        for (Track track : tracks) {
            assertArrayEquals(new byte[] {5, 6}, track.bytes.toByteArray());
            assertEquals(1, track.samples.size());
            assertArrayEquals(new long[] {7000, 1, 2, 0}, track.samples.get(0));
        }
    }

    @Test
    public void audioCapabilitiesCompareEncodingsInAnyOrder() {
        AudioCapabilities capabilities = new AudioCapabilities(
                new int[] {AudioFormat.ENCODING_E_AC3, AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_AC3}, 6);
        AudioCapabilities same = new AudioCapabilities(
                new int[] {AudioFormat.ENCODING_AC3, AudioFormat.ENCODING_E_AC3, AudioFormat.ENCODING_PCM_16BIT}, 6);
        // The order of the encodings does not matter to equals or hashCode.
        assertEquals(same, capabilities);
        assertEquals(same.hashCode(), capabilities.hashCode());
        assertTrue(capabilities.supportsEncoding(AudioFormat.ENCODING_AC3));
        assertFalse(capabilities.supportsEncoding(AudioFormat.ENCODING_DTS));
        // A null encoding list makes the object differ from this one, and it supports no encoding.
        assertNotEquals(new AudioCapabilities(null, 6), capabilities);
        assertFalse(new AudioCapabilities(null, 6).supportsEncoding(AudioFormat.ENCODING_PCM_16BIT));
    }

    @Test
    public void adMetadataIsForwardedOnlyWithBothAdAndListener() {
        Bundle metadata = new Bundle();
        List<Bundle> heard = new ArrayList<>();
        // AbstractAdViewAdapter is abstract, so each case makes an empty subclass; the lambdas act
        // as the rewarded ad and as the listener.
        new AdMetadataForwarder(new AbstractAdViewAdapter(() -> metadata, heard::add) {}).onAdMetadataChanged();
        new AdMetadataForwarder(new AbstractAdViewAdapter(null, heard::add) {}).onAdMetadataChanged();
        new AdMetadataForwarder(new AbstractAdViewAdapter(() -> metadata, null) {}).onAdMetadataChanged();
        // Only the adapter with both an ad and a listener forwards the metadata, and the two cases
        // with a null do not throw.
        assertEquals(List.of(metadata), heard);
    }
}
