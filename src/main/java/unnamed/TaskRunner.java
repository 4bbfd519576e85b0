package unnamed;

/**
 * What a TaskRunnerProvider supplies; declares no members.
 */
public interface TaskRunner {
}
