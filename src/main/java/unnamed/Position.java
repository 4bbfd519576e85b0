package unnamed;

/**
 * A point along a range; positions order by value.
 */
public final class Position implements Comparable<Position> {
    public final long value;

    public Position(long value) {
        this.value = value;
    }

    @Override
    public int compareTo(Position other) {
        return Long.compare(value, other.value);
    }
}
