/*
 * Declares one method through which an engine exposes its array of command-line options.
 */
package com.huawei.codemars.cli.options;

import com.huawei.codemars.cli.cmdline.Option;

public interface IengineOptions {
  Option[] getOptions();
}
