/*
 * Built from an AudioConfig, this holds 16-bit sample buffers used for pitch-period search,
 * crossfading and interpolation. The no-argument constructor fills the same fields with a Path and
 * Paints instead. In that form the methods that cast a field to a short array, or config to
 * AudioConfig, throw ClassCastException. Audio arrives in outputBuffer through readInput and is
 * averaged into downsampled. computePeriod searches it for a period. Samples are then mixed from
 * outputBuffer, or interpolated from inputBuffer, into overlayBuffer, and writeOutput copies them
 * out. lagValue, ratioValue and savedLag carry search results between calls: isVoiced compares
 * them and flush clears them.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * Sample buffers and period search for time stretching; the no-argument
 * constructor sets up paints and a path instead.
 */
public final class TimeStretchProcessor implements SampleBufferOps {

    private static final int ENCODING_PCM_16BIT_BYTES = 2;

    public static final int[] tmpInts3 = new int[3];
    public static final float[] positions3 = new float[] { 0f, 0.5f, 1f };
    public static final int[] tmpInts4 = new int[4];
    public static final float[] positions4 = new float[] { 0f, 0f, 0.5f, 1f };

    public final Object config;
    public Object inputBuffer;
    public final Object downsampled;
    public Object outputBuffer;
    public Object overlayBuffer;
    public int lagValue;
    public int ratioValue;
    public int savedLag;

    /**
     * setColorFromArgb needs downsampled to be a Paint already. From black it derives three
     * colours with alpha 68, 20 and 0, stored in lagValue, ratioValue and savedLag.
     */
    public TimeStretchProcessor() {
        config = new Path();
        inputBuffer = new Paint();
        downsampled = new Paint();
        setColorFromArgb(Color.BLACK);

        ((Paint) inputBuffer).setColor(Color.TRANSPARENT);

        outputBuffer = new Paint(Paint.DITHER_FLAG);
        ((Paint) outputBuffer).setStyle(Paint.Style.FILL);

        // The copy constructor copies the fill paint's settings, so both paints start dithered
        // with fill style.
        overlayBuffer = new Paint(((Paint) outputBuffer));
    }

    /**
     * Each buffer starts at maxRequired frames. downsampled has no channel factor because
     * downsampleAverage folds all channels into one value.
     */
    public TimeStretchProcessor(AudioConfig config) {
        this.config = config;
        final int minimalBufferSize = config.maxRequired;

        downsampled = new short[minimalBufferSize];
        outputBuffer = new short[minimalBufferSize * config.channelCount];
        overlayBuffer = new short[minimalBufferSize * config.channelCount];
        inputBuffer = new short[minimalBufferSize * config.channelCount];
    }

    @Override
    public int getBytesPerSample() {
        return TimeStretchProcessor.ENCODING_PCM_16BIT_BYTES;
    }

    public int computePeriod(short[] signal, int offset, int minPeriod, int range) {
        int xSum;
        int minDiff = 1;
        int maxDiff = 0;
        int minLag = 0;
        int maxLag = 255;
        // shift turns the frame offset into a sample index. signal must hold at least shift + 2 ×
        // range samples.
        int shift = offset * ((AudioConfig) config).channelCount;

        // For each lag d, sum the absolute differences between samples d apart and
        // keep the lags with the smallest and the largest sum per sample.
        for (int d = minPeriod; d <= range; d++) {
            xSum = 0;
            for (int i = 0; i < d; i++) {
                xSum += Math.abs(signal[shift + i] - signal[shift + i + d]);
            }
            // Compares xSum/d with minDiff/minLag by cross-multiplying, without division. Because
            // minLag starts at 0, the first lag wins whenever d > 0. Example: xSum 400 at d 20
            // against minDiff 300 at lag 10 gives 4000 < 6000, so 20 per sample replaces 30.
            if (xSum * minLag < minDiff * d) {
                minDiff = xSum;
                minLag = d;
            }
            if (xSum * maxLag > maxDiff * d) {
                maxDiff = xSum;
                maxLag = d;
            }
        }

        // Per-sample averages are kept for isVoiced. If minPeriod > range the loop never runs,
        // minLag stays 0 and this division throws ArithmeticException. If every sum is 0, maxLag
        // stays 255 and ratioValue becomes 0.
        lagValue = minDiff / minLag;
        ratioValue = maxDiff / maxLag;

        return minLag;
    }

