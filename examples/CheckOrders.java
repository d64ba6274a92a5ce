/*
 * Loads the order file named by the first argument and registers any further arguments as the
 * available ship classes. It prints each ship's designation with its move entries, and each
 * non-empty misc order with "OK" or the problem that validOrderCheck reports. It then writes the
 * orders to the second argument's path.
 */
import com.talnotor.sfw.MiscOrder;
import com.talnotor.sfw.OrderFile;
import com.talnotor.sfw.ShipOrders;

import java.util.Arrays;

/**
 * Loads an orders file, prints each ship's entries and checks each misc order, then saves the
 * orders again.
 * Usage: java -cp target/classes examples/CheckOrders.java IN OUT [RACE-CLASS ...]
 */
public class CheckOrders
{
    public static void main(final String[] args) throws Exception {
        final OrderFile orders = new OrderFile();
        orders.loadFile(args[0]);
        // This runs before the checks below because the PS check reads this list. With exactly two
        // arguments the list is empty.
        MiscOrder.setAvailableShip(Arrays.asList(Arrays.copyOfRange(args, 2, args.length)));
        for (final ShipOrders ship : orders.getShipOrders()) {
            System.out.println(ship.getShipDesignation() + " " + Arrays.toString(ship.getMoves()));
        }
        for (final MiscOrder misc : orders.getMiscOrders()) {
            if (!misc.isEmpty()) {
                final String problem = misc.validOrderCheck();
                System.out.println(misc.createLine().trim() + "  => " + (problem == null ? "OK" : problem));
            }
        }
        orders.saveFile(args[1]);
        System.out.println("Saved to " + args[1]);
    }
}
