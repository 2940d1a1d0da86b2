// Stand-in for Huawei HMF tasks (com.huawei.hmf:tasks), which no registry serves: the code names it
// only as a return type.
package com.huawei.hmf.tasks;

public abstract class Task<TResult> {
}
