/*
 * Prints rather than asserts: the launcher's class name, toolbar title and, for each row the
 * RecyclerView currently has as a child view, that row's texts joined by " | ". Rows not laid out
 * as children are not printed.
 */
package rooh.com.learnlanguage;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

/**
 * The README's start: launches the launcher activity and prints what its screen shows.
 */
public class StartApp extends AppTestSupport {

    @Test
    public void start() {
        Activity activity = launch();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Toolbar: " + text(activity.getWindow().getDecorView(), R.id.toolbarTitle));
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            System.out.println("Row " + i + ": " + String.join(" | ", texts(recyclerView.getChildAt(i))));
        }
    }
}