    public void setColorFromArgb(int color) {
        // The period fields double as colour storage in the Paint form. The audio form throws
        // ClassCastException at the setColor call that follows, because downsampled is a short
        // array there.
        lagValue = ColorBits.withAlpha(color, 68);
        ratioValue = ColorBits.withAlpha(color, 20);
        savedLag = ColorBits.withAlpha(color, 0);
        ((Paint) downsampled).setColor(lagValue);
    }

    @Override
    public boolean isVoiced() {
        // Voiced means a nonzero minimum, nonzero quality, a maximum of at most three times the
        // minimum, and a current minimum above 1.5 times the saved one. Example: lag 10, ratio 30,
        // saved 6 gives 30 ≤ 30 and 20 > 18, so true.
        return lagValue != 0 && ((AudioConfig) config).quality != 0 &&
                ratioValue <= lagValue * 3 && lagValue * 2 > savedLag * 3;
    }

    @Override
    public void saveLag() {
        savedLag = lagValue;
    }

    @Override
    public int findPeriod(int minPeriod, int range) {
        // Searches downsampled from index 0, so minPeriod and range count downsampled values.
        return computePeriod((short[]) downsampled, 0, minPeriod, range);
    }

    @Override
    public int findPeriodInOutput(int outputOffset, int minPeriod, int range) {
        // outputOffset counts frames, but the lag steps through single interleaved samples, so
        // with several channels a lag counts samples, not frames.
        return computePeriod((short[]) getOutput(), outputOffset, minPeriod, range);
    }

    @Override
    public void flush() {
        savedLag = 0;
        lagValue = 0;
        ratioValue = 0;
    }

    @Override
    public void downsampleAverage(int inStart, int factor) {
        short[] output = (short[]) outputBuffer;
        // Each value averages factor frames over all channels. With factor 4 in stereo, 8 shorts
        // make one value. maxRequired / factor values are written.
        int to = ((AudioConfig) config).maxRequired / factor;
        int step = factor * ((AudioConfig) config).channelCount;
        // inStart counts frames in outputBuffer. The reads span to × step samples from there, so
        // outputBuffer must hold that many.
        int outStart = inStart * ((AudioConfig) config).channelCount;

        for (int i = 0; i < to; i++) {
            // Integer division truncates toward zero: a sum of -9 over 8 shorts stores -1.
            int sum = 0;
            for (int count = 0; count < step; count++) {
                sum += output[i * step + outStart + count];
            }
            ((short[]) downsampled)[i] = (short) (sum / step);
        }
    }

    @Override
    public void crossfade(int length, int channelCount, int to, int from1, int from2) {
        short[] write = (short[]) overlayBuffer;
        short[] read = (short[]) outputBuffer;
        int multiplier1, multiplier2;
        int channel, i1, i2, mixWrite, mixRead1, mixRead2;

        // to, from1 and from2 count frames. Each index steps by channelCount, so one pass stays on
        // one channel, reading outputBuffer and writing overlayBuffer.
        for (channel = 0; channel < channelCount; channel++) {
            mixWrite = to * channelCount + channel;
            mixRead2 = from2 * channelCount + channel;
            mixRead1 = from1 * channelCount + channel;

            // The weights are linear: from1's weight falls from length to 1 and from2's rises from
            // 0 to length - 1, and each pair sums to length. With length 4, frame 1 is (3·a + 1·b)
            // / 4.
            for (i1 = 0, i2 = length; i1 < length; i1++, i2--) {
                multiplier1 = i2 * read[mixRead1];
                multiplier2 = i1 * read[mixRead2];
                write[mixWrite] = (short)((multiplier1 + multiplier2) / length);
                mixWrite += channelCount;
                mixRead1 += channelCount;
                mixRead2 += channelCount;
            }
        }
    }

