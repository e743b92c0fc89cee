package com.welrinia.animalssoundpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static SharedPreferences perfil() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("perfil", Context.MODE_PRIVATE);
    }

    @Test
    public void launchShowsTheScreenAndCountsTheLaunch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TextView title = activity.findViewById(R.id.tvAppName);
        ShadowLegacyTypeface font = Shadow.extract(title.getTypeface());
        assertEquals("comic.ttf", font.getFontDescription().getFamilyName());
        for (int i = 1; i <= 15; i++) {
            String name = "btnimv" + i;
            assertNotNull(name, activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())));
        }
        assertEquals(1, perfil().getInt("accion", 0));
    }
}
