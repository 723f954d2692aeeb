/*
 * Keeps every interface default, so lines and columns pass through unchanged.
 */
package com.huawei.sourcemap

class NoneAdjustPolicy : GeneratedPositionAdjustPolicy
