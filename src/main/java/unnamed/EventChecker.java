package unnamed;

public interface EventChecker {
    boolean checkSupport(int a, int b, int c, int d, int e);
}
