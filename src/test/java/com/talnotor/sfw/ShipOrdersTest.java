/*
 * Tests ShipOrders. It covers the placeholder entries a new ship gets from its speed, how setMove
 * trims and cuts entries, and which entries isValidMove accepts for hex moves and for orders that
 * take arguments. It also covers the adjacency and edge-wrapping rules of isValidMovement, the
 * range check in validHex and the ordering given by sortByLocation. The ship helper builds a
 * speed-6 ship at F-0405 and stores the given entries from index 0.
 */
package com.talnotor.sfw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ShipOrdersTest {

	/** A speed 6 ship at F-0405 with the given entries. */
	private static ShipOrders ship(String... moves) {
		ShipOrders ship = new ShipOrders(false, 6);
		ship.setInitialLocation("F-0405");
		for (int i = 0; i < moves.length; i++) {
			ship.setMove(moves[i], i);
		}
		return ship;
	}

	@Test
	public void newOrdersMarkTheMovesBeyondTheSpeed() {
		// Every ship has six entries, and 6 minus the speed of them are set to NONE. Speed 4 gives
		// two NONE entries, at the end for false and at the start for true.
		assertArrayEquals(new String[] {null, null, null, null, "NONE", "NONE"}, new ShipOrders(false, 4).getMoves());
		assertArrayEquals(new String[] {"NONE", "NONE", null, null, null, null}, new ShipOrders(true, 4).getMoves());
		ShipOrders ship = new ShipOrders(false, 6);
		// " SRVYX " is trimmed to "SRVYX" and then cut to four characters.
		ship.setMove(" SRVYX ", 2);
		assertEquals("SRVY", ship.getMove(2));
	}

	@Test
	public void hexMovesFollowTheLastMoveOrTheInitialLocation() {
		// Each hex is checked against the previous hex entry, and SRVY is skipped. So 0605 follows
		// 0505, but 0607 is two rows from 0605 and fails. NONE and "" are accepted.
		ShipOrders ship = ship("0505", "SRVY", "0605", "0607", "NONE", "");
		for (int i = 0; i < 6; i++) {
			assertEquals("entry " + i, i != 3, ship.isValidMove(i));
		}
		assertFalse(ship("XXXX").isValidMove(0));
	}

	@Test
	public void movementStepsToAdjacentHexesAndWrapsAtTheEdges() {
		// from an even column sideways to the same or a higher row, from an odd one to the same or a lower row
		assertTrue(ShipOrders.isValidMovement("0405", "0406"));
		assertTrue(ShipOrders.isValidMovement("0405", "0506"));
		assertFalse(ShipOrders.isValidMovement("0405", "0504"));
		assertTrue(ShipOrders.isValidMovement("0505", "0604"));
		assertFalse(ShipOrders.isValidMovement("0505", "0606"));
		// 0405 to 0605 is two columns apart, so it is not adjacent.
		assertFalse(ShipOrders.isValidMovement("0405", "0605"));
		// Column 16 and column 1 are adjacent, and so are rows 16 and 1, so the map wraps at both
		// edges.
		assertTrue(ShipOrders.isValidMovement("1605", "0105"));
		assertTrue(ShipOrders.isValidMovement("0105", "1605"));
		assertTrue(ShipOrders.isValidMovement("0516", "0501"));
		assertTrue(ShipOrders.isValidMovement("0501", "0516"));
		// A null starting hex gives false instead of throwing.
		assertFalse(ShipOrders.isValidMovement(null, "0105"));
	}

	@Test
	public void shipOrdersFollowTheirRules() {
		assertTrue(ship("BOMB").isValidMove(0));
		// BOMB is accepted as the first entry but rejected after SRVY.
		assertFalse(ship("SRVY", "BOMB").isValidMove(1));
		// SCAN takes one scan order after it
		assertTrue(ship("SCAN", "SITE").isValidMove(1));
		assertFalse(ship("SCAN", "0505").isValidMove(1));
		// Only one scan order may follow SCAN, so a second one fails.
		assertFalse(ship("SCAN", "SHIP", "SITE").isValidMove(2));
		// DISP, TELE and TELP take a two-digit sector and a hex
		ShipOrders disp = ship("DISP", "07", "0512", "0513");
		assertTrue(disp.isValidMove(1) && disp.isValidMove(2));
		assertFalse(disp.isValidMove(3));
		// The sector argument must be two digits, so "00" and the single digit "7" both fail.
		assertFalse(ship("TELE", "00").isValidMove(1));
		assertFalse(ship("TELP", "7").isValidMove(1));
		assertFalse(ship("DISP", "07", "1700").isValidMove(2));
		// BOMB takes a hex
		assertTrue(ship("BOMB", "0512").isValidMove(1));
		assertFalse(ship("BOMB", "05").isValidMove(1));
		// BOMB takes exactly one hex, and an extra hex after it is rejected.
		assertFalse(ship("BOMB", "0512", "0513").isValidMove(2));
		// LINK takes a one-letter designator, any entry and a positive number
		ShipOrders link = ship("LINK", "A", "XY", "3", "0405");
		assertTrue(link.isValidMove(1) && link.isValidMove(2) && link.isValidMove(3));
		// Only LINK's three arguments are accepted, and "0405", the ship's starting hex, is then
		// rejected.
		assertFalse(link.isValidMove(4));
		assertFalse(ship("LINK", "AB").isValidMove(1));
		assertFalse(ship("LINK", "A", "XY", "0").isValidMove(3));
	}

	@Test
	public void validHexNeedsTwoCoordinatesFromOneToSixteen() {
		// Both coordinates must be in the range 1–16, so 17 fails in either position. A
		// three-character string, letters or null also return false.
		assertTrue(ShipOrders.validHex("1616"));
		assertFalse(ShipOrders.validHex("1700"));
		assertFalse(ShipOrders.validHex("0517"));
		assertFalse(ShipOrders.validHex("051"));
		assertFalse(ShipOrders.validHex("ab12"));
		assertFalse(ShipOrders.validHex(null));
	}

	@Test
	public void sortByLocationPutsShipsWithoutLocationFirst() {
		List<ShipOrders> ships = new ArrayList<ShipOrders>();
		for (String location : new String[] {"B-0101", null, "A-0505"}) {
			ships.add(ship());
			ships.get(ships.size() - 1).setInitialLocation(location);
		}
		// A ship with a null location sorts first, and the others are ordered by the text of their
		// location.
		ships.sort(ShipOrders.sortByLocation);
		List<String> locations = new ArrayList<String>();
		for (ShipOrders ship : ships) {
			locations.add(ship.getInitialLocation());
		}
		assertEquals(Arrays.asList(null, "A-0505", "B-0101"), locations);
	}
}
