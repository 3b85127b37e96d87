/*
 * Exercises the health tab's screens under Robolectric against the stub server: the tips pager,
 * the appointment chain from hospital list to result, and the consultation list with its detail
 * and compose screens. Each screen is built from the intent the previous one started, read back
 * through the shadow activity, so the chain is walked step by step. Races are staged by pointing
 * the CLINIC_HOST system property at a local ServerSocket the test owns, which keeps one request
 * waiting until TestServer.answer replies while later requests go to the stub. finally blocks
 * restore the property because it is shared by every test in the JVM; port 1 on the loopback
 * address makes a request fail.
 */
package cn.com.mivevan.zzjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The health tab's tips, appointments and consultations, driven from the tab against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HealthJobsTest {

	@Before
	public void server() throws Exception {
		TestServer.start();
	}

	@Test
	public void healthTabShowsTipsAsPagesAndOpensAppointmentsAndConsultations() {
		Doctor tab = Robolectric.buildActivity(Doctor.class).setup().get();
		MyViewGroup pages = tab.findViewById(R.id.myViewGroup);
		// The pager fills from the server's tips: six pages, each a TextView, with one dot per
		// page and the first dot selected.
		waitFor(() -> pages.getChildCount() > 0);
		assertEquals(6, pages.getChildCount());
		assertTrue(((TextView) pages.getChildAt(0)).getText().toString().startsWith("【多喝水】\n成年人每天饮水"));
		PageControlView dots = tab.findViewById(R.id.pageControl);
		assertEquals(6, dots.getChildCount());
		assertEquals(0, selectedDot(dots));

		// A leftward drag, x from 250 to 50, moves to the next page.
		swipe(pages, 250, 50);
		assertEquals(1, selectedDot(dots));
		swipe(pages, 50, 250);
		swipe(pages, 50, 250); // nothing before the first page
		assertEquals(0, selectedDot(dots));

		// Both buttons start their screens directly.
		tab.findViewById(R.id.btn_appointment_making).performClick();
		assertEquals(HospitalActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		tab.findViewById(R.id.btn_health_consulting).performClick();
		assertEquals(HealthConsultStartupActivity.class.getName(),
				shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void appointmentFromTheHospitalsToTheResultScreen() {
		HospitalActivity hospitals = Robolectric.buildActivity(HospitalActivity.class).setup().get();
		ListView hospitalList = hospitals.findViewById(R.id.lvhospital);
		// Three hospitals for the default city, which the button shows.
		waitFor(() -> count(hospitalList) == 3);
		assertEquals("金陵第一医院（示例）", ((HospitalItem) hospitalList.getAdapter().getItem(0)).getName());
		TextView city = hospitals.findViewById(R.id.btncity);
		assertEquals("南京", city.getText().toString());

		// another city through the chooser
		city.performClick();
		// The city button starts CityActivity for a result; the test plays that screen, taps a row
		// and hands its result code and intent back, as the framework would.
		ShadowActivity.IntentForResult chooser = shadowOf(hospitals).getNextStartedActivityForResult();
		CityActivity cities = Robolectric.buildActivity(CityActivity.class, chooser.intent).setup().get();
		shadowOf(cities.getListView()).performItemClick(indexOf(cities.getListView().getAdapter(), "苏州"));
		assertTrue(cities.isFinishing());
		shadowOf(hospitals).receiveResult(chooser.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		// Checking the first name as well as the count makes sure these are the new city's
		// hospitals.
		waitFor(() -> count(hospitalList) == 2
				&& ((HospitalItem) hospitalList.getAdapter().getItem(0)).getName().equals("姑苏人民医院（示例）"));
		assertEquals("苏州", city.getText().toString());

		// A hospital row opens its sections with the hospital name as the heading.
		shadowOf(hospitalList).performItemClick(0);
		SectorActivity sections = Robolectric.buildActivity(SectorActivity.class,
				shadowOf(hospitals).getNextStartedActivity()).setup().get();
		assertEquals("姑苏人民医院（示例）", text(sections, R.id.tvSector));
		ListView sectionList = sections.findViewById(R.id.lvsector);
		waitFor(() -> count(sectionList) == 1);
		// Section and doctor rows are maps; for a doctor the shown name joins name and title with
		// two spaces.
		assertEquals("消化内科", row(sectionList, 0));

		shadowOf(sectionList).performItemClick(0);
		DoctorActivity doctors = Robolectric.buildActivity(DoctorActivity.class,
				shadowOf(sections).getNextStartedActivity()).setup().get();
		ListView doctorList = doctors.findViewById(R.id.lvsector);
		waitFor(() -> count(doctorList) == 1);
		assertEquals("吴建国  主任医师", row(doctorList, 0));

		// Doctor and date rows start the next screen for a result, so their intents come from the
		// for-result queue.
		shadowOf(doctorList).performItemClick(0);
		OutCallActivity outcall = Robolectric.buildActivity(OutCallActivity.class,
				shadowOf(doctors).getNextStartedActivityForResult().intent).setup().get();
		ListView dates = outcall.findViewById(R.id.lvsector);
		waitFor(() -> count(dates) == 1);
		assertEquals("吴建国", text(outcall, R.id.tvOutcall));
		assertTrue(text(outcall, R.id.doctor_intro).contains("擅长消化道早癌筛查"));
		assertEquals("2012-06-11 上午  [星期一]", row(dates, 0));

		shadowOf(dates).performItemClick(0);
		AppointConfirmActivity form = Robolectric.buildActivity(AppointConfirmActivity.class,
				shadowOf(outcall).getNextStartedActivityForResult().intent).setup().get();
		// The form writes the schedule with two spaces before the half-day label, where the date
		// row put them after it.
		assertEquals("2012-06-11  上午 [星期一]", text(form, R.id.tvSchedule));
		// Checks run name, ID, phone, each stopping at its own toast: an empty name first, then an
		// ID with a wrong check digit, then a ten-digit phone.
		commit(form, "", "", "");
		assertEquals("请输入就诊者姓名！", ShadowToast.getTextOfLatestToast());
		commit(form, "张明", "320106198001011234", "13800001111"); // wrong check digit
		assertEquals("请输入有效的身份证号码，这是取号时的重要凭证！", ShadowToast.getTextOfLatestToast());
		commit(form, "张明", "320106800101123", "1380000111");
		assertEquals("请输入有效的联系电话", ShadowToast.getTextOfLatestToast());
		// This patient is refused only after the request returns, so the toast is waited for, and
		// the form stays open for another try.
		commit(form, "测试失约", "320106800101123", "13800001111");
		waitFor(() -> "该就诊人近期多次预约未就诊，暂停预约三个月。".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());

		// Spaces around the phone are accepted and dropped, as the result screen's phone shows.
		commit(form, "张明", "320106800101123", " 13800001111 ");
		// the tap returns at once: the request runs on a worker thread while the progress shows
		assertFalse(form.isFinishing());
		assertEquals(View.VISIBLE, form.findViewById(R.id.progressBarSubmit).getVisibility());
		// The form finishes once the request succeeds and starts the result screen, which repeats
		// each choice made on the way.
		waitFor(form::isFinishing);
		AppointResponseActivity result = Robolectric.buildActivity(AppointResponseActivity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		assertEquals("姑苏人民医院（示例）", text(result, R.id.tvHospital));
		assertEquals("消化内科", text(result, R.id.tvSector));
		assertEquals("吴建国", text(result, R.id.tvExpert));
		assertEquals("主任医师", text(result, R.id.tvTitle));
		assertEquals("2012-06-11  上午 [星期一]", text(result, R.id.tvSchedule));
		assertEquals("13800001111", text(result, R.id.tvTel));
		// the 15-digit number was raised to 18 digits before it was kept
		assertEquals("320106198001011233", ((ZSJSSettings) form.getApplication()).getStringValue("patient_id"));
	}

	@Test
	public void hospitalRowsMatchTheirCityWhileAnotherLoadsAndAFailedCityCanBeChosenAgain() throws Exception {
		HospitalActivity hospitals = Robolectric.buildActivity(HospitalActivity.class).setup().get();
		ListView list = hospitals.findViewById(R.id.lvhospital);
		waitFor(() -> count(list) == 3); // 南京
		// Saved so the finally blocks can restore it for later requests and tests.
		String clinic = System.getProperty(TestServer.CLINIC_HOST);
		try (ServerSocket slow = new ServerSocket(0)) {
			System.setProperty(TestServer.CLINIC_HOST, "127.0.0.1:" + slow.getLocalPort());
			chooseCity(hospitals, "苏州");
			// The 苏州 request is now held on the test's socket; switching the property back lets
			// later requests reach the stub at once.
			Socket pending = TestServer.held(slow);
			System.setProperty(TestServer.CLINIC_HOST, clinic);
			// While 苏州 loads, the rows still belong to 南京, and tapping one opens the hospital that
			// row shows.
			shadowOf(list).performItemClick(0); // while 苏州 loads
			assertEquals("金陵第一医院（示例）", shadowOf(hospitals).getNextStartedActivity().getStringExtra("hospital_name"));
			chooseCity(hospitals, "无锡");
			waitFor(() -> count(list) == 1);
			TestServer.answer(pending, clinic); // 苏州's list comes only now, after 无锡 is listed
		} finally {
			System.setProperty(TestServer.CLINIC_HOST, clinic);
		}
		// Gives the late reply time to reach the main thread; the list must still show 无锡's one
		// hospital, so the stale answer is dropped.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count(list));
		assertEquals("太湖人民医院（示例）", ((HospitalItem) list.getAdapter().getItem(0)).getName());
		assertEquals("无锡", text(hospitals, R.id.btncity));

		// Port 1 refuses the connection, so the load fails with the network toast.
		System.setProperty(TestServer.CLINIC_HOST, "127.0.0.1:1");
		try {
			chooseCity(hospitals, "苏州");
			waitFor(() -> "获取医院列表失败，请检查网络情况".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty(TestServer.CLINIC_HOST, clinic);
		}
		assertEquals(0, count(list)); // no row is left whose hospital is gone
		chooseCity(hospitals, "苏州"); // once more, now that the server answers
		waitFor(() -> count(list) == 2);
		assertEquals("姑苏人民医院（示例）", ((HospitalItem) list.getAdapter().getItem(0)).getName());
	}

	@Test
	public void noSectionsOrNoSlotsAreToldOnlyWhileTheScreenIsOpen() {
		// A hospital for which the server lists no sections; with the screen open, the empty
		// answer is told in a dialog.
		Intent noSections = new Intent().putExtra("hospital_id", "H0999").putExtra("hospital_name", "无科室医院");
		SectorActivity sections = Robolectric.buildActivity(SectorActivity.class, noSections).setup().get();
		waitFor(() -> ((ListView) sections.findViewById(R.id.lvsector)).getAdapter() != null);
		AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(told != null && told.isShowing());

		// back pressed before the answer comes
		SectorActivity left = Robolectric.buildActivity(SectorActivity.class, noSections).create().start().get();
		// Built with create and start only, the screen is closed by back before its request
		// returns.
		left.onBackPressed();
		// The adapter still gets set, but no dialog appears for a screen already closed.
		waitFor(() -> ((ListView) left.findViewById(R.id.lvsector)).getAdapter() != null);
		Intent noSlots = new Intent().putExtra("hospital_id", "H0801").putExtra("hospital_name", "金陵第一医院（示例）")
				.putExtra("section_id", "S0101").putExtra("section_name", "心血管内科").putExtra("doctor_id", "D010103")
				.putExtra("doctor_name", "赵立新").putExtra("doctor_title", "主任医师");
		// The same for a doctor with no free slots.
		OutCallActivity outcall = Robolectric.buildActivity(OutCallActivity.class, noSlots).create().start().get();
		outcall.onBackPressed();
		waitFor(() -> ((ListView) outcall.findViewById(R.id.lvsector)).getAdapter() != null);
		// Identity with the first dialog shows that neither closed screen showed one of its own.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == told);
	}

	@Test
	public void aTypeChosenWhileAnotherLoadsListsOnlyItsOwn() throws Exception {
		HealthConsultStartupActivity consults = Robolectric.buildActivity(HealthConsultStartupActivity.class).setup().get();
		ListView list = consults.findViewById(R.id.lvconsult);
		Spinner types = consults.findViewById(R.id.typespinner);
		// 全部 lists a full first page of 100 rows.
		waitFor(() -> count(list) == 100);
		String clinic = System.getProperty(TestServer.CLINIC_HOST);
		try (ServerSocket slow = new ServerSocket(0)) {
			System.setProperty(TestServer.CLINIC_HOST, "127.0.0.1:" + slow.getLocalPort());
			// With animate false the selection listener runs once the looper is idled, starting
			// 感冒's request.
			types.setSelection(indexOf(types.getAdapter(), "感冒"), false);
			shadowOf(Looper.getMainLooper()).idle();
			Socket pending = TestServer.held(slow);
			System.setProperty(TestServer.CLINIC_HOST, clinic);
			// Chosen while 感冒's request is held; 怀孕 has a single question.
			types.setSelection(indexOf(types.getAdapter(), "怀孕"), false); // while 感冒 loads
			waitFor(() -> count(list) == 1);
			TestServer.answer(pending, clinic); // 感冒's page comes only now
		} finally {
			System.setProperty(TestServer.CLINIC_HOST, clinic);
		}
		// The late 感冒 page must neither replace nor join 怀孕's one row.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count(list));
		assertEquals("1003", ((HealthConsultBriefInfo) list.getAdapter().getItem(0)).getHealthConsultID());
	}

	@Test
	public void consultationsByTypePageByPageWithDetailAndANewQuestion() throws Exception {
		HealthConsultStartupActivity consults = Robolectric.buildActivity(HealthConsultStartupActivity.class).setup().get();
		ListView list = consults.findViewById(R.id.lvconsult);
		Spinner types = consults.findViewById(R.id.typespinner);
		waitFor(() -> count(list) == 100); // 全部: a full first page

		types.setSelection(indexOf(types.getAdapter(), "感冒"), false); // as the drop-down does
		waitFor(() -> count(list) == 100 && allAbout(list, "感冒"));
		// a row that showed a replied question, reused for an unreplied one, is grey again
		View reused = list.getAdapter().getView(indexOfConsulting(list, "1101"), null, list);
		// A fresh row built for the replied question 1101 shows its status in red.
		assertEquals(consults.getResources().getColor(R.color.red), status(reused).getCurrentTextColor());
		// Passing that row back as the recycled view for the unreplied 1102 must reset both text
		// and colour to opaque grey.
		reused = list.getAdapter().getView(indexOfConsulting(list, "1102"), reused, list);
		assertEquals("未回复", status(reused).getText().toString());
		assertEquals(0xFF808080, status(reused).getCurrentTextColor());
		// IDs of the first page, so the next page can be checked for overlap.
		Set<String> firstPage = new HashSet<String>();
		for (int i = 0; i < 100; i++) {
			firstPage.add(((HealthConsultBriefInfo) list.getAdapter().getItem(i)).getHealthConsultID());
		}
		String clinic = System.getProperty(TestServer.CLINIC_HOST);
		try (ServerSocket slow = new ServerSocket(0)) {
			System.setProperty(TestServer.CLINIC_HOST, "127.0.0.1:" + slow.getLocalPort());
			list.setSelection(99); // the last row shows: the next page is asked for, once, however often the
			layOut(list);          // list is laid out while it loads
			layOut(list);
			// While the page loads the looper never goes idle, so a bounded number of tasks is run
			// instead.
			runTasks(50);
			Socket pending = TestServer.held(slow);
			// No second connection arrives within 300 ms, so the repeated layouts did not ask
			// again.
			slow.setSoTimeout(300);
			assertThrows(SocketTimeoutException.class, slow::accept);
			System.setProperty(TestServer.CLINIC_HOST, clinic);
			TestServer.answer(pending, clinic);
		} finally {
			System.setProperty(TestServer.CLINIC_HOST, clinic);
		}
		// The next page appends rows of the same type, none repeated from the first page and none
		// listed twice.
		waitFor(() -> count(list) > 100);
		assertTrue(allAbout(list, "感冒"));
		assertFalse(firstPage.contains(((HealthConsultBriefInfo) list.getAdapter().getItem(100)).getHealthConsultID()));
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < count(list); i++) {
			ids.add(((HealthConsultBriefInfo) list.getAdapter().getItem(i)).getHealthConsultID());
		}
		assertEquals(count(list), ids.size()); // each row once

		int row = indexOfConsulting(list, "1001");
		shadowOf(list).performItemClick(row);
		// The detail starts only after work off the main thread; peekNextStartedActivity waits
		// without taking the intent from the queue.
		waitFor(() -> shadowOf(consults).peekNextStartedActivity() != null);
		HealthConsultDetailActivity detail = Robolectric.buildActivity(HealthConsultDetailActivity.class,
				shadowOf(consults).getNextStartedActivity()).setup().get();
		assertEquals("2012-05-02 09:12:00", text(detail, R.id.tvdate));
		assertTrue(text(detail, R.id.tvquestion).startsWith("感冒三天了一直流鼻涕"));
		assertTrue(text(detail, R.id.tvanswer).startsWith("普通感冒多为病毒感染"));

		consults.findViewById(R.id.btnAdd).performClick();
		HealthConsultComposeActivity compose = Robolectric.buildActivity(HealthConsultComposeActivity.class,
				shadowOf(consults).getNextStartedActivity()).setup().get();
		// An empty question is refused and the screen stays.
		compose.findViewById(R.id.btncommit).performClick();
		assertEquals("请输入需要咨询的问题!", ShadowToast.getTextOfLatestToast());
		assertFalse(compose.isFinishing());
		// The uptime suffix makes this run's question differ from any sent before, so the row
		// found later is this one.
		String question = "糖尿病人能吃南瓜吗，听说南瓜可以降血糖，是真的吗？" + SystemClock.uptimeMillis();
		((EditText) compose.findViewById(R.id.etquestion)).setText(question);
		// A refused connection reports the network fault and leaves the screen open with its
		// button enabled.
		System.setProperty(TestServer.CLINIC_HOST, "127.0.0.1:1");
		try {
			compose.findViewById(R.id.btncommit).performClick();
			waitFor(() -> "网络故障，请检查网络情况".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty(TestServer.CLINIC_HOST, clinic);
		}
		assertFalse(compose.isFinishing());
		assertTrue(compose.findViewById(R.id.btncommit).isEnabled()); // so the question can be sent again
		// Sending again with the server back finishes the screen.
		compose.findViewById(R.id.btncommit).performClick();
		waitFor(compose::isFinishing);

		types.setSelection(indexOf(types.getAdapter(), "糖尿病"), false);
		// The new question is listed as unreplied under its type; a row's question equals the
		// first 20 characters sent, so the lookup compares that prefix.
		waitFor(() -> count(list) > 0 && allAbout(list, "糖尿病") && indexOfQuestion(list, question.substring(0, 20)) >= 0);
		HealthConsultBriefInfo mine = (HealthConsultBriefInfo) list.getAdapter().getItem(indexOfQuestion(list, question.substring(0, 20)));
		assertEquals("未回复", mine.getStatus());
	}

	// ---- helpers

	/** Lays the view out at once, as a frame does after requestLayout. */
	private static void layOut(View v) {
		// Measuring and laying out at the current bounds runs the list's layout pass now instead
		// of on a frame.
		v.requestLayout();
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	}

	/**
	 * Polls up to 250 times, 20 ms apart, idling the main looper between checks; a last idle and
	 * check turn a timeout into a plain assertion failure.
	 */
	private static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Down, two moves and up over 100 ms at height 100; the midpoint move gives the view a drag to
	 * track before release.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	/**
	 * Returns the index of the one dot drawn from dot_selected, or -1 if none; a second selected
	 * dot fails the test.
	 */
	private static int selectedDot(ViewGroup dots) {
		int selected = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			ImageView dot = (ImageView) dots.getChildAt(i);
			if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.dot_selected) {
				assertEquals(-1, selected);
				selected = i;
			}
		}
		return selected;
	}

	/**
	 * Skips CityActivity: it answers the for-result intent the button started with the city, as
	 * the chooser would, then idles so the reload starts.
	 */
	private static void chooseCity(HospitalActivity hospitals, String city) {
		hospitals.findViewById(R.id.btncity).performClick();
		shadowOf(hospitals).receiveResult(shadowOf(hospitals).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("city_selected", city));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs at most n tasks of the main looper, as a list that keeps asking for a page never lets it idle. */
	private static void runTasks(int n) {
		for (int i = 0; i < n && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	private static TextView status(View row) {
		return row.findViewById(R.id.tvstatus);
	}

	/**
	 * Fills the three fields and taps the submit button, found by its label.
	 */
	private static void commit(AppointConfirmActivity form, String name, String id, String tel) {
		((EditText) form.findViewById(R.id.et_patient_name)).setText(name);
		((EditText) form.findViewById(R.id.et_patient_id)).setText(id);
		((EditText) form.findViewById(R.id.etTel)).setText(tel);
		findByText(form.getWindow().getDecorView(), "提交预约").performClick();
	}

	/**
	 * Depth-first search of the view tree; returns the first TextView, buttons included, whose
	 * text equals the label, or null.
	 */
	private static View findByText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findByText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * A list with no adapter counts as empty, which is how the failed and closed cases read.
	 */
	private static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Rows of the section, doctor and date lists are maps; the shown text is under name.
	 */
	private static String row(ListView list, int position) {
		return (String) ((Map<?, ?>) list.getAdapter().getItem(position)).get("name");
	}

	/**
	 * Compares with equals, so it matches only adapters whose items are the shown strings; throws
	 * when absent.
	 */
	private static int indexOf(Adapter adapter, String item) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (item.equals(adapter.getItem(i))) {
				return i;
			}
		}
		throw new AssertionError(item + " not listed");
	}

	/**
	 * True for an empty list, so callers that need rows also check the count.
	 */
	private static boolean allAbout(ListView list, String word) {
		for (int i = 0; i < count(list); i++) {
			if (!((HealthConsultBriefInfo) list.getAdapter().getItem(i)).getQuestion().contains(word)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Throws when the ID is absent so a missing row fails with its ID named.
	 */
	private static int indexOfConsulting(ListView list, String id) {
		for (int i = 0; i < count(list); i++) {
			if (((HealthConsultBriefInfo) list.getAdapter().getItem(i)).getHealthConsultID().equals(id)) {
				return i;
			}
		}
		throw new AssertionError("consulting " + id + " not listed");
	}

	/**
	 * Returns -1 when absent so it can serve inside a polling condition.
	 */
	private static int indexOfQuestion(ListView list, String question) {
		for (int i = 0; i < count(list); i++) {
			if (((HealthConsultBriefInfo) list.getAdapter().getItem(i)).getQuestion().equals(question)) {
				return i;
			}
		}
		return -1;
	}
}
