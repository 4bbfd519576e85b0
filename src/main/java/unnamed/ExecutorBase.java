package unnamed;

/**
 * Base of AppExecutors; declares no members.
 */
public abstract class ExecutorBase {
}
