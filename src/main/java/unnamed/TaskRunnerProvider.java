/*
 * Declares a single accessor through which implementers hand out a task runner.
 */
package unnamed;

public interface TaskRunnerProvider {
	TaskRunner getTaskRunner();
}
