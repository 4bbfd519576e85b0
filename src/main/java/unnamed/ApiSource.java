package unnamed;

/** An API as the API lists sort it: its loader and the name shown for it. */
public final class ApiSource {
    public final ApiSourceLoader loader;
    public final String name;

    public ApiSource(ApiSourceLoader loader, String name) {
        this.loader = loader;
        this.name = name;
    }
}
