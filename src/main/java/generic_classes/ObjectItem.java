/*
 * Holds one package's image URL and price text, both as strings, which the getters return
 * unchanged.
 */
package generic_classes;

public class ObjectItem {

	private String ImageUrl;
	private String PackagePrice;
	
	public ObjectItem(String imageUrl,String packagePrice) {
		
		this.ImageUrl=imageUrl;
		this.PackagePrice=packagePrice;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getPrice() {
		return PackagePrice;
	}
}
