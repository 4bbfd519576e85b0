package unnamed;

/** Tells a PlayerHandle listener the player's new volume. */
public final class VolumeChangedEvent implements Consumer {
    public final float volume;

    public VolumeChangedEvent(float volume) {
        this.volume = volume;
    }

    @Override
    public void accept(Object listener) {
        ((PlayerHandle) listener).onVolumeChanged(this.volume);
    }
}
