package maincontent;

/**
 * The one shared instance that Category_Specified_Portfolio keeps.
 */
public class Singleton {

	private static final Singleton instance = new Singleton();

	private Singleton() {
	}

	public static Singleton getInstance() {
		return instance;
	}
}
