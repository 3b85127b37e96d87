package cn.com.mivevan.zzjs;

/**
 * 微博用户信息, ConfigHelper中只声明了该类型的变量
 */
public class UserInfo {
}
