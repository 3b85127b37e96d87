/*
 * Holds the action string for the verification-code check broadcast.
 */
package cn.com.mivevan.zzjs;

public class MyAction {
    //验证码校验广播
    public static final String VERIFIER = "ACTION_VERFIER";
}