    @Override
    public void interpolateSamples(int inOffset, long atTime, long step) {
        short[] writeBuffer = (short[]) overlayBuffer;
        short[] readBuffer = (short[]) inputBuffer;

        // This simplifies to step, the distance between the two input frames.
        long xDist = step * (((AudioConfig) config).oldRatePosition + 1) - step * ((AudioConfig) config).oldRatePosition;

        for (int channel = 0; channel < ((AudioConfig) config).channelCount; channel++) {
            int mixIn1 = inOffset * ((AudioConfig) config).channelCount + channel;
            int mixIn2 = mixIn1 + ((AudioConfig) config).channelCount;
            int wI1 = readBuffer[mixIn1];
            int wI2 = readBuffer[mixIn2];

            long xDstFrom = step * ((AudioConfig) config).oldRatePosition;
            long xPrime = atTime * ((AudioConfig) config).newRatePosition;
            // Distance from the earlier input frame to the output time. The interpolation is (from
            // × later + (step - from) × earlier) / step. With step 10, from 3, earlier 100 and
            // later 200, that gives (600 + 700) / 10 = 130. A step of 0 throws
            // ArithmeticException.
            long xDstFromPrime = xPrime - xDstFrom;
            long xDstToPrime = xDist - xDstFromPrime;
            long xDistPrime = xDstToPrime + xDstFromPrime;

            long writeSample = (xDstFromPrime * wI2) + (xDstToPrime * wI1);
            writeSample /= xDistPrime;

            // Writes the frame at position outputFrameCount. inputBuffer must hold frame inOffset
            // + 1.
            int writeChannelIndex = ((AudioConfig) config).outputFrameCount * ((AudioConfig) config).channelCount + channel;
            writeBuffer[writeChannelIndex] = (short) writeSample;
        }
    }

    @Override
    public void clearSamples(int from, int frames) {
        // from is a sample index; the call zeroes frames * channelCount samples from it.
        for (int index = 0; index < frames * ((AudioConfig) config).channelCount; index++) {
            ((short[]) outputBuffer)[from + index] = 0;
        }
    }

    @Override
    public void readInput(int bytesToRead, ByteBuffer inputBytes) {
        // asShortBuffer keeps inputBytes' byte order. The shorts land after the inputFrameCount
        // frames already in outputBuffer. The position is advanced by hand because the view tracks
        // its own position. An odd bytesToRead copies one byte fewer than it skips.
        ShortBuffer inputShorts = inputBytes.asShortBuffer();
        inputShorts.get((short[]) outputBuffer, 
            ((AudioConfig) config).inputFrameCount * ((AudioConfig) config).channelCount, 
            bytesToRead / ENCODING_PCM_16BIT_BYTES);
        ((Buffer) inputBytes).position(inputBytes.position() + bytesToRead);
    }

    @Override
    public void writeOutput(int frames, ByteBuffer outputBytes) {
        // Copying starts at overlay index 0, so frames must not exceed the frames mixed there.
        ShortBuffer outputShorts = outputBytes.asShortBuffer();
        // In stereo, 100 frames write 200 shorts and advance 400 bytes.
        outputShorts.put((short[]) getOverlay(), 0, frames * ((AudioConfig) config).channelCount);
        ((Buffer) outputBytes).position(outputBytes.position() + ENCODING_PCM_16BIT_BYTES * 
            (frames * ((AudioConfig) config).channelCount));
    }

    @Override
    public Object getInput() {
        return inputBuffer;
    }

    @Override
    public Object getOutput() {
        return outputBuffer;
    }

    @Override
    public Object getOverlay() {
        return overlayBuffer;
    }

    @Override
    public void ensureInputCapacity(int minimumSize) {
        // Each buffer is checked against its own counter: inputBuffer with pitchFrameCount,
        // outputBuffer with inputFrameCount, overlayBuffer with outputFrameCount.
        inputBuffer = ensureCapacity((short[]) inputBuffer, ((AudioConfig) config).pitchFrameCount, minimumSize);
    }

    @Override
    public void ensureOutputCapacity(int minimumSize) {
        outputBuffer = ensureCapacity((short[]) outputBuffer, ((AudioConfig) config).inputFrameCount, minimumSize);
    }

    @Override
    public void ensureOverlayCapacity(int minimumOverlaySize) {
        overlayBuffer = ensureCapacity((short[]) overlayBuffer, ((AudioConfig) config).outputFrameCount, minimumOverlaySize);
    }

    public short[] ensureCapacity(short[] buffer, int usedFrames, int requiredFrames) {
        int totalSamples = buffer.length;
        int channels = ((AudioConfig) config).channelCount;
        // Example, 2 channels: 1000 shorts hold 500 frames. With 400 used and 200 needed, 600 >
        // 500, so the buffer grows to 500 × 3 / 2 + 200 = 950 frames, 1900 shorts. copyOf keeps
        // the old samples and zero-fills the rest.
        int totalCapacityFrames = totalSamples / channels;

        if ((usedFrames + requiredFrames) <= totalCapacityFrames) {
            return buffer;
        }

        int newLength = totalCapacityFrames * 3 / 2 + requiredFrames; // 1.5x growth
        return Arrays.copyOf(buffer, newLength * channels);
    }
}
