/*
 * Implements several single-method interfaces in one class, choosing each method's behaviour from
 * the kind code fixed at construction. accept releases a player, reports a timeout error for it,
 * or only null-checks it; apply maps inputs; createExtractor and createExtractors supply media
 * extractors; extractValue tests strings or reads a match. The static helpers each build an
 * exception and throw it, so none returns normally.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MultiRoleAdapter implements Consumer, Mapper, EventChecker, TypeChecker, ExtractorProvider, Resolver {

    public final int kind;

    public MultiRoleAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * The second argument is not stored, so the object behaves exactly like one built from kind
     * alone.
     */
    public MultiRoleAdapter(int kind, Object ignored) {
        this.kind = kind;
    }

    public static void throwIllegalState(String s) {
        throw new IllegalStateException(s);
    }

    public static void throwFragmentInstantiation(Object a, Object b, Throwable err) {
        throw new UncheckedFailure("Unable to instantiate fragment " + a + b, err);
    }

    public static void throwIOException(Object msg, String prefix) throws IOException {
        throw new IOException(prefix + msg);
    }

    public static void throwIllegalStateWith(Object a, Object b, String prefix) {
        throw new IllegalStateException(prefix + a + b);
    }

    public static void throwIllegalArgument(int value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    @Override
    public void accept(Object player) {
        switch (kind) {

            default:
                ((PlayerHandle) player).release();
                break;

            // Kind 17 does not release the player; it reports a timeout failure as an ErrorInfo
            // carrying codes 2 and 1003.
            case 17: {
                PlayerHandle handle = (PlayerHandle) player;
                UncheckedFailure e = new UncheckedFailure("Player release timed out.");
                handle.reportError(new ErrorInfo(2, e, 1003));
                break;
            }

            // Kinds 0 to 7 only cast and null-check the argument, throwing on null or a
            // non-ReleasableHandle, and release nothing.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                ((ReleasableHandle) player).getClass();
                break;
        }
    }

    /**
     * Wraps the release listener in a ReleaseCallback and registers it through onEvents on the
     * player handle.
     */
    @Override
    public void attachCallback(Object listener, ReleaseListener events) {
        ((PlayerHandle) listener).onEvents(new ReleaseCallback(events));
    }

    public Constructor createExtractor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Constructor ctor = null;
        switch (kind) {
            case 8: {
                // Kind 8 loads the FLAC library by name and calls its static isAvailable; the
                // FlacExtractor constructor taking an int is returned only when that yields TRUE,
                // otherwise null.
                Class libClass = Class.forName("androidx.media3.decoder.flac.FlacLibrary");
                Method isAvailable = libClass.getMethod("isAvailable");
                Object result = isAvailable.invoke(null);

                if (Boolean.TRUE.equals(result)) {
                    ctor = Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                            .asSubclass(Extractor.class)
                            .getConstructor(int.class);
                }
                return ctor;
            }

            default: {
                // Every other kind returns the no-argument MidiExtractor constructor; a missing
                // class raises ClassNotFoundException and a class that is not an Extractor fails
                // in asSubclass.
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                        .asSubclass(Extractor.class)
                        .getConstructor();
            }
        }
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 27:
                return input;

            case 16:
                return new ViewHolderAdapter((ViewSource) input);

            case 23: {
                ItemPair pair = (ItemPair) input;
                // Example: first "id" and second 7 give "id: 7".
                return pair.first + ": " + pair.second;
            }

            default: {
                // prepare is called before source.holder.items is read; each item is then mapped
                // and the result wrapped with TrackUtils.immutableCopy.
                TrackGroupSource source = (TrackGroupSource) input;
                source.prepare();
                return TrackUtils.immutableCopy(
                        BaseHolder.mapEach(source.holder.items, new ArrayFactory(20))
                );
            }
        }
    }

    @Override
    public boolean checkSupport(int a, int b, int c, int d, int e) {
        // Returns false for every argument combination and every kind.
        return false;
    }

    @Override
    public Extractor[] createExtractors() {
        switch (kind) {
            default:
                // Each call builds a new one-element array: kind 20 gets ExtractorImpl, all other
                // kinds DefaultExtractor.
                return new Extractor[]{new DefaultExtractor()};

            case 20:
                return new Extractor[]{new ExtractorImpl()};
        }
    }

    @Override
    public Object extractValue(Object input) {
        switch (kind) {
            default: {
                String s = (String) input;
                // getClass throws on null before the length test; for example length 24 or 28
                // gives true, 26 fails the multiple-of-4 test and 20 is too short.
                s.getClass();
                return s.length() >= 24 && s.length() % 4 == 0;
            }

            case 13: {
                RegexMatcher m = (RegexMatcher) input;
                // Kind 13 returns the current match text from the wrapped matcher, null-checking
                // both the wrapper and that text.
                m.getClass();
                String out = m.matcher.group();
                out.getClass();
                return out;
            }
        }
    }
}
