// Stand-in for the online payment gateway (not rebuilt here): it always answers unpaid; only a
// test's own call may make it answer paid.
package payment.gateway;

public class PaymentGateway {

    private static boolean paidForTest = false;

    /**
     * Only tests call this.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Whether the amount (in rupees, as text) was paid.
     */
    public static boolean pay(String amount) {
        return paidForTest;
    }
}
