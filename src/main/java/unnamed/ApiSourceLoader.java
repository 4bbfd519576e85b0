package unnamed;

/** The API entry that an ApiSource loads its videos from. */
public final class ApiSourceLoader {
    public final ApiInfo api;

    public ApiSourceLoader(ApiInfo api) {
        this.api = api;
    }
}
