package cn.com.mivevan.zzjs;

/*版本更新信息结构*/
public class ZsjsClientInfo {
    // version
    public String m_str_version = "";
    // apkurl
    public String m_str_apkurl = "";
    // update
    public String m_str_update = "";
}
