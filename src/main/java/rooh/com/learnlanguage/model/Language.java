package rooh.com.learnlanguage.model;

/**
 * One row of the language list: its name, its code (the name of its column in the phrase table)
 * and the name of its flag drawable.
 */
public class Language {

    private String languageName;
    private String languageCode;
    private String languageImage;
    private boolean isLanguageSelected;

    public Language(String languageName, String languageCode, String languageImage) {
        this.languageName = languageName;
        this.languageCode = languageCode;
        this.languageImage = languageImage;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageImage() {
        return languageImage;
    }

    public void setIsLanguageSelected(boolean isLanguageSelected) {
        this.isLanguageSelected = isLanguageSelected;
    }
}
