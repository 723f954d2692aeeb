package com.huawei.ide.common.privacy;

/**
 * Privacy protection policy selection status change listening
 */
public interface PrivateStateListener {
    void getAgreeState(boolean isAgree);
}
