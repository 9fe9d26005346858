/*
 * String keys; MESSAGE_TYPE and MESSAGE_PARAM name the extras CInHouseNotificationManager adds to
 * a notification's tap intent.
 */
package com.eldevex.inhouselib.AppConfigs;

public class InHouseRef {
    public static String UDC = "_UDC";
    public static String TOKEN = "_Token";

    public static String MESSAGE_TYPE = "_MESSAGE_TYPE";
    public static String MESSAGE_PARAM = "_MESSAGE_PARAM";
}
