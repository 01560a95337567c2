package rooh.com.learnlanguage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import rooh.com.learnlanguage.utils.Constants;

/**
 * Opens the app's phrase database. When the app has none yet, or an older DATABASE_VERSION, it is
 * built from the bundled assets/learnJapanese.sql, one statement per line.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private final Context context;

    public DataBaseHelper(Context context) {
        super(context, Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Creates the database from the bundled script the first time, then keeps it open.
     */
    public void openDataBase() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(Constants.DATABASE_NAME + ".sql"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty() && !line.startsWith("--")) {
                    db.execSQL(line);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("The bundled database can't be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS category");
        db.execSQL("DROP TABLE IF EXISTS " + Constants.PHRASE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + Constants.VOCABULARY_TABLE);
        onCreate(db);
    }
}
