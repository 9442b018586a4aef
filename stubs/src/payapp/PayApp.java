package payapp;

/**
 * Plain stand-in for the payment app that XxControlAllPay hands the server-signed order to (the
 * billing service is not rebuilt): it answers "cancel", the order left unpaid. Only a test's own
 * call to answerPaid(true) makes it answer "success".
 */
public class PayApp {
    private static volatile boolean paid;

    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public static String pay(String order, String orderId) {
        return paid ? "success" : "cancel";
    }
}
