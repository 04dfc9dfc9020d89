package mobi.selvito.util;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import mobi.selvito.D;
import mobi.selvito.activity.BaseActivity;

public class TextUtils {

	static String tag = "resize";
	/**
	 * Row width limit shared by the length check in splitIfNecessaryWithMaxRows and the row joining
	 * in combineTillRowFull.
	 */
	static int maxDesiredLineLength = 14;

	/**
	 * set the standard font for certain textview
	 * @param textView
	 * @param assetManager
	 */
	public static void setStandardFont(TextView textView,
			AssetManager assetManager) {

		textView.setTypeface(Typeface.createFromAsset(assetManager,
				"OpenSans-ExtraBold.ttf"));

	}

	/**
	 * set the game font
	 * @param baseActivity
	 * @param resId
	 */
	public static void setGameFont(BaseActivity baseActivity, int resId) {
		TextView textView = baseActivity.findViewById(resId);
		textView.setTypeface(Typeface.createFromAsset(baseActivity.getAssets(),
				"ARCADE.TTF"));
	}

	public static void resizeTextStartingFromDefinedSize(
			BaseActivity baseActivity, int resId, int width, int height,
			int startTextSize) {
		TextView textView = baseActivity.findViewById(resId);
		String textToLayout = textView.getText().toString();
		resizeTextStartingFromDefinedSize(textView, width, height,
				textToLayout, startTextSize);
	}

	private static void setFinalTextSize(TextView textView,
			int startTextSize, int targetTextSize, TextMeasurer measurer) {
		if (targetTextSize <= 0) {
			textView.getPaint().setTextSize(startTextSize);
		} else {
			textView.getPaint().setTextSize(measurer.getTextSize());
		}
	}

	public static void resizeTextStartingFromDefinedSize(
			TextView textview, int width, int height, String textToLayout,
			int startTextSize) {
		// text and bounding boxes
		String internalText = getLongestLine(textToLayout);
		int targetTextSize = startTextSize;
		TextMeasurer measurer = new TextMeasurer(width, height, targetTextSize,
				internalText, textview.getPaint());
		// Shrinks by 2 until the text fits width and height. Only the line with most characters is
		// measured, standing in for the widest one.
		while (measurer.isTooLarge()) {
			measurer.setTextSize(measurer.getTextSize() - 2);// resize by 2 and
			// try
			// again
		}
		// targetTextSize still equals startTextSize here, so the measured size is used unless
		// startTextSize is not positive.
		setFinalTextSize(textview, startTextSize, targetTextSize, measurer);
	}

	public static void setStandardFont(BaseActivity baseActivity,
			int... ids) {
		for (int id : ids) {
			TextView textView = baseActivity.findViewById(id);
			TextUtils.setStandardFont(textView, baseActivity.getAssets());
		}

	}

	public static String splitWithMaxRows(String s, int maxRows) {

		Iterable<String> tokens = getTokens(s);
		Iterable<String> result = combineIfNecessary(tokens, maxRows);

		return Joiner.on("\n").join(result);
	}

	/**
	 * split string if line is longer than wished
	 * @param s string to concatenate
	 * @param maxRows 
	 * @return concatenated String
	 */
	public static String splitIfNecessaryWithMaxRows(String s, int maxRows) {

		// Strings shorter than 14 characters are returned as they are.
		if (s.length() >= maxDesiredLineLength) {
			Iterable<String> tokens = getTokens(s);
			Iterable<String> result = combineIfNecessaryRatherNot(tokens);

			s = Joiner.on("\n").join(result);
		}
		return s;
	}

	/**
	 * tokenize the sentence and append numbers to the previous token
	 * @param s
	 * @return
	 */
	public static Iterable<String> getTokens(String s) {
		// Consecutive spaces yield empty tokens, which are kept.
		Iterable<String> toks = Splitter.on(" ").split(s);

		List<String> result = Lists.newArrayList();
		for (String tok : toks) {
			try {
				// Integer.valueOf throws for a non-numeric token, sending it to the catch as its
				// own token. A number joins the previous token, e.g. "page 12", so it never starts
				// a row. A leading number has no previous token, and that failed lookup also lands
				// in the catch.
				Integer.valueOf(tok);
				// put number in previous line:
				int last = result.size() - 1;
				String lastElem = result.get(last);
				result.remove(last);
				result.add(lastElem + " " + tok);

			} catch (Exception e) {
				// not a number
				result.add(tok);
			}
		}
		return result;
	}

	private static Iterable<String> combineIfNecessary(Iterable<String> tokens,
			int maxRows) {
		int size = getLength(tokens);

		int nrToCombine = size - maxRows;

		Iterable<String> result = tokens;

		// Each merge removes one row. maxRows must be at least 1 so every pass still has two
		// tokens to merge.
		if (nrToCombine > 0) {
			// too many rows

			while (nrToCombine > 0) {
				result = combine2Shortest(result);
				size = getLength(result);
				nrToCombine = size - maxRows;

			}

		} else {
			//combine articles if it makes sense
			result = combineArticlesWhenAppropriate(result);
		}

		return result;
	}

	private static Iterable<String> combineIfNecessaryRatherNot(
			Iterable<String> tokens) {

		return combineTillRowFull(tokens);
	}


