package com.huawei.codemars.cli;

/**
 * codemars -upgrade 时的参数
 *
 */
public class UpgradeParameters {
}
