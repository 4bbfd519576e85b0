package unnamed;

public interface MediaSource {
}
