package com.talnotor.sfw;

import java.util.Comparator;
import java.util.HashSet;

/**
 * ShipOrders: The orders for an individual ship
 */
public class ShipOrders {

	public static final int MAX_SPEED = 6;

	public static final Comparator sortByLocation = new SortByLocation();
	
	private String race;
	private String type;
	private String designator;
	private String initialLocation; // prefix, a dash and the hex
	private String moves[] = new String[MAX_SPEED]; // hexes or orders
	private int speed;

	private transient String initialHex;
	
	/** Creates empty orders, marking the moves the ship can't make at its speed as NONE. */
	public ShipOrders(boolean reverseMove, int speed) {
		// The speed must be set first because fillMoves reads it.
		setSpeed(speed);
		fillMoves(reverseMove);
	}
	
	/** marks the moves beyond the speed as NONE: at the start for a reverse move, at the end otherwise */
	protected void fillMoves(boolean reverseMove) {
		// With speed 4, a reverse move marks entries 0 and 1 as NONE, otherwise entries 4 and 5;
		// speed is expected to stay between 0 and MAX_SPEED.
		if (reverseMove) {
			for (int i = 0; i < MAX_SPEED - getSpeed(); i++) {
				moves[i] = "NONE";
			}
		} else {
			for (int i = getSpeed(); i < MAX_SPEED; i++) {
				moves[i] = "NONE";
			}
		}
	}
	
	
	public void processLine(String line) {
		// Fixed columns: race at 0, type at 1-4, designator at 5-6, then four characters per move
		// from 7, so move 2 sits at 15-18.
		race = line.substring(0, 1);
		type = line.substring(1, 5).trim();
		designator = line.substring(5, 7).trim();
		// A fresh array drops the NONE entries set by the constructor; moves past the end of the
		// line stay null, and a move cut short by the line end is read as far as it goes.
		moves = new String[MAX_SPEED];
		for (int i = 0; i < MAX_SPEED; i++) {
			// the line may end before all moves are written
			int pos = 7 + i * 4;
			if (pos < line.length()) {
				moves[i] = line.substring(pos, Math.min(pos + 4, line.length())).trim();
			}
		}
	}


	public String createLine() {
		// Writes the fields in the same order and widths that processLine reads.
		StringBuffer buf = new StringBuffer();
		buf.append(OrderFile.padData(race, 1, false));
		buf.append(OrderFile.padData(type, 4, false));
		buf.append(OrderFile.padData(designator, 2, true));
		for (int i = 0; i < MAX_SPEED; i++) {
			if (moves != null) {
				buf.append(OrderFile.padData(moves[i], 4, false));
			}
		}
		return buf.toString();
	}

	public String getShipDesignation() {
		return race + "-" + type + "-" + designator;
	}
	
	public String getRace() {
		return race;
	}

