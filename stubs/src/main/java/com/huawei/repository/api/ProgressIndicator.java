/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: progress of a repository operation; a sub-progress covers the part up to a fraction of its parent.
 */
package com.huawei.repository.api;

public interface ProgressIndicator {
    void setText(String text);

    void setFraction(double fraction);

    ProgressIndicator createSubProgress(double max);
}
