/*
 * Holds a package's id, title and price as strings fixed at construction.
 */
package generic_classes;

public class Packageitems {

	
	private String pack_id;
	private String pack_tittle;
	private String pack_price;
	
	
	public Packageitems(String pa_id,String pa_tittle,String pa_price){
		this.pack_id=pa_id;
		this.pack_tittle=pa_tittle;
		this.pack_price=pa_price;
	}


	public String GetPackId(){
		return this.pack_id;
	}
	
	public String GetPackTittle(){
		return this.pack_tittle;
	}
	
	public String GetPackPrice(){
		
		return this.pack_price;
	}
	
	
	
	@Override
	public String toString() {
		// The id is left out of the text: title "Basic" with price "99" gives "Basic    $99".
		return pack_tittle+"    $"+pack_price;
	}
	
	
	
	
}
