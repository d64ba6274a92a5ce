/*
 * Tests MiscOrder.validOrderCheck against a table of cases. Each order is written as one
 * order-file line and parsed with processLine, so the check sees the same parts that loading a
 * file would give. Each row holds the expected message (null when the order passes), the
 * two-letter order, the description and up to MAX_PARTS parts. Before the table runs, F-DD and
 * F-CA are registered as available ship classes, and the PS rows depend on that.
 */
package com.talnotor.sfw;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class MiscOrderTest {

	/** Reads the order as a line of the file and returns what validOrderCheck says of it. */
	private static String check(String order, String description, String... parts) {
		// The line layout is "N", the order in two columns, MAX_PARTS four-column part fields,
		// then the description. For CM with part 12 this gives "NCM", then "12" padded to four,
		// then blank fields, then the text.
		StringBuilder line = new StringBuilder("N").append(OrderFile.padData(order, 2, false));
		for (int i = 0; i < MiscOrder.MAX_PARTS; i++) {
			// Unused part fields are written blank so that the description always starts at the
			// same column.
			line.append(OrderFile.padData(i < parts.length ? parts[i] : "", 4, false));
		}
		MiscOrder misc = new MiscOrder();
		misc.processLine(line.append(description).toString());
		return misc.validOrderCheck();
	}

	/**
	 * Some orders count the description as a required part. CM with part 12 fails with "Missing
	 * part" when the description is blank and passes with this text. A description with no order
	 * code gives "Empty Order", while a wholly blank line passes.
	 */
	private static final String TEXT = "some text";

	/** Expected message (null when the order passes), order, description, parts. */
	private static final String[][] CASES = {
		{null, "", ""},
		{"Empty Order", "", TEXT},
		{"Missing part", "RM", ""},
		{null, "VT", "", "ON"},
		{"Missing part", "RA", ""},
		{"Invalid value 'B'", "RA", "", "B"},
		{null, "RA", "", "PERM"},
		{"Missing part", "CM", "", "12"},
		{null, "CM", TEXT, "12"},
		{null, "ME", TEXT, "SECT", "3", "KNOW"},
		{"Invalid location number", "ME", TEXT, "TEAM", "x"},
		{null, "ME", TEXT, "12", "RSVP"},
		{"Invalid Send Location", "ME", TEXT, "XYZ"},
		{"Unkown extra parameter", "ME", TEXT, "ALL", "FOO"},
		{"Header too large", "NH", "ABCDEF"},
		{null, "NH", "ABCDE"},
		{"Missing part", "PI", ""},
		{"Information too large", "PI", "X".repeat(91)},
		{"Invalid phonber number state", "PH", TEXT, "MAYB"},
		{null, "PH", TEXT, "OFF"},
		{"Not a Valid Empire", "NA", TEXT, "B"},
		{"Invalid number", "NA", TEXT, "F", "12", "x"},
		{null, "NA", TEXT, "F", "12", "3"},
		{null, "NA", TEXT, "CORP"},
		{"Invalid number", "NA", TEXT, "12AB"},
		{"Missing part", "NA", TEXT, "12"},
		{null, "NA", TEXT, "12", "05"},
		{"Invalid Parts", "NA", TEXT, "ABC", "DEF"},
		{"Missing part", "CP", "", "F"},
		{"Invalid Empire 'B'", "CP", "", "F", "B"},
		{null, "CP", "", "F", "A"},
		{"Too many parts", "PR", "", "F", "D"},
		{"Invalid Empire 'B'", "PR", "", "B"},
		{null, "PR", "", "F"},
		{"Not enough part", "CT", "", "5"},
		{"Invalid number", "LC", "", "5", "x"},
		{"Too many parts", "RC", "", "5", "6", "7"},
		{null, "ES", "", "5", "6"},
		{"Not enough part", "CG", "", "1", "2"},
		{"Invalid number", "CG", "", "1", "2", "x"},
		{"Too many parts", "CG", "", "1", "2", "3", "4"},
		{null, "CG", "", "1", "2", "3"},
		{"Not enough parts", "SL", "", "1", "2", "3"},
		{"Invalid number", "SL", "", "1", "2", "3", "x"},
		{null, "SL", "", "1", "2", "3", "4"},
		{"Invalid number", "EG", "", "x", "OR", "6"},
		{"Invalid trade 'XX'", "EG", "", "5", "XX", "6"},
		{null, "EG", "", "5", "OR", "6"},
		{null, "TE", "", "5", "OR", "PE"},
		{"Invalid trade 'XX'", "TE", "", "OR", "5", "XX"},
		{null, "TE", "", "OR", "PE", "5"},
		{"Invalid number", "TE", "", "OR", "PE", "DC"},
		{"Too many parts", "TE", "", "5", "OR", "PE", "1"},
		{"Not enough parts", "SH", "", "05"},
		{"Invalid sector number", "SV", "", "100", "0512"},
		{"Invalid sector format", "SF", "", "x", "0512"},
		{"Invalid hex location", "SC", "", "05", "1700"},
		{"Invalid hex location", "SH", "", "05", "12"},
		{null, "RP", "", "05", "0512"},
		{"Not enough parts", "BC", ""},
		{"Invalid number value", "BD", "", "x"},
		{"Too many parts", "AC", "", "5", "6"},
		{null, "BO", "", "PERM"},
		{null, "SE", "", "GS"},
		{null, "P%", "", "50"},
		{"Not enough parts", "PS", "", "F"},
		{"Ship class F-BB does not exist", "PS", "", "F", "BB"},
		{null, "PS", "", "F", "DD"},
		{null, "PS", "", "F", "DD", "3", "CLOA", "WG", "2"},
		{null, "PS", "", "F", "DD", "CLOA"},
		{"Missing WG number", "PS", "", "F", "DD", "WG"},
		{"Invalid WG number", "PS", "", "F", "DD", "WG", "x"},
		{"Too many parts", "PS", "", "F", "DD", "3", "XX"},
		{null, "TO", ""},
		{"Unrecognized order", "ZZ", ""},
	};

	@Test
	public void validOrderCheckGivesTheMessageForEachOrderFamily() {
		// setAvailableShip is static, so this list is shared state. It makes PS F DD pass and
		// makes PS F BB fail with "Ship class F-BB does not exist".
		MiscOrder.setAvailableShip(Arrays.asList("F-DD", "F-CA"));
		for (String[] c : CASES) {
			// The parts start at column 3 of a row. A three-entry row such as {"Missing part",
			// "RM", ""} gives an empty array, so every part field is blank.
			String[] parts = Arrays.copyOfRange(c, 3, c.length);
			// The whole row is used as the assertion message, so a failure names the order and the
			// parts that caused it.
			assertEquals(Arrays.toString(c), c[0], check(c[1], c[2], parts));
		}
	}
}