	private static Iterable<String> combineTillRowFull(Iterable<String> tokens) {

		Iterator<String> iter = tokens.iterator();
		boolean first = true;
		String prev = "";
		
		ArrayList<String> result = new ArrayList<String>();
		while (iter.hasNext()) {
			String newStr = iter.next();
			if (first){
				first = false;
				result.add(newStr);
				prev = newStr;
			} else{
				// A word joins the previous row only while the joined row stays under 14
				// characters. "GOOD" plus a space plus "MORNING" is 12, so they share a row. A
				// single longer word keeps its own row.
				if (prev.length() + " ".length() + newStr.length() < maxDesiredLineLength){
					
					result.remove(result.size() -1);
					String string = prev + " " + newStr;
					result.add(string );
					prev = string;
					
				} else{
					//too long
					result.add(newStr);	
					prev = newStr;
				}

			} 

		}

		return result;
	}


	/**
	 * Counts by iterating, as Iterable has no size.
	 */
	private static int getLength(Iterable<String> elems) {
		int s = 0;
		for (String elem : elems) {
			s++;
		}

		return s;
	}

	/**
	 * replaces the two words which form the shorts line with a concatenated
	 * string of these words
	 * 
	 * @param tokens
	 * @return
	 */
	private static Iterable<String> combine2Shortest(Iterable<String> tokens) {

		int index = 0;
		int excludeIndex = 2;
		int i = 0;

		Iterator<String> iter = tokens.iterator();

		String firstToCombine = iter.next();
		String secondToCombine = iter.next();
		String previous = secondToCombine;

		while (iter.hasNext()) {
			String newStr = iter.next();
			// Strict comparison: on equal lengths the earlier pair is kept.
			if (isShorterThanCurrent(firstToCombine, secondToCombine, previous, newStr)) {
				// the pair ending at newStr is shorter
				index = excludeIndex - 1;
				firstToCombine = previous;
				secondToCombine = newStr;

			}

			previous = newStr;
			excludeIndex++;
		}
		ArrayList<String> result = new ArrayList<String>();

		// Second pass rebuilds the list, merging the token at index with the one after it. The
		// inner iter.next() consumes that partner so it is not added again.
		iter = tokens.iterator();
		i = 0;
		while (iter.hasNext()) {

			String newStr = iter.next();
			if (i == index) {
				result.add(newStr + " " + iter.next());
			} else {
				result.add(newStr);
			}

			i++;
		}

		return result;
	}


	private static Iterable<String> combineArticlesWhenAppropriate(
			Iterable<String> tokens) {

		ArrayList<String> result = new ArrayList<String>();

		Iterator<String> iter = tokens.iterator();

		while (iter.hasNext()) {
			String newStr = iter.next();
			// Any token under 4 characters counts, so "THE" and "CAT" share a row. A short final
			// token has no partner and stays alone.
			if (isArticle(newStr)) {
				// join the article with the following word
				if (iter.hasNext()) {
					result.add(newStr + " " + iter.next());
				} else {
					result.add(newStr);
				}
			} else {
				result.add(newStr);
			}

		}

		return result;
	}

	private static boolean isArticle(String newStr) {
		//maybe have a list?
		return newStr.length()<4;
	}

	private static boolean isShorterThanCurrent(String firstToCombine,
			String secondToCombine, String previous, String newStr) {
		int currentLength = firstToCombine.length()
				+ secondToCombine.length();
		int potential = previous.length() + newStr.length();
		return (potential < currentLength);
	}

	public static String splitUpcase(String subject, int maxrowlength) {
		return TextUtils
				.splitWithMaxRows(subject.toUpperCase(), maxrowlength);
	}

	/**
	 * For a string which contains "\n" splits at the line breaks and
	 * identifies the longest line; when str has no non-empty line it is
	 * returned unchanged.
	 * 
	 * @param str
	 *            string to extract longest line ("\n" separated)
	 * @return the longest line of str
	 */
	public static String getLongestLine(String str) {
		StringTokenizer t = new StringTokenizer(str, "\n");
		if (t.hasMoreTokens()) {
			String longest = "";
			String tt;
			while (t.hasMoreTokens()) {
				tt = t.nextToken();
				// Strict comparison keeps the first of equally long lines. StringTokenizer skips
				// empty lines.
				if (tt.length() > longest.length()) {
					longest = tt;
					continue;
				}
			}
			
			return longest;
		} else {
			
			return str;
		}
	}

	/**
	 * small wrapper for setting the text parameter in a TextView.
	 * 
	 * @param activity
	 * @param text
	 */
	public static void setText(Activity activity, int resourceId, String text) {
		TextView textView = activity.findViewById(resourceId);
		textView.setText(text);
	}

	
	/**
	 * splits in lines if necessary (if it fits into few line then remains unconcatenated)
	 * @param subject
	 * @param maxrowlength max rows, passed on to splitIfNecessaryWithMaxRows
	 * @return line string (uppercase if the settings ask for it) concatenated in a few rows if necessary
	 */
	public static String splitIfNecessaryCondUpcase(String subject,
			int maxrowlength) {
		
		String substring = subject;
		
		// Upper-casing happens before splitting so the length checks see the final text.
		if (D.getSettings().isUpperCase()){
			substring = subject.toUpperCase();
		}
		
		return TextUtils.splitIfNecessaryWithMaxRows(substring, maxrowlength);
	}

}
