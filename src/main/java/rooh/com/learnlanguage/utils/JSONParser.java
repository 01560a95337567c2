/*
 * Reads the bundled alphabet.json asset and turns one named array in it into Alphabet objects.
 * getFileData returns the raw bytes. parseJson decodes those bytes and maps each entry, skipping
 * any whose character is empty.
 */
package rooh.com.learnlanguage.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rooh.com.learnlanguage.model.Alphabet;

public class JSONParser {
    /**
     * Copies the asset stream in 2048-byte chunks into memory. Any exception is printed and null
     * is returned instead of the bytes.
     */
    public  static byte[] getFileData(Context context) {
        byte[] data = null;
        try {
            InputStream inputStream = context.getAssets().open("alphabet.json");
            byte[] bufferArray = new byte[2048];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int bytesRead;
            while ((bytesRead = inputStream.read(bufferArray)) != -1) {
                byteArrayOutputStream.write(bufferArray, 0, bytesRead);
            }
            inputStream.close();
            data = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return data;
    }



    public static ArrayList<Alphabet> parseJson(Context context, String jsonKey){
        ArrayList<Alphabet> alphabets= new ArrayList<>();
        try{
            // The bytes are decoded with the platform default charset.
            JSONObject jsonObject = new JSONObject(new String(JSONParser.getFileData(context)));

            // getJSONArray throws JSONException when the key is missing; the catch below then
            // returns the empty list.
            JSONArray jsonArray=jsonObject.getJSONArray(jsonKey);
            for (int i=0;i<jsonArray.length();i++) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                Alphabet alphabet=new Alphabet();
                // The id is the entry's index in the array, counted before filtering, so skipped
                // entries leave gaps. For example, the ids are "0" and "2" when entry 1 has an
                // empty character.
                alphabet.setId(""+i);
                alphabet.setWord(itemObject.getString("character"));
                alphabet.setWordEnglishPronounce(itemObject.getString("voice"));
                alphabet.setWordImage(itemObject.getString("write"));
                alphabet.setWordAudio(itemObject.getString("sound"));

                // An entry with an empty "character" is dropped. If an entry lacks any of the four
                // fields, getString throws and parsing stops, keeping the entries added so far.
                if (!itemObject.getString("character").isEmpty()){
                    alphabets.add(alphabet);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alphabets;
    }
}
