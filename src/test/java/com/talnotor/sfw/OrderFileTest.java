/*
 * Tests OrderFile's fixed-width text format and its list handling. It covers reading the header,
 * ship lines and misc lines, and writing them back with CRLF line ends, blank filler misc lines
 * and recomputed header counts. It also covers finding and pruning ship orders and checks that
 * clone gives a copy that can be edited on its own. Each test writes its input into a
 * TemporaryFolder and loads it through a fresh OrderFile.
 */
package com.talnotor.sfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OrderFileTest
{
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so file names can repeat
     * across tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A misc line with no order code, padded to the full 121-column width. The save test expects
     * one of these for each filler line.
     */
    private static final String EMPTY_MISC = OrderFile.padData("N", 121, false);

    // Header, two ship lines, a scan order, a PS order and a misc line with no order code.
    private static final String[] LINES = {
        "01203401234  2  3",
        "FDD   104050505SRVY0605NONENONE",
        "FCA  12SCANSHIP                ",
        OrderFile.padData("SSH05  0512", 121, false),
        OrderFile.padData("NPSF   DD  3", 121, false),
        OrderFile.padData("N                          a line with no order code", 121, false),
    };

    private File write(final String name, final String... lines) throws IOException {
        final File file = this.folder.newFile(name);
        // Lines are joined with CRLF, including after the last line, and encoded as US-ASCII,
        // which is the same form the save test expects saveFile to write.
        Files.write(file.toPath(), (String.join("\r\n", lines) + "\r\n").getBytes(StandardCharsets.US_ASCII));
        return file;
    }

    private OrderFile load(final File file) throws IOException {
        final OrderFile orders = new OrderFile();
        orders.loadFile(file.getPath());
        return orders;
    }

    @Test
    public void loadReadsHeaderShipsAndMiscOrders() throws IOException {
        // The header holds the game number in columns 0–2, the corp id in 3–5 and the account id
        // in 6–10. After those come two three-column counts, which are 2 ship lines and 3 misc
        // lines in this input.
        final OrderFile orders = this.load(this.write("in.txt", LINES));
        assertEquals("012", orders.getGameNumber());
        assertEquals("034", orders.getCorpId());
        assertEquals("01234", orders.getAccountId());
        assertEquals(2, orders.getShipOrders().size());
        // "FCA  12SCANSHIP" reads as race F, type CA and designator "12" (from a four-column
        // field), followed by four-column moves. Blank move fields come back as empty strings.
        final ShipOrders ship = orders.getShipOrders().get(1);
        assertEquals("F-CA-12", ship.getShipDesignation());
        assertEquals(Arrays.asList("SCAN", "SHIP", "", "", "", ""), Arrays.asList(ship.getMoves()));
        // Only three misc lines are read, yet the list holds MAX_MISC_ORDERS entries, so loading
        // pads it with empty orders.
        assertEquals(OrderFile.MAX_MISC_ORDERS, orders.getMiscOrders().size());
        final MiscOrder ps = orders.getMiscOrders().get(1);
        assertEquals("PS", ps.getOrder());
        // "NPSF   DD  3" splits into the order PS and the parts F, DD and 3, with the trailing
        // blank fields returned as empty strings.
        assertEquals(Arrays.asList("F", "DD", "3", "", "", ""), Arrays.asList(ps.getParts()));
        assertEquals("a line with no order code", orders.getMiscOrders().get(2).getDescription());
        assertTrue(orders.getMiscOrders().get(3).isEmpty());
        // Lines with their trailing spaces stripped end inside a move, a part or the order.
        final OrderFile stripped = this.load(this.write("stripped.txt", "01203401234  1  2", "FDD   10405DUP", "NRMON", "N"));
        // "FDD   10405DUP" ends partway through the second move field. That field is cut to "DUP",
        // and the move fields past the end of the line come back as null rather than "".
        assertEquals(Arrays.asList("0405", "DUP", null, null, null, null), Arrays.asList(stripped.getShipOrders().get(0).getMoves()));
        // "NRMON" stops after one part, which reads as "ON". The bare "N" line loads as an empty
        // order.
        assertEquals("ON", stripped.getMiscOrders().get(0).getPart(0));
        assertTrue(stripped.getMiscOrders().get(1).isEmpty());
    }

    @Test
    public void loadOfAnEmptyFileLeavesBothListsEmpty() throws IOException {
        // The save test shows that a new OrderFile already holds blank misc orders, so loading
        // clears that list even when the file has no lines.
        final OrderFile orders = this.load(this.folder.newFile("empty.txt"));
        assertTrue(orders.getShipOrders().isEmpty());
        assertTrue(orders.getMiscOrders().isEmpty());
    }

    @Test(expected = StringIndexOutOfBoundsException.class)
    public void loadRejectsAShortHeader() throws IOException {
        // This header stops after the ship count, and loading throws instead of treating the
        // missing misc count as zero.
        this.load(this.write("short.txt", "01203401234  2"));
    }

    @Test
    public void saveWritesTheLinesBackAndLoadsEqual() throws IOException {
        final OrderFile orders = this.load(this.write("in.txt", LINES));
        final File out = new File(this.folder.getRoot(), "out.txt");
        orders.saveFile(out.getPath());
        // The ship count stays 2, but the misc count becomes 12, the number of misc lines written,
        // instead of the 3 that were read.
        final StringBuilder expected = new StringBuilder("01203401234  2 12\r\n");
        for (int i = 1; i < LINES.length; i++) {
            expected.append(LINES[i]).append("\r\n");
        }
        // The three loaded misc lines fill indexes 0–2, so blank filler lines are written from
        // index 3 up to MIN_MISC_ORDERS.
        for (int i = 3; i < OrderFile.MIN_MISC_ORDERS; i++) {
            expected.append(EMPTY_MISC).append("\r\n");
        }
        assertEquals(expected.toString(), new String(Files.readAllBytes(out.toPath()), StandardCharsets.US_ASCII));
        // Reloading what was saved must give an OrderFile that equals the original, so a save
        // followed by a load keeps every field.
        assertEquals(orders, this.load(out));
    }

    @Test
    public void saveCountsEveryNonEmptyMiscOrderAndSkipsLaterEmptyOnes() throws IOException {
        final OrderFile orders = new OrderFile();
        orders.setGameNumber("7");
        // This sets MIN_MISC_ORDERS + 1 orders, one more than the minimum, which relies on a new
        // OrderFile already holding at least that many blank misc orders.
        for (int i = 0; i <= OrderFile.MIN_MISC_ORDERS; i++) {
            orders.getMiscOrders().get(i).setOrder("TO");
        }
        final File out = new File(this.folder.getRoot(), "out.txt");
        orders.saveFile(out.getPath());
        final String[] saved = new String(Files.readAllBytes(out.toPath()), StandardCharsets.US_ASCII).split("\r\n");
        // The game number "7" is padded to three columns and the blank corp and account fill eight
        // more. After them come a ship count of 0 and a misc count of 13.
        assertEquals("7            0 13", saved[0]);
        // The header plus 13 order lines are written. The empty orders after index 12 are left
        // out, and split drops the trailing empty string after the last CRLF.
        assertEquals(OrderFile.MIN_MISC_ORDERS + 2, saved.length);
    }

    @Test
    public void findAddAndPruneShipOrders() {
        final OrderFile orders = new OrderFile();
        assertNull(orders.findShip("F", "DD", "1"));
        final ShipOrders[] ships = new ShipOrders[4];
        for (int i = 0; i < ships.length; i++) {
            ships[i] = new ShipOrders(false, 6);
            ships[i].setRace("F");
            ships[i].setType("DD");
            ships[i].setDesignator("" + i);
            orders.addShipOrder(ships[i]);
        }
        // findShip matches race, type and designator together and returns the same instance that
        // was added, not a copy.
        assertSame(ships[2], orders.findShip("F", "DD", "2"));
        assertNull(orders.findShip("F", "CA", "2"));
        // Ships whose designation ("F-DD-1", "F-DD-2") is missing from the set are removed, and
        // the remaining ships keep their order.
        orders.validateShips(new HashSet<>(Arrays.asList("F-DD-0", "F-DD-3")));
        assertEquals(Arrays.asList(ships[0], ships[3]), orders.getShipOrders());
    }

    @Test
    public void cloneIsADeepCopyThatEqualsUntilEdited() throws IOException {
        final OrderFile orders = this.load(this.write("in.txt", LINES));
        final OrderFile copy = (OrderFile) orders.clone();
        assertEquals(orders, copy);
        // Editing a move in the copy changes equality but leaves the original's "0605" in place,
        // so ships are copied and not shared.
        copy.getShipOrders().get(0).setMove("0606", 3);
        assertFalse(orders.equals(copy));
        assertEquals("0605", orders.getShipOrders().get(0).getMove(3));

        final OrderFile miscCopy = (OrderFile) orders.clone();
        // The same holds for misc orders: part 2 of the PS order stays "3" in the original.
        miscCopy.getMiscOrders().get(1).setPart("4", 2);
        assertFalse(orders.equals(miscCopy));
        assertEquals("3", orders.getMiscOrders().get(1).getPart(2));
    }
}
