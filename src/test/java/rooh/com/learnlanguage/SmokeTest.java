package rooh.com.learnlanguage;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rooh.com.learnlanguage.activity.CategoryActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launcher() {
        CategoryActivity activity = Robolectric.setupActivity(CategoryActivity.class);
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 1000);
        System.out.println(((TextView) activity.findViewById(R.id.toolbarTitle)).getText());
        assertEquals(4, recyclerView.getAdapter().getItemCount());
    }
}
