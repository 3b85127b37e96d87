package cn.com.mivevan.zzjs;

/**
 * 自定义的OAUTH信息, 代码中只声明了该类型的变量
 */
public class OAuthSelf {
}
