package com.misanor.rscb.utils;

/**
 * Dialog tags, success screen kinds and the session values shared across screens. The enums are
 * parcelled by ordinal, so their order stays.
 */
public final class Constants {
    public static String sessionId;
    public static String authenticationNo;
    public static String encryptedSession;

    public enum ErroDialogTag {
        NetworkError, ResendOTP, NoSimCard, FingerPrintDialog, FingerPrintAuthentication, AccountStatement,
        Logout, Login, FingerPrintSuccess, DeregisterService, SessionLogout, MTPIN_Expired, MPIN_Expired, CommonError
    }

    public enum SuccessViewType {
        DETAILED, BASIC, INFO
    }

    public enum ResponseTypeTag {
        SUCCESS, FAILURE
    }
}
