/*
 * LICENCE CHECK. Whether a feature ("F-dokan", "F-register", "F-sms-login", ...) may run is decided
 * by the app maker's licence server, which is not part of this build. Its stand-in refuses every
 * feature, so isValid is false for every name. There is deliberately no key, setting, flag or
 * switch here that grants a feature.
 */
package com.mivanix.AppSetting.AppControl;

/**
 * Answers whether a licensed feature is enabled. Always no: see the note at the top of this file.
 */
public class FeatureValidation {

    private FeatureValidation() {
    }

    public static boolean isValid(String featureKey) {
        return false;
    }
}
