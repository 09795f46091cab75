/*
 * Compares every public int constant of the app's resource-id holders with the same-named field of
 * the generated R classes, failing with the holder and field name on the first difference. check
 * skips names R lacks and counts the rest; the total must exceed 200 so that names drifting apart
 * cannot make every comparison skip and the test pass with nothing checked.
 */
package com.solleza.apps.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solleza.AR1.engine.FileDialogResources;
import com.solleza.apps.release.panpro.R;

import org.junit.Test;

import java.lang.reflect.Field;

/** The code holds resource ids as constants; the shipped resources must carry the same values. */
public class PinnedResourcesTest {
	@Test
	public void everyShippedConstantEqualsItsResource() throws Exception {
		int checked = check(IdRes.class, R.id.class) + check(LayoutRes.class, R.layout.class)
				+ check(DrawableRes.class, R.drawable.class) + check(FileDialogResources.class, R.drawable.class)
				+ check(StringIds.class, R.string.class) + check(ResourceIds.class, R.array.class)
				+ check(IdRes.class, com.solleza.apps.gallery.R.id.class);
		assertTrue(checked > 200);
	}

	private static int check(Class<?> holder, Class<?> r) throws Exception {
		int n = 0;
		for (Field f : holder.getFields()) {
			Field shipped;
			try {
				shipped = r.getField(f.getName());
			} catch (NoSuchFieldException notShipped) {
				continue;
			}
			assertEquals(holder.getSimpleName() + "." + f.getName(), f.getInt(null), shipped.getInt(null));
			n++;
		}
		return n;
	}
}
