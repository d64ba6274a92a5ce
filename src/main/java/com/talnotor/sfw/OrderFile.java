/*
 * Reads and writes a fixed-width order file made of one header line, then ship-order lines, then
 * misc-order lines. loadFile splits the header into columns and gives each later line to a new
 * ShipOrders or MiscOrder through processLine, using the header's ship count to decide which.
 * saveFile recounts the lists and writes each order's createLine output with CRLF endings. The
 * misc list is padded with blank MiscOrder entries after construction and after a non-empty load.
 * reverseMove must be set before loadFile, because each ShipOrders is built with it.
 */
package com.talnotor.sfw;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OrderFile
{
    /**
     * Lower bound for the misc count written in the header. saveFile also always writes at least
     * this many leading misc entries, even blank ones.
     */
    public static int MIN_MISC_ORDERS = 12;
    /**
     * Size that the misc list is padded up to by the constructor and by loadFile.
     */
    public static int MAX_MISC_ORDERS = 40;

    private String filename;
    private String gameNumber;
    private String corpId;
    private String accountId;
    private String year;
    private List<ShipOrders> shipOrders;
    private List<MiscOrder> miscOrders;
    private boolean reverseMove;

    /**
     * Starts with 40 blank misc orders. shipOrders stays null until loadFile, setShipOrders or
     * addShipOrder sets it.
     */
    public OrderFile() {
        this.setMiscOrders(new ArrayList<MiscOrder>());
        for (int i = 0; i < OrderFile.MAX_MISC_ORDERS; ++i) {
            this.getMiscOrders().add(new MiscOrder());
        }
    }

    /**
     * Always returns exactly size characters: longer data is cut, shorter data is padded with
     * spaces on the left when right-justified and on the right otherwise. For example, ("7", 3,
     * true) gives "  7", ("ABCD", 3, false) gives "ABC", and null gives size spaces.
     */
    public static String padData(String data, final int size, final boolean rightJustify) {
        StringBuffer buf = null;
        if (data == null) {
            data = "";
        }
        if (data.length() > size) {
            buf = new StringBuffer(data.substring(0, size));
        } else {
            buf = new StringBuffer();
            if (rightJustify) {
                for (int i = data.length(); i < size; ++i) {
                    buf.append(" ");
                }
            }
            buf.append(data);
            if (!rightJustify) {
                for (int i = data.length(); i < size; ++i) {
                    buf.append(" ");
                }
            }
        }
        return buf.toString();
    }

    /**
     * Treats null and whitespace-only strings as equal, and ignores leading and trailing spaces,
     * so " A" matches "A " and null matches "  ".
     */
    public static boolean compareString(final String s1, final String s2) {
        if (s1 == null && s2 == null) {
            return true;
        }
        if (s1 == null && s2 != null) {
            return s2.trim().length() == 0;
        }
        if (s1 != null && s2 == null) {
            return s1.trim().length() == 0;
        }
        return s1.trim().equals(s2.trim());
    }

    static void writeData(final Writer out, final String data, final int size, final boolean rightJustify) throws IOException {
        out.write(padData(data, size, rightJustify));
    }

    /**
     * Resets the filename and both lists before reading. A header shorter than 17 characters
     * throws StringIndexOutOfBoundsException, and non-numeric counts throw NumberFormatException.
     */
    public void loadFile(final String filename) throws IOException {
        int count = 0;
        final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
        try {
            this.setFilename(filename);
            this.setShipOrders(new ArrayList<ShipOrders>());
            this.setMiscOrders(new ArrayList<MiscOrder>());
            String line = reader.readLine();
            // For an empty file the method returns here, so the padding loop after the try is
            // skipped and the misc list stays empty.
            if (line == null) {
                return;
            }
            // Header columns: 0-3 game, 3-6 corp, 6-11 account, 11-14 ship count, 14-17 misc
            // count. Year is not read from the file.
            this.setGameNumber(line.substring(0, 3));
            this.setCorpId(line.substring(3, 6));
            this.setAccountId(line.substring(6, 11));
            final int shipOrderCount = Integer.valueOf(line.substring(11, 14).trim());
            // The misc order count is only checked to be numeric; every remaining line is read
            Integer.valueOf(line.substring(14, 17).trim());
            while ((line = reader.readLine()) != null) {
                if (count < shipOrderCount) {
                	final ShipOrders order = new ShipOrders(this.isReverseMove(), 6);
                    order.processLine(line);
                    this.getShipOrders().add(order);
                } else {
                	final MiscOrder order = new MiscOrder();
                    order.processLine(line);
                    this.getMiscOrders().add(order);
                }
                ++count;
            }
        } finally {
            reader.close();
        }
        // Pads a short misc list up to 40. A file with more than 40 misc lines keeps them all.
        while (this.getMiscOrders().size() < OrderFile.MAX_MISC_ORDERS) {
            this.getMiscOrders().add(new MiscOrder());
        }
    }

    /**
     * Writes the header with padData widths 3, 3, 5, 3 and 3, matching the columns loadFile reads.
     * Only the game number is left-justified.
     */
    public void saveFile(final String filename) throws IOException {
        final Writer out = new FileWriter(filename);
        try {
            int shipCount = 0;
            int msCount = 0;
            if (this.getShipOrders() != null) {
                shipCount = this.getShipOrders().size();
            }
            if (this.getMiscOrders() != null) {
                for (final MiscOrder order : this.getMiscOrders()) {
                    // Only non-empty misc orders count toward the header. The count is then raised
                    // to MIN_MISC_ORDERS.
                    if (!order.isEmpty()) {
                        ++msCount;
                    }
                }
            }
            if (msCount < OrderFile.MIN_MISC_ORDERS) {
                msCount = OrderFile.MIN_MISC_ORDERS;
            }
            writeData(out, this.getGameNumber(), 3, false);
            writeData(out, this.getCorpId(), 3, true);
            writeData(out, this.getAccountId(), 5, true);
            // The ship count is the full list size, because every ship order is written below.
            writeData(out, "" + shipCount, 3, true);
            writeData(out, "" + msCount, 3, true);
            out.write("\r\n");
            if (this.getShipOrders() != null) {
            	final List<ShipOrders> orders = this.getShipOrders();
                for (int i = 0; i < orders.size(); ++i) {
                	final ShipOrders order = orders.get(i);
                    out.write(order.createLine());
                    out.write("\r\n");
                }
            }
            if (this.getMiscOrders() != null) {
            	final List<MiscOrder> miscOrders = this.getMiscOrders();
                for (int j = 0; j < miscOrders.size(); ++j) {
                	final MiscOrder order = miscOrders.get(j);
                    // Blank entries are kept only in the first 12 slots. For example, with 40
                    // entries of which indices 0-2 are filled, the header says 12 and indices 0-11
                    // are written.
                    if (!order.isEmpty() || j < OrderFile.MIN_MISC_ORDERS) {
                        out.write(order.createLine());
                        out.write("\r\n");
                    }
                }
            }
        } finally {
            out.close();
        }
    }

    public String getGameNumber() {
        return this.gameNumber;
    }

    public void setGameNumber(final String gameNumber) {
        this.gameNumber = gameNumber;
    }

    public String getCorpId() {
        return this.corpId;
    }

    public void setCorpId(final String corpId) {
        this.corpId = corpId;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    public List<ShipOrders> getShipOrders() {
        return this.shipOrders;
    }

    public void setShipOrders(final List<ShipOrders> shipOrders) {
        this.shipOrders = shipOrders;
    }

    public List<MiscOrder> getMiscOrders() {
        return this.miscOrders;
    }

    public void setMiscOrders(final List<MiscOrder> miscOrders) {
        this.miscOrders = miscOrders;
    }

    public String getFilename() {
        return this.filename;
    }

    public void setFilename(final String filename) {
        this.filename = filename;
    }

    /**
     * Returns the first order whose race, type and designator equal the arguments exactly, or null
     * when nothing matches or no ship list exists.
     */
    public ShipOrders findShip(final String race, final String className, final String desig) {
        if (this.shipOrders == null) {
            return null;
        }
        for (final ShipOrders shipOrder : this.shipOrders) {
            if (shipOrder.getRace().equals(race) && shipOrder.getType().equals(className) && shipOrder.getDesignator().equals(desig)) {
                return shipOrder;
            }
        }
        return null;
    }

    /**
     * Keeps only orders whose ship designation is in the set. Needs a non-null ship list.
     */
    public void validateShips(final Set designations) {
        for (int i = 0; i < this.shipOrders.size(); ++i) {
            if (!designations.contains(this.shipOrders.get(i).getShipDesignation())) {
                this.shipOrders.remove(i);
                // Removal shifts the next element into slot i, so i is stepped back to avoid
                // skipping it.
                --i;
            }
        }
    }

    /**
     * Creates the list on first use, so a file that was never loaded can still collect orders.
     */
    public void addShipOrder(final ShipOrders order) {
        if (this.shipOrders == null) {
            this.shipOrders = new ArrayList<ShipOrders>();
        }
        this.shipOrders.add(order);
    }

    public String getYear() {
        return this.year;
    }

    public void setYear(final String year) {
        this.year = year;
    }

    /**
     * Copies each order through its own clone, so editing the copy's orders leaves this file's
     * orders unchanged. The header strings are shared. Both lists must be non-null.
     */
    public Object clone() {
        final OrderFile of = new OrderFile();
        of.setFilename(this.filename);
        of.setGameNumber(this.gameNumber);
        of.setCorpId(this.corpId);
        of.setAccountId(this.accountId);
        of.setYear(this.year);
        final List<ShipOrders> orders = new ArrayList<ShipOrders>();
        for (final ShipOrders order : this.getShipOrders()) {
            orders.add((ShipOrders) order.clone());
        }
        of.setShipOrders(orders);
        final List<MiscOrder> miscOrders = new ArrayList<MiscOrder>();
        for (final MiscOrder order : this.getMiscOrders()) {
            miscOrders.add((MiscOrder) order.clone());
        }
        of.setMiscOrders(miscOrders);
        return of;
    }

    /**
     * Header fields are compared with compareString (game number, corp and year), then list sizes,
     * then orders pairwise in list order.
     */
    public boolean equals(final Object other) {
        if (!(other instanceof OrderFile)) {
            return false;
        }
        final OrderFile o = (OrderFile) other;
        if (!compareString(o.getGameNumber(), this.getGameNumber())) {
            return false;
        }
        if (!compareString(o.getCorpId(), this.getCorpId())) {
            return false;
        }
        if (!compareString(o.getYear(), this.getYear())) {
            return false;
        }
        if (this.getShipOrders().size() != o.getShipOrders().size()) {
            return false;
        }
        if (this.getMiscOrders().size() != o.getMiscOrders().size()) {
            return false;
        }
        final List<ShipOrders> orders = o.getShipOrders();
        for (int i = 0; i < orders.size(); ++i) {
            if (!orders.get(i).equals(this.getShipOrders().get(i))) {
                return false;
            }
        }
        final List<MiscOrder> miscOrders = o.getMiscOrders();
        for (int j = 0; j < miscOrders.size(); ++j) {
            if (!miscOrders.get(j).equals(this.getMiscOrders().get(j))) {
                return false;
            }
        }
        return true;
    }

	/**
	 * Read by loadFile when it builds each ShipOrders.
	 */
	public boolean isReverseMove() {
		return this.reverseMove;
	}

	public void setReverseMove(boolean reverseMove) {
		this.reverseMove = reverseMove;
	}
}
