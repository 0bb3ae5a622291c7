package methods;

import android.content.Context;
import android.content.SharedPreferences;

public class Shr_Preferences {

	//Declaration of sharedPreferences Variable
	SharedPreferences preferences;
	/**
	 * -1 means nothing has been read yet.
	 */
	int openTimes=-1;


	//Set up preferences and return the stored open count
	public int setUpPrefrences(Context context){

		//Inatilize Preferences
		preferences= context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		writePreferences();

		return openTimes;
	}

	//Reads the stored open count and commits the editor
	public  void writePreferences(){


		//Call editor Conctraction to modify preferences value
		SharedPreferences.Editor editor = preferences.edit();

		//Get App openTimes value
		openTimes= getPreviousOpening();

		//Call for commit value to preferance
		editor.commit();
	}


	//Check for App already open or not.
	private int getPreviousOpening(){
		// Falls back to the current openTimes, which is -1 before any read, when "Open_Times" is
		// absent; -1 is then reported as 0.
		openTimes=preferences.getInt("Open_Times", openTimes);
		return (openTimes==-1) ? 0 : openTimes;
	}
}
