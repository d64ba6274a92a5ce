/*
 * Holds one fixed-column order line: a two-character order code, up to MAX_PARTS four-column parts
 * and a trailing description. processLine splits a line into these fields, createLine writes them
 * back through OrderFile.padData with a leading S or N flag, and validOrderCheck tests them
 * against code sets that the static block fills once. Those sets and the ship list given to
 * setAvailableShip are static, so every instance shares them. The setters turn blank order and
 * description values into null, so isEmpty and the checks treat blank text as missing.
 */
package com.talnotor.sfw;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MiscOrder {
	/**
	 * Sets both the length of each new parts array and the column layout: six parts of four
	 * columns start at column 3, so the description starts at column 27.
	 */
	public static int MAX_PARTS = 6;
	private String order;
	private String parts[];
	private String description;
	/**
	 * Shared by all instances and null until setAvailableShip is called; doesShipExist then
	 * reports every ship as missing.
	 */
	private static List<String> availableShips;	// kind-class (e.g. F-DD)
	
	public static void setAvailableShip (List<String> ships) {
		availableShips = ships;
	}
	
	/**
	 * Builds the lookup key by joining race and class with a dash, for example "F" and "DD" give
	 * "F-DD", and does an exact match against the list.
	 */
	static boolean doesShipExist (String shipRace, String shipClass) {
		if (availableShips == null) return false;
		String kindOfShip = shipRace + "-" + shipClass;
		return availableShips.contains(kindOfShip);
	}
	public MiscOrder() {
		setParts (new String[MAX_PARTS]);
	}
	/**
	 * Column 0 is skipped and the order code is read from columns 1 and 2; the line must be
	 * non-null and hold at least one character, or substring throws.
	 */
	public void processLine (String line)
	{
		setOrder( line.substring (1, Math.min(3, line.length())));
		// A fresh array keeps parts from an earlier call from carrying over; parts that start at
		// or past the line end stay null.
		setParts( new String[MAX_PARTS]);
		for (int i = 0; i < MAX_PARTS; i++) {
			// Part i takes columns 3+4i to 6+4i, so part 0 is at 3..6 and part 5 at 23..26. A line
			// that ends inside a part's four columns gives that part up to the line end.
			int pos = 3 + i * 4;
			if (pos < line.length())
				getParts() [i] = line.substring(pos, Math.min(pos + 4, line.length())).trim();
		}
		// The description is read only when the line reaches column 27; a shorter line leaves the
		// description at its previous value.
		int pos = 3 + MAX_PARTS * 4;
		if (pos < line.length())
			setDescription( line.substring (pos).trim());
	}
	/**
	 * An empty order gives "N" padded to 3 + 24 + 94 = 121 columns; otherwise the flag (1), order
	 * (2), six parts (24) and description (94) also add up to 121 columns.
	 */
	public String createLine() 
	{
		StringBuffer buf = new StringBuffer();
		if (isEmpty()) {
			buf.append( OrderFile.padData("N", 3 + MAX_PARTS * 4 + 94, false));
			return buf.toString();
		}
		// These ten codes get the S flag; the list is not the same as scanOrders, since it holds
		// SS, SA, SX and SE but not SJ.
		if (getOrder() != null && (getOrder().equals("SC")  || getOrder().equals("SH") || getOrder().equals("SS") || getOrder().equals("SA") ||
			getOrder().equals("SV")  || getOrder().equals("SX") || getOrder().equals("SF") || getOrder().equals("SP") || 
			getOrder().equals("SM") || getOrder().equals("SE") ))
			buf.append ("S");
		else buf.append ("N");
		buf.append( OrderFile.padData(getOrder(), 2, false));
		for (int i = 0; i < MAX_PARTS; i++)
			if (getParts() == null)
				 buf.append( "    ");
			else buf.append( OrderFile.padData (getParts() [i], 4, false));
		buf.append( OrderFile.padData (getDescription(), 94, false));
		return buf.toString();
	}
	
	
	public String getOrder() {
		return order;
	}
	/**
	 * A blank or whitespace-only code is stored as null, which is what validOrderCheck reports as
	 * "Empty Order".
	 */
	public void setOrder(String order) {
		this.order = order;
		if (this.order != null && this.order.trim().length() == 0)
			this.order = null;
	}
	public String[] getParts() {
		return parts;
	}
	public void setParts(String[] parts) {
		this.parts = parts;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
		if (this.description != null && this.description.trim().length() == 0)
			this.description = null;
	}
	/**
	 * num must lie from 0 to the array length minus one, or the array access throws.
	 */
	public void setPart(String str, int num) {
		parts[num] = str;
	}
	public String getPart(int num) {
		return parts[num];
	}
	
	
	/**
	 * Whitespace-only fields count as empty; the parts array must not be null, since the loop
	 * reads it directly.
	 */
	public boolean isEmpty() {
		if (order != null && order.trim().length() > 0) return false;
		if (description != null && description.trim().length() > 0) return false;
		for (String part: parts)
			if (part != null && part.trim().length()> 0) return false;
		return true;
	}
	/**
	 * Filled once by the static block below; validOrders holds codes that pass with no check of
	 * their parts.
	 */
	static final Set validOrders = new HashSet();
	static final Set singleNumberOrders = new HashSet();
	static final Set onOffOrders = new HashSet();
	static final Set scanOrders = new HashSet();
	static final Set validEmpires = new HashSet();
	static final Set validTrades = new HashSet();
	static final Set validMeDestination = new HashSet();
	
	static {
		
		// One-letter empire codes used by the RA, NA, CP and PR checks.
		validEmpires.add("A");
		validEmpires.add("D");
		validEmpires.add("F");
		validEmpires.add("G");
		validEmpires.add("H");
		validEmpires.add("I");
		validEmpires.add("J");
		validEmpires.add("K");
		validEmpires.add("L");
		validEmpires.add("M");
		validEmpires.add("O");
		validEmpires.add("R");
		validEmpires.add("Q");
		validEmpires.add("S");
		validEmpires.add("T");
		validEmpires.add("U");
		validEmpires.add("W");
		validEmpires.add("X");
		validEmpires.add("Z");
		
		// These codes need "ON" or "OFF" as their first part.
		onOffOrders.add("RM");
		onOffOrders.add("RO");
		onOffOrders.add("VT");
		
		
		// These codes take a sector number and a hex location, checked in the scan branch of
		// validOrderCheck.
		scanOrders.add("SH");
		scanOrders.add("SV");
		scanOrders.add("SF");
		scanOrders.add("SJ");
		scanOrders.add("SC");
		scanOrders.add("SP");
		scanOrders.add("SM");
		
		// These codes take exactly one integer part, with the BO, SE and SX exceptions handled in
		// that branch.
		singleNumberOrders.add("BC");
		singleNumberOrders.add("BD");
		singleNumberOrders.add("BM");
		singleNumberOrders.add("BF");
		singleNumberOrders.add("BO");
		singleNumberOrders.add("BP");
		singleNumberOrders.add("BT");
		singleNumberOrders.add("BY");
		singleNumberOrders.add("RL");
		singleNumberOrders.add("PL");
		singleNumberOrders.add("EV");
		singleNumberOrders.add("AC");
		singleNumberOrders.add("DC");
		singleNumberOrders.add("SX");
		singleNumberOrders.add("SE");
		singleNumberOrders.add("LB");
		singleNumberOrders.add("A%");
		singleNumberOrders.add("P%");
		
		
		// This set is consulted only after every named branch, so PS and TE here are still judged
		// by their own branches above.
		validOrders.add ("PS");
		validOrders.add ("PR");
		validOrders.add ("TO");
		validOrders.add ("AA");
		validOrders.add ("FS");
		validOrders.add ("FA");
		validOrders.add ("AF");
		validOrders.add ("AL");
		validOrders.add ("US");
		validOrders.add ("IR");
		validOrders.add ("IB");
		validOrders.add ("IH");
		validOrders.add ("IS");
		validOrders.add ("TE");
		validOrders.add ("EC");
		validOrders.add ("BX");
		validOrders.add ("AO");
		validOrders.add ("BB");
		validOrders.add ("FD");
		validOrders.add ("FG");
		validOrders.add ("FM");
		validOrders.add ("FI");
		validOrders.add ("FP");
		validOrders.add ("FT");
		validOrders.add ("FR");
		validOrders.add ("RF");
		validOrders.add ("HL");
		validOrders.add ("GE");
		validOrders.add ("LS");
		validOrders.add ("NE");
		
		// Trade codes used by the EG and TE checks.
		validTrades.add("OR");
		validTrades.add("PE");
		validTrades.add("FP");
		validTrades.add("DC");
		validTrades.add("EP");
		
		// A destination in this set must be followed by a location number in the second part.
		validMeDestination.add("CORP");
		validMeDestination.add("SECT");
		validMeDestination.add("SHIPS");
		validMeDestination.add("TEAM");
		
	}
	/**
	 * Returns null for a valid or fully empty line and an error message otherwise; the branches
	 * are tested in order and the first branch whose code matches decides the result.
	 */
	public String validOrderCheck()
	{
		if (isEmpty()) return null;
		if (order == null) return "Empty Order";
		if (onOffOrders.contains(order)) {
			if (parts[0] == null || parts[0].isEmpty()) return "Missing part";
			// The parts are compared without trimming, which works because processLine already
			// trims them.
			if (parts[0] != null && (parts[0].equals("ON") || parts[0].equals("OFF")))
				return null;
			return "Invalid value '" + parts[0] + "'";
		}
		if (order.equals("RA")) {
			if (parts[0] == null || parts[0].isEmpty()) return "Missing part";
			if (!parts[0].equals("ALL") && !parts[0].equals("PERM") && !validEmpires.contains(parts[0].trim()))
				return "Invalid value '" + parts[0] + "'";
			return null;
		}
		if (order.equals("CM")) {
			if (getDescription() == null) return "Missing part";
			if (parts[0] == null || parts[0].isEmpty()) return "Missing part";
			if (parts[0].isEmpty()) return "Missing part";
			return null;
		}
		// With ALL or a numeric first part, the optional KNOW or RSVP flag is read from parts[1];
		// with a named destination, for example "SECT", "12", "RSVP", parts[1] must be a number
		// and the flag moves to parts[2].
		if (order.equals("ME")) {
			if (getDescription() == null) return "Missing part";
			if (parts[0] == null || parts[0].isEmpty()) return "Missing part";
			if (!validMeDestination.contains(parts[0]) && ! parts[0].equals("ALL"))
				try {
					int x = Integer.valueOf(parts[0].trim());
				}
				catch (Exception e) {
					return "Invalid Send Location";
				}
			int partIndex = 1;
			if (validMeDestination.contains(parts[0])) {
				partIndex++;
				try {
					int x = Integer.valueOf(parts[1].trim()); 
				}
				catch (Exception e) {
					return "Invalid location number";
				}
			}
			if (!parts[partIndex].isEmpty()) { 
				if (parts[partIndex].equals("KNOW")) {}
				else if (parts[partIndex].equals("RSVP")) {}
				else return "Unkown extra parameter";
			}
			return null;
		}
		// The header text may have at most five characters after trimming.
		if (order.equals("NH")) {
			if (getDescription() == null) return "Missing part";
			if (getDescription().trim().length() > 5) return "Header too large";
			return null;
		}
		if (order.equals("PI")) {
			if (getDescription() == null) return "Missing part";
			if (getDescription().trim().length() > 90) return "Information too large";
			return null;
		}
		if (order.equals("PH")) {
			if (getDescription() == null) return "Missing part";
			if (parts[0] == null || parts[0].isEmpty()) return "Missing part";
			if (parts[0].equals("ON") || parts[0].equals("OFF")) {}
			else return "Invalid phonber number state";
			if (getDescription().trim().length() > 90) return "Information too large";
			return null;
		}
		// The form depends on the first part: one letter means an empire followed by a name part
		// and a numeric third part; HO or CORP stand alone; four characters must be a number;
		// otherwise the first two parts must both be numbers, for example "12", "1234".
		if (order.equals("NA")) {
			if (getDescription() == null) return "Missing part";
			if (parts[0].length() == 1) {
				if (!validEmpires.contains(parts[0]))
					return "Not a Valid Empire";
				if (parts[1] == null || parts[1].isEmpty() || parts[2] == null || parts[2].isEmpty()) return "Missing part";
				try {
					int x = Integer.valueOf(parts[2].trim());
				}
				catch (Exception e) {
					return "Invalid number";
				}
			}
			else if (parts[0].trim().equals("HO") || parts[0].trim().equals("CORP")) {}
			else if (parts[0].trim().length() == 4) {
				try {
					int x = Integer.valueOf(parts[0].trim());
				}
				catch (Exception e) {
					return "Invalid number";
				}
			}
			else if (parts[1] == null || parts[1].isEmpty()) return "Missing part";
			else if (parts[0].trim().length() == 2 || parts[1].trim().length() == 4) {
				try {
					int x = Integer.valueOf(parts[0].trim());
					int y = Integer.valueOf(parts[1].trim());
				}
				catch (Exception e) {
					return "Invalid number";
				}
			}
			else return "Invalid Parts";
			return null;
		}
		if (order.equals("CP")) {
			if (parts[0] == null || parts[0].isEmpty()) return "Missing part";
			if (parts[1] == null || parts[1].isEmpty()) return "Missing part";
			if (!validEmpires.contains(parts[0].trim()))
				return "Invalid Empire '" + parts[0] + "'";
			if (!validEmpires.contains(parts[1].trim()))
				return "Invalid Empire '" + parts[1] + "'";
			return null;
		}
		if (order.equals("PR")) {
			if (parts[0] == null || parts[0].isEmpty()) return "Missing part";
			for (int i = 1; i < parts.length; i++) {
				if (parts[i] != null && !parts[i].isEmpty()) return "Too many parts";
			}
			if (validEmpires.contains(parts[0].trim())) return null;
			return "Invalid Empire '" + parts[0] + "'";
		}
		// Both parts must parse as integers, and the remaining parts must be empty.
		if (order.equals("CT")||order.equals("LC")||order.equals("RC")||order.equals("ES")) {
			if (parts[0] == null || parts[0].isEmpty()) return "Not enough part";
			if (parts[1] == null || parts[1].isEmpty()) return "Not enough part";
			int cost = 0;
			try {
				cost += Integer.valueOf(parts[0].trim());
				cost += Integer.valueOf(parts[1].trim());
				}
			catch (Exception e) {
				return "Invalid number";
			}
			for (int i = 2; i < parts.length; i++) {
				if (parts[i] != null && !parts[i].isEmpty())
					return "Too many parts";
			}
			return null;
		}
		// The same rule as the branch above, but with three numeric parts.
		if (order.equals("CG")) {
			if (parts[0] == null || parts[0].isEmpty()) return "Not enough part";
			if (parts[1] == null || parts[1].isEmpty()) return "Not enough part";
			if (parts[2] == null || parts[2].isEmpty()) return "Not enough part";
			int cost = 0;
			try {
				cost += Integer.valueOf(parts[0].trim());
				cost += Integer.valueOf(parts[1].trim());
				cost += Integer.valueOf(parts[2].trim());
			}
			catch (Exception e) {
				return "Invalid number";
			}
			for (int i = 3; i < parts.length; i++)
				if (parts[i] != null && !parts[i].isEmpty())
					return "Too many parts";
			return null;
		}
		// The same rule again, with four numeric parts.
		if (order.equals("SL")) {
			if (parts[0] == null || parts[0].isEmpty()) return "Not enough parts";
			if (parts[1] == null || parts[1].isEmpty()) return "Not enough parts";
			if (parts[2] == null || parts[2].isEmpty()) return "Not enough parts";
			if (parts[3] == null || parts[3].isEmpty()) return "Not enough parts";
			int cost = 0;
			try {
				cost += Integer.valueOf(parts[0].trim());
				cost += Integer.valueOf(parts[1].trim());
				cost += Integer.valueOf(parts[2].trim());
				cost += Integer.valueOf(parts[3].trim());
			}
			catch (Exception e) {
				return "Invalid number";
			}
			for (int i = 4; i < parts.length; i++)
				if (parts[i] != null && !parts[i].isEmpty())
					return "Too many parts";
			return null;
		}
		// The first three parts are required; parts 0 and 2 must be integers and part 1 must be a
		// trade code.
		if (order.equals("EG")) {
			for (int i = 0; i < 3; i++)
				if (parts[i] == null || parts [i].isEmpty())
					return "Too many parts";
			int cost = 0;
			try {
				cost = Integer.valueOf(parts [0].trim());
				cost = Integer.valueOf(parts[2].trim());
			}
			catch (Exception e) {
				return "Invalid number";
			}
			if (!validTrades.contains(parts[1]))
				return "Invalid trade '" + parts[1] + "'";
			return null;
		}
		if (order.equals("TE")) {
			if (parts[0] == null || parts[0].isEmpty()) return "Not enough parts";
			if (parts[1] == null || parts[1].isEmpty()) return "Not enough parts";
			if (parts[2] == null || parts[2].isEmpty()) return "Not enough parts";
			// the number may be in any of the first three parts, the other two are trades
			try {
				int cost = Integer.valueOf (parts[0].trim());
				if (!validTrades.contains(parts[1].trim()))
					return "Invalid trade '" + parts[1] + "'";
				if (!validTrades.contains(parts[2].trim()))
					return "Invalid trade '" + parts[2] + "'";
			}
			catch (Exception e) {
				try {
					int cost = Integer.valueOf (parts[1].trim());
					if (!validTrades.contains(parts[0].trim()))
						return "Invalid trade '" + parts[0] + "'";
					if (!validTrades.contains(parts[2].trim()))
						return "Invalid trade '" + parts[2] + "'";
				}
				catch (Exception e2) {
					try {
						int cost = Integer.valueOf (parts[2].trim());
						if (!validTrades.contains(parts[0].trim()))
							return "Invalid trade '" + parts[0] + "'";
						if (!validTrades.contains(parts[1].trim()))
							return "Invalid trade '" + parts[1] + "'";
					}
					catch (Exception e3) {
						return "Invalid number";
					}
				}
			}
			for (int i = 3; i < parts.length; i++)
				if (parts[i] != null && !parts[i].isEmpty())
					return "Too many parts";
			return null;
		}
		// The sector must be an integer no greater than 99, and ShipOrders.Hex decides whether the
		// second part is a valid hex.
		if (scanOrders.contains(order) || order.equals ("RP") ||order.equals  ("LP") || order.equals ("DH") || order.equals ("DS") ) {
			if (parts[0] == null || parts[0].isEmpty()) return "Not enough parts";
			if (parts[1] == null || parts[1].isEmpty()) return "Not enough parts";
			try {
				int x = Integer.valueOf(parts[0].trim());
				if (x > 99) return "Invalid sector number";
			}
			catch(Exception e) {
				return "Invalid sector format"; 
			}
			ShipOrders.Hex h = new ShipOrders.Hex (parts[1].trim());
			if (h.isValid()) return null;
			return "Invalid hex location";
		}
		if (singleNumberOrders.contains(order)) {
			if (parts[0] == null || parts[0].isEmpty()) return "Not enough parts";
			// BO PERM and SE or SX with GS are accepted in place of a number, and the check for
			// extra parts is skipped.
			if (order.equals("BO") && parts[0] != null && parts[0].equals("PERM")) return null;
			if ((order.equals("SE") || order.equals("SX")) && (parts[0] != null && parts[0].equals("GS"))) return null;
			try {
				int x = Integer.valueOf(parts[0].trim());
			}
			catch (Exception e) {
				return "Invalid number value";
			}
			for (int i = 1; i < parts.length; i++)
				if (parts[i] != null && !parts[i].isEmpty()) return "Too many parts";
			return null;
		}
		// The race and class must form a known ship in availableShips before any optional extras
		// are looked at.
		if (order.equals("PS")) {
			if (parts[0] == null || parts[0].isEmpty()) return "Not enough parts";
			if (parts[1] == null || parts[1].isEmpty()) return "Not enough parts";
			if (!doesShipExist (parts[0], parts[1])) {
	    		return "Ship class " + parts[0] + "-" + parts[1] + " does not exist";
	    	}
			else {
				// optional extras after race and class: a number, CLOA, then WG with its number
				int count = 0;
				// count is the number of leading non-empty parts; anything after the first gap is
				// ignored.
				for (int i = 0; i < parts.length && parts[i] != null && !parts[i].isEmpty(); i++,count++);
	    		if (count < 3) return null;
	    		// Trace for "F", "DD", "3", "WG", "2": count is 5, the 3 moves cPos to 3, WG moves
	    		// it to 4, the 2 parses and cPos reaches 5, so the line passes. For "F", "DD",
	    		// "CLOA", "X" the parse fails, CLOA moves cPos to 3, and X is left over, giving
	    		// "Too many parts".
	    		int cPos = 2;
	    		try {
	    			int x = Integer.valueOf (parts[cPos].trim());
	    			cPos++;
	    			if (cPos >= count) return null;
	    			}
		    	catch (Exception e) {
	    			}
	    		if (cPos >= count) return null;
	    		if ("CLOA".equals(parts[cPos])) cPos++;
	    		if (cPos >= count) return null;
	    		if ("WG".equals(parts[cPos])) {
	    			if (++cPos >= count) return "Missing WG number";
	    			try {
			    		int x = Integer.valueOf (parts[cPos++].trim());
			    		}
			    	catch (Exception e) {
			    		return "Invalid WG number";
			    	}
	    		}
	    		if (cPos >= count) return null;
	    		return "Too many parts";
			}
		}
		if (validOrders.contains (order))
			return null;
		return "Unrecognized order";
		
	}
	
	@Override
	public Object clone() {
		MiscOrder m = new MiscOrder();
		m.setDescription(description);
		m.setOrder(order);
		System.arraycopy(parts, 0, m.parts, 0, parts.length);
		return m;
	}


	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MiscOrder)) return false;
		MiscOrder n = (MiscOrder) o;
		if (!OrderFile.compareString (n.getDescription(), getDescription())) return false;
		if (!OrderFile.compareString(n.getOrder(), getOrder()))
				return false;
		String [] p = n.getParts();
		for (int i = 0; i < p.length; i++) {
			if (!OrderFile.compareString (p[i], parts[i]))
				return false;
		}
		return true;
	}
	
	

}
