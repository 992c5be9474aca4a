package quatelio.com;

import java.util.HashMap;

/**
 * Translations are keyed by language, then by name; lookups fall back to the standard language,
 * then to the literal "no translation".
 */
public class FC_Multilanguage {
	public static final String LANGUAGE_ENGLISH="en";
	public static final String LANGUAGE_RUSSIAN="ru";
	public static final String LANGUAGE_GERMAN="de";
	public static final String LANGUAGE_ITALIAN="it";
	public static final String LANGUAGE_FRENCH="fr";
	public static final String LANGUAGE_SPANISH="es";

	protected String languageStandard;
	protected String languageCurrent;
	
	// [language][name]
	protected HashMap<String, HashMap<String, String>> translations=new HashMap<String, HashMap<String, String>>();
	
	/**
	 * Starts a multilanguage feature
	 * You must in each case specify a standard language and the current use of language
	 * 
	 * @param p_languageStandard
	 * @param p_languageCurrent
	 */
	public FC_Multilanguage(String p_languageStandard, String p_languageCurrent) {
		languageStandard=p_languageStandard;
		languageCurrent=p_languageCurrent;
	}
	
	
	/**
	 * Adds a new language, if it doesn't exist yet
	 * 
	 * @param language
	 */
	public void addLanguage(String language) {
		if (translations.containsKey(language)==false) {
			translations.put(language, new HashMap<String, String>());
		}
	}
	
	/**
	 * Sets a translation
	 * 
	 * @param language
	 * @param name
	 * @param translation
	 */
	public void set(String language, String name, String translation) {
		if (translations.containsKey(language)==false) {
			addLanguage(language);
		}
		// An existing translation for the same name is overwritten, so later loads win.
		translations.get(language).put(name, translation);
	}
	
	/**
	 * Returns translation in a given language, falling back to the standard language
	 * @param language
	 * @param name
	 * @return
	 */
	public String get(String language, String name) {
		if (translations.containsKey(language) && translations.get(language).containsKey(name)) {
			return translations.get(language).get(name);
		} else if (translations.containsKey(languageStandard) && translations.get(languageStandard).containsKey(name)) {
			return translations.get(languageStandard).get(name);
		} else {
			return "no translation";
		}
	}
	
	/**
	 * Returns translation in the current language 
	 * @param name
	 * @return
	 */
	public String get(String name) {
		return get(languageCurrent, name);
	}

	
	/**
	 * Loads the entire translation from a string
	 * A line without leading blank is the name, the following lines with a leading blank hold the translations
	 * 
	 * @param input
	 * @param clear if set, all saved translations are removed first
	 */
	public void loadFromString(String input, boolean clear) {
		// Without clear, loaded entries merge into the existing ones and replace equal names.
		if (clear) {
			translations.clear();
		}
		
        // A line "title" followed by "  de:Titel" stores "Titel" for de under title. The language
        // is the text before the first colon from the third character on; the value is all after
        // that colon, spaces included.
        String[] lines = input.split("\n");
        String language=null;
        String name=null;
        String[] lineParts;
        int i;
        for (i=0;i<lines.length;i++) {
        	// Empty lines are skipped. A blank-led line without a colon only changes the language,
        	// and translations before the first name line are ignored.
        	if (lines[i].length()>0) {
		    	// Spliting text in name/value pairs: name: value
		        lineParts=lines[i].split(":", 2);
		        if (lineParts[0].charAt(0)==' ') {
		        	// Could be a Languageidentifier or a Translation
		        	language=lineParts[0].substring(Math.min(2, lineParts[0].length()));
		        	if (lineParts.length==2) {
			        	if (name!=null) {
			        		set(language, name, lineParts[1]);
			        		FC_Tools.log("Translation "+language+" "+name+" "+lineParts[1]);
			        	}
		        	}
		        } else {
		        	// Identifier
		        	name=lineParts[0];
		        }
	        }
        }
        
	}
	
}
