package unnamed;

/** A source offered for searching: key identifies it to switchSearchSource, name is shown. */
public final class SearchSourceCandidate {
    public final String key;
    public final String name;

    public SearchSourceCandidate(String key, String name) {
        this.key = key;
        this.name = name;
    }
}
