/*
 * Holds one channel's descriptive fields as public values. The nine-argument constructor just
 * copies its arguments, and the no-argument form leaves the strings empty and the two Integer
 * fields at 0.
 */
package cn.com.mivevan.zzjs;

/**
 * 频道简要信息
 */
public class ChannelBriefInfo {
	public ChannelBriefInfo() {
	};

	public ChannelBriefInfo(String parent_class_id, String channel_name,
			Integer layout_mode, Integer load_amount, String channel_id,
			String channel_kind, String channel_url,
			String with_news_brief_intro, String has_children_channel) {
		m_channel_parent_class_ID = parent_class_id;
		m_channel_name = channel_name;
		m_layout_mode = layout_mode;
		// load_amount is stored in m_amount_load_each_time.
		m_amount_load_each_time = load_amount;
		m_channel_ID = channel_id;
		m_kind = channel_kind;
		m_channel_url = channel_url;
		m_with_news_brief = with_news_brief_intro;
		m_has_children_channel = has_children_channel;
	};

	public String m_channel_parent_class_ID = "";
	public String m_channel_ID = "";
	public String m_kind = "";
	public String m_channel_url = "";
	public String m_channel_name = "";
	public Integer m_layout_mode = 0;
	public String m_with_news_brief = "";
	public Integer m_amount_load_each_time = 0;
	public String m_has_children_channel = "";
}
