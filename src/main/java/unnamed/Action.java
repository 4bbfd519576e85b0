package unnamed;

public interface Action {
    void accept(Object value);
}
