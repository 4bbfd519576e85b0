package unnamed;

/** A category of a VOD API ("type_id", "type_name"); id 0 stands for all categories. */
public final class CategoryOption {
    public final int id;
    public final String name;

    public CategoryOption(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
