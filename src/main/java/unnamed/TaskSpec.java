/*
 * Holds one index, fixed when the spec is created.
 */
package unnamed;

public final class TaskSpec {
    public final int index;

    public TaskSpec(int index) {
        this.index = index;
    }
}
