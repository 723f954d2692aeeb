/*
 * Holds one static list of observers; handDisagreeObserver calls disagreePrivacy on each in
 * registration order, so an observer added twice is notified twice.
 */
package com.huawei.ide.common.privacy;

import java.util.ArrayList;
import java.util.List;

/**
 * Disagree subject
 */
public class ProtocolSubject {
    private static final List<DisagreeObserver> DISAGREE_OBSERVERS = new ArrayList<>();

    public static void addDisagreeObserver(DisagreeObserver disagreeObserver) {
        DISAGREE_OBSERVERS.add(disagreeObserver);
    }

    public static void handDisagreeObserver() {
        for (DisagreeObserver disagreeObserver : DISAGREE_OBSERVERS) {
            disagreeObserver.disagreePrivacy();
        }
    }
}