	public void setRace(String race) {
		this.race = race;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDesignator() {
		return designator;
	}

	public void setDesignator(String designator) {
		this.designator = designator;
	}

	public String[] getMoves() {
		return moves;
	}

	public void setMoves(String[] moves) {
		this.moves = moves;
	}

	public String getInitialLocation() {
		return initialLocation;
	}

	public void setInitialLocation(String initialLocation) {
		this.initialLocation = initialLocation;
	}
	
	public String getInitialHexLocation() {
		// Cached once found; initialHex is transient, so after deserialization it is null and is
		// worked out again on the next call.
		if (initialHex != null) {
			return initialHex;
		}
		if (getInitialLocation() == null) {
			return null;
		}
		// The hex is the part after the first dash; with no dash, or a dash at the start, null is
		// returned.
		int index = getInitialLocation().indexOf("-");
		if (index > 0) {
			initialHex = getInitialLocation().substring(index + 1);
		}
		return initialHex;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setMove(String str, int num) {
		if (str != null) {
			str = str.trim();
			// Cut to four characters to fit one move field of the line.
			if (str.length() > 4) {
				str = str.substring(0, 4);
			}			
		}
		moves[num] = str;
	}

	public String getMove(int num) {
		return moves[num];
	}


	// orders accepted right after a SCAN
	static final HashSet validScanOrders = new HashSet();

	static {
		validScanOrders.add("CLOA");
		validScanOrders.add("TERR");
		validScanOrders.add("SHIP");
		validScanOrders.add("SITE");
	}

	// orders that may only be given in the first column
	static final HashSet requiresFirstColumn = new HashSet();

	static {
		requiresFirstColumn.add("PRSP");
		requiresFirstColumn.add("PROS");
		requiresFirstColumn.add("PRPS");
		requiresFirstColumn.add("LINK");
		requiresFirstColumn.add("DISP");
		requiresFirstColumn.add("BOMB");
		requiresFirstColumn.add("IMPR");
		requiresFirstColumn.add("GETE");
		requiresFirstColumn.add("TELE");
	}

	
	static final HashSet validShipOrders = new HashSet();

	static {
		validShipOrders.add("PRSP");
		validShipOrders.add("PROS");
		validShipOrders.add("PRPS");
		validShipOrders.add("CLOA");
		validShipOrders.add("SHIP");
		validShipOrders.add("TERR");

		validShipOrders.add("RAD1");
		validShipOrders.add("RAD2");
		validShipOrders.add("RAD3");
		validShipOrders.add("RAD4");
		validShipOrders.add("RAD5");
		validShipOrders.add("RAD6");
		validShipOrders.add("CURE");
		validShipOrders.add("NUKE");
		
		validShipOrders.add("TRNG");
		validShipOrders.add("TELE");
		validShipOrders.add("TELP");
		validShipOrders.add("UPGR");
		validShipOrders.add("REFT");
		validShipOrders.add("XFIT");
		validShipOrders.add("REPR");
		validShipOrders.add("SCRA");
		validShipOrders.add("SCRP");
		validShipOrders.add("GARR");
		validShipOrders.add("GARX");
		validShipOrders.add("DECC");
		validShipOrders.add("DECY");
		validShipOrders.add("GIVE");
		validShipOrders.add("COLL");
		validShipOrders.add("REST");
		validShipOrders.add("GETC");
		validShipOrders.add("GDFG");
		validShipOrders.add("GBGG");
		 
		validShipOrders.add("DUP");
		validShipOrders.add("FIX");
		validShipOrders.add("ASSA");
		validShipOrders.add("BOMB");

		validShipOrders.add("SWP0");
		validShipOrders.add("SWP1");
		validShipOrders.add("SWP2");
		validShipOrders.add("SWP3");
		validShipOrders.add("SWP4");
		validShipOrders.add("SWP5");
		validShipOrders.add("SWP6");
		
		validShipOrders.add("SRVY");

		validShipOrders.add("GLOA");
		validShipOrders.add("GLOM");
		validShipOrders.add("GLOS");
		validShipOrders.add("GLON");
		validShipOrders.add("GLOP");
		validShipOrders.add("GLOE");
		validShipOrders.add("GLOD");
		validShipOrders.add("GLOW");
		validShipOrders.add("GLOC");
		validShipOrders.add("GLOX");

		validShipOrders.add("FLOA");
		validShipOrders.add("FLOM");
		validShipOrders.add("FLOS");
		validShipOrders.add("FLOP");
		validShipOrders.add("FLON");
		validShipOrders.add("FLOE");
		validShipOrders.add("FLOD");
		validShipOrders.add("FLOW");
		validShipOrders.add("FLOC");
		validShipOrders.add("FLOX");

		validShipOrders.add("GEOA");
		validShipOrders.add("GEOM");
		validShipOrders.add("GEOS");
		validShipOrders.add("GEON");
		validShipOrders.add("GEOP");
		validShipOrders.add("GEOE");
		validShipOrders.add("GEOD");
		validShipOrders.add("GEOW");
		validShipOrders.add("GEOC");
		validShipOrders.add("GEOX");

		validShipOrders.add("FEOA");
		validShipOrders.add("FEOM");
		validShipOrders.add("FEOS");
		validShipOrders.add("FEOP");
		validShipOrders.add("FEON");
		validShipOrders.add("FEOE");
		validShipOrders.add("FEOD");
		validShipOrders.add("FEOW");
		validShipOrders.add("FEOC");

		validShipOrders.add("LOGB");

		validShipOrders.add("MSNB");
		validShipOrders.add("MSND");
		validShipOrders.add("MSNE");
		validShipOrders.add("MSNF");
		validShipOrders.add("MSNH");
		validShipOrders.add("MSNI");
		validShipOrders.add("MSNK");
		validShipOrders.add("MSNL");
		validShipOrders.add("MSNM");
		validShipOrders.add("MSNN");
		validShipOrders.add("MSNP");
		validShipOrders.add("MSNR");
		validShipOrders.add("MSNS");
		validShipOrders.add("MSNT");
		validShipOrders.add("MSNV");
		validShipOrders.add("MSNY");
		validShipOrders.add("MSNZ");

		validShipOrders.add("IMPR");

		validShipOrders.add("DELT");
		validShipOrders.add("GRAV");
		validShipOrders.add("PUTE");
	}

	public static boolean validHex(String str) {
		if (str == null) return false;
		if (str.trim().length() < 4) return false;
		int xHex = -1;
		try {
			// The first two characters are the column and the rest the row, each 1 to 16: "0512"
			// gives column 5, row 12. A parse failure leaves -1, which fails the range check.
			xHex = Integer.valueOf(str.substring(0,2));
		} catch (Throwable t) {}
		if (xHex < 1 || xHex > 16) {
			return false;
		}
		int yHex = -1;
		try {
			yHex = Integer.valueOf(str.substring(2));
		} catch (Throwable t) {}
		if (yHex < 1 || yHex > 16) {
			return false;
		}
		return true;
	}
	
	public static class Hex {
		private int x, y;
		public Hex(String str) {
			if (str == null) return;
			if (str.trim().length() < 4) return;
			// A coordinate that is out of 1 to 16 or not a number becomes -1, which makes isValid
			// false.
			int xHex = -1;
			try {
				xHex = Integer.valueOf(str.substring(0,2));
			} catch (Throwable t) {}
			if (xHex < 1 || xHex > 16) {
				xHex = -1;
			}
			int yHex = -1;
			try {
				yHex = Integer.valueOf(str.substring(2));
			} catch (Throwable t) {}
			if (yHex < 1 || yHex > 16) {
				yHex = -1;
			}
			setX(xHex);
			setY(yHex);
		}
		public boolean isValid() {
			return getX() > 0 && getY() > 0;
		}
		public int getX() {return x;}
		public void setX(int x) {this.x = x;}
		public int getY() {return y;}
		public void setY(int y) {this.y = y;}
	}
	
	/** returns the index of the first hex move, or -1 */
	protected int findFirstMove() { 
		for (int i = 0; i < moves.length; i++) {
			if (validHex(moves[i])) {
				return i;
			}
		}
		return -1;
	}
	
	/** returns the index of the last hex move before the given index, or -1 */
	protected int findLastMoveBefore(int last) { 
		for (int i = last - 1; i >= 0; i--) {
			if (validHex(moves[i])) {
				return i;
			}
		}
		return -1;
	}
	
	/** returns first other then NONE or blank */
	protected int findFirstOrder() {
		for (int i = 0; i < moves.length; i++) {
			// NONE and blank entries are placeholders, not orders.
			if (moves[i] ==  null || "NONE".equals(moves[i])  || moves[i].trim().length() == 0) {
				continue;
			}
			return i;
		}
		return -1;
	}
	
	public static boolean isValidMovement(String fromHex, String toHex) {
		if (fromHex == null || toHex == null) {
			return false;
		}
		Hex from = new Hex(fromHex);
		Hex to = new Hex(toHex);
		// the map wraps around at both edges
		if (from.getX() == 1 && to.getX() == 16) {
			to.setX(0);
		} else if (from.getX() == 16 && to.getX() == 1) {
			from.setX(0);
		}
		if (from.getY() == 1 && to.getY() == 16) {
			to.setY(0);
		} else if (from.getY() == 16 && to.getY() == 1) {
			from.setY(0);
		}
		// shouldn't move more than one horizontally nor vertically
		if (Math.abs(from.getX() - to.getX()) > 1 || Math.abs(from.getY() - to.getY()) > 1) {
			return false;
		}
		// within the same column any such step is adjacent
		if (from.getX() == to.getX()) {
			return true;
		}
		// from an even column a sideways step may not go to a lower y
		if (from.getX() % 2 == 0) {
			if (from.getY() > to.getY()) {
				return false;
			} 
		// from an odd column a sideways step may not go to a higher y
		} else if (from.getY() < to.getY()) {
			return false;
		}
		return true;
	}
	
	/** Checks whether the entry at the given index is a valid order or move, taking into account
	 * the first order given and the previous moves. Empty entries are valid.
	 */
	public boolean isValidMove(int num) {
		if (moves[num] == null || "NONE".equals(moves[num])  || moves[num].trim().length() == 0) {
			return true;
		}
		String move = moves[num].trim();
		// Checked before validShipOrders, so an order such as BOMB or TELE is rejected outside the
		// first entry even though it is also a general ship order.
		if (requiresFirstColumn.contains(move) && num != 0) {
			return false;
		}
		// General ship orders pass in any position, without regard to the orders or moves around
		// them.
		if (validShipOrders.contains(move)) {
			return true;
		}
		
		// This entry is not empty, so the first order lies at or before it; when this entry is
		// itself that first order, the SCAN, DISP, TELE, TELP, BOMB and LINK branches below accept
		// it.
		int firstMove = findFirstOrder();
		if (firstMove < 0 || firstMove > num ) {
			return true;
		}
		
		String strFirstOrder = moves[firstMove].trim();
		// SITE is only in validScanOrders, so it is accepted only as the single entry straight
		// after a SCAN.
		if (strFirstOrder.equals("SCAN")) {
			if (firstMove == num) return true;
			if (num > firstMove + 1) { // only one entry after scan
				return false;
			}
			return validScanOrders.contains(move);
		} 
		
		if (strFirstOrder.equals("DISP") || strFirstOrder.equals("TELE") || strFirstOrder.equals("TELP")) {
			if (firstMove == num) return true;
			if (num > firstMove + 2) { // only two entries after DISP, TELE or TELP
				return false;
			}
			// The sector must be exactly two characters and above zero: "07" passes, "00" and "-1"
			// fail.
			if (num == firstMove + 1) {
				if (move.length() != 2) {
					return false;
				}
				Integer sector = null;
				try {
					sector  = Integer.valueOf(move);
				} catch (Throwable t) {}
				if (sector != null && sector > 0) {
					return true;
				}
				return false;
			} 
			if (num == firstMove + 2) {
				return validHex(move);
			}
		} 

		if (strFirstOrder.equals("BOMB")) {
			if (firstMove == num) return true;
			if (num > firstMove + 1) { // only one entry after bomb
				return false;
			}
			if (num == firstMove + 1) {
				return validHex(move);
			}
		}
		
		if (strFirstOrder.equals("LINK")) {
			if (firstMove == num) return true;
			if (num > firstMove + 3) { // only three entries after link
				return false;
			}
			// The fourth entry must parse as a positive integer: "3" passes, "0" fails.
			if (num == firstMove + 3) {
				Integer desigNum = null;
				try {
					desigNum  = Integer.valueOf(move);
				} catch (Throwable t) {}
				if (desigNum != null && desigNum > 0) {
					return true;
				}
				return false;
			} 
			if (num == firstMove + 1) { // must be single letter designator
				return move.length() == 1;				
			}
			if (num == firstMove + 2) { // any entry is accepted here
				return true;				
			}
		}

		// Anything not handled above must be a hex coordinate such as 0512.
		if (!validHex(move)) {
			return false;
		}
		
		// a move is compared against the last hex move before it, or the ship's location if there is none
		String fromHex = getInitialHexLocation();
		// Orders between moves are skipped: in "0405", "SRVY", "0506" the 0506 is checked against
		// 0405.
		int lastMove = findLastMoveBefore(num);
		if (lastMove >=0 && lastMove < num) {
			fromHex = moves[lastMove];
		}
		return isValidMovement(fromHex, move);
	}

		
	public Object clone() {
		ShipOrders clonedOrders = new ShipOrders(false, getSpeed());
		clonedOrders.setRace(this.race);
		clonedOrders.setType(this.type);
		clonedOrders.setDesignator(this.designator);
		clonedOrders.setInitialLocation(this.initialLocation);
		clonedOrders.setSpeed(this.speed);
		// The copy overwrites every entry the constructor filled, including the NONE marks;
		// this.moves must not be longer than MAX_SPEED.
		System.arraycopy(this.moves, 0, clonedOrders.moves, 0, this.moves.length);
		return clonedOrders;
	}

	/* the initial location is not compared */
	public boolean equals(Object obj) {
		if (!(obj instanceof ShipOrders)){
			return false;
		}
		ShipOrders tmp = (ShipOrders) obj;
		if (!OrderFile.compareString(tmp.getRace(), getRace())) {
			return false;
		}
		if (!OrderFile.compareString(tmp.getType(), getType())) {
			return false;
		}
		if (!OrderFile.compareString(tmp.getDesignator(), getDesignator())) {
			return false;
		}
		if (tmp.getSpeed() != getSpeed()) {
			return false;
		}
		// The loop runs over the other object's array, so both arrays are expected to have the
		// same length.
		String[] moves = tmp.getMoves();
		for (int i = 0; i < moves.length; i++) {
			if (!OrderFile.compareString(moves[i], this.moves[i])) {
				return false;
			}
		}
		return true;
	}
	
	static class SortByLocation implements Comparator<ShipOrders> {
		public int compare(ShipOrders o1, ShipOrders o2) {
			// Orders without a location sort before all others.
			if (o2.getInitialLocation() == null && o1.getInitialLocation() == null) {
				return 0;
			}
			if (o2.getInitialLocation() == null) {
				return 1;
			} else if (o1.getInitialLocation() == null) {
				return -1;
			}
	        return o1.getInitialLocation().compareTo(o2.getInitialLocation());
		}
	}

}
