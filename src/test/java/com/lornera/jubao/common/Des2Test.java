/*
 * Checks that Des2 encodes and decodes with the static key and iv it reads. Each test sets these
 * to its own eight-character values and restores them afterwards, so other tests in the JVM see
 * the originals.
 */
package com.lornera.jubao.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Des2Test {

	private String savedKey;
	private String savedIv;

	@Before
	public void setKey() {
		// The key and iv are process-wide statics, and saving them here lets restoreKey undo the
		// change.
		savedKey = Des2.key;
		savedIv = Des2.iv;
		Des2.key = "testkey1";
		Des2.iv = "testiv01";
	}

	@After
	public void restoreKey() {
		Des2.key = savedKey;
		Des2.iv = savedIv;
	}

	@Test
	public void roundTripOnData() {
		String json = "{\"uid\":\"42\",\"name\":\"张三\"}";
		String encoded = Des2.encode(json);
		assertNotEquals(json, encoded);
		// The Chinese name must not appear in clear in the output, which covers input that is not
		// ASCII.
		assertFalse(encoded.contains("张三"));
		assertEquals(json, Des2.decodeValue(encoded));
		// A one-character input also round-trips, and null encodes to null.
		assertEquals("1", Des2.decodeValue(Des2.encode("1")));
		assertNull(Des2.encode(null));

		// another key cannot read it
		Des2.key = "otherkey";
		String other = Des2.encode(json);
		// Only the key changed and the iv stayed the same, yet the output differs. restoreKey
		// resets both afterwards.
		assertNotEquals(encoded, other);
	}
}
