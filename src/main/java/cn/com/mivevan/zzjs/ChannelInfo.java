package cn.com.mivevan.zzjs;

// 频道信息
public class ChannelInfo {
}
