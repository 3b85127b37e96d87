/*
 * Calls each static JKRemoteEngine query against the stub server that TestServer.start() brings up
 * before every test, and checks the values the engine parses out of the server's data. The
 * channels() and channel(name) helpers fetch the channel list afresh on each call, and news(name)
 * feeds a fetched channel back into the news query, so the news tests also depend on the channel
 * call. Most calls fill a list or object passed in and return a RESULT_CODE, while the clinic
 * calls return an int or, for registration, a text. The server's address comes from the
 * TestServer.NEWS_HOST and CLINIC_HOST system properties, which serverDownIsANetworkError points
 * at a closed port and then restores.
 */
package cn.com.mivevan.zzjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.mivevan.zzjs.JKRemoteEngine.RESULT_CODE;

/** Every engine call against the stub server and its data (stubs/server/data.xml). */
@RunWith(RobolectricTestRunner.class)
public class JKRemoteEngineTest {
	/**
	 * Owner guid of consultations in the stub data: the first list call pages through this user's
	 * consultations, and consultingWithItsReply reads it back from consultation 1001.
	 */
	private static final String MY_GUID = "00000000-0000-0000-0000-000000000001";

	@Before
	public void startServer() throws Exception {
		TestServer.start();
	}

	/**
	 * Fetches the full channel list afresh and fails the test unless the engine answers OK, so
	 * every helper built on it also asserts a working channel call.
	 */
	private static List<ChannelBriefInfo> channels() {
		List<ChannelBriefInfo> list = new ArrayList<ChannelBriefInfo>();
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getNewsChannelsInfo(list));
		return list;
	}

	/**
	 * Linear search by exact name over a fresh fetch; a missing name ends the test with an
	 * AssertionError naming it instead of returning null, and a name listed twice would give its
	 * first entry.
	 */
	private static ChannelBriefInfo channel(String name) {
		for (ChannelBriefInfo c : channels()) {
			if (c.m_channel_name.equals(name)) {
				return c;
			}
		}
		throw new AssertionError("no channel " + name);
	}

	/** The channel's news as the tabs read them: one ChannelNewsInfo named after the channel. */
	private static List<ChannelNewsInfo.QueryNewInfo> news(String channelName) {
		List<ChannelNewsInfo> list = new ArrayList<ChannelNewsInfo>();
		// The channel passed in is the one the server gave, not one built here, so the query runs
		// with the server's own channel fields.
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getHotNewsListWithStartIndex(channel(channelName), list));
		assertEquals(1, list.size());
		assertEquals(channelName, list.get(0).getChannelName());
		return list.get(0).getChildNewsInfoList();
	}

	@Test
	public void channelsInfoGivesEachTabItsChannelsAndLayouts() {
		List<ChannelBriefInfo> list = channels();
		// Twelve entries, more than the nine names getNewsChannels gives, since this list also
		// holds channels such as 政风热线 that the names string leaves out.
		assertEquals(12, list.size());
		ChannelBriefInfo headline = channel("要闻");
		assertEquals("1", headline.m_channel_parent_class_ID);
		assertEquals(Integer.valueOf(1), headline.m_layout_mode);
		assertEquals(Integer.valueOf(10), headline.m_amount_load_each_time);
		// Layout modes differ by channel, 0 for 江苏, 1 for 要闻, 3 for 报摘 and 4 for 图片, so a parser
		// that mixed up fields or channels fails here.
		assertEquals(Integer.valueOf(0), channel("江苏").m_layout_mode);
		assertEquals(Integer.valueOf(3), channel("报摘").m_layout_mode);
		assertEquals(Integer.valueOf(4), channel("图片").m_layout_mode);
		assertEquals("3", channel("美文").m_channel_parent_class_ID);

		// 政务公开 is marked as having children, and 政风热线 names 16099 as its parent; that sub-channel
		// is of kind 1 and carries a page URL on the news host.
		ChannelBriefInfo parent = channel("政务公开");
		assertEquals("2", parent.m_channel_parent_class_ID);
		assertEquals("1", parent.m_has_children_channel);
		ChannelBriefInfo sub = channel("政风热线");
		assertEquals("16099", sub.m_channel_parent_class_ID);
		assertEquals("1", sub.m_kind);
		// The host in the URL follows the NEWS_HOST property, so the expected value is built from
		// it rather than written out.
		assertEquals("http://" + System.getProperty(TestServer.NEWS_HOST) + "/zfrx/index.html", sub.m_channel_url);
	}

	@Test
	public void aChannelWithoutPropertiesTakesTheDefaultsNotThePreviousChannels() {
		// 政务公开, a web page, follows 政策解读 (text, 10 a page).
		ChannelBriefInfo page = channel("政务公开");
		// The channel before it has 10 items a page; 15 here shows the engine starts each channel
		// from the defaults instead of carrying that value over.
		assertEquals(Integer.valueOf(1), page.m_layout_mode);
		assertEquals(Integer.valueOf(15), page.m_amount_load_each_time);
		assertEquals("0", page.m_with_news_brief);
	}

	@Test
	public void channelNamesAreListed() {
		StringBuilder names = new StringBuilder();
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getNewsChannels(names));
		// Each name is followed by a comma, the last one included, in the order the server lists
		// them.
		assertEquals("要闻,江苏,报摘,图片,政务要闻,政策解读,政务公开,美文,书评,", names.toString());
	}

	@Test
	public void headlineChannelStartsWithTheTopPictureAndHoldsMoreThanOnePage() {
		List<ChannelNewsInfo.QueryNewInfo> items = news("要闻");
		// Twenty items against a page size of 10: the query gives the whole channel at once, not a
		// single page.
		assertEquals(20, items.size());
		assertTrue(items.size() > channel("要闻").m_amount_load_each_time);
		// The first item is the top picture 10101, flagged as a big picture while the second is
		// not, and its photo URL ends with its own id.
		assertEquals("10101", items.get(0).getNewsId());
		assertTrue(items.get(0).getIsBigPic());
		assertFalse(items.get(1).getIsBigPic());
		assertTrue(items.get(0).getPhotoUrl().endsWith("/pic/n10101.png"));
		assertEquals("长江沿岸生态修复工程全面启动", items.get(1).getNewsTitle());
		assertEquals("2012-05-08 08:40", items.get(1).getNewsTime());
	}

	@Test
	public void sourceChannelKeepsSourceAndBrief() {
		List<ChannelNewsInfo.QueryNewInfo> items = news("报摘");
		assertEquals(12, items.size());
		// For this channel the source and the brief text survive parsing.
		assertEquals("江南日报", items.get(0).getNewsSource());
		assertEquals("记者走访多个农贸市场，听商户讲述菜价背后的故事。", items.get(0).getNewsMemo());
	}

	@Test
	public void unknownChannelIsAnError() {
		List<ChannelNewsInfo> list = new ArrayList<ChannelNewsInfo>();
		// Built by hand with a name the server does not have, so the engine answers GENERIC_ERROR
		// instead of OK with an empty list.
		ChannelBriefInfo none = new ChannelBriefInfo("1", "没有这个频道", 0, 15, "0", "0", "", "0", "0");
		assertEquals(RESULT_CODE.RESULT_CODE_GENERIC_ERROR, JKRemoteEngine.getHotNewsListWithStartIndex(none, list));
	}

	@Test
	public void newspaperLogosNameTheirSources() {
		List<NewspaperLogo> logos = new ArrayList<NewspaperLogo>();
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getNewspaperLogo(logos));
		assertEquals(4, logos.size());
		assertEquals("江南日报", logos.get(0).getSource());
		assertTrue(logos.get(0).getLogo().endsWith("/pic/logo_jnrb.png"));
	}

	@Test
	public void topPictureIsTheHeadline() {
		NewsGallery top = new NewsGallery();
		// The top picture of 要闻 is the same item 10101 that heads its news list.
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getNewsTopPicture("要闻", top));
		assertEquals("10101", top.getNewsId());
		assertEquals("全省重点项目建设推进会召开", top.getNewsTitle());
	}

	@Test
	public void hotGalleryTakesThreeNewsWithPictures() {
		List<NewsGallery> gallery = new ArrayList<NewsGallery>();
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getHotNewsGallery("要闻", gallery));
		// Three gallery entries; the third is 10104, whose picture URL ends with its own id.
		assertEquals(3, gallery.size());
		assertEquals("10104", gallery.get(2).getNewsId());
		assertTrue(gallery.get(2).getNewsPic().endsWith("/pic/n10104.png"));
	}

	@Test
	public void newsDetailByIdOrAnError() {
		NewsItemDetail detail = new NewsItemDetail();
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getNewsInfo("10201", detail));
		assertEquals("南京地铁新线路进入试运行阶段", detail.m_str_newstitle);
		assertEquals("2012-05-08 10:05", detail.m_str_newstime);
		assertTrue(detail.m_str_content.startsWith("新线路全长二十余公里"));
		// An id absent from the data, 99999, gives GENERIC_ERROR.
		assertEquals(RESULT_CODE.RESULT_CODE_GENERIC_ERROR, JKRemoteEngine.getNewsInfo("99999", new NewsItemDetail()));
	}

	@Test
	public void pictureGroupGivesItsPictures() {
		List<NewsGallery> pictures = new ArrayList<NewsGallery>();
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getPictureNewsGallery("10401", pictures));
		assertEquals(3, pictures.size());
		// Picture URLs come back absolute, built from the NEWS_HOST address plus the picture path.
		assertEquals("http://" + System.getProperty(TestServer.NEWS_HOST) + "/pic/g10401_1.png", pictures.get(0).getNewsPic());
	}

	@Test
	public void storeList() {
		List<StoreInfo> stores = new ArrayList<StoreInfo>();
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getStoreList(stores));
		assertEquals(4, stores.size());
		assertEquals("新街口百货", stores.get(0).getStoreName());
	}

	@Test
	public void storeInfoByName() {
		StoreInfo store = new StoreInfo();
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getStoreInfo("金陵数码城", store));
		assertEquals("2", store.getStoreId());
		// The position comes back as one comma-joined coordinate text; the map screen in
		// ShoppingTest looks for this same text.
		assertEquals("118.7901,32.0550", store.getStoreJw());
		assertTrue(store.getStorePic().endsWith("/pic/store_2.png"));
	}

	@Test
	public void storeCoupons() {
		List<StoreJuanInfo> coupons = new ArrayList<StoreJuanInfo>();
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getStoreJuanList("新街口百货", coupons));
		assertEquals(2, coupons.size());
		assertEquals("1101", coupons.get(0).getJuanId());
	}

	@Test
	public void storeGoodsKinds() {
		List<StoreGoodsKindInfo> kinds = new ArrayList<StoreGoodsKindInfo>();
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getStoreGoodsKindList("新街口百货", kinds));
		assertEquals(4, kinds.size());
		assertEquals("11", kinds.get(2).getKindId());
		assertEquals("化妆品", kinds.get(2).getKindName());
	}

	@Test
	public void goodsOfAKindWithDiscountsOnlyOutsideKindOne() {
		List<GoodsDetailInfo> goods = new ArrayList<GoodsDetailInfo>();
		// The list is not cleared between calls: kind 1 adds three goods with an empty discount,
		// kind 2 adds three more, so index 3 is kind 2's first item, with 6折.
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getGoodsList("1", goods));
		assertEquals(3, goods.size());
		assertEquals("5001", goods.get(0).getGoodsId());
		assertEquals("", goods.get(0).getGoodsZk());
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getGoodsList("2", goods));
		assertEquals(6, goods.size()); // the engine appends to the list it is given
		assertEquals("真丝连衣裙", goods.get(3).getGoodsName());
		assertEquals("6折", goods.get(3).getGoodsZk());
	}

	@Test
	public void clientVersion() {
		ZsjsClientInfo info = new ZsjsClientInfo();
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getClientVersion(info));
		assertEquals("1.01", info.m_str_version);
		assertEquals("http://" + System.getProperty(TestServer.NEWS_HOST) + "/download/zzjs.apk", info.m_str_apkurl);
		assertTrue(info.m_str_update.length() > 0);
	}

	@Test
	public void healthTips() {
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getHealthTips());
		// getHealthTips returns only a code; the tips land in JKRemoteEngine's static title and
		// content arrays, six entries here, which is why they are read after the call.
		assertEquals(6, JKRemoteEngine.title.length);
		assertEquals("【多喝水】", JKRemoteEngine.title[0]);
		assertTrue(JKRemoteEngine.content[0].startsWith("成年人每天饮水"));
	}

	@Test
	public void hospitalsOfADistrictWithEmptyValuesAsEmptyText() {
		List<HospitalBriefInfo> hospitals = new ArrayList<HospitalBriefInfo>();
		// The clinic calls return an int, 0 on success and 1 on a network error as
		// serverDownIsANetworkError shows; empty values in the data come back as empty strings,
		// not null, as H0802's phone shows.
		assertEquals(0, JKRemoteEngine.getHospitalList("8", hospitals));
		assertEquals(3, hospitals.size());
		assertEquals("H0802", hospitals.get(1).getHospitalCode());
		assertEquals("", hospitals.get(1).getTel());
		// Going from 3 rows to 2 shows this call, unlike getGoodsList, drops the earlier
		// district's hospitals from the list.
		assertEquals(0, JKRemoteEngine.getHospitalList("9", hospitals));
		assertEquals(2, hospitals.size());
	}

	@Test
	public void sectionsOfAHospital() {
		List<CodeStringPair> sections = new ArrayList<CodeStringPair>();
		assertEquals(0, JKRemoteEngine.getSectionList("H0801", sections));
		assertEquals(3, sections.size());
		assertEquals("S0103", sections.get(2).getID());
		assertEquals("名医堂", sections.get(2).getString());
	}

	@Test
	public void doctorsOfASection() {
		List<DoctorBriefInfo> doctors = new ArrayList<DoctorBriefInfo>();
		assertEquals(0, JKRemoteEngine.getDoctorList("H0801", "S0101", doctors));
		assertEquals(3, doctors.size());
		assertEquals("王静", doctors.get(1).getName());
		assertEquals("副主任医师", doctors.get(1).getTitle());
	}

	@Test
	public void outcallDatesOfADoctor() {
		List<DoctorOutcallDate> dates = new ArrayList<DoctorOutcallDate>();
		// Each outcall date carries the date, weekday, half day and fee as text, the fee keeping
		// its two decimals.
		assertEquals(0, JKRemoteEngine.getDoctorOutcallDate("S0101", "D010101", dates));
		assertEquals(2, dates.size());
		assertEquals("2012-06-11", dates.get(0).getDate());
		assertEquals("星期一", dates.get(0).getWeekday());
		assertEquals("上午", dates.get(0).getDatePart());
		assertEquals("14.00", dates.get(0).getFee());
	}

	@Test
	public void doctorInfo() {
		DoctorDetailInfo info = new DoctorDetailInfo();
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getDoctorInfo("D010102", info));
		assertEquals("王静", info.m_str_doctorName);
		assertEquals("女", info.m_str_doctorSex);
		assertEquals("心力衰竭、高脂血症", info.m_str_doctorExcel);
	}

	/**
	 * Registers a patient with a doctor of section S0101 in hospital H0801, with phone, birth date
	 * and sex fixed, and returns the server's answer text: ok, a refusal message, or error when
	 * the server cannot be reached.
	 */
	private static String register(String doctor, String date, String part, String patient, String idCard) {
		return JKRemoteEngine.AppointRegister("H0801", "S0101", doctor, date, part, "13800000000", patient, idCard,
				"1980-01-01", "男");
	}

	@Test
	public void registerKeepsTheAppointmentOrGivesTheRefusal() {
		// The stub server keeps the first appointment, so the identical second request has to come
		// after it to be refused as a duplicate; the last two are refused for the patient's record
		// and for a doctor without slots.
		assertEquals("ok", register("D010102", "2012-06-12", "上午", "张三", "320102198001010011"));
		assertEquals("您已预约该时段，请勿重复预约", register("D010102", "2012-06-12", "上午", "张三", "320102198001010011"));
		assertEquals("该就诊人近期多次预约未就诊，暂停预约三个月。",
				register("D010102", "2012-06-12", "上午", "测试失约", "320102198001010022"));
		assertEquals("该专家暂无号源，请选择其他专家", register("D010103", "2012-06-12", "上午", "李四", "320102198001010033"));
	}

	@Test
	public void consultingListComesPageByPage() {
		List<HealthConsultBriefInfo> page = new ArrayList<HealthConsultBriefInfo>();
		// With one item a page, page 1 holds 1004 and page 2 holds 1001; the same list is reused
		// and its single row changes, so each call replaces the list rather than appending.
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getUserConsultingList(MY_GUID, "1", "1", "", page));
		assertEquals(1, page.size());
		assertEquals("1004", page.get(0).getHealthConsultID());
		assertEquals("2012-05-05 08:40:00", page.get(0).getDate());
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getUserConsultingList(MY_GUID, "1", "2", "", page));
		assertEquals("1001", page.get(0).getHealthConsultID());
		assertEquals("已回复", page.get(0).getStatus());
		// With no guid and the filter text 高血压, the one match is the consultation asking about
		// 高血压.
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getUserConsultingList("", "10", "1", "高血压", page));
		assertEquals(1, page.size());
		assertEquals("高血压患者可以运动吗", page.get(0).getQuestion());
	}

	@Test
	public void consultingWithItsReply() {
		HealthConsultDetailInfo info = new HealthConsultDetailInfo("", "", "");
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getUserConsulting("1001", info));
		assertTrue(info.m_str_Content.startsWith("感冒三天了"));
		assertTrue(info.m_str_replay.startsWith("普通感冒多为病毒感染"));
		// The reply is parsed as well, and the owner guid comes back as MY_GUID.
		assertEquals(MY_GUID, info.m_str_UserGuid);
	}

	@Test
	public void submittedConsultingIsKeptAndListedButAnEmptyOneIsRefused() {
		// A guid other than MY_GUID, so the first entry of its list can be checked against the id
		// the submission returns.
		String guid = "99999999-9999-9999-9999-999999999999";
		GeneralOutParam out = new GeneralOutParam();
		// The new consultation's id comes back in out.m_param_1, which the next calls use to read
		// it and to find it in the list.
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.submitUserConsulting(guid, "最近总是失眠", "最近总是失眠，夜里醒好几次。", out));
		HealthConsultDetailInfo info = new HealthConsultDetailInfo("", "", "");
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getUserConsulting(out.m_param_1, info));
		assertEquals("最近总是失眠，夜里醒好几次。", info.m_str_Content);
		List<HealthConsultBriefInfo> mine = new ArrayList<HealthConsultBriefInfo>();
		assertEquals(RESULT_CODE.RESULT_CODE_OK, JKRemoteEngine.getUserConsultingList(guid, "100", "1", "", mine));
		assertEquals(out.m_param_1, mine.get(0).getHealthConsultID());
		assertEquals("未回复", mine.get(0).getStatus());

		// Empty title and content are refused with GENERIC_ERROR.
		assertEquals(RESULT_CODE.RESULT_CODE_GENERIC_ERROR, JKRemoteEngine.submitUserConsulting(guid, "", "", new GeneralOutParam()));
	}

	@Test
	public void serverDownIsANetworkError() throws Exception {
		String news = System.getProperty(TestServer.NEWS_HOST);
		String clinic = System.getProperty(TestServer.CLINIC_HOST);
		// Binding port 0 takes a free port, and closing it at once leaves nothing listening there,
		// so connections are refused instead of timing out.
		ServerSocket socket = new ServerSocket(0);
		String closed = "127.0.0.1:" + socket.getLocalPort();
		socket.close();
		System.setProperty(TestServer.NEWS_HOST, closed);
		System.setProperty(TestServer.CLINIC_HOST, closed);
		try {
			// Each API family shows its own failure form: RESULT_CODE_NETWORK_ERROR, the int 1, or
			// the text error.
			assertEquals(RESULT_CODE.RESULT_CODE_NETWORK_ERROR, JKRemoteEngine.getNewsChannelsInfo(new ArrayList<ChannelBriefInfo>()));
			assertEquals(RESULT_CODE.RESULT_CODE_NETWORK_ERROR, JKRemoteEngine.getClientVersion(new ZsjsClientInfo()));
			assertEquals(RESULT_CODE.RESULT_CODE_NETWORK_ERROR, JKRemoteEngine.getHealthTips());
			assertEquals(1, JKRemoteEngine.getHospitalList("8", new ArrayList<HospitalBriefInfo>()));
			assertEquals("error", register("D010101", "2012-06-11", "上午", "王五", "320102198001010044"));
		} finally {
			// Restoring both properties in finally keeps the stub server reachable for later tests
			// in this JVM even when an assertion fails.
			System.setProperty(TestServer.NEWS_HOST, news);
			System.setProperty(TestServer.CLINIC_HOST, clinic);
		}
	}
}
