package payment;

import methods.PaymentWebview;

/**
 * Payment_Menu's web view: the same page viewer, with no caller that reads its result.
 */
public class WebviewPayment extends PaymentWebview {
}
