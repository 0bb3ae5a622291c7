/*
 * Mutable holder for one portfolio logo's image URLs, id and name.
 */
package generic_classes;

public class Portfolio_Details {
	
	public String large_image_url;
	public String small_image_url;
	public String logo_id;
	public String logo_name;

}
