// Stand-in for the IntelliJ Platform's AdditionalDataConfigurable
// (com.intellij.openapi.projectRoots.AdditionalDataConfigurable), which Debian's 183 jars lack: the page that edits
// an SDK type's own data of one SDK.
package com.intellij.openapi.projectRoots;

import com.intellij.openapi.options.UnnamedConfigurable;

public interface AdditionalDataConfigurable extends UnnamedConfigurable {
    void setSdk(Sdk sdk);
}
