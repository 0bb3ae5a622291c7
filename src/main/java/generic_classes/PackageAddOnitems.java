/*
 * Holds an add-on's title and price as strings set once in the constructor; toString formats them
 * for display.
 */
package generic_classes;

public class PackageAddOnitems {

	
	private String ad_re_tittle;
	private String ad_re_price;
	
	
	public PackageAddOnitems(String ar_tittle,String ar_price){
		this.ad_re_tittle=ar_tittle;
		this.ad_re_price=ar_price;
	}


	public String GetAddReTittle(){
		return this.ad_re_tittle;
	}
	
	public String GetAddRePrice(){
		
		return this.ad_re_price;
	}
	
	
	
	@Override
	public String toString() {
		// The dollar sign is added here, so the price should be stored without it: title "Logo"
		// with price "49" gives "Logo    $49".
		return ad_re_tittle+"    $"+ad_re_price;
	}
	
	
	
	
}
