/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: installs a remote package into the SDK folder.
 */
package com.huawei.repository.api;

public interface Installer extends PackageOperation {
}
