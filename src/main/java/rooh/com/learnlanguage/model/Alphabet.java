/*
 * Plain data holder for one alphabet entry: the character, its English pronunciation, and string
 * references to its picture, audio and hint picture. It has a getter and setter per field and no
 * checks.
 */
package rooh.com.learnlanguage.model;

public class Alphabet {

    /**
     * Every field stays null until its setter is called, and the setters store null or empty
     * values as given.
     */
    private String id;
    private String word;
    private String wordEnglishPronounce;
    private String wordImage;
    private String wordAudio;
    private String wordHintImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWordEnglishPronounce() {
        return wordEnglishPronounce;
    }

    public void setWordEnglishPronounce(String wordEnglishPronounce) {
        this.wordEnglishPronounce = wordEnglishPronounce;
    }

    public String getWordImage() {
        return wordImage;
    }

    public void setWordImage(String wordImage) {
        this.wordImage = wordImage;
    }

    public String getWordAudio() {
        return wordAudio;
    }

    public void setWordAudio(String wordAudio) {
        this.wordAudio = wordAudio;
    }

    public String getWordHintImage() {
        return wordHintImage;
    }

    public void setWordHintImage(String wordHintImage) {
        this.wordHintImage = wordHintImage;
    }
}
