/*
 * Checks, through Robolectric's resources, that each int field of every nested R class which names
 * a resource the app has resolves to the same id as the field holds.
 */
package cn.com.mivevan.zzjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdTest {
	/** Every resource that the app ships must keep the id that R.java gives it. */
	@Test
	public void shippedResourcesKeepTheIdsOfRJava() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int shipped = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field f : type.getFields()) {
				// Skips non-int fields such as the int[] styleable arrays.
				if (f.getType() != int.class) continue;
				String name = f.getName();
				int id = res.getIdentifier(name, type.getSimpleName(), "cn.com.mivevan.zzjs");
				// Style names with dots appear in R with underscores, so a failed style lookup
				// retries with dots.
				if (id == 0 && type == R.style.class) {
					id = res.getIdentifier(name.replace('_', '.'), "style", "cn.com.mivevan.zzjs");
				}
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + name, f.getInt(null), id);
					shipped++;
				}
			}
		}
		// Fails if nothing matched, so the loop cannot pass by finding no resources.
		assertTrue(shipped > 0);
	}
}
