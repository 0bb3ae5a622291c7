package methods;

/**
 * Base of the backend API; the Order pages append get_package/N, order_package and
 * submit_payment_detail to it.
 */
public class QLDV1 {

	public static String global_url = "http://api-host.example/api/";
}
