package unnamed;

public interface Invoker {
    Object invoke(Object first, Object second);
}
