/*
 * Round-trips engine parameter strings. buildParam, buildLongParam and buildFloatParam write "
 * @KEY@ = @value@ " pairs, and findParam and the typed getters read them back. Every "@" inside a
 * key or value is doubled. Missing, unterminated or unparsable values fall back to the caller's
 * default.
 */
package com.solleza.AR1.MPGLGE;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParamStringTest {
	@Test
	public void builtParamsReadBackWithEscapedAt() {
		String s = MPGLGE.buildParam("MSG", "OPENFILE") + MPGLGE.buildParam("FILE", "/a@b/c@@d.jpg")
				+ MPGLGE.buildParam("N@ME", "v") + MPGLGE.buildLongParam("ID", -42) + MPGLGE.buildFloatParam("HA", 1.5f);
		// Each "@" in the value becomes "@@", and a "@@" becomes "@@@@", so the text between
		// delimiters never contains a single "@".
		assertEquals(" @FILE@ = @/a@@b/c@@@@d.jpg@ ", MPGLGE.buildParam("FILE", "/a@b/c@@d.jpg"));
		assertEquals("OPENFILE", MPGLGE.findParam(s, "MSG", ""));
		assertEquals("/a@b/c@@d.jpg", MPGLGE.findParam(s, "FILE", ""));
		// Lookups take the key in its escaped form: "N@ME" was written as "N@@ME", and that is the
		// key asked for.
		assertEquals("v", MPGLGE.findParam(s, "N@@ME", ""));
		assertEquals(-42, MPGLGE.getLongParam(s, "ID", 0));
		assertEquals(1.5f, MPGLGE.getFloatParam(s, "HA", 0), 0);
		// Null key and null value are written as empty fields.
		assertEquals(" @@ = @@ ", MPGLGE.buildParam(null, null));
	}

	@Test
	public void missingOrBadValuesGiveTheDefault() {
		String s = MPGLGE.buildParam("F", "1.5") + MPGLGE.buildParam("BIG", "3000000000") + MPGLGE.buildParam("T", "abc")
				+ MPGLGE.buildParam("E", "");
		assertEquals("d", MPGLGE.findParam(s, "NONE", "d"));
		// A value with no closing "@" counts as missing and yields the default.
		assertEquals("d", MPGLGE.findParam(" @CUT@ = @open", "CUT", "d"));
		// "1.5" is not an integer, so getLongParam returns the default 7.
		assertEquals(7, MPGLGE.getLongParam(s, "F", 7));
		// 3000000000 is above Integer.MAX_VALUE and also yields the default.
		assertEquals(7, MPGLGE.getLongParam(s, "BIG", 7));
		assertEquals(7, MPGLGE.getLongParam(s, "T", 7));
		// An empty value yields the default as well.
		assertEquals(7, MPGLGE.getLongParam(s, "E", 7));
		assertEquals(2.5f, MPGLGE.getFloatParam(s, "T", 2.5f), 0);
		assertEquals(2.5f, MPGLGE.getFloatParam(s, "NONE", 2.5f), 0);
	}
}
