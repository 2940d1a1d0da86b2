/*
 * Supplies a string token asynchronously as a Task.
 */
package app.async;

import com.huawei.hmf.tasks.Task;

public interface TokenSource {
    Task<String> fetchToken(boolean onlyFetchNow);
}
