package com.huawei.ide.common.privacy;

/**
 * Disagree observer : Used to inform all interfaces to perform locking operations after the user does not check the privacy protection statement
 */
public interface DisagreeObserver {
    void disagreePrivacy();
}
