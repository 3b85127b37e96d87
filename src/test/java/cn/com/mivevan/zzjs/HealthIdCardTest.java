/*
 * Checks IDcardVerifyUtil.Verify on 18- and 15-digit identity numbers, including check characters
 * and birth dates, and uptoeighteen's conversion of the short form.
 */
package cn.com.mivevan.zzjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** IDcardVerifyUtil's rules, on which the appointment form's ID check rests. */
public class HealthIdCardTest {

	private final IDcardVerifyUtil util = new IDcardVerifyUtil();

	@Test
	public void eighteenDigitsNeedTheRightCheckCharacter() {
		assertTrue(util.Verify("440304198501010013"));
		// X is accepted as the check character; any other letter fails, as does a capital O in
		// place of a zero in the body.
		assertTrue(util.Verify("11010519491231002X"));
		assertFalse(util.Verify("440304198501010012"));
		assertFalse(util.Verify("110105194912310021"));
		assertFalse(util.Verify("44030419850101001A"));
		assertFalse(util.Verify("4403041985O1010013"));
	}

	@Test
	public void birthDateMustBeARealPastDay() {
		assertTrue(util.Verify("320106200002291230"));  // 2000-02-29, a leap day
		assertFalse(util.Verify("320106190002291234")); // 1900 is no leap year
		assertFalse(util.Verify("320106199002301237")); // 30 February
		assertFalse(util.Verify("320106209912311238")); // in the future
		// A 15-digit number gets the same date check on its two-digit year.
		assertFalse(util.Verify("320106801301123"));    // 15 digits, month 13
	}

	@Test
	public void fifteenDigitsAreCheckedAndRaisedToEighteen() {
		assertTrue(util.Verify("110105491231002"));
		assertFalse(util.Verify("11010549123100A"));
		// Lengths other than 15 and 18, the empty string included, fail.
		assertFalse(util.Verify("1101054912310021"));
		assertFalse(util.Verify("11010519491231002"));
		assertFalse(util.Verify(""));
		// Conversion puts 19 after the first six digits and appends the computed check character.
		assertEquals("11010519491231002X", util.uptoeighteen("110105491231002"));
		assertEquals("320106198001011233", util.uptoeighteen("320106800101123"));
	}
}
