/*
 * Parses a colon-separated string of translation entries, trimmed first by the overridable clean,
 * and passes each entry's language code and text to a TranslationCallBack; a malformed entry is
 * logged and skipped while parsing goes on.
 */
package mobi.selvito.util;

import android.util.Log;

import java.util.StringTokenizer;

import mobi.selvito.Constants;

public class TranslationsParser {
	
	public void populateTranslations(String all, String wordStr, TranslationCallBack callback) {
		String current = null;
		try{
			all = clean(all);
			
			StringTokenizer l = new StringTokenizer(all,":");
			while (l.hasMoreElements()){
				//get language code
				try {
					current  = l.nextToken();
					// A token such as "de Hund" gives lang "de" and translation "Hund", dropping
					// the character at index 2; a token under three characters throws and is
					// logged below.
					String lang = current.substring(0,2);
					
					String translation = current.substring(3,current.length());
					
					callback.onTranslate(lang, translation);
				} 
				catch (Exception e) {
					Log.d(Constants.TAG, "problem loading translation "+current +" for " +wordStr);
				}
			} 

		} catch (Exception e){
			Log.d(Constants.TAG, "problem loading translations "+all +" for " +wordStr);
		}
	}
	
	protected String clean(String all) {
		return all.trim();
	}

	public interface TranslationCallBack{
		void onTranslate(String lang,String translation);
	}
	
}
