/*
 * Stores one record's values: a String id, text and sound and image strings, and an int bookmark,
 * each behind a plain getter and setter. Nothing is checked, converted or derived. Any String
 * field stays null until its setter is called, and bookmark stays 0.
 */
package rooh.com.learnlanguage.model;

/**
 * Plain data holder for one phrase, category or vocabulary word, filled by DatabaseAccessor and
 * NativeDataLoad. The id is kept as a String, like Alphabet's.
 */
public class Phrase {

    private String id;
    private String englishWord;
    private String image;
    private String nativeWord;
    private String pronounceWord;
    private String pinyin;
    private String sound;
    /**
     * An int rather than a boolean, holding whatever value the loader sets; a new Phrase starts at
     * 0.
     */
    private int bookmark;
    private String ownLanguageOne;
    private String ownLanguageTwo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEnglishWord() {
        return englishWord;
    }

    public void setEnglishWord(String englishWord) {
        this.englishWord = englishWord;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNativeWord() {
        return nativeWord;
    }

    public void setNativeWord(String nativeWord) {
        this.nativeWord = nativeWord;
    }

    public String getPronounceWord() {
        return pronounceWord;
    }

    public void setPronounceWord(String pronounceWord) {
        this.pronounceWord = pronounceWord;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public String getOwnLanguageOne() {
        return ownLanguageOne;
    }

    public void setOwnLanguageOne(String ownLanguageOne) {
        this.ownLanguageOne = ownLanguageOne;
    }

    public void setOwnLanguageTwo(String ownLanguageTwo) {
        this.ownLanguageTwo = ownLanguageTwo;
    }
}
