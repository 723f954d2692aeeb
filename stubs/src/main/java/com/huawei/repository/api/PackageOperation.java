/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: an operation on a package in two steps.
 */
package com.huawei.repository.api;

public interface PackageOperation {
    boolean prepare(ProgressIndicator progress);

    boolean complete(ProgressIndicator progress);
}
